/*
 * Signs a user in and opens the main screen. attemptLogin trims the fields, builds a Basic
 * authorization header from them and picks the phone or IMEI path. Each path validates the input
 * and shows the progress dialog when its request is subscribed, then stores the account and calls
 * onLoginSuccess on the main thread. The IMEI path treats a successful device-list request made
 * with the header as the login: it builds a fixed local account and loads the returned terminals.
 * onLoginSuccess then closes FirstActivity and starts MainActivity.
 */
package com.tortetia.location.account.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.DyApplication;
import com.tortetia.location.FirstActivity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.http.model.LoginResponse;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.model.AccountInfo;
import com.tortetia.location.account.model.UserType;
import com.tortetia.location.common.bus.ActivityStack;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.bus.PhoneValidator;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Signs in either by phone account or by device IMEI, chosen by whether the username passes
 * PhoneValidator.isValidPhone. WeChat sign-in is handed to the WeChat client.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.username)
    DyEditText mUsername;
    @BindView(R.id.password)
    DyEditText mPassword;

    /**
     * Created anew on each login attempt and shared by both request paths and by onLoginSuccess,
     * which dismisses it.
     */
    ProgressDialog progressDialog;

    @OnClick({R.id.password_forget, R.id.login, R.id.wechat_login})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.password_forget:
                Intent intent = new Intent(this, PasswordForgetActivity.class);
                startActivity(intent);
                break;

            case R.id.login:
                attemptLogin();
                break;

            case R.id.wechat_login:
                loginWithWechat();
                break;
        }
    }

    private void loginWithWechat() {
        if (!DyApplication.wxApi.isWXAppInstalled()) {
            DyTipsDialog.newInstance(getString(R.string.tip_no_wechat_client)).show(fragmentManager, "tipDialog");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // The state string is sent with the request and returned by WeChat with its reply, so the
        // reply can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        DyApplication.wxApi.sendReq(req);
    }

    private void attemptLogin() {
        final String username = mUsername.getEditText().trim();
        final String password = mPassword.getEditText().trim();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.login_loading));

        String userAuthorization = null;
        // The header is "Basic " plus the Base64 of username:password in UTF-8; NO_WRAP keeps line
        // breaks out of the header. For example, "123" and "456" give "Basic MTIzOjQ1Ng==".
        try {
            userAuthorization = "Basic " + Base64.encodeToString((username + ":" + password)
                    .getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (PhoneValidator.isValidPhone(username)) {
            loginByPhone(userAuthorization, username, password);
        } else {
            loginByImei(userAuthorization, username, password);
        }
    }

    /**
     * Logs in through the account API and passes the response, with the typed username and
     * password, to AccountStore.createAccountWithCredentials.
     */
    private void loginByPhone(final String userAuthorization, final String username, final String password) {
        AccountClient.getAccountApi().login(userAuthorization)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Input is checked only here at subscription, before the dialog appears;
                        // attemptLogin itself never validates.
                        InputValidator.validateLoginInput(username, password);
                        progressDialog.show();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ErrorObserver(fragmentManager, progressDialog) {
                    public void handleLogin(LoginResponse response) {
                        // The credentials handed over are the trimmed values from attemptLogin, so
                        // the stored account carries them without surrounding spaces.
                        AccountStore.createAccountWithCredentials(response, username, password, false);

                        onLoginSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast expects a LoginResponse; any other emitted type throws
                        // ClassCastException.
                        handleLogin((LoginResponse) o);
                    }
                });
    }

    /**
     * The username is sent only inside the authorization header; nothing here checks that it looks
     * like an IMEI.
     */
    private void loginByImei(final String userAuthorization, final String username, final String password) {
        // The second argument is left null; a successful response to this device-list request is
        // what counts as an IMEI login.
        TerminalClient.getTerminalApi().listDevice(userAuthorization, null)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        InputValidator.validateLoginInput(username, password);
                        progressDialog.show();
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver(fragmentManager, progressDialog) {
                    public void handleResponse(ResponseBody response) {
                        try {
                            // The IMEI account is built locally from fixed values: user id 0,
                            // status "0", type 0, a fixed nickname and sex, the username as both
                            // account and phone, and the Basic header as token.
                            AccountInfo info = new AccountInfo();
                            info.setUserType(UserType.IMEI);
                            info.setNickname("IMEI用户");
                            info.setAccount(username);
                            info.setUserId(0);
                            info.setStatus("0");
                            info.setPhone(username);
                            info.setType(0);
                            info.setPassword(password);
                            info.setToken(userAuthorization);
                            info.setSex("男");

                            // Reuses an avatar choice saved under "account_header" plus the
                            // account name, defaulting to grid position 2 when none is stored.
                            info.setHeaderIndex(SpUtil.getIntOrDefault("account_header" + info.getAccount(), 2));

                            // response.string() consumes the OkHttp body, so it can be read only
                            // once. If reading or parsing fails, the account is not saved,
                            // onLoginSuccess is skipped and the error is passed to onError.
                            JSONArray devices = new JSONArray(response.string());

                            // The account is saved before the terminals are parsed, which read it.
                            AccountStore.saveAccount(info, false);

                            TerminalManager.parseTerminals(devices);

                            onLoginSuccess();
                        } catch (JSONException e) {
                            // Both failures are routed to onError, so they reach the same handler
                            // as request errors.
                            onError(e);
                        } catch (IOException e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBody) o);
                    }
                });
    }

    /**
     * Runs on the main thread from either path's handler; it reads AccountStore.currentAccount, so
     * the account must already be stored.
     */
    private void onLoginSuccess() {
        progressDialog.dismiss();

        ActivityStack.finishByType(FirstActivity.class);

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);

        // Only IMEI accounts whose password equals "123456" get the changePasswordTip extra set to
        // true; phone accounts never do.
        if (AccountStore.currentAccount.getUserType() == UserType.IMEI) {
            if (AccountStore.currentAccount.getPassword().equals("123456")) {
                intent.putExtra("changePasswordTip", true);
            }
        }

        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initClose(mClose);

        // input phone or IMEI
        mUsername.getmEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
