/*
 * Handles the final password-reset step. It takes the phone and SMS code passed by
 * PasswordForgetActivity, reads the new password twice and sends a reset request with
 * SmsCodeView's session id. A zero response code shows a success toast, finishes activities
 * through ActivityStack and opens LoginActivity; any other code shows the server message. Each
 * confirm tap builds its own progress dialog.
 */
package com.tortetia.location.account.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.account.helper.SmsCodeView;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.http.model.ResetPasswordResponse;
import com.tortetia.location.common.bus.ActivityStack;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.password)
    DyEditText mPassword;
    @BindView(R.id.password_confirm)
    DyEditText mPasswordConfirm;
    @BindView(R.id.confirm)
    Button mConfirm;

    String password, passwordConfirm, phone, verifyCode;

    private void readIntentExtras() {
        phone = getIntent().getStringExtra("phone");
        verifyCode = getIntent().getStringExtra("verifycode");
        // This runs after ButterKnife.bind, so mClose is already set.
        initClose(mClose);
    }

    /**
     * Called only for a zero response code from the reset request.
     */
    private void onResetSuccess() {
        ToastUtil.show(getString(R.string.password_reset_success));
        ActivityStack.finishAll();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.confirm)
    public void click() {
        password = mPassword.getEditText();
        passwordConfirm = mPasswordConfirm.getEditText();
        // A new dialog is made for each tap, and ErrorObserver receives this same instance.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.resetpassword_loading));
        // SmsCodeView.sessionId is read when the tap happens, so whatever session the earlier code
        // request left there is sent.
        AccountClient.getAccountApi().resetPassword(phone, password, SmsCodeView.sessionId, verifyCode)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> {
                    // a failed check ends the request through onError
                    InputValidator.validatePasswordInput(password, passwordConfirm);
                    // This is reached only after validation passes. With subscribeOn above this
                    // step, the action runs on the thread that calls subscribe, the main thread
                    // here.
                    progressDialog.show();
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<ResetPasswordResponse>(fragmentManager, progressDialog) {
                    @Override
                    public void onNext(ResetPasswordResponse resetPasswordResponse) {
                        // Each response is logged at debug level under the tag "BaseObserver".
                        Log.d("BaseObserver", "onNext: " + resetPasswordResponse);
                        progressDialog.dismiss();
                        // 0 means success; any other code keeps the screen open and shows the
                        // message in a tips dialog.
                        if (resetPasswordResponse.getCode() == 0) {
                            onResetSuccess();
                        } else {
                            Dialogs.showTipsDialog(ResetPasswordActivity.this.fragmentManager, resetPasswordResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error handling is left entirely to ErrorObserver, which was given the
                        // fragment manager and this dialog.
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restpassword);
        ButterKnife.bind(this);
        readIntentExtras();
    }

}
