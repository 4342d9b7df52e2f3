/*
 * The title and message come only from the arguments bundle set in newInstance. The listener is a
 * plain field, set separately through setListener. The subclass builds its own bundle with the
 * same "title" and "content" keys.
 */
package com.tortetia.location.common.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tortetia.location.R;

/**
 * Title, message and cancel/confirm buttons. The buttons only call the listener, and callers
 * dismiss the dialog themselves; with no listener, either button dismisses it.
 */
public class DyConfirmDialog extends DialogFragment {

    /**
     * Read at click time, so it can be set or changed after the view exists; null means both
     * buttons only dismiss.
     */
    TipsDialogListener listener;

    public static DyConfirmDialog newInstance(String title, String content) {
        DyConfirmDialog fragment = new DyConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(TipsDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_confirm, null);
        // Requested before DialogFragment sets this view as the window's content, which is the
        // only time it can be.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.content)).setText(getArguments().getString("content"));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open until the listener dismisses it.
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }
}
