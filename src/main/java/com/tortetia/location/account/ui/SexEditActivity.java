/*
 * Lets the user pick a sex on the shared edit screen and save it to the account server. onCreate
 * preselects the image that matches the stored account value, and taps on the two images toggle
 * their selected state. The confirm tap reads that state, finishes at once when nothing changed,
 * and otherwise sends an update with the account token. On a zero response code the new value is
 * written to AccountStore.currentAccount and SpUtil, and RESULT_OK tells the caller to refresh.
 */
package com.tortetia.location.account.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.http.model.UpdateResponse;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyToolbar;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SexEditActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.input)
    DyEditText mEditNickname;
    @BindView(R.id.sex_layout)
    LinearLayout mLayoutSex;
    @BindView(R.id.confirm)
    Button mBtnConfirm;
    @BindView(R.id.male)
    ImageView mMale;
    @BindView(R.id.female)
    ImageView mFemale;
    /**
     * Set on confirm so that the response handler stores the same string that was sent.
     */
    String selectedSex=null;
    /**
     * One handler serves the two images and the confirm button. The images act as a two-way toggle
     * through their selected state, so after a tap on either image exactly one of them is
     * selected.
     */
    @OnClick({R.id.male,R.id.female,R.id.confirm})
    public void confirm(View v){
        switch (v.getId()){
            case R.id.male:
                mMale.setSelected(true);
                mFemale.setSelected(false);
                break;
            case R.id.female:
                mMale.setSelected(false);
                mFemale.setSelected(true);
                break;
            case R.id.confirm:
                // Female is sent only if its image is selected; otherwise the male string is sent,
                // including when neither image is selected.
                selectedSex=getString(mFemale.isSelected()?R.string.female:R.string.male);
                // An unchanged value finishes without a request and without RESULT_OK, so the
                // caller leaves its row alone.
                if(selectedSex.equals(AccountStore.currentAccount.getSex())){
                    finish();
                    return;
                }
                final ProgressDialog progressDialog=new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.loading));
                Map<String,Object> map=new HashMap<>();
                map.put("sex",selectedSex);
                AccountClient.getAccountApi().update(AccountStore.currentAccount.getToken(),map)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                progressDialog.show();
                            }
                        })
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver(fragmentManager, progressDialog) {
                            public void onSexUpdated(UpdateResponse response) {
                                progressDialog.dismiss();
                                // Only code 0 counts as success; any other code keeps the screen
                                // open and shows the server message.
                                if(response.getCode()==0){
                                    AccountStore.currentAccount.setSex(selectedSex);
                                    // The key joins a fixed prefix with the account name, so
                                    // account "abc" is stored under "account_sexabc" and each
                                    // account keeps its own value.
                                    SpUtil.putString("account_sex"+AccountStore.currentAccount.getAccount(),selectedSex);
                                    setResult(RESULT_OK);
                                    SexEditActivity.this.finish();
                                }else{
                                    Dialogs.showTipsDialog(SexEditActivity.this.fragmentManager,response.getMsg());
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                onSexUpdated((UpdateResponse) o);
                            }
                        });
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);
        ButterKnife.bind(this);
        initToolBarBack(mToolbar, getString(R.string.sex_title));
        // This screen does not use the edit layout's text input, so it is hidden and only the two
        // sex images remain.
        mEditNickname.setVisibility(View.GONE);
        // Only an exact match with the male string selects the male image; any other stored value
        // selects the female one.
        ImageView iv=(AccountStore.currentAccount.getSex().equals(getString(R.string.male))) ? mMale : mFemale;
        iv.setSelected(true);
    }
}
