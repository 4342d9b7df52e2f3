/*
 * Base class for the settings tests, building on the account tests' server and sign-in helpers. It
 * signs in either an added IMEI device or the default user, keeps the home screen and device it
 * used in fields, and reaches the settings screen through the home screen's button. `text` and
 * `confirmDialog` let subclasses read views and the update dialog.
 */
package com.tortetia.location.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.widget.TextView;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.setting.ui.SettingActivity;

import stub.server.TrackerState;

/** The settings area's tests: the settings screen as a signed-in user opens it from the home screen. */
public abstract class SettingTest extends AccountTest {

    /**
     * The IMEI of the device added to the server in `signedInByImei`.
     */
    protected static final String IMEI = "869000000000099";

    /**
     * Set by `signedInByImei` and `openSettings`, so a test can go back to the home screen.
     */
    protected MainActivity main;
    protected TrackerState.Device device;

    /** A device on the server, signed in with its IMEI and first password: the home screen, loaded. */
    protected MainActivity signedInByImei() throws Exception {
        device = server.state.addDevice(IMEI);
        LoginActivity login = openLogin();
        signIn(login, IMEI, device.password);
        waitFor(login::isFinishing);
        main = next(login, MainActivity.class);
        // Loaded: its last step saves the alarm types (an IMEI account's user id is 0).
        waitFor(() -> main.getSharedPreferences("dayun_info", Context.MODE_PRIVATE).contains("setting_alarm_ids0"));
        return main;
    }

    /**
     * Signs in the default user and clicks the home screen's settings button, returning the screen
     * it starts.
     */
    protected SettingActivity openSettings() throws Exception {
        main = signedIn();
        main.findViewById(R.id.main_setting).performClick();
        return next(main, SettingActivity.class);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The update's confirm dialog (DyConfirmDialog) on the activity, or null. */
    protected static Dialog confirmDialog(Activity activity) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("DyConfirmDialog");
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        // Null is returned when the fragment is absent, when its dialog is not yet built, or when
        // the dialog is no longer showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
