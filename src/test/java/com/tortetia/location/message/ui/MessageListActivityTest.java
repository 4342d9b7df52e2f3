/*
 * Tests the message centre list: paging and pull-to-refresh, the empty state, the date filter from
 * the calendar, the type filter that is kept between visits, the terminal search with its history,
 * and one alarm type from notification to list row. The shared helpers `open`, `texts`, `row` and
 * `pull` are also used by the detail screen's tests; `row` runs the main looper so rows are bound
 * before they are read. Requests are checked through the stub server's last recorded query.
 */
package com.tortetia.location.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.TerminalAppTest;
import com.tortetia.location.common.bus.SearchHistoryStore;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.terminal.manager.TerminalManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.server.Request;
import stub.server.TrackerState;

public class MessageListActivityTest extends TerminalAppTest {

    @Test
    public void theMessageCentreShowsPagesNewestFirstAndRefreshes() throws Exception {
        seed();
        // Eleven car events plus one bike event make 12, so a page of 10 leaves 2 for the second
        // page.
        for (int i = 0; i < 11; i++) {
            server.state.raise(car.id, "deviceOverspeed");
        }
        server.state.raise(bike.id, "sos");
        MessageListActivity list = open(signIn(PHONE, PASSWORD));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        Request first = server.last("GET", "api/dyevents/queryByTypesInPage");
        assertEquals("1", first.query("page"));
        assertEquals("10", first.query("pageSize"));
        // With no terminal picked the request has no deviceIds, so all terminals are queried.
        assertEquals(null, first.query("deviceIds"));
        // All 12 alarm types are asked for by default.
        assertEquals(12, first.query("types").split(",").length);
        List<String> row = texts(rv, 0);
        // The bike's sos was raised last, so newest-first ordering puts it in row 0.
        assertEquals("Bike", row.get(0));
        assertEquals("设备SOS求救", row.get(1));

        // Scrolling to the last loaded row makes the list ask for the next page.
        rv.scrollToPosition(9);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("2", server.last("GET", "api/dyevents/queryByTypesInPage").query("page"));
        // Row 11 is the oldest event, one of the car's overspeeds.
        assertEquals("Car", texts(rv, 11).get(0));
        // After page 2 returns the list still asks for page 3, and the test waits for that request
        // so it does not land during the refresh below.
        waitFor(() -> "3".equals(server.last("GET", "api/dyevents/queryByTypesInPage").query("page")));

        server.state.raise(car.id, "sos");
        rv.scrollToPosition(0);
        // A refresh reloads from page 1, so the list drops back to 10 rows headed by the newest
        // event, the car's new sos.
        pull(list.findViewById(R.id.swipeLayout));
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && "Car".equals(texts(rv, 0).get(0)));
        assertEquals("1", server.last("GET", "api/dyevents/queryByTypesInPage").query("page"));
        assertEquals(View.GONE, list.findViewById(R.id.no_message).getVisibility());
    }

    @Test
    public void withNoEventsTheCentreSaysThereAreNoMessages() throws Exception {
        seed();
        MessageListActivity list = open(signIn(PHONE, PASSWORD));
        waitFor(() -> list.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
        // With no events the empty view is shown with the no-message text.
        assertEquals(list.getString(R.string.msg_no_message), ((TextView) list.findViewById(R.id.no_message)).getText().toString());
    }

    @Test
    public void aDayPickedOnTheCalendarNarrowsTheListToThatDay() throws Exception {
        seed();
        Calendar day = Calendar.getInstance();
        // The event is placed in the previous month, so the calendar must be moved back one month
        // before picking.
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Wednesday of the month's second week: the fourth of the calendar's seven columns and rows.
        day.add(Calendar.DAY_OF_MONTH, 7 + Calendar.WEDNESDAY - day.get(Calendar.DAY_OF_WEEK));
        day.set(Calendar.HOUR_OF_DAY, 10);
        // Only the first event is moved to that day; the second keeps the current time and must
        // drop out of the filtered list.
        server.state.raise(car.id, "sos").addProperty("serverTime", TrackerState.iso(day.getTimeInMillis()));
        server.state.raise(car.id, "sos");
        MessageListActivity list = open(signIn(PHONE, PASSWORD));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        click(list.findViewById(R.id.ll_span_filter), R.id.tv_filter_date);
        View panel = list.findViewById(R.id.fl_filter_content);
        click(panel, R.id.calendar_last_month);
        View calendar = panel.findViewById(R.id.compactcalendar_view);
        long t = SystemClock.uptimeMillis();
        // 3.5 sevenths of the width and height is the centre of the fourth column and fourth row,
        // matching the picked day.
        float x = calendar.getWidth() / 7f * 3.5f;
        float y = calendar.getHeight() / 7f * 3.5f;
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        click(panel, R.id.btn_confirm);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);

        // The filter label then shows the picked day as year-month-day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
                ((TextView) list.findViewById(R.id.tv_filter_date)).getText().toString());
        Request r = server.last("GET", "api/dyevents/queryByTypesInPage");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // The query's "to" is the end of the picked day, 23:59:59, compared in whole seconds so
        // milliseconds are ignored.
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        assertEquals(day.getTimeInMillis() / 1000, iso.parse(r.query("to")).getTime() / 1000);
        // The "from" value equals 23:59:59 of the day before the picked day.
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(day.getTimeInMillis() / 1000, iso.parse(r.query("from")).getTime() / 1000);
        // Confirming the filter removes the panel fragment.
        assertNull(list.getFragmentManager().findFragmentById(R.id.fl_filter_content));
    }

    @Test
    public void theChosenTypesNarrowTheListAndAreKeptButNotNone() throws Exception {
        seed();
        server.state.raise(car.id, "sos");
        server.state.raise(car.id, "deviceOverspeed");
        MainActivity main = signIn(PHONE, PASSWORD);
        MessageListActivity list = open(main);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        click(list.findViewById(R.id.ll_span_filter), R.id.tv_filter_types);
        View panel = list.findViewById(R.id.fl_filter_content);
        // Clicking sos unticks it, so only the overspeed event is left after confirming.
        click(panel, R.id.tv_msg_type_sos);
        click(panel, R.id.btn_confirm);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("设备超速, 当前时速 ：18.5km/h", texts(rv, 0).get(1));
        // With more than one type left the label shows the multiple-alarms text.
        assertEquals(list.getString(R.string.filter_mul_alarms), ((TextView) list.findViewById(R.id.tv_filter_types)).getText().toString());

        // The next visit asks for the same 11 types; unticking them all is refused.
        MessageListActivity again = open(main);
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        Request r = server.last("GET", "api/dyevents/queryByTypesInPage");
        assertEquals(11, r.query("types").split(",").length);
        assertFalse(r.query("types").contains("sos"));
        click(again.findViewById(R.id.ll_span_filter), R.id.tv_filter_types);
        panel = again.findViewById(R.id.fl_filter_content);
        for (int id : new int[]{R.id.tv_msg_type_move, R.id.tv_msg_type_stay, R.id.tv_msg_fence_in, R.id.tv_msg_fence_out,
                R.id.tv_msg_type_over_speed, R.id.tv_msg_type_oil_cut, R.id.tv_msg_type_vibration, R.id.tv_msg_type_power_cut,
                R.id.tv_msg_type_power_low, R.id.tv_msg_type_remove, R.id.tv_msg_type_ill_move}) {
            // These are the 11 types still ticked; clicking each unticks it, leaving none.
            click(panel, id);
        }
        int sent = server.requests().size();
        click(panel, R.id.btn_confirm);
        // Confirming with none ticked shows the tip dialog instead of querying.
        DialogFragment tip = (DialogFragment) again.getFragmentManager().findFragmentByTag("DyTipsDialog");
        assertEquals(again.getString(R.string.please_selected_at_least_one), ((TextView) tip.getDialog().findViewById(R.id.tip_content)).getText().toString());
        // The request count is unchanged, so no query was sent for the empty choice.
        assertEquals(sent, server.requests().size());
    }

    @Test
    public void aTerminalFoundByNameOrPickedFromTheHistoryFiltersTheList() throws Exception {
        seed();
        server.state.raise(car.id, "sos");
        server.state.raise(bike.id, "sos");
        MessageListActivity list = open(signIn(PHONE, PASSWORD));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        EditText bar = list.findViewById(R.id.et_search_toolbar);
        View search = list.findViewById(R.id.fl_search_container);
        // Bike is searched first and Car second, so Car is the newest history entry afterwards.
        for (String name : new String[]{"Bike", "Car"}) {
            click(list.findViewById(R.id.rl_search_toolbar), R.id.et_search_toolbar);
            // The first two letters of the name match one terminal only.
            bar.setText(name.substring(0, 2));
            RecyclerView found = search.findViewById(R.id.rv_search_rt);
            assertEquals(1, found.getAdapter().getItemCount());
            row(found, 0).performClick();
            waitFor(() -> rv.getAdapter().getItemCount() == 1 && name.equals(texts(rv, 0).get(0)));
            // Picking a result writes the full name into the search bar.
            assertEquals(name, bar.getText().toString());
        }
        // After the loop the car was picked last, so its id is in the last query.
        assertEquals(String.valueOf(car.id), server.last("GET", "api/dyevents/queryByTypesInPage").query("deviceIds"));

        // The history, newest first: pick the bike again, then delete it and clear the rest.
        click(list.findViewById(R.id.rl_search_toolbar), R.id.et_search_toolbar);
        RecyclerView history = search.findViewById(R.id.rv_search_history);
        assertEquals("Car", ((TextView) row(history, 0).findViewById(R.id.tv_search_content)).getText().toString());
        // Row 1 is the bike, the older entry; picking it filters the list to the bike again.
        row(history, 1).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && "Bike".equals(texts(rv, 0).get(0)));
        assertEquals(String.valueOf(bike.id), server.last("GET", "api/dyevents/queryByTypesInPage").query("deviceIds"));
        click(list.findViewById(R.id.rl_search_toolbar), R.id.et_search_toolbar);
        history = search.findViewById(R.id.rv_search_history);
        // Picking an entry moves it to the top of the history.
        assertEquals("Bike", ((TextView) row(history, 0).findViewById(R.id.tv_search_content)).getText().toString());
        click(row(history, 0), R.id.iv_delete);
        // Deleting one entry leaves only the car.
        assertEquals(1, history.getAdapter().getItemCount());
        click(search, R.id.iv_clear_all_msg_history);
        assertEquals(0, history.getAdapter().getItemCount());
        // Clearing all empties the stored history as well as the view.
        assertTrue(SearchHistoryStore.getInstance(list).getAll().isEmpty());
    }

    @Test
    public void aChosenMovementAlarmNotifiesAndListsWithItsDescriptionAndIcon() throws Exception {
        seed();
        // deviceMoving is chosen for this user, so its alarm must notify.
        server.state.addNotification(user, "deviceMoving", true, false);
        MainActivity main = signIn(PHONE, PASSWORD);
        SettingManager.noDisturb = false;
        // The null check comes first because the moving type may not be in the map until the alarm
        // types are loaded.
        waitFor(() -> server.feed.open() > 0 && SettingManager.alarmTypes.get("deviceMoving") != null
                && SettingManager.alarmTypes.get("deviceMoving").isChoosed());
        server.feed.events(server.state.raise(car.id, "deviceMoving"));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("设备移动", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());

        MessageListActivity list = open(main);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("设备移动", texts(rv, 0).get(1));
        ImageView icon = row(rv, 0).findViewById(R.id.message_item_icon);
        // The row's icon is checked by the resource it was created from.
        assertEquals(R.mipmap.terminal_alarm_start, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** The message centre, from the home screen's entry, once the terminals are loaded. */
    static MessageListActivity open(MainActivity main) throws Exception {
        // The list needs the terminals loaded, so the entry is clicked only once the terminal map
        // has some.
        waitFor(() -> !TerminalManager.terminalMap.isEmpty());
        click(main.getWindow().getDecorView(), R.id.main_message);
        return next(main, MessageListActivity.class);
    }

    /** The texts of the row at the position (title, subtitle, date), once it is laid out. */
    static List<String> texts(RecyclerView rv, int position) {
        // `row` scrolls the position into view and binds it, so the three text views are filled
        // when read.
        View row = row(rv, position);
        List<String> texts = new ArrayList<>();
        // The texts are returned in this order, so index 0 is the title, 1 the subtitle and 2 the
        // date.
        for (int id : new int[]{R.id.message_item_mtitle, R.id.message_item_subtitle, R.id.message_item_date}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView rv, int position) {
        // A row far down the list has no holder until it is scrolled to and the main looper has
        // run the layout.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is the one bound for this adapter position after the layout pass.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A pull down the list: the layout's refresh listener hears it. (The layout tells it when its
     * spinner's view animation ends, which Robolectric doesn't run.)
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener is a private field, so it is read by reflection and its `onRefresh` is
        // called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
