/*
 * Links a WeChat login to a phone number. The user enters a phone number and an SMS code, plus an
 * image captcha when that section is shown. The confirm tap sends these with the uid from the
 * launching intent and the static SmsCodeView session id. initView builds the SmsCodeView that
 * sends SMS codes and refreshes the captcha on throttled taps. A zero response code turns the
 * result into the current account through AccountStore, opens MainActivity and finishes this
 * screen along with LoginActivity and FirstActivity by type.
 */
package com.tortetia.location.account.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.FirstActivity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.helper.SmsCodeView;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.http.model.LoginResponse;
import com.tortetia.location.account.model.SMSType;
import com.tortetia.location.common.bus.ActivityStack;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WechatBindActivity extends BaseActivity {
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
    @BindView(R.id.phone)
    DyEditText mPhone;
    @BindView(R.id.imagecode_loading)
    ProgressBar mImagecodeLoading;
    @BindView(R.id.verify_code)
    EditText mVerifycode;
    /**
     * Read from the "uid" intent extra in initView and sent with the bind request; it is null when
     * the extra is absent.
     */
    String uid;
    TerminalManager terminalManager;
    /**
     * Close only finishes the screen; confirm starts the bind request.
     */
    @OnClick({R.id.close,R.id.confirm})
    public void click(View view){
        switch (view.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.confirm:
                submitBind();
                break;
        }
    }



    private void submitBind() {
        // Both inputs are trimmed before validation and sending, so surrounding spaces never reach
        // the server.
        final String phone = mPhone.getEditText().trim();
        final String code = mVerifycode.getText()
                .toString()
                .trim();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        AccountClient.getAccountApi().bindWeiXinToAccount(phone, uid, SmsCodeView.sessionId, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The captcha layout's visibility decides which check runs. When it is
                        // hidden, only the phone and code are checked; when it is shown, the typed
                        // captcha text is checked as well. The checks run before the dialog shows
                        // and before the upstream request is subscribed, so a failing check stops
                        // the request with no dialog open.
                        if (mLayoutImageCode.getVisibility() == View.GONE) {
                            InputValidator.validatePhoneAndCode(phone, code);
                        } else {
                            String imageCode = mEditImageCode.getText()
                                    .toString()
                                    .trim();
                            InputValidator.validateSignupForm(phone, code, imageCode);
                        }
                        progressDialog.show();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver(fragmentManager, progressDialog) {
                    public void onBindResult(LoginResponse response) {
                        progressDialog.dismiss();
                        // Only code 0 counts as success; any other code keeps the form open and
                        // shows the server message.
                        if(response.getCode()==0){
                            AccountStore.createAccountFromLogin(response);
                            Intent intent = new Intent(WechatBindActivity.this, MainActivity.class);
                            WechatBindActivity.this.startActivity(intent);
                            WechatBindActivity.this.finish();
                            // The earlier screens are finished by type only after MainActivity has
                            // been started.
                            ActivityStack.finishByType(LoginActivity.class);
                            ActivityStack.finishByType(FirstActivity.class);
                        }else {
                            Dialogs.showTipsDialog(WechatBindActivity.this.fragmentManager,response.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first; the stack trace is printed in
                        // addition.
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBindResult((LoginResponse) o);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        initClose(mClose);
        // Stored before SmsCodeView is built; submitBind reads this field at tap time.
        uid=getIntent().getStringExtra("uid");
        terminalManager=new TerminalManager(this);
        final SmsCodeView smsCodeView=new SmsCodeView.Builder()
                .setHost(this)
                .setResendButton(mObtainCode)
                .setCaptchaInput(mEditImageCode)
                .setCaptchaImage(mIvImageCode)
                .setCaptchaLayout(mLayoutImageCode)
                .setPhoneInput(mPhone)
                .setCaptchaProgress(mImagecodeLoading)
                .build();
        // throttleFirst passes the first tap and then drops further taps for 2 seconds. Taps at 0
        // s, 1 s and 2.5 s send codes only at 0 s and 2.5 s.
        RxView.clicks(mObtainCode).throttleFirst(2L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        smsCodeView.sendSmsCode(SMSType.COMMON);
                    }
                });
        // The same 2-second throttle lets taps on the captcha image refetch it at most once per
        // window.
        RxView.clicks(mIvImageCode).throttleFirst(2L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        smsCodeView.refreshCaptcha();
                    }
                });
    }


}
