/*
 * Robolectric tests of the history tab's track replay. recordDay stores the car's positions for a
 * day one month back, and pickDay opens the tab and taps that day in the CompactCalendarView. The
 * tests then advance the main looper's clock to run the replay's ticks. They inspect the SeekBar,
 * the red Polyline and the markers on the map, and the tips shown. The shared Calendar day is both
 * the replayed day and the base from which at builds timestamps, so its month is moved before any
 * at call.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.CoordConverter;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.terminal.model.TerminalPoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TerminalHistoryFragmentTest extends MapScreenTest {

    /** 08:00 on the 10th of last month: the day replayed. */
    private final Calendar day = Calendar.getInstance();

    private long at(int minutes) {
        // Each call pins day to the 10th at 08:00 and then adds the minutes, so it only depends on
        // the month set earlier: at(20) is 08:20 and at(-60) is 07:00.
        day.set(Calendar.DAY_OF_MONTH, 10);
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() + minutes * 60000L;
    }

    /** The car drives north for two minutes, stays 18 minutes, and drives on for a minute. */
    private void recordDay() {
        // The month is moved first, so every at below falls on the replayed day;
        // calendar_last_month then shows that month.
        day.add(Calendar.MONTH, -1);
        // Points at 0, 1 and 2 minutes, then a gap from minute 2 to minute 20, then minute 21, all
        // due north.
        server.state.record(car.id, at(0), 30.50, 114.3, 10);
        server.state.record(car.id, at(1), 30.51, 114.3, 10);
        server.state.record(car.id, at(2), 30.52, 114.3, 10);
        server.state.record(car.id, at(20), 30.53, 114.3, 10);
        server.state.record(car.id, at(21), 30.54, 114.3, 10);
    }

    /** The history tab, with the day picked in its calendar. */
    private TerminalRelatedActivity pickDay() throws Exception {
        return pickDay(open(R.id.history));
    }

    private TerminalRelatedActivity pickDay(TerminalRelatedActivity related) {
        click(related.getWindow().getDecorView(), R.id.calendar_last_month);
        tapDay(related.findViewById(R.id.compactcalendar_view), day);
        return related;
    }

    @Test
    public void aDaysTrackIsReplayedWithItsStay() throws Exception {
        seed();
        recordDay();
        TerminalRelatedActivity related = pickDay();
        View screen = related.getWindow().getDecorView();
        SeekBar progress = related.findViewById(R.id.progress);
        // Five records give a maximum of 6, because the stay adds a point: the path below repeats
        // 30.52.
        waitFor(() -> progress.getMax() == 6);
        assertEquals(DateUtil.dateFormat.format(day.getTime()), text(screen, R.id.tvCalendar));
        // 0.04 degrees of latitude northward is about 4.45 km, shown as 4.4.
        assertEquals(related.getString(R.string.distance, "4.4"), text(screen, R.id.distance));
        // The first point's time and speed show before playback starts.
        assertEquals(related.getString(R.string.point_detail, DateUtil.dateTimeFormat.format(at(0)), "18.5"), text(screen, R.id.time_speed));

        // A tick every half second draws the next point; one more ends the replay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7 * 500));
        MapView map = related.findViewById(R.id.bmapView);
        List<LatLng> path = track(map).getPoints();
        // The stay comes right after the point where the car stopped, so the car only goes forward.
        assertEquals(java.util.Arrays.asList(bd(30.50, 114.3), bd(30.51, 114.3), bd(30.52, 114.3), bd(30.52, 114.3),
                bd(30.53, 114.3), bd(30.54, 114.3)), path);
        assertEquals(related.getString(R.string.play_over), tip(related));

        // The stay's details, and its address from the geocoder.
        tap(map, stayMarker(map));
        assertEquals(related.getString(R.string.staypoint_id, 1), text(map, R.id.staypoint_id));
        assertEquals(related.getString(R.string.staypoint_start_time, DateUtil.dateTimeFormat.format(at(2))), text(map, R.id.start_time));
        assertEquals(related.getString(R.string.staypoint_duration, "18分"), text(map, R.id.duration));
        // The stay's address is written as its map coordinates with five decimals, formatted with
        // the US locale.
        assertEquals(String.format(java.util.Locale.US, "位置：%.5f,%.5f", path.get(2).latitude, path.get(2).longitude), text(map, R.id.address));
    }

    @Test
    public void playbackPausesSeeksAndKeepsItsSpeed() throws Exception {
        seed();
        recordDay();
        TerminalRelatedActivity related = pickDay();
        View screen = related.getWindow().getDecorView();
        SeekBar progress = related.findViewById(R.id.progress);
        waitFor(() -> progress.getMax() == 6);

        // Paused, the tick already due still draws point 1; then nothing moves.
        click(screen, R.id.play);
        // Three more seconds leave the progress at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, progress.getProgress());

        // Dragged to point 4 and played faster: the skipped points join the track at once.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 4, true);
        click(screen, R.id.tv_rate);
        assertEquals("快速", text(screen, R.id.tv_rate));
        click(screen, R.id.play);
        // At the fast rate, 200 ms is enough for one tick: points 0 to 4 are drawn, then a further
        // 200 ms adds the sixth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MapView map = related.findViewById(R.id.bmapView);
        assertEquals(5, track(map).getPoints().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(6, track(map).getPoints().size());

        // A fresh activity built from the same intent still shows the fast rate, so the rate
        // outlives the activity.
        TerminalRelatedActivity again = Robolectric.buildActivity(TerminalRelatedActivity.class, related.getIntent()).setup().get();
        assertEquals("快速", text(again.getWindow().getDecorView(), R.id.tv_rate));
    }

    @Test
    public void seekingBackWhilePlayingKeepsOneMarkerForTheStay() throws Exception {
        seed();
        recordDay();
        server.state.record(car.id, at(22), 30.55, 114.3, 10);
        server.state.record(car.id, at(23), 30.56, 114.3, 10);
        TerminalRelatedActivity related = pickDay();
        SeekBar progress = related.findViewById(R.id.progress);
        // Seven records plus the stay give a maximum of 8.
        waitFor(() -> progress.getMax() == 8);

        // Once the stay (point 3) is drawn, it is dragged back to; once point 6 is drawn, back to 4.
        playUntil(progress, 3);
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 3, true);
        playUntil(progress, 6);
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 4, true);
        // Six ticks cover the rest of the replay from point 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6 * 500));
        assertEquals(related.getString(R.string.play_over), tip(related));
        MapView map = related.findViewById(R.id.bmapView);
        // Drawing past the stay, seeking back over it and playing on again must still leave
        // exactly one stay marker.
        assertEquals(1, overlays(map, Marker.class).stream()
                .filter(m -> m.getExtraInfo() != null && m.getExtraInfo().containsKey("terminal_stay_point")).count());
    }

    @Test
    public void aDayPickedWhilePausedIsPlayedToItsEnd() throws Exception {
        seed();
        recordDay();
        TerminalRelatedActivity related = pickDay();
        View screen = related.getWindow().getDecorView();
        SeekBar progress = related.findViewById(R.id.progress);
        waitFor(() -> progress.getMax() == 6);
        click(screen, R.id.play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, progress.getProgress());

        click(screen, R.id.tvCalendar);
        tapDay(related.findViewById(R.id.compactcalendar_view), day);
        // Picking a day again resets the progress to 0 and plays it without pressing play, even
        // though playback was paused.
        waitFor(() -> progress.getProgress() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7 * 500));
        assertEquals(6, progress.getProgress());
        assertEquals(related.getString(R.string.play_over), tip(related));
    }

    /** Runs the replay until it has drawn the point. */
    private static void playUntil(SeekBar progress, int point) {
        // Polls in 100 ms steps for up to 10 simulated seconds. If the progress jumps past the
        // point, the loop stops and the assertion fails.
        for (int i = 0; i < 100 && progress.getProgress() < point; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(point, progress.getProgress());
    }

    @Test
    public void aDayWithOnePointShowsItAndADayWithoutSaysSo() throws Exception {
        seed();
        day.add(Calendar.MONTH, -1);
        server.state.record(car.id, at(0), 30.50, 114.3, 10);
        TerminalRelatedActivity related = pickDay();
        SeekBar progress = related.findViewById(R.id.progress);
        // A single record gives a maximum of 1; two ticks draw it and end the replay.
        waitFor(() -> progress.getMax() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * 500));
        assertEquals(related.getString(R.string.play_over), tip(related));
        MapView map = related.findViewById(R.id.bmapView);
        assertFalse(overlays(map, Marker.class).isEmpty());

        click(related.getWindow().getDecorView(), R.id.tvCalendar);
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        tapDay(related.findViewById(R.id.compactcalendar_view), next);
        waitFor(() -> related.getString(R.string.no_track_data).equals(tip(related)));
        // An empty next day shows the no-data tip and removes the previous day's markers.
        assertEquals(0, overlays(map, Marker.class).size());
    }

    @Test
    public void aFailedQueryIsAskedAgainForATimeSpan() throws Exception {
        seed();
        recordDay();
        TerminalRelatedActivity related = open(R.id.history);
        // The car is no longer the user's when the day is picked: the server refuses its history.
        car.users.remove(user.id);
        pickDay(related);
        waitFor(() -> related.getString(R.string.query_track_failed).equals(tip(related)));
        // After the failed query, the time-span dialog appears under this tag.
        DialogFragment dates = (DialogFragment) related.getFragmentManager().findFragmentByTag("THPlayDateDialog");
        View dialog = dates.getDialog().getWindow().getDecorView();

        // Access is restored before the span is chosen, so the retried query succeeds.
        car.users.add(user.id);
        click(dialog, R.id.custom);
        click(dialog, R.id.start_time);
        // The span runs from 07:00 to 09:00, which covers all five records.
        pick(at(-60));
        click(dialog, R.id.endtime);
        pick(at(60));
        click(dialog, R.id.confirm);
        SeekBar progress = related.findViewById(R.id.progress);
        waitFor(() -> progress.getMax() == 6);
        // The retried query sends the picked times in ISO format as its from and to parameters.
        assertEquals(DateUtil.isoDateTimeFormat.format(at(-60)), server.last("GET", "api/positions").query("from"));
        assertEquals(DateUtil.isoDateTimeFormat.format(at(60)), server.last("GET", "api/positions").query("to"));
    }

    @Test
    public void aTimeSpansPickerCanBeLeftAndItsEndMovedLater() throws Exception {
        seed();
        recordDay();
        TerminalRelatedActivity related = open(R.id.history);
        car.users.remove(user.id);
        pickDay(related);
        waitFor(() -> related.getString(R.string.query_track_failed).equals(tip(related)));
        View dialog = ((DialogFragment) related.getFragmentManager().findFragmentByTag("THPlayDateDialog")).getDialog().getWindow().getDecorView();
        click(dialog, R.id.custom);

        // Left without a time, the picker gives the time span back.
        click(dialog, R.id.start_time);
        // Opening a time picker hides the span dialog, and cancelling the picker shows it again.
        assertEquals(View.GONE, dialog.getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.getVisibility());

        // An end picked once can then be moved up to now, and back 5 days from it.
        click(dialog, R.id.endtime);
        // Once an end has been picked, reopening its picker limits the date to between five days
        // before that end and today.
        pick(at(60));
        click(dialog, R.id.endtime);
        DatePicker date = (DatePicker) ((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        Calendar earliest = Calendar.getInstance();
        earliest.setTimeInMillis(at(60));
        earliest.add(Calendar.DAY_OF_YEAR, -5);
        assertEquals(DateUtil.dateFormat.format(earliest.getTime()), DateUtil.dateFormat.format(new java.util.Date(date.getMinDate())));
        assertEquals(DateUtil.dateFormat.format(new java.util.Date()), DateUtil.dateFormat.format(new java.util.Date(date.getMaxDate())));
        // An end one day later is inside that range and is shown in the dialog.
        pick(at(60 + 24 * 60));
        assertEquals(DateUtil.dateTimeFormat.format(at(60 + 24 * 60)), text(dialog, R.id.endtime));
    }

    @Test
    public void aWirelessTerminalsDayShowsNumberedPointsLocatedByCell() throws Exception {
        seed();
        // The wireless type makes the replay show numbered point markers.
        car.modelConfig = "{\"info\":{\"type\":\"wireless\"},\"control\":{}}";
        day.add(Calendar.MONTH, -1);
        server.state.record(car.id, at(0), 30.50, 114.3, 0);
        // A cell-only record at 08:30; the cell added below is what locates it.
        server.state.recordCell(car.id, at(30), 4101, 20001);
        server.state.record(car.id, at(60), 30.54, 114.3, 0);
        server.state.addCell(4101, 20001, 30.52, 114.31);
        TerminalRelatedActivity related = pickDay();
        SeekBar progress = related.findViewById(R.id.progress);
        waitFor(() -> progress.getMax() == 3);
        // Three points need four ticks to draw and end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4 * 500));

        MapView map = related.findViewById(R.id.bmapView);
        List<String> types = new ArrayList<>();
        Marker cell = null;
        for (Marker m : overlays(map, Marker.class)) {
            TerminalPoint point = m.getExtraInfo().getParcelable("terminal_point_wireless");
            types.add(point.getPointType());
            cell = point.getPointType().equals("cell") ? m : cell;
        }
        assertEquals(java.util.Arrays.asList("gps", "cell", "gps", "gps"), types);
        // The cell marker sits at the cell's location converted to map coordinates.
        assertEquals(CoordConverter.toBaiduLatLng(new LatLng(30.52, 114.31)), cell.getPosition());

        tap(map, cell);
        // The cell point is numbered 2 and shows its own record time.
        assertEquals(related.getString(R.string.currentpoint_wireless_id, 2), text(map, R.id.wirelesspoint_id));
        assertEquals(related.getString(R.string.wirelesspoint_loc_time, DateUtil.dateTimeFormat.format(at(30))), text(map, R.id.loc_time));
    }

    private static LatLng bd(double latitude, double longitude) {
        // Converts from GPS into the map's coordinates, so the expected points can be compared
        // with the drawn ones.
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(latitude, longitude)).convert();
    }

    /** The replayed track: the red line. */
    private static Polyline track(MapView map) {
        for (Polyline line : overlays(map, Polyline.class)) {
            // 0xAAFF0000 is red at alpha AA, the replayed track's colour. Returning null makes a
            // later getPoints throw when no track is drawn.
            if (line.getColor() == 0xAAFF0000) {
                return line;
            }
        }
        return null;
    }

    private static Marker stayMarker(MapView map) {
        for (Marker m : overlays(map, Marker.class)) {
            // The stay marker is the one whose extra info holds terminal_stay_point.
            if (m.getExtraInfo() != null && m.getExtraInfo().containsKey("terminal_stay_point")) {
                return m;
            }
        }
        return null;
    }

    /** Sets the time picker shown last to the time and confirms it. */
    private static void pick(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout content = (LinearLayout) shadowOf(picker).getView();
        ((DatePicker) content.getChildAt(0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) content.getChildAt(1)).setHour(c.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) content.getChildAt(1)).setMinute(c.get(Calendar.MINUTE));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the day in the calendar's month page, as drawn (a row of weekday names, then weeks from Sunday). */
    private static void tapDay(CompactCalendarView calendar, Calendar day) {
        // Draws the calendar once onto a bitmap of its own size before the tap is dispatched.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // For example, if the 1st falls on a Wednesday (DAY_OF_WEEK 4, SUNDAY 1), the 10th is cell
        // 9 + 3 = 12, giving column 5 and week 1.
        int cell = day.get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // The height is split into seven rows: the weekday names and up to six weeks.
        int w = calendar.getWidth() / 7;
        int h = calendar.getHeight() / 7;
        float x = (cell % 7 + 0.5f) * w;
        // The +1.5 skips the weekday row and aims at the middle of the cell; cell 12 gives y at
        // 2.5 rows.
        float y = (cell / 7 + 1.5f) * h;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
