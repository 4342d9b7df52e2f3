/*
 * Handles the first registration step: it collects a phone number and SMS code, then opens
 * RegisterPasswordActivity with them. onCreate binds the views and runs setupViews. That makes two
 * spans of the agreement text open in-app web pages and wires an SmsCodeView whose resend and
 * captcha taps are throttled. On next, the phone and code are trimmed and validated, with the
 * captcha also checked when its row is visible. They are sent on as "phone" and "verifycode"
 * extras, the keys RegisterPasswordActivity reads.
 */
package com.tortetia.location.account.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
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
import com.tortetia.location.common.ui.DyWebViewActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterActivity extends BaseActivity {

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
    /**
     * Shows the agreement sentence; its link spans are set in setupAgreementLinks.
     */
    @BindView(R.id.register_agree)
    TextView mRegisterAgree;

    // Turns the two document titles inside the agreement text into links
    private void setupAgreementLinks() {
        // The span offsets below are character indexes into this resource string, so rewording or
        // translating it moves the links off the titles.
        SpannableString agreement = new SpannableString(getResources().getString(R.string.register_agree));
        // This span covers characters 10 to 19, since a span's end index is exclusive.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both spans open DyWebViewActivity with a "title" and a "url" extra; only those
                // two values differ between them.
                Intent intent = new Intent(getApplicationContext(), DyWebViewActivity.class);
                intent.putExtra("title", "用户使用协议");
                intent.putExtra("url", "https://files.example/app协议文件/location/service_statement.html");
                startActivity(intent);
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void updateDrawState(TextPaint ds) {
                // The super call applies the default link style, which is then overridden with the
                // text_blue01 color and an underline.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_blue01));
                ds.setUnderlineText(true);
            }
        }, 10, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second link covers characters 21 to 26, so index 20 between the two links stays
        // plain text.
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), DyWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://files.example/app协议文件/location/privacy_policy.html");
                startActivity(intent);
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_blue01));
                ds.setUnderlineText(true);
            }
        }, 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mRegisterAgree.setText(agreement);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mRegisterAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setupViews() {
        initClose(mClose);
        setupAgreementLinks();
        // codeView is kept alive by the two subscriptions that capture it; a resend asks for a
        // REGISTER code.
        SmsCodeView codeView = new SmsCodeView.Builder()
                .setHost(this)
                .setResendButton(mObtainCode)
                .setCaptchaInput(mEditImageCode)
                .setCaptchaImage(mIvImageCode)
                .setCaptchaLayout(mLayoutImageCode)
                .setPhoneInput(mPhone)
                .setCaptchaProgress(mImagecodeLoading)
                .build();
        // Taps within two seconds of the first are dropped, and bindToLifecycle ends the
        // subscription with the activity.
        RxView.clicks(mObtainCode).throttleFirst(2, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> codeView.sendSmsCode(SMSType.REGISTER));
        RxView.clicks(mIvImageCode).throttleFirst(2, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> codeView.refreshCaptcha());
    }

    /**
     * A tap on register_agree also arrives here and falls to default, doing nothing; taps on its
     * links are handled by the spans.
     */
    @OnClick({R.id.close, R.id.register_agree, R.id.next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.next:
                // Trimming means input such as " 123 " is validated and forwarded as "123".
                String phone = mPhone.getEditText().trim();
                String verifyCode = mVerifycode.getText().toString().trim();
                try {
                    // When the captcha row is gone, only the phone and code are checked; otherwise
                    // the trimmed captcha text also goes through validateSignupForm.
                    if (mLayoutImageCode.getVisibility() == View.GONE) {
                        InputValidator.validatePhoneAndCode(phone, verifyCode);
                    } else {
                        InputValidator.validateSignupForm(phone, verifyCode, mEditImageCode.getText().toString().trim());
                    }
                    Intent intent = new Intent(this, RegisterPasswordActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("verifycode", verifyCode);
                    startActivity(intent);
                } catch (Exception e) {
                    // Any validation exception is caught here, so the next screen opens only when
                    // every check passes.
                    DyTipsDialog.newInstance(e.getMessage()).show(fragmentManager, "DyTipsDialog");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setupViews();
    }

}
