/*
 * Robolectric tests of the fence screen, run against the stub server kept by MapScreenTest. Each
 * test seeds the server and opens the terminal's settings tab. It waits for that tab's geofence
 * query and fence row, then taps through to TSFenceActivity. Saving, moving, resizing, renaming
 * and deleting are driven by clicks and map drags. Each result is checked twice: in the screen's
 * views, and in the server's stored fences, whose area text assertCircle parses.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.CoordConverter;
import com.tortetia.location.common.ui.DyEditText;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.server.TrackerState;

public class TSFenceActivityTest extends MapScreenTest {

    /** The fence screen, from the terminal's settings tab. */
    private TSFenceActivity openFences() throws Exception {
        TerminalRelatedActivity related = open(R.id.setting);
        // Waits for both the GET of this car's geofences and the fence row, so the click below
        // lands on a row that reflects what the server holds; idle then runs whatever the response
        // posted to the main looper.
        waitFor(() -> server.last("GET", "api/geofences/" + car.id) != null && related.findViewById(R.id.fence_exist) != null);
        idle();
        click(related.getWindow().getDecorView(), R.id.fence_exist);
        // next is given the screen that started the new one and the class it is expected to be.
        return next(related, TSFenceActivity.class);
    }

    @Test
    public void aFenceIsSavedAroundTheTerminal() throws Exception {
        seed();
        TSFenceActivity fences = openFences();
        View screen = fences.getWindow().getDecorView();
        assertEquals(fences.getString(R.string.fence_save), text(screen, R.id.save));
        // With no fence stored, the save button reads as a first save and the radius starts at 400
        // m.
        assertEquals("400m", text(screen, R.id.radius));

        click(screen, R.id.save);
        waitFor(() -> fences.getString(R.string.save_success).equals(tip(fences)));
        List<TrackerState.Fence> saved = server.state.fencesOf(car.id);
        assertEquals(1, saved.size());
        assertEquals(fences.getString(R.string.fence_one), saved.get(0).name);
        assertEquals(1, saved.get(0).attributes.get("tabNum").getAsInt());
        // The saved circle is centred at 30.5, 114.3 in WGS84 with the 400 m radius shown above,
        // and saving leaves the delete button visible.
        assertCircle(saved.get(0).area, new LatLng(30.5, 114.3), 400);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.del).getVisibility());
    }

    @Test
    public void aSavedFenceIsMovedResizedRenamedAndDeleted() throws Exception {
        seed();
        // The fence is stored before the screen opens, so the screen loads it by name and starts
        // with its save button hidden.
        TrackerState.Fence home = server.state.addFence(car, "Home", 30.5, 114.3, 400, 1);
        TSFenceActivity fences = openFences();
        View screen = fences.getWindow().getDecorView();
        assertEquals("Home", text(screen, R.id.fence1));
        assertEquals(View.GONE, screen.findViewById(R.id.save).getVisibility());

        // Zooming out grows the radius from 400 to 500 m, which the assertCircle calls below
        // expect; the drag then moves the centre.
        click(screen, R.id.fence_activity_zoomout);
        MapView map = fences.findViewById(R.id.bmapView);
        drag(map, 60, -40);
        // The map works in its own coordinates, so the new centre is read back from the map and
        // converted to GPS before it is compared with what the server stores.
        LatLng centre = CoordConverter.toGps(map.getMap().getMapStatus().target);
        assertEquals(fences.getString(R.string.fence_update), text(screen, R.id.save));
        click(screen, R.id.save);
        waitFor(() -> fences.getString(R.string.update_success).equals(tip(fences)));
        // Guards against a drag that did nothing, which would let the circle check pass on the old
        // centre.
        assertNotEquals(30.5, centre.latitude, 1e-4);
        assertCircle(home.area, centre, 500);

        // A long click on the fence tab opens the rename dialog, found by its fragment tag.
        fences.findViewById(R.id.fence1).performLongClick();
        idle();
        DialogFragment input = (DialogFragment) fences.getFragmentManager().findFragmentByTag("dialog");
        ((DyEditText) input.getDialog().findViewById(R.id.input)).setText("Work");
        click(input.getDialog().getWindow().getDecorView(), R.id.confirm);
        waitFor(() -> "Work".equals(home.name));
        // Renaming sends the fence again, so its area must still be the moved 500 m circle.
        assertCircle(home.area, centre, 500);

        click(screen, R.id.del);
        waitFor(() -> fences.getString(R.string.del_success).equals(tip(fences)));
        // After the delete, the screen falls back to the empty state of the first test: a default
        // name and a first save.
        assertTrue(server.state.fences.isEmpty());
        assertEquals(fences.getString(R.string.fence_one), text(screen, R.id.fence1));
        assertEquals(fences.getString(R.string.fence_save), text(screen, R.id.save));
    }

    @Test
    public void aRecreatedFenceScreenKeepsTheTerminalsFences() throws Exception {
        seed();
        server.state.addFence(car, "Home", 30.5, 114.3, 400, 1);
        TerminalRelatedActivity related = open(R.id.setting);
        waitFor(() -> server.last("GET", "api/geofences/" + car.id) != null && related.findViewById(R.id.fence_exist) != null);
        idle();
        click(related.getWindow().getDecorView(), R.id.fence_exist);
        // The screen is built by hand from the intent that the settings screen started, so that
        // its controller can recreate it.
        ActivityController<TSFenceActivity> controller = Robolectric.buildActivity(TSFenceActivity.class,
                shadowOf(related).getNextStartedActivity()).setup();
        // A rotation recreates the screen from its saved state.
        controller.recreate();
        TSFenceActivity fences = controller.get();
        View screen = fences.getWindow().getDecorView();
        // The fence loaded before the rotation must still be on the first tab, and deleting it
        // must still reach the server.
        assertEquals("Home", text(screen, R.id.fence1));

        click(screen, R.id.del);
        waitFor(() -> fences.getString(R.string.del_success).equals(tip(fences)));
        assertTrue(server.state.fences.isEmpty());
    }

    /** The area is "CIRCLE (lat lng, radius)" around the point (WGS84) with the radius in metres. */
    private static void assertCircle(String area, LatLng centre, int radius) {
        // For "CIRCLE (30.5 114.3, 400)", removing the prefix and the closing parenthesis and
        // splitting on runs of spaces and commas gives [30.5, 114.3, 400].
        String[] parts = area.replace("CIRCLE (", "").replace(")", "").split("[ ,]+");
        assertEquals(centre.latitude, Double.parseDouble(parts[0]), 1e-6);
        assertEquals(centre.longitude, Double.parseDouble(parts[1]), 1e-6);
        // The radius must match exactly, with no tolerance; the coordinates are allowed 1e-6
        // degrees.
        assertEquals(radius, Double.parseDouble(parts[2]), 0);
    }

    /** Drags the map by the given pixels. */
    private static void drag(MapView map, int dx, int dy) {
        // The gesture starts at the map's centre. Down, move and up share the down time t and are
        // 50 ms apart, so the map reads them as one drag.
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets the map's own reaction to the gesture run before the caller reads its status.
        idle();
    }
}
