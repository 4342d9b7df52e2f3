/*
 * Shows the user's terminals as an expandable tree of groups, filtered by an All, Online or
 * Offline tab, with a text search that swaps the tree for a flat result list. updateCounts
 * snapshots TerminalManager.terminalMap into the all, online and offline lists and sets the tab
 * labels. showAll, showOnline and showOffline rebuild treeItems from one of those lists plus
 * TerminalManager.groupMap, then refresh the expandable adapter. searchTerminals filters the
 * terminals currently in treeItems into searchResults for the search adapter. RxBus events for
 * list updates and removals recount and redraw the last tab, and row clicks from either list go
 * through handleChildClick to open the related, map or recharge screen.
 */
package com.tortetia.location.terminal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.ui.BaseActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.tortetia.location.common.ui.DySearchView;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.terminal.event.TerminalListWrapper;
import com.tortetia.location.terminal.event.TerminalWrapper;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.TGroup;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class TerminalListActivity extends BaseActivity {

    /**
     * Index of the last tab drawn: 0 is all, 1 is online, 2 is offline, and -1 means unset. Being
     * static, it outlives this activity, so a reopened list starts on the same tab.
     */
    public static int selectedIndex = -1;

    @BindView(R.id.recyclerView)
    RecyclerView mRvTree;
    @BindView(R.id.searchRecyclerView)
    RecyclerView mRvSearch;

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.tl_activity_search)
    DySearchView mSearchView;

    @BindView(R.id.all)
    TextView mAll;
    @BindView(R.id.online)
    TextView mOnline;
    @BindView(R.id.offline)
    TextView mOffline;

    /**
     * allTerminals is replaced by a new list on each updateCounts, while onlineTerminals and
     * offlineTerminals are cleared and refilled in place. treeItems and searchResults are created
     * once in initView and handed to the two adapters, and are only cleared and refilled after
     * that.
     */
    List<Terminal> allTerminals;
    List<Terminal> onlineTerminals;
    List<Terminal> offlineTerminals = new ArrayList<>();
    List<MultiItemEntity> treeItems;
    List<Terminal> searchResults;

    /**
     * Id of a terminal just bound, read from the new_bind extra. -1 means none and skips the
     * scroll in showAll.
     */
    int newBindId = -1;
    TerminalExpandableAdapter expandableAdapter;
    TerminalSearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView reads them, and setListeners runs last because it
        // registers on the adapters that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_list);
        ButterKnife.bind(this);
        initView();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_tl_menu, menu);
        return true;
    }

    @OnClick({R.id.all, R.id.online, R.id.offline})
    public void tabClicked(View view) {
        // Hides the keyboard and clears the search first, so the chosen tab is shown as a tree
        // rather than as old search results.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        resetSearch();
        switch (view.getId()) {
            case R.id.all:
                showAll();
                break;
            case R.id.online:
                showOnline();
                break;
            case R.id.offline:
                showOffline();
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the tree from allTerminals: first a default group with id 0, then one group per
     * entry of TerminalManager.groupMap in its iteration order. Each of those is a clone, so
     * sub-items are added to the copy and not to the map's group, and groups with no terminals are
     * still added. For example, terminals in groups 0, 3 and 3, with groups 3 and 5, give
     * default(1), 3(2) and 5(0). A terminal whose group id is neither 0 nor any group's id appears
     * nowhere.
     */
    public void showAll() {
        mAll.setBackgroundResource(R.mipmap.tab1_pressed);
        mOnline.setBackgroundResource(R.mipmap.tab3_normal);
        mOffline.setBackgroundResource(R.mipmap.tab2_normal);
        treeItems.clear();
        int expandPosition = 0;
        TGroup defaultGroup = new TGroup(0, getString(R.string.default_group));
        //处理默认分组
        for (Terminal terminal : allTerminals) {
            if (terminal.getGroupId() == 0) {
                defaultGroup.addSubItem(terminal);
            }
        }
        treeItems.add(defaultGroup);
        List<TGroup> groups = new ArrayList<>(TerminalManager.groupMap.values());
        for (int i = 0; i < groups.size(); i++) {
            TGroup group = groups.get(i).clone();
            // expandPosition is the index of newBindId within allTerminals, not a row of the
            // tree; the scroll below looks the row up in treeItems instead.
            for (int j = 0; j < allTerminals.size(); j++) {
                Terminal terminal = allTerminals.get(j);
                if (terminal.getGroupId() == group.getId()) {
                    group.addSubItem(terminal);
                }
                if (terminal.getId() == newBindId) {
                    expandPosition = j;
                }
            }
            treeItems.add(group);
        }
        // The adapter is told the data changed before expandAll, which then opens every group over
        // the new rows.
        expandableAdapter.notifyDataSetChanged();
        expandableAdapter.expandAll();
        // The scroll happens only for a freshly bound terminal. Its row is found by looking up
        // terminalMap's object for that id in treeItems.
        if (newBindId != -1) {
            mRvTree.scrollToPosition(treeItems.indexOf(TerminalManager.terminalMap.get(newBindId)));
        }
        // Recorded last, so event handlers and a later reopen redraw this same tab.
        selectedIndex = 0;
    }

    /**
     * Same build as showAll, but over onlineTerminals and without the scroll. A group whose
     * terminals are all offline appears empty.
     */
    public void showOnline() {
        mAll.setBackgroundResource(R.mipmap.tab1_normal);
        mOnline.setBackgroundResource(R.mipmap.tab3_pressed);
        mOffline.setBackgroundResource(R.mipmap.tab2_normal);
        treeItems.clear();
        TGroup defaultGroup = new TGroup(0, getString(R.string.default_group));
        //处理默认分组
        for (Terminal terminal : onlineTerminals) {
            if (terminal.getGroupId() == 0) {
                defaultGroup.addSubItem(terminal);
            }
        }
        treeItems.add(defaultGroup);
        List<TGroup> groups = new ArrayList<>(TerminalManager.groupMap.values());
        for (int i = 0; i < groups.size(); i++) {
            TGroup group = groups.get(i).clone();
            for (Terminal terminal : onlineTerminals) {
                if (terminal.getGroupId() == group.getId()) {
                    group.addSubItem(terminal);
                }
            }
            treeItems.add(group);
        }
        expandableAdapter.notifyDataSetChanged();
        expandableAdapter.expandAll();
        selectedIndex = 1;
    }

    /**
     * Same build, over offlineTerminals, which holds offline, unactivated and overdue terminals.
     */
    public void showOffline() {
        mAll.setBackgroundResource(R.mipmap.tab1_normal);
        mOnline.setBackgroundResource(R.mipmap.tab3_normal);
        mOffline.setBackgroundResource(R.mipmap.tab2_pressed);
        treeItems.clear();
        TGroup defaultGroup = new TGroup(0, getString(R.string.default_group));
        //处理默认分组
        for (Terminal terminal : offlineTerminals) {
            if (terminal.getGroupId() == 0) {
                defaultGroup.addSubItem(terminal);
            }
        }
        treeItems.add(defaultGroup);
        List<TGroup> groups = new ArrayList<>(TerminalManager.groupMap.values());
        for (int i = 0; i < groups.size(); i++) {
            TGroup group = groups.get(i).clone();
            for (Terminal terminal : offlineTerminals) {
                if (terminal.getGroupId() == group.getId()) {
                    group.addSubItem(terminal);
                }
            }
            treeItems.add(group);
        }
        expandableAdapter.notifyDataSetChanged();
        expandableAdapter.expandAll();
        selectedIndex = 2;
    }

    private void setListeners() {
        expandableAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row at position in treeItems is cast to Terminal, so child clicks are
                // expected only on terminal rows, not group rows.
                Terminal terminal = (Terminal) treeItems.get(position);
                handleChildClick(view, terminal);
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_bind_terminal) {
                    Intent intent = new Intent(TerminalListActivity.this
                            , TerminalBindActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Search rows map one to one onto searchResults, the search adapter's data.
                Terminal terminal = searchResults.get(position);
                handleChildClick(view, terminal);
            }
        });
        mSearchView.setSearchListener(new DySearchView.SearchListener() {
            @Override
            public void afterTextChanged(Editable query) {
                // Every edit reruns the search, including an edit that empties the box, which
                // switches back to the tree.
                searchTerminals();
            }

            @Override
            public void onSearch(String query) {
            }
        });
        // 收到终端列表更新事件时刷新列表
        RxBus.getInstance().toObservable(TerminalListWrapper.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ErrorObserver<TerminalListWrapper>(fragmentManager) {
                    @Override
                    public void onNext(TerminalListWrapper terminalListWrapper) {
                        // Skipped while search results are shown, so during a search this event
                        // refreshes neither the counts nor the tree.
                        if (mRvTree.getVisibility() == View.VISIBLE) {
                            // Saves the tab, recounts from terminalMap, then redraws the same tab,
                            // which sets selectedIndex again.
                            int index = selectedIndex;
                            selectedIndex = -1;
                            updateCounts();
                            switchTab(index);
                        }
                    }
                });
        // 终端被移除时刷新列表
        RxBus.getInstance().toObservable(TerminalWrapper.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<TerminalWrapper>(fragmentManager) {
                    @Override
                    public void onNext(TerminalWrapper terminalWrapper) {
                        Log.d("BaseObserver", "terminal list remove onNext: ");
                        // Unlike the update handler, this runs even during a search. It then
                        // reruns the search over the rebuilt treeItems, so a removed terminal also
                        // drops out of the visible results.
                        int index = selectedIndex;
                        selectedIndex = -1;
                        updateCounts();
                        switchTab(index);
                        if (mRvSearch.getVisibility() == View.VISIBLE) {
                            searchTerminals();
                        }
                    }
                });
    }

    private void handleChildClick(View view, Terminal bean) {
        // The terminal is looked up again by id in TerminalManager.terminalMap, and that entry,
        // not the row's object, is checked and sent in the intent.
        Terminal terminal = TerminalManager.terminalMap.get(bean.getId());
        Intent intent;
        switch (view.getId()) {
            case R.id.header:
                intent = new Intent(TerminalListActivity.this
                        , TerminalRelatedActivity.class);
                intent.putExtra("terminal", terminal);
                break;
            case R.id.terminal_info:
                // Checks run in order, and each one shows a tip and returns without starting
                // anything: overdue, not activated, no position id, then no coordinates and no
                // wifi or cell data. Only a terminal that passes all four opens MainActivity.
                if (terminal.getState() == TerminalState.OVERDUE) {
                    String tips = getString(R.string.terminal_already_overdue);
                    DyTipsDialog.newInstanceWithResId(tips, null, R.mipmap.tips_nolocation)
                            .show(fragmentManager, "DyTipsDialog");
                    return;
                }
                if (terminal.getState() == TerminalState.UNACTIVE) {
                    String tips = getString(R.string.terminal_not_actived);
                    DyTipsDialog.newInstanceWithResId(tips, null, R.mipmap.tips_nolocation)
                            .show(fragmentManager, "DyTipsDialog");
                    return;
                }
                if (terminal.getPositionId() == 0) {
                    String tips = getString(R.string.terminal_no_position);
                    DyTipsDialog.newInstanceWithResId(tips, null, R.mipmap.tips_nolocation)
                            .show(fragmentManager, "DyTipsDialog");
                    return;
                }
                // A position of 0,0 counts as missing only when the wifi info and the cell info
                // are both absent as well.
                if (terminal.getLat() == 0 && terminal.getLng() == 0 && terminal.getWifiInfo() == null && terminal.getNetStationInfo() == null){
                    String tips = "请等待上报新的有效位置";
                    DyTipsDialog.newInstanceWithResId(tips, null, R.mipmap.tips_nolocation)
                            .show(fragmentManager, "DyTipsDialog");
                    return;
                }
                intent = new Intent(TerminalListActivity.this
                        , MainActivity.class);
                intent.putExtra("terminal", terminal);
                break;
            case R.id.charge:
                intent = new Intent(TerminalListActivity.this, TOnlineChargeActivity.class);
                intent.putExtra("terminal", terminal);
                // 支持的告警类型和告警电话赠送数量都不为空时才显示充值次数
                if (terminal.getSupportedWarningTypes() != null
                        && terminal.getWarningPhoneCallGivedCount() != null) {
                    intent.putExtra("extra_is_show_recharge_count", true);
                }
                break;
            default:
                // Clicks on any other child view start nothing, so intent is always assigned when
                // startActivity is reached.
                return;
        }
        startActivity(intent);
    }

    private void initView() {
        initToolBarBack(mToolbar, getString(R.string.terminal_list_title));
        // These lists must exist before updateCounts fills onlineTerminals and before the adapters
        // are built on treeItems and searchResults.
        treeItems = new ArrayList<>();
        searchResults = new ArrayList<>();
        onlineTerminals = new ArrayList<>();
        updateCounts();
        newBindId = getIntent().getIntExtra("new_bind", -1);
        // A newly bound terminal forces the All tab through the -1 case below, so the terminal is
        // in the tree to scroll to.
        if (newBindId != -1) {
            selectedIndex = -1;
        }
        expandableAdapter = new TerminalExpandableAdapter(treeItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        mRvTree.setLayoutManager(layoutManager);
        mRvTree.setAdapter(expandableAdapter);
        expandableAdapter.expandAll();
        searchAdapter = new TerminalSearchAdapter(R.layout.item_expandable_terminal, searchResults);
        searchAdapter.openLoadAnimation();
        mRvSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvSearch.addItemDecoration(new DividerItemDecoration(this, 1));
        mRvSearch.setAdapter(searchAdapter);
        // With no remembered tab the All tab is drawn; otherwise the tab from an earlier instance
        // is restored.
        if (selectedIndex == -1) {
            switchTab(0);
        } else {
            switchTab(selectedIndex);
        }
    }

    /**
     * Maps 0 to all, 1 to online, and every other value, -1 included, to offline.
     */
    private void switchTab(int selected) {
        if (selected == 0) {
            showAll();
        } else if (selected == 1) {
            showOnline();
        } else {
            showOffline();
        }
    }

    private void updateCounts() {
        // Each call takes a fresh snapshot of terminalMap. A terminal counts as offline when its
        // state is OFFLINE, UNACTIVE or OVERDUE, and as online in any other state, so the online
        // and offline counts add up to the all count.
        allTerminals = new ArrayList<>(TerminalManager.terminalMap.values());
        onlineTerminals.clear();
        offlineTerminals.clear();
        for (Terminal terminal : allTerminals) {
            if (terminal.getState() == TerminalState.OFFLINE || terminal.getState() == TerminalState.UNACTIVE
                    || terminal.getState() == TerminalState.OVERDUE) {
                offlineTerminals.add(terminal);
            } else {
                onlineTerminals.add(terminal);
            }
        }
        // Each tab label formats its list's size into its string resource.
        mAll.setText(getString(R.string.terminal_all, allTerminals.size()));
        mOnline.setText(getString(R.string.terminal_online, onlineTerminals.size()));
        mOffline.setText(getString(R.string.terminal_offline, offlineTerminals.size()));
    }

    private void searchTerminals() {
        // Only the current tab's terminals are searched, because the loop walks the groups in
        // treeItems and not allTerminals.
        String keyword = mSearchView.getInputText();
        // A null or empty keyword shows the tree again and leaves searchResults as it was.
        if (keyword == null || keyword.length() < 1) {
            mRvTree.setVisibility(View.VISIBLE);
            mRvSearch.setVisibility(View.GONE);
            return;
        }
        searchResults.clear();
        for (MultiItemEntity item : treeItems) {
            if (!(item instanceof TGroup)) {
                continue;
            }
            TGroup group = (TGroup) item;
            List<Terminal> terminals = group.getSubItems();
            if (terminals == null || terminals.size() <= 0) {
                continue;
            }
            for (Terminal terminal : terminals) {
                //匹配关键词
                if (terminal.getName().indexOf(keyword) != -1
                        || terminal.getNickname().indexOf(keyword) != -1
                        || terminal.getImei().indexOf(keyword) != -1) {
                    searchResults.add(terminal);
                }
            }
        }
        // Results replace the tree only when there is a keyword, even if nothing matched.
        mRvTree.setVisibility(View.GONE);
        mRvSearch.setVisibility(View.VISIBLE);
        searchAdapter.notifyDataSetChanged();
    }

    private void resetSearch() {
        // Empties the box and shows the tree; searchResults is left untouched until the next
        // search.
        mSearchView.setEditText("");
        mRvTree.setVisibility(View.VISIBLE);
        mRvSearch.setVisibility(View.GONE);
    }

    /**
     * Rows use the layout id passed from initView and are filled in by convert.
     */
    class TerminalSearchAdapter extends BaseQuickAdapter<Terminal, TerminalSearchAdapter.TerminalSearchViewHolder> {


        public TerminalSearchAdapter(int layoutResId, List<Terminal> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(TerminalSearchViewHolder holder, Terminal item) {
            holder.mTvName.setText(item.getName());
            // The status text is the state's string form.
            holder.mTvStatus.setText(item.getState() + "");
            holder.mTvNickname.setText(item.getNickname());
            // Overdue terminals show the charge button in place of the status span; all other
            // terminals show the status.
            if (item.getState() != TerminalState.OVERDUE) {
                holder.getView(R.id.charge).setVisibility(View.GONE);
                holder.getView(R.id.ll_span_status).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.charge).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_span_status).setVisibility(View.GONE);
            }
            // These are the child ids that handleChildClick switches on, reached through the
            // search adapter's listener.
            holder.addOnClickListener(R.id.terminal_info);
            holder.addOnClickListener(R.id.charge);
            holder.addOnClickListener(R.id.header);
        }

        class TerminalSearchViewHolder extends BaseViewHolder {

            @BindView(R.id.name)
            TextView mTvName;
            @BindView(R.id.status)
            TextView mTvStatus;
            @BindView(R.id.nickname)
            TextView mTvNickname;

            /**
             * ButterKnife.bind fills mTvName, mTvStatus and mTvNickname from the row view.
             */
            public TerminalSearchViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

}
