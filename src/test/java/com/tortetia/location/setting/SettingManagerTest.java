/*
 * Tests the quiet-hours check of `SettingManager` and the update offer on the home screen.
 * `localTime` sets the JVM's default time zone so that the current moment reads a chosen local
 * time, and `restoreZone` puts the saved zone back after each test. The update test signs in
 * through the base class and reads the confirm dialog that base class helps find.
 */
package com.tortetia.location.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

public class SettingManagerTest extends SettingTest {

    /**
     * The default zone is captured when the test instance is built, before any test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes the local time now read hour:minute, by the time zone. */
    private static void localTime(int hour, int minute) {
        // Minutes in a day, so the current UTC time can be reduced to a minute of the day.
        long day = 24 * 60;
        long utcMinute = System.currentTimeMillis() / 60000 % day;
        // The difference between target and UTC minute, wrapped into 0 to 1439: with UTC at 10:00
        // (600) and a target of 23:30 (1410), the offset is 810.
        long offset = (hour * 60 + minute - utcMinute + day) % day;
        // Offsets past half a day become negative, keeping them in -719 to 720; 810 becomes -630,
        // a zone of GMT-10:30.
        offset = offset > day / 2 ? offset - day : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    @Test
    public void windowAcrossMidnightHoldsOnBothSides() {
        SettingManager.noDisturb = true;
        // A 22:00 to 06:00 window crosses midnight, so it is tested on both sides of it and in the
        // middle of the day.
        SettingManager.nodisturbStartHour = 22;
        SettingManager.nodisturbStartMinute = 0;
        SettingManager.nodisturbEndHour = 6;
        SettingManager.nodisturbEndMinute = 0;
        localTime(23, 30);
        assertTrue(SettingManager.duringNoDisturb());
        localTime(1, 0);
        assertTrue(SettingManager.duringNoDisturb());
        localTime(12, 0);
        assertFalse(SettingManager.duringNoDisturb());
        // The switch off: never muted.
        SettingManager.noDisturb = false;
        localTime(1, 0);
        assertFalse(SettingManager.duringNoDisturb());
    }

    @Test
    public void homeScreenOffersANewerVersionSilently() throws Exception {
        // A newer version is published before sign-in, so the home screen finds it while loading.
        server.state.publish("com.tortetia.location", "1.1", "新功能", new byte[0]);
        MainActivity main = signedIn();
        waitFor(() -> confirmDialog(main) != null);
        Dialog dialog = confirmDialog(main);
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Cancel closes the dialog without starting anything.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
