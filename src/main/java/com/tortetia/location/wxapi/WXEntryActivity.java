/*
 * Handles the WeChat callback for a sign-in attempt: the SDK's handleIntent dispatches each
 * delivered intent to onReq or onResp, and onResp exchanges the auth code with the account server.
 * The server's JSON reply picks one of three routes: a stored account and the main screen, the
 * bind screen, or a tip dialog. Every route ends by finishing this activity. The network call runs
 * on an I/O thread and its result is handled on the main thread.
 */
package com.tortetia.location.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tortetia.location.DyApplication;
import com.tortetia.location.FirstActivity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.http.model.LoginResponse;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.account.ui.WechatBindActivity;
import com.tortetia.location.common.bus.ActivityStack;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.TipsDialogListener;

import java.io.IOException;

import okhttp3.ResponseBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives WeChat's answer to the sign-in request that LoginActivity sends. The auth code goes to
 * the server: an account bound to that WeChat user signs in, an unbound one goes to
 * WechatBindActivity with the WeChat union id, and a refused code shows the server's message.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls back into onReq or onResp on this object, so all result handling
        // below starts from here.
        DyApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent later returns the newest callback rather than the one that
        // first launched the screen.
        setIntent(intent);
        DyApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied sign-in, or any other response type, closes the screen without
        // contacting the server.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // Subscribed on the I/O scheduler and observed on the main thread, so onSuccess can start
        // activities and show dialogs.
        AccountClient.getAccountApi().weixinAcessToken(((SendAuth.Resp) resp).code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<ResponseBody>(fragmentManager) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        LoginResponse response;
                        try {
                            // The raw body is parsed here rather than by a converter, and a read
                            // failure is passed to the observer's own onError.
                            response = new Gson().fromJson(body.string(), LoginResponse.class);
                        } catch (IOException e) {
                            onError(e);
                            return;
                        }
                        if (response.getCode() == 0) {
                            AccountStore.createAccountFromLogin(response);
                            startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                            // Closing the login and first screens keeps Back from MainActivity
                            // from returning to them.
                            ActivityStack.finishByType(LoginActivity.class);
                            ActivityStack.finishByType(FirstActivity.class);
                        } else if (response.getData() != null) {
                            Intent intent = new Intent(WXEntryActivity.this, WechatBindActivity.class);
                            intent.putExtra("uid", response.getData().getUnionid());
                            startActivity(intent);
                        } else {
                            // A refused code has no WeChat user: the server's message is shown, and
                            // the tip closes this screen back to the login screen.
                            Dialogs.showTipsDialog(fragmentManager, response.getMsg()).setListener(new TipsDialogListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                            // Returning skips the finish below, so the screen stays open until one
                            // of the dialog's buttons finishes it.
                            return;
                        }
                        finish();
                    }
                });
    }
}
