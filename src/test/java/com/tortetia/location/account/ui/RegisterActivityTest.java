/*
 * Tests registration: the phone and SMS code screen leads to the password screen, and confirming
 * there creates the account on the server and signs it in. The code is not checked until the
 * confirm step, so a wrong code and mismatched passwords are both refused on the password screen.
 * The agreement text carries clickable links that open the in-app web page.
 */
package com.tortetia.location.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortetia.location.FirstActivity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;
import com.tortetia.location.common.ui.DyWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RegisterActivityTest extends AccountTest {

    private RegisterActivity openRegister() {
        FirstActivity first = start();
        first.findViewById(R.id.register).performClick();
        return next(first, RegisterActivity.class);
    }

    @Test
    public void registerWithSmsCodeSignsInTheNewUser() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.phone, PHONE);
        enterSmsCode(register, PHONE);
        // Next moves to the password screen without checking the code; the server checks it only
        // when the account is created.
        register.findViewById(R.id.next).performClick();

        RegisterPasswordActivity password = next(register, RegisterPasswordActivity.class);
        type(password, R.id.password, PASSWORD);
        type(password, R.id.password_confirm, PASSWORD);
        password.findViewById(R.id.confirm).performClick();
        waitFor(password::isFinishing);
        assertEquals(PASSWORD, server.state.users.get(PHONE).password);
        // The Basic header is saved under the new phone, so registration also signs the user in
        // before the home screen opens.
        assertEquals("Basic MTM4MDAwMDAwMDA6YWJjMTIz", password.getSharedPreferences("dayun_info", Context.MODE_PRIVATE)
                .getString("account_basic_auth" + PHONE, null));
        next(password, MainActivity.class);
    }

    @Test
    public void agreementLinksOpenTheWebView() {
        RegisterActivity register = openRegister();
        TextView agree = register.findViewById(R.id.register_agree);
        // The agreement text holds two clickable spans; the second opens the page whose title is
        // checked below.
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(agree);
        // The started intent is only recorded, so the web page is built by hand from that same
        // intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        DyWebViewActivity page = Robolectric.buildActivity(DyWebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", page.getSupportActionBar().getTitle());
        // The web view loads exactly the url extra that the link put in the intent.
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void mismatchedPasswordsAndWrongCodeAreRefused() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.phone, PHONE);
        ((EditText) register.findViewById(R.id.verify_code)).setText("0000");
        register.findViewById(R.id.next).performClick();
        RegisterPasswordActivity password = next(register, RegisterPasswordActivity.class);
        type(password, R.id.password, PASSWORD);
        // The mismatch is caught on the device: no register request reaches the server.
        type(password, R.id.password_confirm, "abc124");
        password.findViewById(R.id.confirm).performClick();
        waitFor(() -> tip() != null);
        assertEquals(password.getString(R.string.input_password_not_same), tip());
        assertNull(server.last("POST", "api/traccar/users/register"));

        // The tip is closed first, so the next tip() call reads the new dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
        waitFor(() -> tip() == null);
        type(password, R.id.password_confirm, PASSWORD);
        password.findViewById(R.id.confirm).performClick();
        waitFor(() -> tip() != null);
        // The server's refusal text is shown as is, the screen stays open, and no user is created.
        assertEquals("验证码错误", tip());
        assertFalse(password.isFinishing());
        assertTrue(server.state.users.isEmpty());
    }
}
