/*
 * Hosts the offline-map screen with two tabs, all cities and download management, swapping their
 * fragments into R.id.content. The activity owns the MKOfflineMap: it creates and initialises it
 * in onCreate with itself as listener and destroys it in onDestroy. The fragments read the public
 * field on their first view creation, so it must exist before the first tab is selected.
 * Download-update callbacks fan out to both fragments through updateView.
 */
package com.tortetia.location.setting.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.tortetia.location.R;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyToolbar;

public class OfflineMapActivity extends BaseActivity implements MKOfflineMapListener {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;

    //标签页时使用
    @BindView(R.id.download_list_text)
    TextView mTvAllCities;

    @BindView(R.id.downloaded_list_text)
    TextView mTvDownloadManage;

    public final static int TAB_ALL_CITIES = 0;
    public final static int TAB_DOWNLOAD_MANAGE = 1;

    /**
     * Starts at -1 so the first selectTab call, for TAB_ALL_CITIES, passes the change check.
     */
    private int currentTab = -1;
    public MKOfflineMap mOffline = null;

    /**
     * Fragment instances are kept and reused, so their loaded lists survive tab switches.
     */
    OMCityListFragment cityListFragment;
    OMDownloadFragment downloadFragment;

    public Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map);
        ButterKnife.bind(this);

        initToolBarBack(mToolbar, "离线地图");

        mOffline = new MKOfflineMap();
        // init takes the MKOfflineMapListener, so this activity receives onGetOfflineMapState. It
        // runs before selectTab so fragments find mOffline ready.
        mOffline.init(this);

        selectTab(TAB_ALL_CITIES);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOffline.destroy();
    }

    @OnClick({R.id.download_list_text})
    public void t1() {
        selectTab(TAB_ALL_CITIES);
    }

    @OnClick({R.id.downloaded_list_text})
    public void t2() {
        selectTab(TAB_DOWNLOAD_MANAGE);
    }

    private void selectTab(int tab) {

        FragmentTransaction tx = fragmentManager.beginTransaction();
        Fragment f = null;

        // Re-selecting the current tab changes nothing; the empty transaction is still committed
        // below.
        if (currentTab != tab) {

            currentTab = tab;

            // Padding is saved because setBackgroundResource can replace a view's padding with the
            // drawable's own. Both tabs then get the all-cities tab's saved padding.
            int paddingLeft = mTvAllCities.getPaddingLeft();
            int paddingTop = mTvAllCities.getPaddingTop();

            if (tab == TAB_ALL_CITIES) {

                mTvAllCities.setBackgroundResource(R.mipmap.tab1_pressed);
                mTvDownloadManage.setBackgroundResource(R.mipmap.tab2_normal);

                if (cityListFragment == null)
                    cityListFragment = new OMCityListFragment();
                f = cityListFragment;

                // replace tears down the previous fragment's view, calling its onDestroyView,
                // while the instance stays in the field for reuse.
                tx.replace(R.id.content, f);

            } else if (tab == TAB_DOWNLOAD_MANAGE) {

                mTvAllCities.setBackgroundResource(R.mipmap.tab1_normal);
                mTvDownloadManage.setBackgroundResource(R.mipmap.tab2_pressed);

                if (downloadFragment == null) {
                    downloadFragment = new OMDownloadFragment();
                }

                f = downloadFragment;

                tx.replace(R.id.content, f);
            }

            mTvAllCities.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            mTvDownloadManage.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        }

        tx.commit();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {

        // Only TYPE_DOWNLOAD_UPDATE is handled; every other state type is ignored.
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {

                updateView();
            }
            break;
        }
    }

    /**
     * A fragment is refreshed only once it has been created by selecting its tab.
     */
    public void updateView() {

        if (cityListFragment != null) cityListFragment.updateview();

        if (downloadFragment != null) downloadFragment.updateview();
    }
}
