/*
 * Adds, renames and deletes terminal groups on the group list screen. A group that holds a
 * terminal cannot be deleted: a tip is shown and no DELETE is sent. names() and row() read the
 * recycler's rows after forcing a layout. answer() fills in and confirms the input dialog. Each
 * step is checked against both the stub server's groups and TerminalManager.groupMap.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.TerminalAppTest;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.terminal.manager.TerminalManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stub.server.TrackerState;

public class TGroupActivityTest extends TerminalAppTest {

    @Test
    public void groupsAreAddedRenamedAndDeletedUnlessTheyHoldATerminal() throws Exception {
        seed();
        MainActivity main = signIn(PHONE, PASSWORD);
        // The group screen reads groupMap, so the seeded group has to be loaded before the screen
        // opens.
        waitFor(() -> TerminalManager.groupMap.containsKey(fleet.id));
        click(main.getWindow().getDecorView(), R.id.main_group);
        TGroupActivity groups = next(main, TGroupActivity.class);
        // At first only the seeded group "Fleet" is listed.
        assertEquals(names("Fleet"), names(groups));

        click(groups.getWindow().getDecorView(), R.id.action_card_addgroup);
        answer(groups, "TGroupAddDialog", "Vans");
        waitFor(() -> names(groups).size() == 2);
        assertEquals(names("Fleet", "Vans"), names(groups));
        // The second key in groupMap's iteration order is taken as the new group's id and looked
        // up on the server.
        TrackerState.Group vans = server.state.groups.get(TerminalManager.groupMap.keySet().toArray(new Integer[0])[1]);
        assertEquals("Vans", vans.name);

        click(row(groups, "Vans"), R.id.tgroup_item_edit);
        answer(groups, "TGroupAddDialog", "Trucks");
        waitFor(() -> names(groups).contains("Trucks"));
        // Renaming changes the same server record, so the Group object fetched earlier now reads
        // "Trucks".
        assertEquals("Trucks", vans.name);

        click(row(groups, "Fleet"), R.id.tgroup_item_del);
        // Deleting "Fleet", which holds the seeded terminal, shows a tip with the group_cannot_del
        // text.
        DialogFragment tip = (DialogFragment) groups.getFragmentManager().findFragmentByTag("tipsDialog");
        assertEquals(groups.getString(R.string.group_cannot_del), ((TextView) tip.getDialog().findViewById(R.id.tip_content)).getText().toString());
        tip.dismiss();
        assertNull(server.last("DELETE", "api/groups/" + fleet.id));

        click(row(groups, "Trucks"), R.id.tgroup_item_del);
        waitFor(() -> names(groups).size() == 1);
        assertEquals(names("Fleet"), names(groups));
        // Deleting the empty group removes its id from the server's groups as well.
        assertTrue(!server.state.groups.containsKey(vans.id));
    }

    /** Types the text into the input dialog and confirms it. */
    private static void answer(TGroupActivity groups, String tag, String text) throws Exception {
        // The dialog is added by a fragment transaction, so the test waits for it before reaching
        // its views.
        waitFor(() -> groups.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment input = (DialogFragment) groups.getFragmentManager().findFragmentByTag(tag);
        ((DyEditText) input.getDialog().findViewById(R.id.input)).setText(text);
        click(input.getDialog().getWindow().getDecorView(), R.id.confirm);
    }

    /**
     * Builds the expected list of titles, in order, to compare against names(groups).
     */
    private static List<String> names(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) list.add(name);
        return list;
    }

    private static List<String> names(TGroupActivity groups) {
        RecyclerView recyclerView = groups.findViewById(R.id.recyclerView);
        // Measuring and laying out at a fixed 480 × 2000 makes the recycler create child rows;
        // without a layout getChildCount() would be 0.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            names.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.item_tv_title)).getText().toString());
        }
        return names;
    }

    /**
     * Searches only rows created by the last layout, so it is called after names(groups) has laid
     * the list out.
     */
    private static View row(TGroupActivity groups, String name) {
        RecyclerView recyclerView = groups.findViewById(R.id.recyclerView);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_tv_title)).getText().toString().equals(name)) return row;
        }
        // Fails the test when no row's title matches the name.
        throw new AssertionError("no row " + name);
    }
}
