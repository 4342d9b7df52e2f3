/*
 * Routes the launch. When AccountStore.firstLogin is false it forwards to MainActivity and
 * finishes. Otherwise it shows the Login/Register screen and, while isFirstIn in is_first_in_data
 * is still true, puts the service statement dialog on top of it.
 */
package com.tortetia.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.account.ui.RegisterActivity;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.ui.BaseActivity;

/**
 * The launcher. The first start shows the service statement; a saved sign-in goes straight on to
 * MainActivity; otherwise the screen offers Login and Register.
 */
public class FirstActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish removes the launcher from the back stack, so Back from MainActivity does not
        // return here; return skips setContentView, so no layout is inflated.
        if (!AccountStore.firstLogin) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_first);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, LoginActivity.class));
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, RegisterActivity.class));
            }
        });
        // Same preference file, key and default as DyApplication.onCreate, so a missing key counts
        // as a first run in both places.
        if (getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE).getBoolean("isFirstIn", true)) {
            Dialogs.showServiceStatementDialog(this);
        }
    }
}
