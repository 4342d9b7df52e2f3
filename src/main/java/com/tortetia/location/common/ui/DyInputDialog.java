/*
 * ButterKnife binds the views in onCreateView and releases them in onDestroyView. In between,
 * onActivityCreated fills the title, the hint and any prefilled text from the arguments. The
 * listener reads the entered text with getInputText, which only works while the views are bound.
 * Taps outside the dialog do not close it.
 */
package com.tortetia.location.common.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tortetia.location.R;

/**
 * Dialog with a title and one input, optionally prefilled. With a listener set, both buttons go
 * only to the listener; without one, either button just dismisses the dialog.
 */
public class DyInputDialog extends DialogFragment {

    /**
     * Holds the binding made in onCreateView until onDestroyView releases it.
     */
    Unbinder unbinder;

    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.input)
    DyEditText mInput;

    /**
     * Read at click time; when it is null, either button just dismisses the dialog.
     */
    TipsDialogListener listener;

    public static DyInputDialog newInstance(String title, String hint) {
        // Passes a null text, which onActivityCreated treats as no prefill.
        return newInstance(title, hint, null);
    }

    public static DyInputDialog newInstance(String title, String hint, String text) {
        DyInputDialog fragment = new DyInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("hint", hint);
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(TipsDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Only valid between onCreateView and onDestroyView, since mInput is bound and released there.
     */
    public String getInputText() {
        return mInput.getEditText();
    }

    /**
     * One handler serves both buttons and tells them apart by view id.
     */
    @OnClick({R.id.cancel, R.id.confirm})
    public void btnClick(Button button) {
        switch (button.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
                break;
            case R.id.confirm:
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taps outside no longer close the dialog; the back key still can.
        getDialog().setCanceledOnTouchOutside(false);
        Bundle bundle = getArguments();
        mTitle.setText(bundle.getString("title"));
        mInput.setHint(bundle.getString("hint"));
        // A null text leaves the field as the layout made it, while an empty string would still be
        // set.
        if (bundle.getString("text") != null) {
            mInput.setText(bundle.getString("text"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_input, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fills the @BindView fields and hooks btnClick up to both buttons.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are cleared.
        unbinder.unbind();
    }
}
