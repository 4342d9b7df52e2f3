/*
 * Tests how request failures are handled. A session the server now refuses shows
 * password_not_valid, clears the stored account and, once the tip is confirmed, closes every
 * screen and starts the login screen in a new task. A network failure shows its tip only on the
 * first failed attempt.
 */
package com.tortetia.location.common.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;
import com.tortetia.location.account.http.AccountApi;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.account.ui.NicknameEditActivity;
import com.tortetia.location.account.ui.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ErrorObserverTest extends AccountTest {

    @After
    public void restoreAccountApi() {
        AccountClient.accountApi = null;
    }

    @Test
    public void rejectedSessionLeadsToLogin() throws Exception {
        MainActivity main = signedIn();
        // The server's password changes, so the saved Basic header no longer matches and the next
        // request is refused.
        user.password = "changed elsewhere";
        main.findViewById(R.id.main_userinfo).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        info.findViewById(R.id.nickname).performClick();
        // The editor is built from the intent the profile screen started for its result.
        NicknameEditActivity edit = Robolectric.buildActivity(NicknameEditActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        type(edit, R.id.input, "Bob");
        edit.findViewById(R.id.confirm).performClick();
        waitFor(() -> tip() != null);
        assertEquals(edit.getString(R.string.password_not_valid), tip());
        // The stored account is cleared while the tip is still showing, before the user confirms
        // it.
        assertTrue(edit.getSharedPreferences("dayun_info", Context.MODE_PRIVATE).getAll().isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
        assertTrue(main.isFinishing() && info.isFinishing() && edit.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login intent is read from the application, not from an activity, and it carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void networkTipShowsOnce() throws Exception {
        // Nothing listens on port 1, so every account request fails with a connection error.
        AccountClient.accountApi = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/") // nothing listens there
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(AccountApi.class);
        LoginActivity login = openLogin();
        signIn(login, PHONE, PASSWORD);
        waitFor(() -> tip() != null);
        assertEquals(login.getString(R.string.network_error), tip());
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
        waitFor(() -> tip() == null);

        // A second failed attempt shows its progress dialog and then no tip, so the network tip
        // appears only once.
        login.findViewById(R.id.login).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(tip());
    }
}
