/*
 * Tests the main map screen against the server state after sign-in. seed, signIn, terminal, tap
 * and click come from TerminalAppTest; server.state holds users, devices and notification
 * settings, and server.feed pushes live position and event frames while recording what the app
 * sends. The tests cover markers, the map centre and quick actions; live moves and alarms; frames
 * about devices or alarm types the user hasn't selected; the bind prompt for an empty account; and
 * a saved session whose password changed on the server.
 */
package com.tortetia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.DialogFragment;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.message.ui.MessageDetailActivity;
import com.tortetia.location.message.ui.MessageListItemTerminalActivity;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;
import com.tortetia.location.terminal.ui.TerminalBindActivity;
import com.tortetia.location.terminal.ui.TerminalRelatedActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.server.TrackerState;

public class MainActivityTest extends TerminalAppTest {

    @Test
    public void signInShowsTerminalsOnTheMapAndATapOpensTheQuickActions() throws Exception {
        seed();
        MainActivity main = signIn(PHONE, PASSWORD);
        // All three are awaited because the terminal can exist before its protocol and lower
        // marker are set.
        waitFor(() -> terminal(car.id) != null && terminal(car.id).getProtocol() != null && terminal(car.id).getMarkerBelow() != null);

        Terminal t = terminal(car.id);
        assertEquals("Car", t.getName());
        assertEquals(TerminalState.TRAVEL, t.getState());
        assertEquals(18.5, t.getSpeed(), 0.01);
        assertEquals(TerminalState.OFFLINE, terminal(bike.id).getState());
        BaiduMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        for (Terminal shown : new Terminal[]{t, terminal(bike.id)}) {
            assertTrue(map.getOverlays().contains(shown.getMarker()));
            assertTrue(map.getOverlays().contains(shown.getMarkerBelow()));
        }
        LatLng centre = map.getMapStatus().target;
        // The map centres between the two terminals, whose seeded latitudes put the car below the
        // bike.
        assertTrue(centre.latitude > t.getLat() && centre.latitude < terminal(bike.id).getLat());

        MapView mapView = main.findViewById(R.id.map);
        tap(mapView, t.getMarker());
        assertEquals("Car", ((TextView) mapView.findViewById(R.id.name)).getText().toString());
        // The order of these buttons matches the tab index 0 to 4 sent in the
        // "terminal_tab_postion" extra.
        int[] buttons = {R.id.realinfo_window_layout_info, R.id.trace, R.id.history, R.id.control, R.id.setting};
        for (int tab = 0; tab < buttons.length; tab++) {
            click(mapView, buttons[tab]);
            // Each click starts exactly one activity, and reading it consumes it, so the next loop
            // step sees only its own start.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(TerminalRelatedActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab, intent.getIntExtra("terminal_tab_postion", -1));
            assertEquals(car.id, ((Terminal) intent.getParcelableExtra("terminal")).getId());
        }
        click(mapView, R.id.iv_terminal_msg);
        assertEquals(MessageListItemTerminalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(mapView, R.id.share);
        assertNotNull(main.getFragmentManager().findFragmentByTag("bottomDialog"));
    }

    @Test
    public void liveFeedMovesTheMarkerAndRaisesAlarms() throws Exception {
        seed();
        // Overspeed notifications are switched on for the user before signing in, so the app loads
        // them as chosen.
        server.state.addNotification(user, "deviceOverspeed", true, false);
        MainActivity main = signIn(PHONE, PASSWORD);
        // The no-disturb setting is static and set to false here, so the alarm raised below turns
        // into a notification.
        SettingManager.noDisturb = false;
        // The app's first feed message, "h", must have arrived and the alarm settings must be
        // loaded before frames are pushed.
        waitFor(() -> server.feed.received().contains("h") && terminal(car.id) != null && terminal(car.id).getMarker() != null
                && SettingManager.alarmTypes.get("deviceOverspeed").isChoosed());
        int sent = server.feed.received().size();
        // Thirty seconds of looper time fire the app's delayed send, and the wait then proves the
        // feed received another message.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor(() -> server.feed.received().size() > sent);

        server.feed.positions(server.state.report(car.id, 30.52, 114.31, 0));
        // The expected position is the GPS point put through the same converter, which is why the
        // latitudes can be compared exactly.
        LatLng moved = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(30.52, 114.31)).convert();
        waitFor(() -> terminal(car.id).getMarker() != null && terminal(car.id).getMarker().getPosition().latitude == moved.latitude);
        MapView mapView = main.findViewById(R.id.map);
        assertTrue(mapView.getMap().getOverlays().contains(terminal(car.id).getMarker()));
        // The report carries speed 0, which leaves the terminal stopped.
        assertEquals(TerminalState.STOP, terminal(car.id).getState());

        server.feed.events(server.state.raise(car.id, "deviceOverspeed"));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Car", shadowOf(n).getContentTitle().toString());
        // The notification's tap intent opens MessageDetailActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessageDetailActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aLivePositionOfADeviceNotInTheListLeavesTheFeedWorking() throws Exception {
        seed();
        TrackerState.Device other = server.state.addDevice("869000000000019");
        signIn(PHONE, PASSWORD);
        waitFor(() -> server.feed.received().contains("h") && terminal(car.id) != null && terminal(car.id).getMarker() != null);

        // The unbound device's report comes first in the same frame as the car's, and a second
        // frame then moves the car, proving the feed kept working after the unknown id.
        server.feed.positions(server.state.report(other.id, 30.6, 114.6, 0), server.state.report(car.id, 30.52, 114.31, 0));
        server.feed.positions(server.state.report(car.id, 30.53, 114.32, 0));
        LatLng moved = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(30.53, 114.32)).convert();
        waitFor(() -> terminal(car.id).getMarker().getPosition().latitude == moved.latitude);
        // The unbound device is never added to the terminal list.
        assertTrue(!com.tortetia.location.terminal.manager.TerminalManager.terminalMap.containsKey(other.id));
    }

    @Test
    public void liveFramesForWhatTheUserLeftOutChangeNothing() throws Exception {
        seed();
        // This bound device expired a day ago, so it loads as OVERDUE.
        TrackerState.Device old = server.state.addDevice("869000000000013").bind(user, "Old", "Bob", 0);
        server.state.report(old.id, 30.7, 114.5, 0);
        old.expireTime = TrackerState.plain(System.currentTimeMillis() - 24 * 3600 * 1000);
        // Overspeed alarms are chosen and stay alarms are not, which makes the stay event below
        // produce nothing.
        server.state.addNotification(user, "deviceOverspeed", true, false);
        server.state.addNotification(user, "deviceStay", false, false);
        server.state.addNotification(user, "sos", true, true);
        MainActivity main = signIn(PHONE, PASSWORD);
        SettingManager.noDisturb = false;
        waitFor(() -> server.feed.open() > 0 && terminal(old.id) != null && terminal(old.id).getState() == TerminalState.OVERDUE
                && SettingManager.alarmTypes.get("deviceOverspeed").isChoosed());
        LatLng shown = terminal(car.id).getMarker().getPosition();

        // A batch marked with positionUploadType 1 must not move the marker, as the final assert
        // checks.
        JsonObject batch = server.state.report(car.id, 31.0, 115.0, 0);
        batch.getAsJsonObject("attributes").addProperty("positionUploadType", 1);
        server.feed.positions(batch);
        server.feed.events(server.state.raise(car.id, "deviceStay"));
        server.feed.events(server.state.raise(old.id, "deviceOverspeed"));
        // One frame: an alarm the push channel brings, a type the app doesn't know, then one to show.
        server.feed.events(server.state.raise(car.id, "sos"), server.state.raise(car.id, "ignitionOn"),
                server.state.raise(car.id, "deviceOverspeed"));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Every notification is the car's overspeed alarm, so the stay, expired-device, sos and
        // unknown ignitionOn events produced none.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            assertEquals("Car", shadowOf(n).getContentTitle().toString());
            // The speed in the text is 0 because the car's last report was at speed 0.
            assertEquals("设备超速, 当前时速 ：0km/h", shadowOf(n).getContentText().toString());
        }
        assertEquals(shown, terminal(car.id).getMarker().getPosition());
    }

    @Test
    public void anAccountWithoutTerminalsIsOfferedTheBindScreen() throws Exception {
        // The user has no bound devices, so signing in leads to the bind prompt.
        server.state.addUser(PHONE, PASSWORD);
        MainActivity main = signIn(PHONE, PASSWORD);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("DyTipsDialog") != null);

        DialogFragment tip = (DialogFragment) main.getFragmentManager().findFragmentByTag("DyTipsDialog");
        assertEquals(main.getString(R.string.no_terminal_bind), ((TextView) tip.getDialog().findViewById(R.id.tip_content)).getText().toString());
        // Confirming the tip opens the bind screen.
        click(tip.getDialog().getWindow().getDecorView(), R.id.tip_confirm);
        next(main, TerminalBindActivity.class);
    }

    @Test
    public void aPasswordChangedElsewhereEndsTheSavedSession() throws Exception {
        seed();
        MainActivity signedIn = signIn(PHONE, PASSWORD);
        // Stored alarm ids for this user show that the sign-in has finished saving its settings.
        waitFor(() -> signedIn.getSharedPreferences("dayun_info", Context.MODE_PRIVATE)
                .contains("setting_alarm_ids" + AccountStore.currentAccount.getUserId()));
        // Changing the password on the server makes the saved credential fail at the next launch.
        user.password = "changed";

        // A new launch goes to the main screen from the saved account; the server then refuses it,
        // so the tip says the password is invalid, firstLogin is set again and the account's
        // preferences are emptied.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        MainActivity main = next(first, MainActivity.class);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("DyTipsDialog") != null);
        DialogFragment tip = (DialogFragment) main.getFragmentManager().findFragmentByTag("DyTipsDialog");
        assertEquals(main.getString(R.string.password_not_valid), ((TextView) tip.getDialog().findViewById(R.id.tip_content)).getText().toString());
        assertTrue(AccountStore.firstLogin);
        assertTrue(main.getSharedPreferences("dayun_info", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
