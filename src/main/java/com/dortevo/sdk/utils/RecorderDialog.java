package com.dortevo.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The dialog shown while a voice message records; the voice fragment builds and fills it.
 */
public class RecorderDialog {
    /**
     * Public so the code that shows the dialog can fill in the dialog and its icon, voice and
     * label views; this class only holds them.
     */
    public Dialog dialog;
    public Context context;
    public ImageView icon;
    public ImageView voice;
    public TextView label;

    public RecorderDialog(Activity activity) {
        this.context = activity;
    }

    public void dismiss() {
        // Does nothing when no dialog was built or it is already hidden, so dismiss may be called
        // more than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
