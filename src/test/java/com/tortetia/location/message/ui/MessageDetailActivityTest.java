/*
 * Tests the message detail screen reached three ways: from a terminal's message list opened on the
 * home map, from a row of the message centre, and from an alarm notification. Each test seeds the
 * stub server, signs in, waits for the list or notifications to load and opens the detail through
 * `tapRow` or a saved content intent. The checks read the detail map's overlays and the name,
 * description and address views inside the map.
 */
package com.tortetia.location.message.ui;

import static com.tortetia.location.message.ui.MessageListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.TerminalAppTest;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.setting.SettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.server.Request;
import stub.server.TrackerState;

/** One terminal's messages, and a message shown on the map. */
public class MessageDetailActivityTest extends TerminalAppTest {

    @Test
    public void theHomeMapOpensOneTerminalsMessagesAndARowOpensItsDetail() throws Exception {
        seed();
        // One event per device, so a list limited to the car must hold exactly one row.
        server.state.raise(car.id, "deviceOverspeed");
        server.state.raise(bike.id, "sos");
        MainActivity main = signIn(PHONE, PASSWORD);
        waitFor(() -> terminal(car.id) != null && terminal(car.id).getMarker() != null);
        MapView home = main.findViewById(R.id.map);
        // Tapping the car's marker opens its info window, whose message button leads to that
        // terminal's own list.
        tap(home, terminal(car.id).getMarker());
        click(home, R.id.iv_terminal_msg);
        MessageListItemTerminalActivity list = next(main, MessageListItemTerminalActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);

        assertEquals("Car", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        // The list asks the server for the car alone, by its id in deviceIds.
        assertEquals(String.valueOf(car.id), server.last("GET", "api/dyevents/queryByTypesInPage").query("deviceIds"));
        MessageDetailActivity detail = tapRow(list, rv, 0);
        MapView map = detail.findViewById(R.id.bmapView);
        assertEquals("Car", ((TextView) map.findViewById(R.id.name)).getText().toString());
        // The overspeed description carries the event's speed, as the stub server reports it.
        assertEquals("设备超速, 当前时速 ：18.5km/h", ((TextView) map.findViewById(R.id.distance)).getText().toString());
    }

    @Test
    public void aMessageShowsItsTerminalWhereItHappenedAndAFenceEventItsFence() throws Exception {
        seed();
        TrackerState.Fence home = server.state.addFence(car, "Home", "CIRCLE (30.5 114.3, 500)");
        // The fence event is raised first and the sos last, so newest-first ordering puts sos in
        // row 0 and the fence event in row 1.
        server.state.raise(car.id, "geofenceEnter", home);
        // The reported position is where the sos event is placed on the map.
        server.state.report(car.id, 30.6, 114.2, 0);
        server.state.raise(car.id, "sos");
        MessageListActivity list = MessageListActivityTest.open(signIn(PHONE, PASSWORD));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        MessageDetailActivity detail = tapRow(list, rv, 0);
        MapView map = detail.findViewById(R.id.bmapView);
        List<Overlay> overlays = map.getMap().getOverlays();
        assertEquals(1, overlays.size());
        // The map stores points in its own coordinates, so the expected marker position is the GPS
        // point passed through the same converter.
        LatLng at = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(30.6, 114.2)).convert();
        assertEquals(at, ((Marker) overlays.get(0)).getPosition());
        assertEquals("设备SOS求救", ((TextView) map.findViewById(R.id.distance)).getText().toString());
        // The address is looked up after the screen opens, so the test waits until it contains the
        // latitude printed to five decimals.
        waitFor(() -> ((TextView) map.findViewById(R.id.address)).getText().toString().contains(String.format("%.5f", at.latitude)));

        detail = tapRow(list, rv, 1);
        MapView fenceMap = detail.findViewById(R.id.bmapView);
        // A fence event draws the terminal's marker at index 0 and the fence at index 1 once the
        // fence has been fetched.
        waitFor(() -> fenceMap.getMap().getOverlays().size() == 2);
        Request r = server.last("GET", "api/geofences/" + car.id);
        // The fence request carries the signed-in account's token in the Authorization header.
        assertEquals(AccountStore.currentAccount.getToken(), r.header("Authorization"));
        Circle fence = (Circle) fenceMap.getMap().getOverlays().get(1);
        // The circle keeps the 500 radius from the seeded fence string, and its centre is
        // converted like the marker.
        assertEquals(500, fence.getRadius());
        assertEquals(new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(30.5, 114.3)).convert(), fence.getCenter());
        assertEquals("设备进围栏 : \"Home\"", ((TextView) fenceMap.findViewById(R.id.distance)).getText().toString());
    }

    @Test
    public void aNotificationTappedWhileAnotherAlarmIsOpenShowsItsOwnAlarm() throws Exception {
        seed();
        server.state.addNotification(user, "deviceStay", true, false);
        server.state.addNotification(user, "deviceOverspeed", true, false);
        MainActivity main = signIn(PHONE, PASSWORD);
        SettingManager.noDisturb = false;
        // Events come through the server's feed, so the test waits for an open feed connection and
        // the loaded alarm choices before raising anything.
        waitFor(() -> server.feed.open() > 0 && SettingManager.alarmTypes.get("deviceStay").isChoosed());
        // Both events are on the same car, so only their type tells the two notifications apart.
        server.feed.events(server.state.raise(car.id, "deviceOverspeed"), server.state.raise(car.id, "deviceStay"));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 2);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        ActivityController<MessageDetailActivity> open = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup();

        // The second tap, routed as the manifest's launch mode routes it while the first detail is on top.
        Intent tap = shadowOf(shown.get(1).contentIntent).getSavedIntent();
        ActivityInfo info = main.getPackageManager().getActivityInfo(tap.getComponent(), 0);
        MessageDetailActivity top = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                ? open.newIntent(tap).get() : Robolectric.buildActivity(MessageDetailActivity.class, tap).setup().get();
        assertEquals(shadowOf(shown.get(1)).getContentText().toString(),
                ((TextView) top.findViewById(R.id.bmapView).findViewById(R.id.distance)).getText().toString());
    }

    /** Taps the row as a finger does, and returns the detail screen that it opens. */
    static MessageDetailActivity tapRow(android.app.Activity list, RecyclerView rv, int position) {
        // `row` scrolls the row into view and runs the main looper, so its top and height are laid
        // out before the touch.
        View row = row(rv, position);
        // The touch lands at the row's vertical centre, 10 pixels from its left edge; for a row at
        // top 200 and 100 high, y is 250.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Down and up at the same point 50 ms apart read as a tap, not a swipe or long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        return next(list, MessageDetailActivity.class);
    }
}
