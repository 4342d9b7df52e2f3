package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.TerminalAppTest;
import com.tortetia.location.common.ui.DyItemInfoView;

import stub.server.TrackerState;

/** One terminal's screens, reached from its info window on the home map. */
public abstract class TerminalScreenTest extends TerminalAppTest {

    protected MainActivity main;

    /** Signs in (the phone account, unless signed in already), waits for the device's service record, and taps one of its info window's tab buttons. */
    protected TerminalRelatedActivity openTab(TrackerState.Device device, int button) throws Exception {
        if (main == null) {
            main = signIn(PHONE, PASSWORD);
        }
        waitFor(() -> terminal(device.id) != null && terminal(device.id).getProtocol() != null
                && terminal(device.id).getMarker() != null && server.feed.open() > 0);
        MapView mapView = main.findViewById(R.id.map);
        tap(mapView, terminal(device.id).getMarker());
        click(mapView, button);
        return next(main, TerminalRelatedActivity.class);
    }

    /** The dialog shown under the tag, once it shows. */
    protected static DialogFragment dialog(Activity activity, String tag) throws Exception {
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The text of the latest tip shown, or null. */
    protected static String tip(Activity activity) {
        DialogFragment tip = (DialogFragment) activity.getFragmentManager().findFragmentByTag("DyTipsDialog");
        return tip == null || tip.getDialog() == null ? null : ((TextView) tip.getDialog().findViewById(R.id.tip_content)).getText().toString();
    }

    /** Waits for the tip to show. */
    protected static void expectTip(Activity activity, String text) throws Exception {
        try {
            waitFor(() -> text.equals(tip(activity)));
        } catch (AssertionError e) {
            assertEquals(text, tip(activity));
        }
    }

    /** The value a row of label and value shows. */
    protected static String value(View root, int id) {
        return ((DyItemInfoView) root.findViewById(id)).getmTvValue().getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list, laid out so that its rows show. */
    protected static RecyclerView laidOut(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Picks the icon in the icon screen the caller just started, and hands the choice back to it. */
    protected static void pickIcon(Activity caller, int icon) {
        android.content.Intent pick = shadowOf(caller).peekNextStartedActivity();
        TerminalHeaderActivity icons = next(caller, TerminalHeaderActivity.class);
        click(laidOut(icons.getWindow().getDecorView(), R.id.recyclerView).getChildAt(icon), R.id.header);
        shadowOf(caller).receiveResult(pick, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
    }

    /** Taps the row of a list in a dialog (its clicks come from touches). */
    protected static void tapRow(DialogFragment dialog, int position) {
        RecyclerView list = laidOut(dialog.getDialog().getWindow().getDecorView(), R.id.recyclerView);
        View row = list.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view of the dialog shown under the tag. */
    protected static void clickIn(Activity activity, String tag, int id) throws Exception {
        click(dialog(activity, tag).getDialog().getWindow().getDecorView(), id);
    }
}
