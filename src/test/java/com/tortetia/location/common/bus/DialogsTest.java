/*
 * Tests logout from the home screen: confirming the dialog ends the session on the server, clears
 * every stored preference, closes the home screen and reopens the launcher with its login button.
 */
package com.tortetia.location.common.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Context;
import android.view.View;

import com.tortetia.location.FirstActivity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;

import org.junit.Test;

public class DialogsTest extends AccountTest {

    @Test
    public void logoutEndsTheSessionAndForgetsTheAccount() throws Exception {
        MainActivity main = signedIn();
        main.findViewById(R.id.main_logout).performClick();
        // The confirmation dialog is a fragment found by its tag.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("firstDialog") != null);
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("firstDialog")).getDialog()
                .findViewById(R.id.confirm).performClick();
        waitFor(() -> server.last("DELETE", "api/session") != null);
        // The session is deleted with the same Basic header used at sign-in.
        assertEquals("Basic MTM4MDAwMDAwMDA6YWJjMTIz", server.last("DELETE", "api/session").header("Authorization"));
        // The whole dayun_info store is emptied, not only the current account's keys.
        assertTrue(main.getSharedPreferences("dayun_info", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(main.isFinishing());
        FirstActivity first = next(main, FirstActivity.class);
        assertEquals(View.VISIBLE, first.findViewById(R.id.login).getVisibility());
    }
}
