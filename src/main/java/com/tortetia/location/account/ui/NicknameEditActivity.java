/*
 * Lets the user change the current account's nickname. confirm validates the text, closes at once
 * when it matches the stored nickname, and otherwise sends a "name" update with the account token
 * on an IO thread. On result code zero it updates the in-memory account and preferences and
 * returns RESULT_OK; on any other code it shows the server message and stays open. onCreate reuses
 * the shared edit layout, hides its sex selector and prefills the current nickname.
 */
package com.tortetia.location.account.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.account.exception.AccountException;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.http.model.UpdateResponse;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.DyToolbar;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class NicknameEditActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.input)
    DyEditText mEditInput;
    @BindView(R.id.sex_layout)
    LinearLayout mLayoutSex;
    @BindView(R.id.confirm)
    Button mBtnConfirm;

    @OnClick(R.id.confirm)
    public void confirm() {
        // The text is used as typed, without trimming, for validation, the comparison and the
        // request.
        final String nickname = mEditInput.getEditText();

        try {
            // Invalid input throws AccountException, which the catch turns into a tips dialog
            // before any request is made.
            InputValidator.validateNickname(nickname);

            Map<String, Object> params = new HashMap<>();
            params.put("name", nickname);

            // An unchanged nickname finishes without a request and without setting RESULT_OK.
            if (nickname.equals(AccountStore.currentAccount.getNickname())) {
                finish();
            } else {
                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.loading));

                AccountClient.getAccountApi().update(AccountStore.currentAccount.getToken(), params)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                dialog.show();
                            }
                        })
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver(fragmentManager, dialog) {
                            public void handleResponse(UpdateResponse response) {
                                dialog.dismiss();

                                if (response.getCode() == 0) {
                                    AccountStore.currentAccount.setNickname(nickname);
                                    // The preference key is "account_name" followed by the account
                                    // name, giving one entry per account on the device.
                                    SpUtil.putString("account_name" + AccountStore.currentAccount.getAccount(), nickname);

                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Dialogs.showTipsDialog(fragmentManager, response.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object o) {
                                // The cast expects an UpdateResponse; any other emitted type
                                // throws ClassCastException.
                                handleResponse((UpdateResponse) o);
                            }
                        });
            }
        } catch (AccountException e) {
            DyTipsDialog.newInstance(e.getMessage()).show(fragmentManager, "DyTipsDialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);
        ButterKnife.bind(this);

        initToolBarBack(mToolbar, getString(R.string.nickname_title));

        mLayoutSex.setVisibility(View.GONE);

        mEditInput.setHint(getString(R.string.input_nickname_title));
        mEditInput.setText(AccountStore.currentAccount.getNickname());
    }
}
