/*
 * Shows the terminal groups in a list and lets the user add, edit and delete them through
 * TerminalManager. groups holds a copy of the values in TerminalManager.groupMap. The adapter and
 * its row holders read that same list, and each row's delete and edit buttons pass the group at
 * the holder's position to the manager. The list is refreshed only when a GroupHolder event
 * arrives on RxBus, which rebuilds groups from the map on the main thread and redraws every row.
 */
package com.tortetia.location.terminal.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.ui.BaseActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.RecyclerItemClickListener;
import com.tortetia.location.terminal.event.GroupHolder;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.TGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class TGroupActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRvGroups;

    /**
     * Row positions index straight into this list, so its contents may change only together with a
     * notifyDataSetChanged call.
     */
    List<TGroup> groups;
    TGroupAdapter adapter;


    /**
     * Created in setupRecyclerView and used by the menu handler and every row holder, so
     * setupRecyclerView has to run before setupListeners.
     */
    TerminalManager groupManager;

    private void setupRecyclerView() {
        initToolBarBack(mToolbar, getString(R.string.group_management));
        groupManager = new TerminalManager(TGroupActivity.this);
        // Row order is the iteration order of the map's values.
        groups = new ArrayList<>(TerminalManager.groupMap.values());
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRvGroups.setLayoutManager(llm);
        mRvGroups.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRvGroups.addOnItemTouchListener(new RecyclerItemClickListener(this, itemClickListener));
        mRvGroups.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed as context so the constructor can resolve a background from the
        // current theme.
        adapter = new TGroupAdapter(TGroupActivity.this);
        mRvGroups.setAdapter(adapter);
    }


    private RecyclerItemClickListener.OnItemClickListener itemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }
    };


    private void setupListeners() {
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Only the add-group item is handled here; the list itself changes only when a
                // GroupHolder event is received below.
                if (id == R.id.action_card_addgroup) {
                    groupManager.addGroup();
                    MobclickAgent.onEvent(getApplicationContext(), "PacketManage_AddPacket");
                }

                return false;
            }
        });


        // observeOn moves handling to the main thread, where the adapter may be touched, and
        // bindToLifecycle ends the subscription with this activity's lifecycle.
        RxBus.getInstance().toObservable(GroupHolder.class).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new ErrorObserver(fragmentManager) {
            public void onGroupsChanged(GroupHolder groupHolder) {

                // Clears and refills the same list instance the adapter reads rather than
                // replacing it, so the adapter keeps seeing current data.
                groups.clear();
                groups.addAll(TerminalManager.groupMap.values());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onNext(Object o) {
                // The stream is filtered to GroupHolder, so the cast holds; the event's contents
                // are not read, only the static map.
                onGroupsChanged((GroupHolder) o);
            }

        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tgroup);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setupRecyclerView();
        setupListeners();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_group_menu, menu);
        return true;
    }


    /**
     * A non-static inner class, so it and its row holders reach the activity's groups and
     * groupManager directly.
     */
    class TGroupAdapter extends RecyclerView.Adapter {

        private final TypedValue backgroundValue = new TypedValue();
        private int backgroundResId;

        public TGroupAdapter(Context context) {
            // With resolveRefs set to true, the attribute is followed to its final resource id,
            // and every inflated row uses that id as its background.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, backgroundValue, true);
            backgroundResId = backgroundValue.resourceId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ViewHolder) holder, position);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tgroup_view, parent, false);
            v.setBackgroundResource(backgroundResId);
            return new ViewHolder(v);
        }

        public void bindViewHolder(ViewHolder holder, int position) {
            holder.mTextView.setText(groups.get(position).getName());
        }


        @Override
        public int getItemCount() {
            return groups.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }


            @BindView(R.id.item_tv_title)
            TextView mTextView;



            @OnClick({R.id.tgroup_item_del})
            public void showDel(){
                // getAdapterPosition returns NO_POSITION while the row is being removed or is
                // waiting for layout; returning early stops groups from being indexed with it.
                int position = this.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TGroup group = groups.get(position);
                groupManager.deleteGroup(group);
            }


            @OnClick({R.id.tgroup_item_edit})
            public void showEdit(){
                // Same guard as in showDel.
                int position = this.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TGroup group = groups.get(position);
                groupManager.editGroup(group);
            }
        }
    }


}
