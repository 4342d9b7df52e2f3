/*
 * Collects a phone number and SMS code for a password reset and hands them to
 * ResetPasswordActivity. onCreate inflates the layout and binds the views. setupViews then builds
 * an SmsCodeView over the phone, captcha and resend views, and feeds it throttled taps on the
 * resend text and the captcha image. Tapping next validates the inputs, checking the captcha only
 * when its row is shown. The values are passed as "phone" and "verifycode" extras, the same keys
 * ResetPasswordActivity reads.
 */
package com.tortetia.location.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.account.helper.SmsCodeView;
import com.tortetia.location.account.model.SMSType;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class PasswordForgetActivity extends BaseActivity {

    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.obtain_imagecode)
    TextView mObtainCode;
    @BindView(R.id.imagecode_edit)
    EditText mEditImageCode;
    @BindView(R.id.imagecode_iv)
    ImageView mIvImageCode;
    @BindView(R.id.imagecode_layout)
    LinearLayout mLayoutImageCode;
    @BindView(R.id.imagecode_loading)
    ProgressBar mImagecodeLoading;
    @BindView(R.id.phone)
    DyEditText mPhone;
    @BindView(R.id.verify_code)
    EditText mVerifycode;
    @BindView(R.id.next)
    Button mNext;

    private void setupViews() {
        initClose(mClose);
        // codeView is a local captured by both subscriptions below, so it stays reachable for as
        // long as they are subscribed.
        SmsCodeView codeView = new SmsCodeView.Builder()
                .setHost(this)
                .setResendButton(mObtainCode)
                .setCaptchaInput(mEditImageCode)
                .setCaptchaImage(mIvImageCode)
                .setCaptchaLayout(mLayoutImageCode)
                .setPhoneInput(mPhone)
                .setCaptchaProgress(mImagecodeLoading)
                .build();
        // throttleFirst lets the first tap through and drops the rest for two seconds: taps at 0
        // s, 1 s and 2.5 s request codes at 0 s and 2.5 s only. bindToLifecycle ends the
        // subscription with the activity lifecycle.
        RxView.clicks(mObtainCode).throttleFirst(2, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> codeView.sendSmsCode(SMSType.FINDPASSWORD));
        RxView.clicks(mIvImageCode).throttleFirst(2, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> codeView.refreshCaptcha());
    }

    @OnClick({R.id.close, R.id.next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.next:
                try {
                    // When the captcha row is gone, only the phone and SMS code are checked;
                    // otherwise the captcha text must also pass validateSignupForm.
                    if (mLayoutImageCode.getVisibility() == View.GONE) {
                        InputValidator.validatePhoneAndCode(mPhone.getEditText(), mVerifycode.getText().toString());
                    } else {
                        InputValidator.validateSignupForm(mPhone.getEditText(), mVerifycode.getText().toString(), mEditImageCode.getText().toString());
                    }
                    //验证验证码成功后
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    intent.putExtra("phone", mPhone.getEditText());
                    intent.putExtra("verifycode", mVerifycode.getText().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    // Any validation exception stops navigation, and its message is shown in a
                    // tips dialog.
                    DyTipsDialog.newInstance(e.getMessage()).show(fragmentManager, "DyTipsDialog");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks each bound view up in it.
        // Binding must come before setupViews, which uses the fields.
        setContentView(R.layout.activity_password_forget);
        ButterKnife.bind(this);
        setupViews();
    }

}
