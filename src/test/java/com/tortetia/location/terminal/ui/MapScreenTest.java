/*
 * Base class for tests of one terminal's map screens. open() signs in with the seeded account,
 * waits for the car's marker, taps it and then the chosen info-window button, and returns the
 * TerminalRelatedActivity that opens. The static helpers filter the map's overlays by type, read
 * the current tip dialog's text, run the main looper and read a view's text.
 */
package com.tortetia.location.terminal.ui;

import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.TerminalAppTest;

import java.util.ArrayList;
import java.util.List;

/** The map screens' tests: one terminal's screens opened from the home map's info window. */
public abstract class MapScreenTest extends TerminalAppTest {

    /**
     * Set by open(), and used by subclasses afterwards as the home screen.
     */
    protected MainActivity main;

    /** Signs in with the seeded account and taps the car, then the info window's button (trace, history, setting...). */
    protected TerminalRelatedActivity open(int button) throws Exception {
        main = signIn(PHONE, PASSWORD);
        // The marker is created only after the terminal arrives, so the wait must come before the
        // tap.
        waitFor(() -> terminal(car.id) != null && terminal(car.id).getMarker() != null);
        MapView map = main.findViewById(R.id.map);
        tap(map, terminal(car.id).getMarker());
        click(map, button);
        return next(main, TerminalRelatedActivity.class);
    }

    /**
     * Keeps only overlays of the given class, in the map's order, and returns an empty list when
     * there are none.
     */
    protected static <T extends Overlay> List<T> overlays(MapView map, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Overlay o : map.getMap().getOverlays()) {
            if (type.isInstance(o)) {
                list.add(type.cast(o));
            }
        }
        return list;
    }

    /** The text of the tip dialog shown last over the activity, or null. */
    protected static String tip(android.app.Activity activity) {
        android.app.DialogFragment tip = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("DyTipsDialog");
        // Returns null when the fragment is missing, its dialog is not created yet, or it is no
        // longer showing, so callers can wait for a value or check that none is shown.
        return tip == null || tip.getDialog() == null || !tip.getDialog().isShowing() ? null : text(tip.getDialog().getWindow().getDecorView(), R.id.tip_content);
    }

    protected static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    protected static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
