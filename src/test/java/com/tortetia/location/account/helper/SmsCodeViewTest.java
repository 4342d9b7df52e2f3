/*
 * Tests the SMS code button's refusal paths on the register and forgot-password screens. In each
 * test the stub server's state is set before the tap, and the test checks what the screen shows in
 * answer.
 */
package com.tortetia.location.account.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.tortetia.location.FirstActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.account.ui.PasswordForgetActivity;
import com.tortetia.location.account.ui.RegisterActivity;

import org.junit.Test;

public class SmsCodeViewTest extends AccountTest {

    @Test
    public void refusedSendShowsCaptchaThatRefreshes() throws Exception {
        server.state.issueSms(PHONE); // a code sent a moment ago: the next one needs the captcha
        FirstActivity first = start();
        first.findViewById(R.id.register).performClick();
        RegisterActivity register = next(first, RegisterActivity.class);
        type(register, R.id.phone, PHONE);
        register.findViewById(R.id.obtain_imagecode).performClick();
        waitFor(() -> tip() != null);
        assertEquals(register.getString(R.string.send_exception), tip());
        // After the refusal, the captcha section that was hidden becomes visible.
        assertEquals(View.VISIBLE, register.findViewById(R.id.imagecode_layout).getVisibility());
        // The test waits for the first image fetch, so the refresh request checked next can only
        // come from the tap on the image.
        waitFor(() -> server.last("GET", "api/rongyun/getSMSImage") != null);

        assertNull(server.last("GET", "api/rongyun/refreshSMSImage"));
        register.findViewById(R.id.imagecode_iv).performClick();
        waitFor(() -> server.last("GET", "api/rongyun/refreshSMSImage") != null);
        waitFor(() -> register.findViewById(R.id.imagecode_iv).getVisibility() == View.VISIBLE);
        assertNotNull(server.state.captcha);
    }

    @Test
    public void serverRefusalsAreTipped() throws Exception {
        // The phone is already registered, so asking for a registration code is refused with
        // phone_exist_tip.
        server.state.addUser(PHONE, PASSWORD);
        FirstActivity first = start();
        first.findViewById(R.id.register).performClick();
        RegisterActivity register = next(first, RegisterActivity.class);
        type(register, R.id.phone, PHONE);
        register.findViewById(R.id.obtain_imagecode).performClick();
        waitFor(() -> tip() != null);
        assertEquals(register.getString(R.string.phone_exist_tip), tip());

        // The launcher from the start of the test is still alive, so it opens the login screen for
        // the second case.
        first.findViewById(R.id.login).performClick();
        LoginActivity login = next(first, LoginActivity.class);
        login.findViewById(R.id.password_forget).performClick();
        PasswordForgetActivity forget = next(login, PasswordForgetActivity.class);
        type(forget, R.id.phone, "13900000000");
        forget.findViewById(R.id.obtain_imagecode).performClick();
        // No user has this phone, so the server's own refusal text is shown as the tip and no code
        // is stored for that phone.
        waitFor(() -> "该手机号未注册".equals(tip()));
        assertNull(server.state.smsCode("13900000000"));
    }
}
