/*
 * Robolectric tests of the terminal list screen. openList seeds the car and bike plus a third
 * device whose expiry lies a day in the past, signs in, waits until that device is OVERDUE and
 * opens the list from the home screen. The rows helpers force a layout of a RecyclerView and read
 * group titles and terminal names from it. Tests check the tab counts, the search and the activity
 * each row control starts. The fields old and main are set by openList.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.TerminalAppTest;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stub.server.TrackerState;

public class TerminalListActivityTest extends TerminalAppTest {

    TrackerState.Device old;
    MainActivity main;

    /** The car, the bike and an overdue device, loaded on the home screen, and the list opened from it. */
    private TerminalListActivity openList() throws Exception {
        seed();
        // The third device is bound with name Old and nickname Bob.
        old = server.state.addDevice("869000000000013").bind(user, "Old", "Bob", 0);
        // Reporting a position lets the device be loaded onto the map like the others.
        server.state.report(old.id, 30.7, 114.5, 0);
        // 24 * 3600 * 1000 ms is one day, so the expiry is yesterday in TrackerState.plain form.
        old.expireTime = TrackerState.plain(System.currentTimeMillis() - 24 * 3600 * 1000);
        main = signIn(PHONE, PASSWORD);
        // Waiting for OVERDUE ensures the list opened next already sees the expired state.
        waitFor(() -> terminal(old.id) != null && terminal(old.id).getState() == TerminalState.OVERDUE);
        click(main.getWindow().getDecorView(), R.id.main_terminal_list);
        return next(main, TerminalListActivity.class);
    }

    @Test
    public void theListGroupsTerminalsByTabAndFindsThem() throws Exception {
        TerminalListActivity list = openList();

        // Of three terminals, one counts as online and two as offline.
        assertEquals(list.getString(R.string.terminal_all, 3), text(list, R.id.all));
        assertEquals(list.getString(R.string.terminal_online, 1), text(list, R.id.online));
        assertEquals(list.getString(R.string.terminal_offline, 2), text(list, R.id.offline));
        // The default group title comes first with Bike and Old, then the Fleet title with Car.
        assertEquals(rows(list.getString(R.string.default_group), "Bike", "Old", "Fleet", "Car"), rows(list, R.id.recyclerView));

        click(list.getWindow().getDecorView(), R.id.offline);
        // On the offline tab Car disappears, but the Fleet title is still listed.
        assertEquals(rows(list.getString(R.string.default_group), "Bike", "Old", "Fleet"), rows(list, R.id.recyclerView));

        click(list.getWindow().getDecorView(), R.id.all);
        ((EditText) list.findViewById(R.id.search_input)).setText("Bo");
        waitFor(() -> list.findViewById(R.id.searchRecyclerView).getVisibility() == View.VISIBLE);
        assertEquals(rows("Old"), rows(list, R.id.searchRecyclerView));
        // While results are shown, the main list is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aRowOpensTheTerminalsScreensTheHomeMapOrTheRecharge() throws Exception {
        TerminalListActivity list = openList();

        click(row(list, "Car"), R.id.header);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(TerminalRelatedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(car.id, ((Terminal) intent.getParcelableExtra("terminal")).getId());

        // The charge control on the overdue row opens recharge for that terminal.
        click(row(list, "Old"), R.id.charge);
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals(TOnlineChargeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(old.id, ((Terminal) intent.getParcelableExtra("terminal")).getId());

        click(row(list, "Bike"), R.id.terminal_info);
        // Bike's terminal_info returns to the home screen, where a view inside the map shows
        // Bike's name.
        MapView map = next(list, MainActivity.class).findViewById(R.id.map);
        assertEquals("Bike", ((TextView) map.findViewById(R.id.name)).getText().toString());

        click(row(list, "Old"), R.id.terminal_info);
        // getNextStartedActivity consumes each intent it returns, so null here means Old's
        // terminal_info started nothing new.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private static String text(TerminalListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private static List<String> rows(String... names) {
        List<String> rows = new ArrayList<>();
        for (String name : names) rows.add(name);
        return rows;
    }

    /** The group titles and terminal names the list shows, top to bottom. */
    private static List<String> rows(TerminalListActivity list, int id) {
        RecyclerView recyclerView = list.findViewById(id);
        // An unmeasured RecyclerView has no children. Measuring and laying it out in a 480x2000
        // box creates the rows, and only rows that fit are read.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            // Group rows carry R.id.title and terminal rows carry R.id.name, so a row without a
            // title is read by its name.
            TextView title = row.findViewById(R.id.title) != null ? row.findViewById(R.id.title) : row.findViewById(R.id.name);
            rows.add(title.getText().toString());
        }
        return rows;
    }

    private static View row(TerminalListActivity list, String name) {
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        recyclerView.measure(0, 0);
        // The same forced layout is needed before searching rows. Only the main list is searched,
        // and group rows are skipped because they have no name view.
        recyclerView.layout(0, 0, 480, 2000);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView n = recyclerView.getChildAt(i).findViewById(R.id.name);
            if (n != null && n.getText().toString().equals(name)) return recyclerView.getChildAt(i);
        }
        // A missing row fails the test with the name that was sought.
        throw new AssertionError("no row " + name);
    }
}
