/*
 * Dialog built from the rating layout, with a message, a rating bar and two buttons. Both buttons
 * dismiss the dialog first, then report to listener if one is set. Each passes back the two flags
 * given to the constructor unchanged.
 */
package com.dortevo.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortevo.sdk.R;

/**
 * Asks the visitor to rate the session (1 to 5 stars): confirm rates it, cancel dismisses without
 * a rating. keepSession and autoEvaluate are handed back to the listener.
 */
public class PermissionDialog extends Dialog {
    /**
     * Public and read only at click time, so it can be set after construction.
     */
    public OnDialogActionListener listener;
    /**
     * The message and button views are public so callers can change their texts.
     */
    public TextView messageView;
    public TextView cancelButton;
    public TextView confirmButton;
    private final RatingBar ratingBar;

    public PermissionDialog(Context context, final boolean keepSession, final boolean autoEvaluate) {
        super(context);
        setContentView(R.layout.chat_sdk_dialog_rate);
        messageView = (TextView) findViewById(R.id.chat_sdk_message);
        ratingBar = (RatingBar) findViewById(R.id.chat_sdk_rating);
        cancelButton = (TextView) findViewById(R.id.chat_sdk_cancel);
        confirmButton = (TextView) findViewById(R.id.chat_sdk_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDismiss(keepSession, autoEvaluate);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The bar's rating is rounded and raised to at least 1: 0 or 0.4 stars give 1
                    // and 3.5 gives 4. timeout is always false from this dialog, and autoEvaluate
                    // is not passed on confirm.
                    listener.onEvaluate(keepSession, false, Math.max(1, Math.round(ratingBar.getRating())));
                }
            }
        });
    }

    public interface OnDialogActionListener {
        /**
         * timeout is true when the visitor did not rate in time; score is 1 to 5.
         */
        void onEvaluate(boolean keepSession, boolean timeout, int score);

        void onDismiss(boolean keepSession, boolean autoEvaluate);
    }
}
