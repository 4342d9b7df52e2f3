/*
 * Shows the app's version name and hands the version check to SettingManager when the check-update
 * row is tapped.
 */
package com.tortetia.location.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.AppInstallUtils;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.setting.SettingManager;

/**
 * Shows the installed version and checks for a newer one on request.
 */
public class AboutActivity extends BaseActivity {

    DyToolbar mToolbar;
    TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // These lookups must follow setContentView; before it the views do not exist and
        // findViewById returns null.
        mToolbar = (DyToolbar) findViewById(R.id.toolbar);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        initToolBarBack(mToolbar, getString(R.string.about_title));

        // The version name is formatted into the about_version string resource, not shown bare.
        mTvVersion.setText(getString(R.string.about_version, AppInstallUtils.getVersionName()));
        findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new RxPermissions for this activity and passes it, with false,
                // to SettingManager.checkNewVersion, which does the check.
                SettingManager.checkNewVersion(AboutActivity.this, false, new RxPermissions(AboutActivity.this));
            }
        });
    }
}
