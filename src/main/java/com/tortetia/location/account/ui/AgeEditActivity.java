/*
 * Lets the user change the age shown for the current account. confirm validates the input, skips
 * the request when the value is unchanged, and otherwise sends an update on an IO thread. On a
 * zero result code it writes the age into the in-memory account and preferences and closes with
 * RESULT_OK; a nonzero code shows the server message. The age lives in the account's status field,
 * which onCreate also uses to prefill the input.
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

public class AgeEditActivity extends BaseActivity {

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
        String age = mEditInput.getEditText();

        try {
            // An AccountException thrown here jumps to the catch below, so no request is built for
            // invalid input.
            InputValidator.validateAge(age);

            Map<String, Object> params = new HashMap<>();
            params.put("age", age);

            // Comparing with the current value first means an unchanged age closes the screen
            // without a network call and without setting a result.
            if (age.equals(AccountStore.currentAccount.getStatus())) {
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
                                    // Memory and preferences are both updated; the key joins
                                    // "account_age" with the account name, e.g. "account_age" +
                                    // "123" gives "account_age123".
                                    AccountStore.currentAccount.setStatus(age);
                                    SpUtil.putString("account_age" + AccountStore.currentAccount.getAccount(), age);

                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Dialogs.showTipsDialog(fragmentManager, response.getMsg());
                                }
                            }

                            @Override
                            public void onNext(Object o) {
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

        initToolBarBack(mToolbar, getString(R.string.age_title));

        // The shared edit layout carries a sex selector that this screen hides.
        mLayoutSex.setVisibility(View.GONE);

        mEditInput.setHint(getString(R.string.input_age_tip));
        mEditInput.setText(AccountStore.currentAccount.getStatus());
    }
}
