/*
 * Changes the password for a phone account and for an IMEI account and signs in again with the new
 * one. change() goes from settings to the form, fills the old, new and confirm fields and taps
 * confirm. Each test then waits for the tip dialog's text, checks the last request the stub server
 * recorded and the stored password, and follows the tip's confirm button to the login screen. A
 * wrong old password is refused with no request sent.
 */
package com.tortetia.location.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.setting.SettingTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChangePasswordActivityTest extends SettingTest {

    /**
     * Returns as soon as confirm is tapped; the result shows up later as a tip, so callers wait on
     * tip().
     */
    private ChangePasswordActivity change(String old, String password, String confirm) throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.password_change).performClick();
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        type(change, R.id.password_old, old);
        type(change, R.id.password_new, password);
        type(change, R.id.password_confirm, confirm);
        change.findViewById(R.id.confirm).performClick();
        return change;
    }

    @Test
    public void phoneUserChangesPasswordAndSignsInWithIt() throws Exception {
        ChangePasswordActivity change = change(PASSWORD, "new456", "new456");
        waitFor(() -> change.getString(R.string.change_password_success).equals(tip()));
        // A phone account sends a JSON body holding only the new password, and the server-side
        // user's password is replaced.
        assertEquals("{\"password\":\"new456\"}", server.last("PUT", "api/traccar/users/update").body);
        assertEquals("new456", user.password);
        // After the change the saved current account is emptied, so the user has to sign in again.
        assertEquals("", SpUtil.getString2("account_current"));

        // Confirming the success tip is what opens LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
        LoginActivity login = next(change, LoginActivity.class);
        signIn(login, PHONE, "new456");
        waitFor(login::isFinishing);
        // After signing in, the new password is saved under a key made of the account name, here
        // the phone number.
        assertEquals("new456", SpUtil.getString2("account_passwd" + PHONE));
    }

    @Test
    public void wrongOldPasswordIsRefusedBeforeSending() throws Exception {
        ChangePasswordActivity change = change("wrong", "new456", "new456");
        waitFor(() -> change.getString(R.string.old_password_wrong_tip).equals(tip()));
        // The old password is checked on the device: no update request is recorded and the server
        // keeps PASSWORD.
        assertNull(server.last("PUT", "api/traccar/users/update"));
        assertEquals(PASSWORD, user.password);
    }

    @Test
    public void imeiUserIsAskedToChangeTheFirstPasswordAndSignsInWithTheNewOne() throws Exception {
        // Signing in by IMEI raises a tip asking for a password change; confirming it opens the
        // form from the home screen.
        MainActivity main = signedInByImei();
        waitFor(() -> main.getString(R.string.change_password_tip).equals(tip()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
        ChangePasswordActivity change = next(main, ChangePasswordActivity.class);
        type(change, R.id.password_old, "123456");
        type(change, R.id.password_new, "654321");
        type(change, R.id.password_confirm, "654321");
        change.findViewById(R.id.confirm).performClick();
        waitFor(() -> change.getString(R.string.change_password_success).equals(tip()));
        // An IMEI account uses a separate endpoint with a form body carrying the imei, and the
        // device's password is replaced, not the user's.
        assertEquals(IMEI, server.last("PUT", "api/usersmgmt/imei/changePassword").form().get("imei"));
        assertEquals("654321", device.password);

        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
        LoginActivity login = next(change, LoginActivity.class);
        signIn(login, IMEI, "654321");
        waitFor(login::isFinishing);
        assertEquals("654321", SpUtil.getString2("account_passwd" + IMEI));
        // After the next sign-in, the home screen is started without the changePasswordTip extra,
        // so the tip does not come back.
        assertFalse(next(login, MainActivity.class).getIntent().hasExtra("changePasswordTip"));
    }
}
