package com.tortetia.location.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AccountTest {

    @Test
    public void phoneLoginSavesAccountAndOpensMain() throws Exception {
        MainActivity main = signedIn();
        // The users/get request must carry the same header that is then saved under
        // account_basic_auth plus the phone.
        assertEquals("Basic MTM4MDAwMDAwMDA6YWJjMTIz", server.last("GET", "api/traccar/users/get").header("Authorization"));
        // Account keys are the key name followed by the phone number, so each signed-in phone
        // keeps its own entries.
        SharedPreferences sp = main.getSharedPreferences("dayun_info", Context.MODE_PRIVATE);
        assertEquals(PHONE, sp.getString("account_current", null));
        assertEquals(user.pkid, sp.getInt("account_pkid" + PHONE, -1));
        assertEquals("Basic MTM4MDAwMDAwMDA6YWJjMTIz", sp.getString("account_basic_auth" + PHONE, null));
        // The default is true, so a missing key fails; only a stored false passes.
        assertFalse(sp.getBoolean("first_login" + PHONE, true));
        assertEquals("Ann", ((TextView) main.findViewById(R.id.main_nickname)).getText().toString());
    }

    @Test
    public void aUserWhoseMapPositionHasDecimalsSignsIn() throws Exception {
        user = server.state.addUser(PHONE, PASSWORD);
        user.latitude = 31.2304;
        user.longitude = 121.4737;
        LoginActivity login = openLogin();
        signIn(login, PHONE, PASSWORD);
        waitFor(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        // Alarm ids stored under the user's pkid show that the sign-in got past loading the user
        // with a decimal position.
        waitFor(() -> main.getSharedPreferences("dayun_info", Context.MODE_PRIVATE).contains("setting_alarm_ids" + user.pkid));
    }

    @Test
    public void wrongPasswordShowsTheCodesTip() throws Exception {
        server.state.addUser(PHONE, PASSWORD);
        LoginActivity login = openLogin();
        signIn(login, PHONE, "wrong");
        waitFor(() -> tip() != null);
        assertEquals(login.getString(R.string.username_password_not_right), tip());
        // A refused sign-in leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void missingInputAndMissingWechatAreTippedWithoutRequests() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, PHONE, "");
        waitFor(() -> tip() != null);
        assertEquals("请输入密码", tip());
        // An empty password is caught before any request; a null here means users/get was never
        // called.
        assertNull(server.last("GET", "api/traccar/users/get"));

        // Closing the first tip lets the next wait start from no tip, so the WeChat tip is not
        // confused with it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
        waitFor(() -> tip() == null);
        login.findViewById(R.id.wechat_login).performClick();
        waitFor(() -> tip() != null);
        assertEquals(login.getString(R.string.tip_no_wechat_client), tip());
    }
}
