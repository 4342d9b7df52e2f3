/*
 * Drives the push path end to end: a test signs in so the push SDK's client id and alias are set,
 * then the stub server raises events and `push` wraps them in one payload and hands it to the SDK.
 * `deliverPushes` drains every service the SDK started and runs `DYIntentService` on each intent
 * by hand. The shared `SettingManager` switches are set between pushes, so their order decides
 * which pushes reach the notification manager. Each shown notification's content intent is then
 * replayed into `MessageDetailActivity`.
 */
package com.tortetia.location.message.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.TerminalAppTest;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.message.ui.MessageDetailActivity;
import com.tortetia.location.setting.SettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

public class DYIntentServiceTest extends TerminalAppTest {

    @Test
    public void thePushClientIsTheUsersAliasAndAPushedEventIsNotifiedAsTheSettingsAllow() throws Exception {
        seed();
        // Only sos is chosen for this user; deviceOverspeed is sent unchosen, so its push must be
        // dropped even with receiving on.
        server.state.addNotification(user, "sos", true, true);
        server.state.addNotification(user, "deviceOverspeed", false, false);
        LoginActivity login = login(PHONE, PASSWORD);
        // The push SDK's client id arrives before the first sign-in is answered.
        deliverPushes();
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        // The alarm choices come from the server after sign-in, so the test waits until both flags
        // match what was seeded before pushing anything.
        waitFor(() -> terminal(car.id) != null && SettingManager.alarmTypes.get("sos").isChoosed()
                && !SettingManager.alarmTypes.get("deviceOverspeed").isChoosed());
        assertEquals(String.valueOf(user.pkid), PushManager.getInstance().getAlias());

        // The same sos event object is pushed three times, so only the switches change between
        // those pushes, not the event.
        JsonObject sos = server.state.raise(car.id, "sos");
        // Feedback entries are counted from here because sign-in may already have added some.
        int fed = PushManager.getInstance().getFeedbacks().size();
        SettingManager.noDisturb = false;
        SettingManager.messageReceive = false;
        // With message receiving off, this push must show nothing.
        push(sos);
        SettingManager.messageReceive = true;
        push(server.state.raise(car.id, "deviceOverspeed"));
        SettingManager.noDisturb = true;
        // A window that started an hour ago covers the current hour, so the sos push here is muted
        // too.
        SettingManager.nodisturbStartHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - 1;
        push(sos);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // None of the three pushes so far may have produced a notification: one was cut by the
        // receive switch, one by the unchosen type and one by the quiet window.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        SettingManager.noDisturb = false;
        push(sos);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Car", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("设备SOS求救", shadowOf(shown.get(0)).getContentText().toString());
        // Four pushes were made since the count was taken, and the count grows by four, so every
        // handled push adds a feedback entry whether or not it was shown.
        assertEquals(fed + 4, PushManager.getInstance().getFeedbacks().size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Replaying the tap's saved intent shows that the notification carries enough to open the
        // alarm, which is drawn as one overlay on the detail map.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, tap).setup().get();
        assertEquals(1, ((MapView) detail.findViewById(R.id.bmapView)).getMap().getOverlays().size());
    }

    @Test
    public void twoAlarmsInOnePushGiveTwoNotificationsAndEachOpensItsOwnAlarm() throws Exception {
        seed();
        server.state.addNotification(user, "sos", true, true);
        server.state.addNotification(user, "powerCut", true, true);
        MainActivity main = signIn(PHONE, PASSWORD);
        waitFor(() -> terminal(bike.id) != null && SettingManager.alarmTypes.get("powerCut").isChoosed());
        SettingManager.noDisturb = false;

        // Two events in a single payload: one per device and of different types, so each
        // notification can be told apart.
        push(server.state.raise(car.id, "powerCut"), server.state.raise(bike.id, "sos"));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // For each notification, its own intent must open a detail whose name and description
        // equal that notification's title and text, so the two taps never share data.
        for (Notification n : shown) {
            MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                    shadowOf(n.contentIntent).getSavedIntent()).setup().get();
            MapView map = detail.findViewById(R.id.bmapView);
            assertEquals(shadowOf(n).getContentTitle().toString(), ((TextView) map.findViewById(R.id.name)).getText().toString());
            assertEquals(shadowOf(n).getContentText().toString(), ((TextView) map.findViewById(R.id.distance)).getText().toString());
        }
    }

    /** The push service sends the events over the push channel, in one payload. */
    private void push(JsonObject... events) {
        // Joins the events with commas: the first gets no leading comma because the builder is
        // still empty. Two events a and b become {"events":[a,b]}; no events give an empty array.
        StringBuilder list = new StringBuilder();
        for (JsonObject event : events) {
            list.append(list.length() == 0 ? "" : ",").append(event);
        }
        PushManager.getInstance().transmit(("{\"events\":[" + list + "]}").getBytes());
        // Transmitting only queues work in the SDK; nothing is handled until the started services
        // are run here.
        deliverPushes();
    }

    /** The push SDK hands what it has started to the registered intent service. */
    private static void deliverPushes() {
        // Services are not started by the test runtime, so each queued intent is taken from the
        // application's started-service list.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // The loop runs until the queue is empty, so a service started while another intent is
        // handled is also run before returning.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A fresh service is built and created for every intent, and `onHandleIntent` is
            // called directly and synchronously.
            Robolectric.buildService(DYIntentService.class, intent).create().get().onHandleIntent(intent);
        }
    }
}
