/*
 * Checks the settings screen: the default values of the message and do-not-disturb switches and
 * where they are stored, the rule that do-not-disturb cannot be on while messages are off, and the
 * screen each row opens. It also checks the user agreement page, the do-not-disturb time dialog,
 * which refuses some windows and keeps the old one, and that an IMEI account sees only a tip.
 * click() idles the looper so handlers and fragment transactions finish before assertions.
 */
package com.tortetia.location.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.DyWebViewActivity;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.setting.SettingTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingActivityTest extends SettingTest {

    /**
     * Idling after the tap lets posted work and dialog transactions run, so the assertions see the
     * result.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(Activity activity, int id) {
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void switchesAreKeptAndRowsOpenTheirScreens() throws Exception {
        SettingActivity settings = openSettings();
        assertTrue(checked(settings, R.id.message_receive_toggle));
        assertTrue(checked(settings, R.id.no_disturb_toggle));
        // The default window is shown as 22:00 to 06:00 of the next day.
        assertEquals("22:00 至次日 06:00", text(settings, R.id.no_disturb_time));

        // Switching off updates both SettingManager.noDisturb and the stored flag; the read
        // defaults to true, so false proves the value was written.
        click(settings, R.id.no_disturb_toggle);
        assertFalse(SettingManager.noDisturb);
        assertFalse(SpUtil.getBooleanOrDefault("setting_no_disturb", true));
        // With do-not-disturb back on, turning messages off also turns do-not-disturb off and
        // stores both as false.
        click(settings, R.id.no_disturb_toggle);
        click(settings, R.id.message_receive_toggle);
        assertFalse(checked(settings, R.id.no_disturb_toggle));
        assertFalse(SpUtil.getBooleanOrDefault("setting_message_receive", true));
        assertFalse(SpUtil.getBooleanOrDefault("setting_no_disturb", true));
        // No do-not-disturb without messages.
        click(settings, R.id.no_disturb_toggle);
        assertFalse(checked(settings, R.id.no_disturb_toggle));
        assertEquals(settings.getString(R.string.nodisturb_prepared), tip());

        // Parallel arrays: row i must open screens[i]; each intent is taken off the queue, so
        // every loop step reads only its own click's intent.
        int[] rows = {R.id.alarm_type, R.id.password_change, R.id.map_offline, R.id.about};
        Class<?>[] screens = {AlarmTypeActivity.class, ChangePasswordActivity.class, OfflineMapActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // The agreement intent is read from the application's shadow, not the activity's, and then
        // used to build the web page activity.
        click(settings, R.id.user_agreement);
        Intent intent = shadowOf(settings.getApplication()).getNextStartedActivity();
        // Building the page from that intent checks both the title it shows and that the WebView
        // loaded the intent's "url" extra.
        DyWebViewActivity page = Robolectric.buildActivity(DyWebViewActivity.class, intent).setup().get();
        assertEquals("用户使用协议", page.getSupportActionBar().getTitle());
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Opens the time dialog, moves its two bars (half hours from 0:00) and closes it. */
    private void pickWindow(SettingActivity settings, int start, int end) {
        // Each bar counts half hours from 0:00, so a progress of n means n × 30 minutes.
        click(settings, R.id.no_disturb_time);
        DialogFragment dialog = (DialogFragment) settings.getFragmentManager().findFragmentByTag("NodisturbTimeDialog");
        ((SeekBar) dialog.getDialog().findViewById(R.id.seek_start_time)).setProgress(start);
        ((SeekBar) dialog.getDialog().findViewById(R.id.seek_end_time)).setProgress(end);
        // The window is read back only after the dialog is cancelled, and idling lets that
        // handling run.
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doNotDisturbWindowIsSavedAndUnderAnHourRefused() throws Exception {
        SettingActivity settings = openSettings();
        // 45 × 30 = 1350 min gives 22:30 and 13 × 30 = 390 min gives 06:30; the end comes before
        // the start, so it is shown as the next day.
        pickWindow(settings, 45, 13);
        assertEquals("22:30 至次日 06:30", text(settings, R.id.no_disturb_time));
        assertEquals(22, SpUtil.getIntOrDefault("setting_no_disturb_starthour", 0));
        assertEquals(30, SpUtil.getIntOrDefault("setting_no_disturb_startminute", 0));
        assertEquals(6, SpUtil.getIntOrDefault("setting_no_disturb_endhour", 0));
        assertEquals(30, SpUtil.getIntOrDefault("setting_no_disturb_endminute", 0));

        // 16 and 18 give 08:00 to 09:00, and 14 and 12 give 07:00 to 06:00; both are refused with
        // a tip while the saved 22:30 to 06:30 stays.
        pickWindow(settings, 16, 18);
        assertEquals(settings.getString(R.string.nodisturb_time_not_correct), tip());
        pickWindow(settings, 14, 12);
        assertEquals(settings.getString(R.string.nodisturb_time_not_correct), tip());
        assertEquals("22:30 至次日 06:30", text(settings, R.id.no_disturb_time));
        assertEquals(22, SpUtil.getIntOrDefault("setting_no_disturb_starthour", 0));
    }

    @Test
    public void imeiUserSeesTheTipOnly() throws Exception {
        MainActivity main = signedInByImei();
        main.findViewById(R.id.main_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        // For an IMEI account the notification section is hidden and only the IMEI tip shows.
        assertEquals(View.GONE, settings.findViewById(R.id.notification).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.imeiTip).getVisibility());
    }
}
