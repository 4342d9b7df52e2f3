/*
 * Shows a three-column grid of ten terminal avatars and returns the chosen index to the caller.
 * The incoming "headerId" extra picks which slot starts with its icon from the map, and the other
 * slots show normal icons. Tapping an avatar or pressing back sets RESULT_OK with the index under
 * "data_return" and closes the screen.
 */
package com.tortetia.location.terminal.ui;

import android.content.Intent;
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
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.terminal.manager.TerminalManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选终端头像
 */

public class TerminalHeaderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRvImages;

    /**
     * Holds the drawable ids shown in the grid, one per slot; a slot's index is the header id that
     * gets returned.
     */
    List<Integer> headerIds = new ArrayList<>();

    /**
     * Holds the index of the chosen slot, which is used as both a list index and an icon-map key.
     */
    int selectedHeaderId;

    /**
     * Sets every slot except the selected one to the icon the map holds at key index plus 10, so
     * only the selected slot keeps its own icon.
     */
    private void resetOtherHeaders(int selected) {
        for (int i = 0; i < headerIds.size(); i++) {
            if (i == selected) continue;
            headerIds.set(i, TerminalManager.headerIconMap.get(i + 10));
        }
    }

    @Override
    public void onBackPressed() {
        // Back also counts as a confirmed choice, so the current selection, at first the incoming
        // id, is returned with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("data_return", selectedHeaderId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_image);
        ButterKnife.bind(this);
        initToolBarBack(mToolbar, getString(R.string.terminal_header_title));
        headerIds.add(R.mipmap.terminal_header0_normal);
        headerIds.add(R.mipmap.terminal_header1_normal);
        headerIds.add(R.mipmap.terminal_header2_normal);
        headerIds.add(R.mipmap.terminal_header3_normal);
        headerIds.add(R.mipmap.terminal_header4_normal);
        headerIds.add(R.mipmap.terminal_header5_normal);
        headerIds.add(R.mipmap.terminal_header6_normal);
        headerIds.add(R.mipmap.terminal_header7_normal);
        headerIds.add(R.mipmap.terminal_header8_normal);
        headerIds.add(R.mipmap.terminal_header9_normal);
        // The incoming id is used directly as a list index, so it must be between 0 and 9; with no
        // extra it defaults to 0.
        selectedHeaderId = getIntent().getIntExtra("headerId", 0);
        // The selected slot shows the icon the map holds under its own id, e.g. id 4 shows the
        // entry for key 4.
        headerIds.set(selectedHeaderId, TerminalManager.headerIconMap.get(selectedHeaderId));

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRvImages.setLayoutManager(mLayoutManager);
        HeadImageAdapter adapter = new HeadImageAdapter(R.layout.item_terminal_header, headerIds);
        adapter.openLoadAnimation();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.header:
                        // Resets the other slots and highlights the tapped one before finishing,
                        // then returns the index the same way onBackPressed does.
                        resetOtherHeaders(position);
                        selectedHeaderId = position;
                        headerIds.set(selectedHeaderId, TerminalManager.headerIconMap.get(selectedHeaderId));
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.putExtra("data_return", selectedHeaderId);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
        mRvImages.setAdapter(adapter);
    }

    class HeadImageAdapter extends BaseQuickAdapter<Integer, HeadImageAdapter.ViewHolder> {

        public HeadImageAdapter(int layoutResId, List<Integer> headImages) {
            super(layoutResId, headImages);
        }

        @Override
        protected void convert(ViewHolder helper, Integer item) {
            // Each item is a drawable id. The avatar view is registered for child clicks so the
            // listener in onCreate receives its position.
            helper.headImage.setImageResource(item);
            helper.addOnClickListener(R.id.header);
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.header)
            ImageView headImage;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
