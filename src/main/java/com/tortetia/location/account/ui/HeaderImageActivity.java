/*
 * Shows the available avatars in a three-column grid and lets the user pick one. A cell's position
 * in the list is the avatar's header index: convert marks the cell whose position equals the
 * current account's index, and a click stores the clicked position in memory and in preferences,
 * then closes. The screen always returns RESULT_OK, including on back press.
 */
package com.tortetia.location.account.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyToolbar;

import java.util.ArrayList;
import java.util.List;

public class HeaderImageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRvImages;

    HeadImageAdapter adapter;
    List<Integer> imageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_image);
        ButterKnife.bind(this);

        initViews();
        setListeners();
    }

    private void initViews() {
        initToolBarBack(mToolbar, getString(R.string.user_header_title));

        // The list order comes from headerResources.values(), and the saved header index is a
        // position in this list, so that order must stay stable for stored indexes to keep
        // pointing at the same image.
        imageIds = new ArrayList<>(AccountStore.headerResources.values());

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRvImages.setLayoutManager(layoutManager);

        adapter = new HeadImageAdapter(R.layout.item_head_image, imageIds);
        adapter.openLoadAnimation();
        mRvImages.setAdapter(adapter);
    }

    private void setListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AccountStore.currentAccount.setHeaderIndex(position);
                // The key joins "account_header" with the account name; LoginActivity reads the
                // same key for IMEI accounts, falling back to 2.
                SpUtil.putInt("account_header" + AccountStore.currentAccount.getAccount(), position);
                
                adapter.notifyDataSetChanged();

                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller gets the same result whether or not an avatar
        // was picked.
        setResult(RESULT_OK);
        finish();
    }

    class HeadImageAdapter extends BaseQuickAdapter<Integer, HeadImageAdapter.ViewHolder> {

        public HeadImageAdapter(int layoutResId, List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(ViewHolder vh, Integer item) {
            vh.mHeader.setImageResource(item);

            // No header view is added to this adapter, so the adapter position equals the data
            // index compared here.
            if (AccountStore.currentAccount.getHeaderIndex() == vh.getAdapterPosition()) {
                vh.mChecked.setVisibility(View.VISIBLE);
            } else {
                vh.mChecked.setVisibility(View.GONE);
            }
        }

        class ViewHolder extends BaseViewHolder {

            @BindView(R.id.header)
            ImageView mHeader;
            @BindView(R.id.checked)
            ImageView mChecked;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }
}
