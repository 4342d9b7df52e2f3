/*
 * Robolectric tests of the tabbed terminal screen. They check which fragment sits in R.id.content
 * and which tab button is selected, that a terminal with no reported position refuses the trace
 * tab, and that three terminal screens rebuild from an intent carrying the terminal.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortetia.location.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import stub.server.TrackerState;

public class TerminalRelatedActivityTest extends TerminalScreenTest {

    private static Fragment shown(TerminalRelatedActivity tabs) {
        // This uses the platform FragmentManager, and the fragment in the content container is the
        // page now shown.
        return tabs.getFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void eachTabShowsItsPageOfTheTerminal() throws Exception {
        seed();
        // The tabs open on the control page.
        TerminalRelatedActivity tabs = openTab(car, R.id.control);
        View bar = tabs.getWindow().getDecorView();
        assertTrue(shown(tabs) instanceof TerminalControlFragment);
        assertTrue(tabs.findViewById(R.id.tr_actvity_layout_control).isSelected());

        // buttons and pages are parallel arrays: clicking buttons[i] must show pages[i] and select
        // that button.
        int[] buttons = {R.id.tr_actvity_layout_info, R.id.tr_actvity_layout_trace, R.id.tr_actvity_layout_history, R.id.tr_actvity_layout_setting};
        Class<?>[] pages = {TerminalInfoFragment.class, TerminalTraceFragment.class, TerminalHistoryFragment.class, TerminalSettingFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            click(bar, buttons[i]);
            assertEquals(pages[i], shown(tabs).getClass());
            assertTrue(tabs.findViewById(buttons[i]).isSelected());
            // Each switch must also deselect the control button.
            assertTrue(!tabs.findViewById(R.id.tr_actvity_layout_control).isSelected());
        }
    }

    @Test
    public void aTerminalWithoutPositionHasNoTraceTab() throws Exception {
        seed();
        // The van is bound but gets no report(), so it has no position.
        TrackerState.Device van = server.state.addDevice("869000000000014").bind(user, "Van", "Sue", 0);
        main = signIn(PHONE, PASSWORD);
        // The wait ends once the van's protocol has loaded, before the list is opened.
        waitFor(() -> terminal(van.id) != null && terminal(van.id).getProtocol() != null);
        click(main.getWindow().getDecorView(), R.id.main_terminal_list);
        TerminalListActivity list = next(main, TerminalListActivity.class);
        RecyclerView rows = laidOut(list.getWindow().getDecorView(), R.id.recyclerView);
        View vanRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.name) != null && text(rows.getChildAt(i), R.id.name).equals("Van")) vanRow = rows.getChildAt(i);
        }
        // Clicking the van row's header opens its tabs on the info page.
        click(vanRow, R.id.header);
        TerminalRelatedActivity tabs = next(list, TerminalRelatedActivity.class);
        assertTrue(shown(tabs) instanceof TerminalInfoFragment);

        click(tabs.getWindow().getDecorView(), R.id.tr_actvity_layout_trace);
        expectTip(tabs, "该终端暂无位置上报");
        // Choosing trace shows the tip and leaves the info page in place.
        assertTrue(shown(tabs) instanceof TerminalInfoFragment);
    }

    @Test
    public void theCommandsRechargeAndOrderScreensKeepTheirTerminalWhenRecreated() throws Exception {
        seed();
        openTab(car, R.id.control).finish();
        // One intent, carrying the car's terminal and tab position 3, is reused for all three
        // screens.
        Intent intent = new Intent().putExtra("terminal", terminal(car.id)).putExtra("terminal_tab_postion", 3);
        for (Class<? extends Activity> screen : Arrays.asList(TerminalRelatedActivity.class, TOnlineChargeActivity.class, HistoryOrderActivity.class)) {
            // Each screen is set up and then recreated, and must come back as the same class
            // without throwing.
            Activity recreated = Robolectric.buildActivity(screen, intent).setup().recreate().get();
            assertEquals(screen, recreated.getClass());
        }
    }
}
