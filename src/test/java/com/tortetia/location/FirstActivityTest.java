/*
 * Tests the launcher's two start paths. On a fresh install it shows the service statement dialog
 * above the login and register buttons; confirming stores isFirstIn as false, creates
 * DyApplication.wxApi and lets login open LoginActivity. With preferences of a saved account
 * already present, it finishes at once and opens MainActivity showing the saved name.
 */
package com.tortetia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortetia.location.common.ui.DyConfirmServiceStatementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FirstActivityTest extends AppTest {

    @Test
    public void freshInstallShowsStatementThenLoginAndRegister() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        DyConfirmServiceStatementDialog dialog = (DyConfirmServiceStatementDialog)
                first.getFragmentManager().findFragmentByTag("firstDialog");
        assertNotNull(dialog);
        assertTrue(dialog.isVisible());
        assertEquals(View.VISIBLE, first.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.register).getVisibility());

        ((Button) dialog.getDialog().findViewById(R.id.confirm)).performClick();
        // The dialog goes away asynchronously, so the test waits for its fragment to be removed
        // before reading the stored flag.
        waitFor(() -> first.getFragmentManager().findFragmentByTag("firstDialog") == null);
        assertFalse(first.getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertNotNull(DyApplication.wxApi);

        first.findViewById(R.id.login).performClick();
        next(first, com.tortetia.location.account.ui.LoginActivity.class);
    }

    @Test
    public void savedAccountGoesStraightToMain() {
        DyApplication app = (DyApplication) RuntimeEnvironment.getApplication();
        // What an earlier run left: the statement accepted and a signed-in account.
        app.getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        // The account's keys carry its number as a suffix, and first_login set to false marks it
        // as having signed in before.
        app.getSharedPreferences("dayun_info", Context.MODE_PRIVATE).edit().putString("account_current", "13800000000")
                .putBoolean("first_login13800000000", false).putString("account_name13800000000", "Ann")
                .putString("account_basic_auth13800000000", "Basic MTM4MDAwMDAwMDA6YWJjMTIz").commit();
        // The application was created before these preferences existed, so onCreate runs again to
        // read them.
        app.onCreate();

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The launcher finishes itself as soon as it hands over to MainActivity.
        assertTrue(first.isFinishing());
        MainActivity main = next(first, MainActivity.class);
        assertEquals("Ann", ((TextView) main.findViewById(R.id.main_nickname)).getText().toString());
    }
}
