/*
 * Inflates its layout in the constructor and forwards clicks on the cancel and confirm buttons to
 * one listener, passing itself so the listener can dismiss it.
 */
package com.dortevo.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dortevo.sdk.R;

/**
 * Asks whether to end the session.
 */
public class ConfirmOrCancleDialog extends Dialog {
    private OnItemClickListener listener;

    public ConfirmOrCancleDialog(Context context) {
        super(context);
        setContentView(R.layout.chat_sdk_dialog_confirm);
        findViewById(R.id.chat_sdk_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click does nothing; the buttons never close the dialog
                // themselves.
                if (listener != null) {
                    listener.onCancle(ConfirmOrCancleDialog.this);
                }
            }
        });
        findViewById(R.id.chat_sdk_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(ConfirmOrCancleDialog.this);
                }
            }
        });
    }

    /** Whether the dialog fades in. */
    public void isStartAinmation(boolean animate) {
        if (getWindow() != null) {
            // Animation 0 turns window animation off; while getWindow returns null, nothing
            // changes.
            getWindow().setWindowAnimations(animate ? android.R.style.Animation_Dialog : 0);
        }
    }

    public ConfirmOrCancleDialog setOnItemClickListener(OnItemClickListener listener) {
        // Returns this so the listener can be set in the same chain as the constructor.
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onCancle(ConfirmOrCancleDialog dialog);

        void onConfirm(ConfirmOrCancleDialog dialog);
    }
}
