/*
 * Binds OfflineMapActivity's toolbar and two tab text views, and routes taps on the tabs to t1 and
 * t2 through debounced click listeners. unbind reverses all of it.
 */
package com.tortetia.location.setting.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

public class OfflineMapActivity_ViewBinding<T extends OfflineMapActivity> implements Unbinder {

    protected T target;

    /**
     * The tab views are kept here so unbind can remove the listeners it installed.
     */
    private View allCitiesView;
    private View downloadManageView;

    public OfflineMapActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
        // One lookup serves both the field and the click listener, which is why the error text
        // names both the field and t1.
        target.mTvAllCities = Utils.castView(allCitiesView = Utils.findRequiredView(source, R.id.download_list_text, "field 'mTvAllCities' and method 't1'"), R.id.download_list_text, "field 'mTvAllCities'", TextView.class);

        // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap triggers
        // selectTab once.
        allCitiesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.t1();
            }
        });

        target.mTvDownloadManage = Utils.castView(downloadManageView = Utils.findRequiredView(source, R.id.downloaded_list_text, "field 'mTvDownloadManage' and method 't2'"), R.id.downloaded_list_text, "field 'mTvDownloadManage'", TextView.class);

        downloadManageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.t2();
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mTvAllCities = null;
        target.mTvDownloadManage = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back at the activity.
        allCitiesView.setOnClickListener(null);
        allCitiesView = null;
        downloadManageView.setOnClickListener(null);
        downloadManageView = null;

        this.target = null;
    }
}
