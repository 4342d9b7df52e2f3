/*
 * A no-title tip dialog with a message, an image view and a single confirm button. newInstance
 * stores the message under "tip", and onActivityCreated reads it back and fills the views that
 * ButterKnife bound in onCreateView. A confirm press goes to the listener set with setCallback, or
 * dismisses the dialog if none is set. Taps outside the dialog do not close it.
 */
package com.tortetia.location.common.ui;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tortetia.location.R;

public class DyPhoneTipsDialog extends DialogFragment {


    Unbinder unbinder;

    @BindView(R.id.tip_image)
    ImageView mImage;
    @BindView(R.id.tip_content)
    TextView mContent;
    @BindView(R.id.tip_confirm)
    Button mConfirm;

    public static DyPhoneTipsDialog newInstance(String tip){
        DyPhoneTipsDialog fragment = new DyPhoneTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tip",tip);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * While this is null, confirm simply dismisses the dialog.
     */
    TipsDialogListener callback;
    public void setCallback(TipsDialogListener callback){
        this.callback = callback;
    }


    @OnClick({R.id.tip_confirm})
    public void btnClick(Button button){
        // Only tip_confirm is bound to this handler, so the switch has a single case.
        switch (button.getId()){

            case R.id.tip_confirm:
                if (callback != null){
                    callback.onConfirm();
                }else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        Bundle bundle = getArguments();
        // A fragment created without newInstance has no arguments and keeps its layout content.
        if (bundle == null){
            return;
        }
        mContent.setText(bundle.getString("tip"));
        // getInt returns 0 when "resId" is absent, so 0 means no image resource was given.
        if (bundle.getInt("resId") != 0){
            mImage.setImageResource(bundle.getInt("resId"));
        }
        if (bundle.getParcelable("bitmap") != null){
            mImage.setImageBitmap((Bitmap)bundle.getParcelable("bitmap"));
        }
        // This runs after both image branches, so the image view ends up GONE whatever was set on
        // it.
        mImage.setVisibility(View.GONE);
        // The button text is replaced only when "btnText" is present; otherwise the layout's label
        // stays.
        if (bundle.getString("btnText") != null){
            mConfirm.setText(bundle.getString("btnText"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_phone_tips,null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder exists only after onCreateView has run.
        unbinder.unbind();
    }
}
