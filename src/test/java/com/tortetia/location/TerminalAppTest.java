/*
 * Sets up tests for the terminal screens. seed() fills the stub tracker server with one user, one
 * named group and two bound devices, each with a reported position. signIn() then drives the real
 * launcher and login screens, so the app fetches that data itself. login() stops right after the
 * login tap, so callers can inspect a failed sign-in. tap() and click() run the main looper after
 * each input, so whatever the input queued has run before the test asserts.
 */
package com.tortetia.location;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.Terminal;

import org.robolectric.Robolectric;

import stub.server.TrackerState;

/** The terminal area's tests: an account with terminals on the tracker server, signed in from the launcher. */
public abstract class TerminalAppTest extends AppTest {

    protected static final String PHONE = "13900000000";
    protected static final String PASSWORD = "abc123";

    protected TrackerState.User user;
    protected TrackerState.Group fleet;
    /** In the group Fleet, travelling at 10 knots. */
    protected TrackerState.Device car;
    /** In the default group, offline since its last position. */
    protected TrackerState.Device bike;

    /** The user, the group Fleet, the car and the bike on the server. */
    protected void seed() {
        // All seeding goes through the server's shared state, so it must happen before the app
        // signs in and asks for it.
        TrackerState state = server.state;
        user = state.addUser(PHONE, PASSWORD);
        fleet = state.addGroup(user, "Fleet");
        car = state.addDevice("869000000000011").bind(user, "Car", "Tom", 0);
        // The car is moved after binding, so binding alone leaves a device in the default group,
        // where the bike stays.
        state.moveToGroup(user, car, fleet);
        // The last argument is the speed, which gives the car its 10 knots; the bike reports 0.
        state.report(car.id, 30.5, 114.3, 10);
        bike = state.addDevice("869000000000012").bind(user, "Bike", "Ann", 0);
        state.report(bike.id, 30.6, 114.4, 0);
        // Status and offlineTimestamp are set after the report, so the bike shows as offline from
        // the current time.
        bike.status = "offline";
        bike.attributes.addProperty("offlineTimestamp", TrackerState.iso(System.currentTimeMillis()));
    }

    /** Through the launcher and the login screen to the home screen. */
    protected MainActivity signIn(String username, String password) throws Exception {
        LoginActivity login = login(username, password);
        // The login screen finishes only once sign-in has succeeded, so the home screen is read
        // after that.
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    protected static LoginActivity login(String username, String password) {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        acceptStatement(first);
        first.findViewById(R.id.login).performClick();
        LoginActivity login = next(first, LoginActivity.class);
        ((DyEditText) login.findViewById(R.id.username)).setText(username);
        ((DyEditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    protected static Terminal terminal(int id) {
        // Reads the app's static terminal map directly, so this is null until the app has loaded
        // that terminal.
        return TerminalManager.terminalMap.get(id);
    }

    /** Taps the map view where the marker shows. */
    protected static void tap(MapView mapView, Marker marker) {
        // The projection turns the marker's map position into screen pixels on the map view.
        android.graphics.Point p = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        // Down and up use the same point, 2 pixels above the projected position, with the up 50 ms
        // later, so the view sees one tap and not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
        // Idling the main looper runs the click handling that the touch events queued, before the
        // caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
