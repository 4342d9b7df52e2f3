/*
 * Handles the last registration step. It takes the phone and SMS code passed by RegisterActivity,
 * reads two password fields and sends a register request with the session id from SmsCodeView. A
 * zero response code stores the account, opens MainActivity and closes this and the earlier
 * registration screens; any other code shows the server message. The progress dialog made in
 * readIntentExtras is reused for every confirm tap.
 */
package com.tortetia.location.account.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.FirstActivity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.helper.SmsCodeView;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.http.model.RegisterResponse;
import com.tortetia.location.common.bus.ActivityStack;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyEditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPasswordActivity extends BaseActivity {

    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.password)
    DyEditText mPassword;
    @BindView(R.id.password_confirm)
    DyEditText mPasswordConfirm;
    @BindView(R.id.confirm)
    Button mConfirm;

    /**
     * phone and verifyCode come from the intent. password and passwordConfirm are refreshed on
     * each tap before the request uses them.
     */
    String password, passwordConfirm, phone, verifyCode;
    ProgressDialog progressDialog;

    private void readIntentExtras() {
        phone = getIntent().getStringExtra("phone");
        verifyCode = getIntent().getStringExtra("verifycode");
        progressDialog = new ProgressDialog(this);
        // This must run after ButterKnife.bind, since mClose is bound there.
        initClose(mClose);
    }

    @OnClick(R.id.confirm)
    public void click() {
        password = mPassword.getEditText();
        passwordConfirm = mPasswordConfirm.getEditText();
        progressDialog.setMessage(getString(R.string.register_loading));
        // SmsCodeView.sessionId is a static field read at tap time, so the value left by the
        // earlier code request is sent.
        AccountClient.getAccountApi().register(phone, password, SmsCodeView.sessionId, verifyCode)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> {
                    // a failed check ends the request through onError
                    InputValidator.validatePasswordInput(password, passwordConfirm);
                    // The dialog is shown only after the passwords validate. Because subscribeOn
                    // sits above this step, the action runs on the thread that calls subscribe,
                    // which is the main thread here.
                    progressDialog.show();
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<RegisterResponse>(fragmentManager, progressDialog) {
                    @Override
                    public void onNext(RegisterResponse registerResponse) {
                        progressDialog.dismiss();
                        // A code of 0 marks success; any other code leaves this screen open and
                        // shows the server's message.
                        if (registerResponse.getCode() == 0) {
                            AccountStore.createAccountFromSession(registerResponse, phone, password);
                            Intent intent = new Intent(RegisterPasswordActivity.this, MainActivity.class);
                            // MainActivity is started before this screen and the earlier
                            // registration screens are finished.
                            startActivity(intent);
                            finish();
                            ActivityStack.finishByType(RegisterActivity.class);
                            ActivityStack.finishByType(FirstActivity.class);
                        } else {
                            Dialogs.showTipsDialog(RegisterPasswordActivity.this.fragmentManager, registerResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The stack trace is printed after ErrorObserver's own handling.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        ButterKnife.bind(this);
        readIntentExtras();
    }

}
