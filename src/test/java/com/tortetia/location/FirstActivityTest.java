package com.tortetia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.tortetia.location.common.ui.DyConfirmServiceStatementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        waitFor(() -> first.getFragmentManager().findFragmentByTag("firstDialog") == null);
        assertFalse(first.getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertNotNull(DyApplication.wxApi);

        first.findViewById(R.id.login).performClick();
        next(first, com.tortetia.location.account.ui.LoginActivity.class);
    }
}
