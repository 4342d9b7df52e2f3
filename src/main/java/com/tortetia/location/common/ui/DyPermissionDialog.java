/*
 * A no-title dialog that shows a message from the "info" argument, with Cancel and Confirm
 * buttons. ButterKnife binds the views in onCreateView, onActivityCreated then sets the text, and
 * onDestroyView unbinds. Button presses go to the callback field when it is non-null. The dialog
 * never dismisses itself, so closing it after a press is left to the callback.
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

public class DyPermissionDialog extends DialogFragment {

    Unbinder unbinder;

    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.confirm)
    Button mConfirm;

    /**
     * Package-private with no setter in this class, so only code in this package can assign it.
     */
    TipsDialogListener callback;

    @OnClick({R.id.cancel,R.id.confirm})
    public void btnClick(Button button){
        switch (button.getId()){
            case R.id.cancel:
                if (callback != null){
                    callback.onCancel();
                }
                break;
            case R.id.confirm:
                if (callback != null){
                    callback.onConfirm();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the message view keeps its layout text.
        Bundle bundle = getArguments();
        if (bundle == null){
            return;
        }
        mContent.setText(bundle.getString("info"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_permission,null);
        // The title bar has to be dropped before the dialog shows its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
