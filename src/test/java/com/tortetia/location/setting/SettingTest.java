package com.tortetia.location.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.widget.TextView;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;
import com.tortetia.location.setting.ui.SettingActivity;

/** The settings area's tests: the settings screen as a signed-in user opens it from the home screen. */
public abstract class SettingTest extends AccountTest {

    protected MainActivity main;

    protected SettingActivity openSettings() throws Exception {
        main = signedIn();
        main.findViewById(R.id.main_setting).performClick();
        return next(main, SettingActivity.class);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The update's confirm dialog (DyConfirmDialog) on the activity, or null. */
    protected static Dialog confirmDialog(Activity activity) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("DyConfirmDialog");
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
