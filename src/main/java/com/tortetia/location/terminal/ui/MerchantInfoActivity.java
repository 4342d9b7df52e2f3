/*
 * Shows the name, contact, phone and address of one merchant. onCreate reads the merchantId extra
 * from the launching intent, looks the merchant up in TerminalManager.merchantMap, and writes its
 * four values into the bound info rows.
 */
package com.tortetia.location.terminal.ui;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyItemInfoView;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.TMerchant;

public class MerchantInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.name)
    DyItemInfoView mName;
    @BindView(R.id.contact)
    DyItemInfoView mContact;
    @BindView(R.id.tel)
    DyItemInfoView mTel;
    @BindView(R.id.addr)
    DyItemInfoView mAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_info);
        ButterKnife.bind(this);
        initToolBarBack(mToolbar, getString(R.string.merchant_info));
        String merchantId = getIntent().getStringExtra("merchantId");
        // The id must be a key in merchantMap. Otherwise merchant is null and the next line
        // throws.
        TMerchant merchant = TerminalManager.merchantMap.get(merchantId);
        mName.setItemValue(merchant.getName());
        mContact.setItemValue(merchant.getContact());
        mTel.setItemValue(merchant.getTel());
        mAddr.setItemValue(merchant.getAddr());
    }
}
