package com.tortetia.location.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.tortetia.location.FirstActivity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;
import com.tortetia.location.common.ui.DyWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        register.findViewById(R.id.obtain_imagecode).performClick();
        waitFor(() -> server.state.smsCode(PHONE) != null);
        ((EditText) register.findViewById(R.id.verify_code)).setText(server.state.smsCode(PHONE));
        register.findViewById(R.id.next).performClick();

        RegisterPasswordActivity password = next(register, RegisterPasswordActivity.class);
        type(password, R.id.password, PASSWORD);
        type(password, R.id.password_confirm, PASSWORD);
        password.findViewById(R.id.confirm).performClick();
        waitFor(password::isFinishing);
        assertEquals(PASSWORD, server.state.users.get(PHONE).password);
        assertEquals("Basic MTM4MDAwMDAwMDA6YWJjMTIz", password.getSharedPreferences("dayun_info", Context.MODE_PRIVATE)
                .getString("account_basic_auth" + PHONE, null));
        next(password, MainActivity.class);
    }

    @Test
    public void agreementLinksOpenTheWebView() {
        RegisterActivity register = openRegister();
        TextView agree = register.findViewById(R.id.register_agree);
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(agree);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("隐私政策", intent.getStringExtra("title"));
        assertNotNull(intent.getStringExtra("url"));
    }
}
