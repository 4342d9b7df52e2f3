/*
 * Shows a screen that holds only a back-navigating toolbar titled from resources.
 */
package com.tortetia.location.terminal.ui;

import android.os.Bundle;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyToolbar;

/**
 * Recharge-card screen opened from TOnlineChargeActivity's card-charge menu item. No API for card
 * recharge exists, so it shows only its toolbar.
 */
public class TCardChargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_charge);
        // initToolBarBack comes from BaseActivity and takes the toolbar found in
        // activity_card_charge plus the title string.
        initToolBarBack((DyToolbar) findViewById(R.id.toolbar), getString(R.string.card_charge_title));
    }
}
