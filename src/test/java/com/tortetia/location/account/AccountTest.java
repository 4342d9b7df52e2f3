package com.tortetia.location.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.TextView;

import com.tortetia.location.AppTest;
import com.tortetia.location.FirstActivity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.common.ui.DyEditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TrackerState;

/** The account area's tests: the app started as a user starts it, and the screens' inputs. */
public abstract class AccountTest extends AppTest {

    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc123";

    /** The launcher, with the service statement accepted. */
    protected static FirstActivity start() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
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
        user = server.state.addUser(PHONE, PASSWORD);
        user.name = "Ann";
        LoginActivity login = openLogin();
        signIn(login, PHONE, PASSWORD);
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((DyEditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the tip dialog shown over the activity, or null. */
    protected static String tip(Activity activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("DyTipsDialog");
        return dialog == null || dialog.getDialog() == null ? null
                : ((TextView) dialog.getDialog().findViewById(R.id.tip_content)).getText().toString();
    }
}
