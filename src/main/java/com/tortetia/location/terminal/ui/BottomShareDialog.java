/*
 * A full-width dialog fragment anchored to the bottom of the screen that shares a terminal through
 * one of four share rows, for 1, 3 or 8 hours. The caller must call setTerminal before a row is
 * tapped, because click hands that field straight to ShareManager. onCreate sets the no-title
 * style, onCreateView inflates the layout and keeps the Unbinder from ButterKnife.bind, and
 * onDestroyView releases it. onStart then resizes and moves the window. On a tap, click reads the
 * checked radio button's label, turns it into an hour count, calls the ShareManager method that
 * matches the row, and dismisses the dialog.
 */
package com.tortetia.location.terminal.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.terminal.manager.ShareManager;
import com.tortetia.location.terminal.model.Terminal;

public class BottomShareDialog extends DialogFragment {

    Unbinder unbinder;
    Terminal terminal;
    @BindView(R.id.mRlWechat)
    RelativeLayout mRlWechat;
    @BindView(R.id.mRlWeixinCircle)
    RelativeLayout mRlWeixinCircle;
    @BindView(R.id.mRlQQ)
    RelativeLayout mRlQQ;
    @BindView(R.id.mRlQzone)
    RelativeLayout mRlQzone;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;

    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
    }

    /**
     * Dim level for the content behind the dialog; onStart writes it into the window's dimAmount.
     */
    public float getDimAmount() {
        return 0.2f;
    }

    //点击Dialog外部消失
    public boolean shouldCancelOnTouchOutside() {
        return true;
    }

    /**
     * dialog高度，大于0时使用该值，否则为wrap_content
     */
    public int getDialogHeight() {
        // A value of zero or less makes onStart fall back to WRAP_CONTENT, so -1 means the dialog
        // is as tall as its content.
        return -1;
    }

    @OnClick({R.id.mRlWechat, R.id.mRlWeixinCircle, R.id.mRlQQ, R.id.mRlQzone})
    public void click(View view) {
        // Stays empty when no button is checked, which falls through to the 8-hour default below.
        String durationText = "";
        // Each child is cast to RadioButton, so the group may hold only radio buttons. If more
        // than one were checked, the last one scanned would win.
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) mRadioGroup.getChildAt(i);
            if (button.isChecked()) {
                Log.d("base_bottom_dialog", "click: " + button.getText());
                durationText = button.getText().toString();
            }
        }
        int duration;
        // Compares the label with the localized strings. The one_hour label gives 1 and the
        // three_hour label gives 3. Any other label, including the empty string when nothing is
        // checked, gives 8.
        if (durationText.equals(getString(R.string.one_hour))) {
            duration = 1;
        } else if (durationText.equals(getString(R.string.three_hour))) {
            duration = 3;
        } else {
            duration = 8;
        }
        // The row id picks the share target. getActivity() is cast to BaseActivity, so the host
        // activity must be a BaseActivity.
        switch (view.getId()) {
            case R.id.mRlWechat:
                ShareManager.shareDeviceToWechat((BaseActivity) getActivity(), terminal, duration);
                break;
            case R.id.mRlWeixinCircle:
                ShareManager.shareDeviceToMoments((BaseActivity) getActivity(), terminal, duration);
                break;
            case R.id.mRlQQ:
                ShareManager.shareDeviceToQq((BaseActivity) getActivity(), terminal, duration);
                break;
            case R.id.mRlQzone:
                ShareManager.shareDeviceToQzone((BaseActivity) getActivity(), terminal, duration);
                break;
            default:
                // An unrecognized id returns without dismissing, so the dialog stays open.
                return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置样式
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Cancel-on-outside-touch comes from shouldCancelOnTouchOutside, which returns true here.
        getDialog().setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        View view = inflater.inflate(R.layout.layout_bottom_share, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Unbinder nulls the bound fields and detaches the row listeners. Calling it a second
        // time throws, so it is called only here.
        unbinder.unbind();
    }

    //设置宽度全屏
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        // The window is adjusted in onStart because getDialog().getWindow() is available by then.
        // A width of -1 is MATCH_PARENT, which gives full screen width, and Gravity.BOTTOM pins
        // the dialog to the bottom edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = getDimAmount();
        lp.width = -1;
        lp.height = getDialogHeight() > 0 ? getDialogHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);


    }
}
