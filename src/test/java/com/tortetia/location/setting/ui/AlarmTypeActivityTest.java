/*
 * Walks from the settings screen into the alarm-type list, turns on the switch at position 9 and
 * checks what that leaves behind: one notification record on the stub server for the signed-in
 * user, and the chosen ids saved locally. It then reopens the list from the home screen to confirm
 * the switch is still on. open() supplies the screen and toggle() the switch, scrolling first so
 * the row exists.
 */
package com.tortetia.location.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ToggleButton;

import com.tortetia.location.R;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.setting.SettingTest;

import org.junit.Test;

import stub.server.TrackerState;

public class AlarmTypeActivityTest extends SettingTest {

    private AlarmTypeActivity open() throws Exception {
        // With no home screen yet, openSettings() signs in first; otherwise the settings screen is
        // reached from main, which is how the second visit in the test arrives.
        SettingActivity settings = main == null ? openSettings() : next(main, SettingActivity.class);
        settings.findViewById(R.id.alarm_type).performClick();
        return next(settings, AlarmTypeActivity.class);
    }

    /** The switch of the alarm type at the position, scrolled to. */
    private ToggleButton toggle(AlarmTypeActivity types, int position) throws Exception {
        RecyclerView list = types.findViewById(R.id.recyclerView);
        // RecyclerView only makes holders for rows it has laid out, so row 9 may have none until
        // scrolled to; waitFor then polls until the holder appears.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.toggle_alarm);
    }

    @Test
    public void chosenAlarmTypeIsSavedToTheServerAndKept() throws Exception {
        AlarmTypeActivity types = open();
        ToggleButton sos = toggle(types, 9);
        assertFalse(sos.isChecked());
        sos.performClick();
        // The save reaches the server asynchronously, so the test waits for exactly one record
        // rather than reading at once.
        waitFor(() -> server.state.notifications.size() == 1);
        TrackerState.Notification saved = server.state.notifications.get(0);
        assertEquals(user.id, saved.userId);
        assertEquals("sos", saved.type);
        assertTrue(saved.web && saved.push);
        // Ids are stored as a comma-terminated list under a key suffixed with the user's pkid, so
        // choosing only id 9 gives "9,".
        assertEquals("9,", SpUtil.getString2("setting_alarm_ids" + user.pkid));

        // Going back through the home screen's settings button makes the next open() read the
        // saved state again instead of reusing the current list.
        main.findViewById(R.id.main_setting).performClick();
        assertTrue(toggle(open(), 9).isChecked());
    }
}
