/*
 * Shows a no-title dialog with a title, two editable text fields and Cancel/Confirm buttons,
 * prefilled from the arguments given to newInstance. onCreateView inflates the layout and binds
 * the views through ButterKnife, and onActivityCreated then fills them, so the keys written in
 * newInstance ("title", "input1", "input2") must match the keys read there. Button presses go to
 * the TipsDialogListener set through setCallback, or dismiss the dialog when none is set. Callers
 * read the entered text through getInput1 and getInput2, which need the views to be bound, that
 * is, between onCreateView and onDestroyView.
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

public class DyInputDialog2 extends DialogFragment {


    Unbinder unbinder;

    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.input1)
    DyEditText mInput1;

    /**
     * Arguments go into a Bundle rather than constructor fields so they are restored when the
     * system recreates the fragment.
     */
    public static DyInputDialog2 newInstance(String title,String text1,String text2){
        DyInputDialog2 fragment = new DyInputDialog2();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("input1",text1);
        bundle.putString("input2",text2);
        fragment.setArguments(bundle);
        return fragment;
    }


    @BindView(R.id.input2)
    DyEditText mInput2;

    public String getInput1(){
        return  mInput1.getEditText();
    }


    /**
     * Not kept in the arguments; while it is null, either button simply dismisses the dialog.
     */
    TipsDialogListener callback;
    public void setCallback(TipsDialogListener callback){
        this.callback = callback;
    }
    public String getInput2(){
        return mInput2.getEditText();
    }


    @OnClick({R.id.cancel,R.id.confirm})
    public void btnClick(Button button){
        // The view id tells which of the two bound buttons was pressed; when a callback is set,
        // closing the dialog is left to it.
        switch (button.getId()){
            case R.id.cancel:
                if (callback != null){
                    callback.onCancel();
                }else {
                    dismiss();
                }
                break;
            case R.id.confirm:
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
        // Taps outside the dialog do not close it, so it closes through its buttons or the back
        // key.
        getDialog().setCanceledOnTouchOutside(false);
        Bundle bundle = getArguments();
        // Without arguments the views keep their layout defaults, and the fixed hints below are
        // not set either.
        if (bundle == null){
            return;
        }
        mTitle.setText(bundle.getString("title"));
        mInput1.setHint("请输入本手机号");
        mInput1.setText(bundle.getString("input1"));
        mInput2.setHint("请输入设备SIM卡号");
        mInput2.setText(bundle.getString("input2"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the DialogFragment places the returned view in its dialog.
        View view = inflater.inflate(R.layout.dialog_fragment_input2,null);
        // Removes the dialog's title bar, which has to be requested before the dialog shows its
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment holds none after its view is gone; unbinder was
        // set in onCreateView, which runs first.
        unbinder.unbind();
    }
}
