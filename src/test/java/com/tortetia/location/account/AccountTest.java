/*
 * Holds the helpers that drive the app the way a user does: start() accepts the launcher's
 * statement, openLogin() goes on to the login screen, and signIn() fills it in and taps login.
 * signedIn() also registers the user on the stub server first and waits until the home screen has
 * finished loading. enterSmsCode() reads the code the stub server issued for the phone, and tip()
 * reads whatever tip dialog is on screen.
 */
package com.tortetia.location.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.tortetia.location.AppTest;
import com.tortetia.location.FirstActivity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.common.ui.DyEditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.TrackerState;

/** The account area's tests: the app started as a user starts it, and the screens' inputs. */
public abstract class AccountTest extends AppTest {

    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc123";

    /** The launcher, with the service statement accepted. */
    protected static FirstActivity start() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        acceptStatement(first);
        return first;
    }

    protected static LoginActivity openLogin() {
        FirstActivity first = start();
        first.findViewById(R.id.login).performClick();
        return next(first, LoginActivity.class);
    }

    protected static void signIn(LoginActivity login, String user, String password) {
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
    }

    /** PHONE registered on the server and signed in through the login screen: the home screen. */
    protected TrackerState.User user;

    protected MainActivity signedIn() throws Exception {
        // The user must exist on the server before the login tap, or the credentials are refused;
        // the name is what the home screen shows.
        user = server.state.addUser(PHONE, PASSWORD);
        user.name = "Ann";
        LoginActivity login = openLogin();
        signIn(login, PHONE, PASSWORD);
        // The login screen finishes only after a successful sign-in, so the next started activity
        // is the home screen.
        waitFor(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        // The home screen has loaded (its last step saves the alarm types), so no late answer writes the account's data.
        waitFor(() -> main.getSharedPreferences("dayun_info", Context.MODE_PRIVATE)
                .contains("setting_alarm_ids" + AccountStore.currentAccount.getUserId()));
        return main;
    }

    /**
     * The cast means the field must be a DyEditText; any other view there throws
     * ClassCastException.
     */
    protected static void type(Activity activity, int id, String text) {
        ((DyEditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code for the phone typed on the screen and types in the code that the phone got. */
    protected void enterSmsCode(Activity activity, String phone) throws Exception {
        activity.findViewById(R.id.obtain_imagecode).performClick();
        // The send_finished toast shows only after the server has issued the code, so smsCode() is
        // not read before the code exists.
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.send_finished)));
        ((EditText) activity.findViewById(R.id.verify_code)).setText(server.state.smsCode(phone));
    }

    /** The text of the tip dialog on screen, or null. */
    protected static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is null when there is no dialog, when the latest one is dismissed, or when it
        // has no tip_content view, so tip() == null also means a tip was closed.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.tip_content);
        return text == null ? null : text.getText().toString();
    }
}
