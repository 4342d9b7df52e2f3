/*
 * Shows the offline-map entries that currently have download info, with a placeholder text when
 * there are none. The downloads list is shared with OMDownloadAdapter. loadDownloadData refills
 * that list in place, so updateview only has to reload and notify. The MKOfflineMap is borrowed
 * from OfflineMapActivity on the first view creation.
 */
package com.tortetia.location.setting.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.tortetia.location.R;
import android.support.v7.widget.DividerItemDecoration;
import com.tortetia.location.setting.adapter.OMDownloadAdapter;

import java.util.ArrayList;
import java.util.List;

public class OMDownloadFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRvDownloads;

    @BindView(R.id.textView_nolist)
    TextView mTextViewNoList;

    OMDownloadAdapter adapter;

    /**
     * The adapter holds this same instance, so replacing the reference instead of refilling it
     * would leave the adapter showing the old list.
     */
    public List<MKOLUpdateElement> downloads;
    MKOfflineMap mOffline;
    Unbinder unbinder;

    private void loadDownloadData() {

        // Clear-and-refill keeps the one list instance the adapter was given.
        if (downloads == null) {
            downloads = new ArrayList<>();
        } else {
            downloads.clear();
        }

        final ArrayList<MKOLUpdateElement> allUpdateElements = mOffline.getAllUpdateInfo();
        if (allUpdateElements != null) {
            downloads.addAll(allUpdateElements);
        }

        // The text view is null before binding or after unbind, so the placeholder is only toggled
        // while a view exists.
        if (mTextViewNoList != null) {
            // For example, zero update elements make the placeholder visible and the list empty.
            mTextViewNoList.setVisibility(downloads.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_om_download, null);
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRvDownloads.setLayoutManager(layoutManager);
        mRvDownloads.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Only the first view creation loads data. A recreated view reuses the existing list until
        // the next updateview.
        if (mOffline == null) {
            mOffline = ((OfflineMapActivity)getActivity()).mOffline;
            loadDownloadData();
        }

        // The adapter receives the same downloads instance that loadDownloadData keeps refilling.
        adapter = new OMDownloadAdapter(R.layout.item_offline_download, downloads, getActivity());

        mRvDownloads.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void updateview() {
        // Before the first view creation there is nothing to refresh; onCreateView loads the data.
        if (adapter == null) {
            return;
        }
        loadDownloadData();
        adapter.notifyDataSetChanged();
    }
}
