/*
 * Shows the current account's header image and its account, nickname, sex and status rows, and
 * opens one edit screen for each editable row. Each row click starts its editor with a fixed
 * request code. When an editor returns RESULT_OK, an AccountBase event is posted on RxBus and the
 * matching row is reread from AccountStore.currentAccount.
 */
package com.tortetia.location.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.account.base.AccountBase;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyItemInfoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.account)
    DyItemInfoView mAccount;
    @BindView(R.id.nickname)
    DyItemInfoView mNickname;
    @BindView(R.id.sex)
    DyItemInfoView mSex;
    @BindView(R.id.age)
    DyItemInfoView mAge;
    @BindView(R.id.header_imageview)
    CircleImageView mHeader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_show);
        ButterKnife.bind(this);
        initUserInfo();
    }

    private void initUserInfo() {
        initToolBarBack(toolbar, getResources().getString(R.string.userinfo));
        // The header index picks an entry from AccountStore.headerResources, so an index outside
        // that list fails here.
        mHeader.setImageResource(AccountStore.headerResources.get(AccountStore.currentAccount.getHeaderIndex()));
        mAccount.setItemValue(AccountStore.currentAccount.getAccount());
        mNickname.setItemValue(AccountStore.currentAccount.getNickname());
        mSex.setItemValue(AccountStore.currentAccount.getSex());
        // The age row is filled from getStatus, both here and after the age editor returns.
        mAge.setItemValue(AccountStore.currentAccount.getStatus());
    }


    /**
     * The header row has no bound field and is reached only through this handler. The binding
     * casts each clicked view to RelativeLayout before calling in, so every bound row must be one.
     */
    @OnClick({R.id.header_layout, R.id.nickname, R.id.sex, R.id.age})
    public void showToChange(RelativeLayout layout){
        Intent intent;
        int requestcode;
        switch (layout.getId()) {
            case R.id.header_layout:
                intent= new Intent(this, HeaderImageActivity.class);
                // Request codes 0 to 3 must stay in step with the cases in onActivityResult, which
                // refresh only the row whose code comes back.
                requestcode=0;
                break;
            case R.id.nickname:
                intent=new Intent(this,NicknameEditActivity.class);
                requestcode=1;
                break;
            case R.id.sex:
                intent=new Intent(this,SexEditActivity.class);
                requestcode=2;
                break;
            case R.id.age:
                intent=new Intent(this,AgeEditActivity.class);
                requestcode=3;
                break;
            // The four bound ids never reach this branch; returning keeps intent and requestcode
            // from being used unassigned.
            default:
                return;
        }
        startActivityForResult(intent,requestcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the sex editor finishing with no change, leaves the rows and
        // the bus untouched.
        if(resultCode==RESULT_OK){
            // Posted on every successful edit before the row refresh, whatever the request code.
            RxBus.getInstance().post(new AccountBase());
            switch (requestCode) {
                case 0:
                    mHeader
                            .setImageResource(AccountStore.headerResources.get(AccountStore.currentAccount.getHeaderIndex()));
                    break;
                case 1:
                    mNickname.setItemValue(AccountStore.currentAccount.getNickname());
                    break;
                case 2:
                    mSex.setItemValue(AccountStore.currentAccount.getSex());
                    break;
                case 3:
                    mAge.setItemValue(AccountStore.currentAccount.getStatus());
                    break;
            }
        }

    }
}
