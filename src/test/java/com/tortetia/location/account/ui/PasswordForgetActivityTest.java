/*
 * Walks the forgotten-password flow from the login screen: phone, SMS code, new password twice. It
 * then checks that the server stores the new password and that the reset screen goes back to the
 * login screen.
 */
package com.tortetia.location.account.ui;

import static org.junit.Assert.assertEquals;


import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;

import org.junit.Test;

public class PasswordForgetActivityTest extends AccountTest {

    @Test
    public void resetWithSmsCodeChangesThePasswordAndReturnsToLogin() throws Exception {
        server.state.addUser(PHONE, PASSWORD);
        LoginActivity login = openLogin();
        login.findViewById(R.id.password_forget).performClick();
        PasswordForgetActivity forget = next(login, PasswordForgetActivity.class);
        type(forget, R.id.phone, PHONE);
        // The code typed in is the one the stub server issued for this phone.
        enterSmsCode(forget, PHONE);
        forget.findViewById(R.id.next).performClick();

        ResetPasswordActivity reset = next(forget, ResetPasswordActivity.class);
        type(reset, R.id.password, "new456");
        type(reset, R.id.password_confirm, "new456");
        reset.findViewById(R.id.confirm).performClick();
        // The reset screen finishes only after the server accepts the change, so the stored
        // password can be checked right away.
        waitFor(reset::isFinishing);
        assertEquals("new456", server.state.users.get(PHONE).password);
        next(reset, LoginActivity.class);
    }
}
