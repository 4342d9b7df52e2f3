/*
 * Shows one terminal's alarm messages as a paged list with pull-to-refresh, plus date and type
 * filters. onCreate binds the views, and initViews reads the terminal from the launching intent
 * and the saved type filter before calling onRefresh. onRefresh resets to page 1 and calls
 * loadMessages. Reaching the end of the list calls onLoadMoreRequested, which advances pageIndex
 * and calls loadMessages again. loadMessages asks the server for ten records of the current page
 * in the chosen time range and appends the parsed records to the messages list that the adapter
 * displays. The two filter tabs open one panel at a time in a shared container, and confirming a
 * panel stores the new filter and restarts from page 1.
 */
package com.tortetia.location.message.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.BaseActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.RecyclerItemClickListener;
import com.tortetia.location.message.MessageParser;
import com.tortetia.location.message.http.MessageApiClient;
import com.tortetia.location.message.model.MessageRecord;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.terminal.model.Terminal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class MessageListItemTerminalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRvMessages;
    /**
     * Shared with the adapter: onRefresh hands this same list to setNewData and handleBody appends
     * to it, so notifyDataSetChanged shows the appended records.
     */
    List<MessageRecord> messages;
    @BindView(R.id.no_message)
    TextView mNomessage;
    MessageAdapter messageAdapter;
    RecyclerItemClickListener.OnItemClickListener itemClickListener;
    @BindView(R.id.tv_filter_date)
    TextView tvFilterDate;
    @BindView(R.id.tv_filter_types)
    TextView tvFilterTypes;
    @BindView(R.id.ll_span_filter)
    LinearLayout llSpanFilter;

    private Terminal terminal;
    private FilterDateFragment filterDateFragment;
    private FilterMsgTypeFragment filterMsgTypeFragment;
    /**
     * The request currently in flight, which onRefresh and onDestroy unsubscribe.
     */
    Subscription subscription;
    /**
     * A 1-based page number sent to the server. It is incremented before a load-more request and
     * decremented again when that request fails, so a retry asks for the same page.
     */
    public int pageIndex = 1;

    /**
     * A day in year-month-day form, split on '-' by loadMessages; null or empty means no date
     * filter.
     */
    private String searchDate;
    /**
     * Comma-separated message types sent as the filter; it is also persisted under
     * key_filter_msgs.
     */
    private String filterMsgTypes;
    private String terminalId;
    private SwipeRefreshLayout refreshLayout;

    private void initViews() {

        terminal = getIntent().getParcelableExtra("extra_terminal");
        terminalId = terminal.getId() + "";

        // An empty saved filter is replaced by this default list of 12 types, so an empty
        // selection confirmed earlier falls back to the full list at the next start.
        if (TextUtils.isEmpty(SpUtil.getStringOrDefault("key_filter_msgs", ""))) {
            SpUtil.putString("key_filter_msgs",
                    "deviceMoving,deviceStay,geofenceEnter,geofenceExit,deviceOverspeed,alarm-oilCut,vibration,powerCut,alarm-lowPower,sos,movement,removing");
        }
        this.filterMsgTypes = SpUtil.getStringOrDefault("key_filter_msgs", "");

        initToolBarBack(mToolbar, terminal.getName());

        messages = new ArrayList<>();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRvMessages.setLayoutManager(new LinearLayoutManager(this));
        mRvMessages.addItemDecoration(new DividerItemDecoration(this, 1));
        messageAdapter = new MessageAdapter(R.layout.item_message_view, messages);
        messageAdapter.openLoadAnimation();
        messageAdapter.setOnLoadMoreListener(this, mRvMessages);//开启加载更多
        mRvMessages.setAdapter(messageAdapter);

        // Must come after messages, messageAdapter and refreshLayout are created, because
        // onRefresh uses all three.
        onRefresh();

    }

    private void initItemClickListener() {
        itemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Positions at or past the data size belong to rows that are not messages, such as
                // the adapter's load-more footer, and are ignored.
                if (pos < messages.size()) {
                    Intent intent = new Intent(MessageListItemTerminalActivity.this, MessageDetailActivity.class);
                    intent.putExtra("message", messages.get(pos));
                    startActivity(intent);
                }
            }
        };
        mRvMessages.addOnItemTouchListener(new RecyclerItemClickListener(this, itemClickListener));
    }

    private void loadMessages() {
        Calendar startTime;
        Calendar endTime;
        // Without a date the range ends now, and its start keeps the current time of day, because
        // set(year, month, day) leaves the clock fields unchanged.
        if (TextUtils.isEmpty(searchDate)) {
            startTime = Calendar.getInstance();
            startTime.set(1970, 0, 1);
            endTime = Calendar.getInstance();
        } else {
            // range covers the chosen day: end of the previous day up to the end of the chosen day
            startTime = Calendar.getInstance();
            // The month part is reduced by 1 because Calendar months are zero-based, so "03"
            // becomes field value 2. The milliseconds keep their current value from getInstance.
            startTime.set(Integer.parseInt(searchDate.split("-")[0]), Integer.parseInt(searchDate.split("-")[1]) - 1, Integer.parseInt(searchDate.split("-")[2]), 23, 59, 59);
            startTime.add(Calendar.DAY_OF_MONTH, -1);
            endTime = Calendar.getInstance();
            endTime.set(Integer.parseInt(searchDate.split("-")[0]), Integer.parseInt(searchDate.split("-")[1]) - 1, Integer.parseInt(searchDate.split("-")[2]), 23, 59, 59);
        }
        // Requests page pageIndex with a page size of 10 on an io thread and delivers the result
        // on the main thread; a null terminal id would send no terminal filter.
        subscription = MessageApiClient.getMessageApi().getMessageInPage(AccountStore.currentAccount.getToken(),
                TextUtils.isEmpty(terminalId) ? null : terminalId,
                filterMsgTypes,
                DateUtil.isoDateTimeFormat.format(startTime.getTime()),
                DateUtil.isoDateTimeFormat.format(endTime.getTime()),
                10, pageIndex)
                .subscribeOn(Schedulers.io())
                .compose(this.<ResponseBody>bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver(fragmentManager) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();

                        // A failed first page only stops the refresh spinner and re-enables
                        // load-more; a failed later page puts the load-more footer into its failed
                        // state so the user can retry.
                        if (pageIndex <= 1) {
                            refreshLayout.setRefreshing(false);
                            messageAdapter.setEnableLoadMore(true);
                        } else {
                            messageAdapter.loadMoreEnd(false);
                            messageAdapter.loadMoreFail();
                        }

                        // Undoes the increment from onLoadMoreRequested so that the retry requests
                        // the same page.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // Swipe-to-refresh was disabled for the load-more request and is turned
                        // back on whatever the outcome.
                        refreshLayout.setEnabled(true);
                    }

                    public void handleBody(ResponseBody body) {
                        try {
                            // The body is read once as a JSON array of message objects; any read
                            // or parse failure jumps to the catch block below, after any records
                            // already parsed have been appended.
                            JSONArray next = new JSONArray(body.string());
                            if (next.length() > 0) {
                                for (int i = 0; i < next.length(); i++) {
                                    MessageRecord message = MessageParser.parse(next.getJSONObject(i));
                                    messages.add(message);
                                }
                            }

                            // The placeholder follows the whole accumulated list, not just this
                            // page, so an empty later page keeps the earlier rows visible.
                            if (messages.size() == 0) {
                                mNomessage.setVisibility(View.VISIBLE);
                            } else {
                                mNomessage.setVisibility(View.GONE);
                            }

                            messageAdapter.notifyDataSetChanged();

                            // The first page only stops the spinner and turns load-more on; later
                            // pages report the load-more outcome to the adapter, and an empty
                            // later page is logged as the end of the data.
                            if (pageIndex <= 1) {
                                refreshLayout.setRefreshing(false);
                                messageAdapter.setEnableLoadMore(true);
                            } else {
                                if (next.length() == 0) {
                                    Log.d("BaseObserver", "onLoadMoreRequested: next.size() < PAGE_SIZE");
                                    messageAdapter.loadMoreEnd(false);
                                } else {
                                    messageAdapter.loadMoreEnd(false);
                                    messageAdapter.loadMoreComplete();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Same recovery as onError: stop the spinner or fail the footer, then
                            // roll back the page number.
                            if (pageIndex <= 1) {
                                refreshLayout.setRefreshing(false);
                                messageAdapter.setEnableLoadMore(true);
                            } else {
                                messageAdapter.loadMoreEnd(false);
                                messageAdapter.loadMoreFail();
                            }
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                        }
                        refreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer receives an untyped value, which here is the ResponseBody
                        // returned by getMessageInPage.
                        handleBody((ResponseBody) o);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Cancels a pending request so that its page cannot be appended after the list is cleared
        // below.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        pageIndex = 1;
        messages.clear();
        // Passes the same list instance back, so the adapter and handleBody keep working on one
        // list.
        messageAdapter.setNewData(messages);
        refreshLayout.setRefreshing(true);
        loadMessages();
    }

    /**
     * Renders each record's device name, description and server time, and chooses an icon from its
     * type.
     */
    class MessageAdapter extends BaseQuickAdapter<MessageRecord, MessageAdapter.ViewHolder> {


        public MessageAdapter(int layoutResId, List<MessageRecord> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(ViewHolder holder, MessageRecord messageRecord) {
            holder.mTitle.setText(messageRecord.getDeviceName());
            holder.mSubtitle.setText(messageRecord.getDescription());
            holder.mDate.setText(DateUtil.dateTimeFormat.format(new Date(messageRecord.getServerTime())));

            // The type is compared in order with the first ten entries of
            // SettingManager.alarmIdMetaStr; any type matching none of them gets the generic alarm
            // icon.
            if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(0))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_start);
            } else if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(1))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_stop);
            } else if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(2))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_fence_in);
            } else if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(3))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_fence_out);
            } else if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(4))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_speeding);
            } else if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(5))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_off_oil);
            } else if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(6))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_shock);
            } else if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(7))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_power_failure);
            } else if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(8))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_low_power);
            } else if (messageRecord.getType().equals(SettingManager.alarmIdMetaStr.get(9))) {
                holder.mIcon.setImageResource(R.mipmap.terminal_alarm_sos);
            } else {
                holder.mIcon.setImageResource(R.mipmap.alarm);
            }
        }

        /**
         * Looks up the four row views once per inflated row, so convert only sets their values.
         */
        class ViewHolder extends BaseViewHolder {
            ImageView mIcon;
            TextView mTitle;
            TextView mSubtitle;
            TextView mDate;

            public ViewHolder(View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.message_item_icon);
                mTitle = (TextView) itemView.findViewById(R.id.message_item_mtitle);
                mSubtitle = (TextView) itemView.findViewById(R.id.message_item_subtitle);
                mDate = (TextView) itemView.findViewById(R.id.message_item_date);
            }
        }
    }

    /**
     * Toggles the date panel. Opening it replaces whatever panel fl_filter_content holds, and
     * closing removes it; in both cases the type tab ends up deselected.
     */
    @OnClick(R.id.tv_filter_date)
    void onClickFilterDate() {
        if (filterDateFragment == null) {
            // The panel starts from the current searchDate, which may be null.
            filterDateFragment = FilterDateFragment.newInstance(searchDate);
            filterDateFragment.setListener(new FilterDateFragment.OnDateFilterListener() {
                @Override
                public void onFold() {
                    fragmentManager.beginTransaction().remove(filterDateFragment).commit();
                    filterDateFragment = null;
                    filterMsgTypeFragment = null;
                    tvFilterDate.setSelected(false);
                    tvFilterTypes.setSelected(false);
                }

                @Override
                public void onConfirm(String date) {
                    searchDate = date;
                    // An empty date brings back the default label, and in loadMessages it brings
                    // back the unfiltered range.
                    tvFilterDate.setText(TextUtils.isEmpty(searchDate) ?
                            getString(R.string.filter_date) : searchDate);

                    fragmentManager.beginTransaction().remove(filterDateFragment).commit();
                    filterDateFragment = null;
                    filterMsgTypeFragment = null;
                    tvFilterDate.setSelected(false);
                    tvFilterTypes.setSelected(false);

                    // Reloads from page 1 with the new date.
                    onRefresh();
                }
            });
            fragmentManager.beginTransaction().replace(R.id.fl_filter_content, filterDateFragment).commit();
            // replace has already taken any type panel out of the container, so only its reference
            // needs dropping.
            filterMsgTypeFragment = null;
            tvFilterDate.setSelected(true);

        } else {
            fragmentManager.beginTransaction().remove(filterDateFragment).commit();
            filterDateFragment = null;
            filterMsgTypeFragment = null;
            tvFilterDate.setSelected(false);
        }
        tvFilterTypes.setSelected(false);
    }

    /**
     * Works like onClickFilterDate for the type panel, but the confirmed selection is also saved
     * so it is used after a restart.
     */
    @OnClick(R.id.tv_filter_types)
    void onClickFilterTypes() {
        if (filterMsgTypeFragment == null) {
            filterMsgTypeFragment = FilterMsgTypeFragment.newInstance(filterMsgTypes);
            filterMsgTypeFragment.setListener(new FilterMsgTypeFragment.OnTypeFilterListener() {
                @Override
                public void onFold() {
                    fragmentManager.beginTransaction().remove(filterMsgTypeFragment).commit();
                    filterDateFragment = null;
                    filterMsgTypeFragment = null;
                    tvFilterDate.setSelected(false);
                    tvFilterTypes.setSelected(false);
                }

                @Override
                public void onConfirm(String types) {
                    MessageListItemTerminalActivity.this.filterMsgTypes = types;
                    // An empty selection is labelled as all alarms, like a full one.
                    if (!TextUtils.isEmpty(filterMsgTypes)) {
                        String[] allTypes = filterMsgTypes.split(",");
                        // all 12 alarm types selected
                        if (allTypes != null && allTypes.length == 12) {
                            tvFilterTypes.setText(getString(R.string.filter_all_alarms));
                        } else {
                            tvFilterTypes.setText(getString(R.string.filter_mul_alarms));
                        }
                    } else {
                        tvFilterTypes.setText(getString(R.string.filter_all_alarms));
                    }

                    // Saved before the reload so that initViews reads it the next time the screen
                    // opens.
                    SpUtil.putString("key_filter_msgs", filterMsgTypes);

                    fragmentManager.beginTransaction().remove(filterMsgTypeFragment).commit();
                    filterDateFragment = null;
                    filterMsgTypeFragment = null;
                    tvFilterDate.setSelected(false);
                    tvFilterTypes.setSelected(false);

                    onRefresh();
                }
            });
            // Replacing removes a visible date panel, so its reference is dropped and its tab
            // deselected.
            fragmentManager.beginTransaction().replace(R.id.fl_filter_content, filterMsgTypeFragment).commit();
            filterDateFragment = null;
            tvFilterDate.setSelected(false);
            tvFilterTypes.setSelected(true);
        } else {
            fragmentManager.beginTransaction().remove(filterMsgTypeFragment).commit();
            filterDateFragment = null;
            filterMsgTypeFragment = null;
            tvFilterDate.setSelected(false);
            tvFilterTypes.setSelected(false);
        }
    }

    /**
     * Closes whichever filter panel is open without applying it. Once the first block runs both
     * references are null, so the second block is skipped.
     */
    @OnClick(R.id.ll_span_filter)
    void onClickSpanFilter() {
        if (filterDateFragment != null) {
            fragmentManager.beginTransaction().remove(filterDateFragment).commit();
            filterDateFragment = null;
            filterMsgTypeFragment = null;
            tvFilterDate.setSelected(false);
            tvFilterTypes.setSelected(false);
        }
        if (filterMsgTypeFragment != null) {
            fragmentManager.beginTransaction().remove(filterMsgTypeFragment).commit();
            filterDateFragment = null;
            filterMsgTypeFragment = null;
            tvFilterDate.setSelected(false);
            tvFilterTypes.setSelected(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_item_terminal);
        // Binding must precede initViews, which uses the bound toolbar, list and tab views.
        ButterKnife.bind(this);
        initViews();
        // The listener reads messages at click time, so a position is checked against the list as
        // it is then.
        initItemClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending request so its callbacks do not touch the views after destruction.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced first so loadMessages asks for the next one. Disabling
        // swipe-to-refresh stops onRefresh from resetting pageIndex while this request runs, and
        // the result handlers turn it back on.
        pageIndex++;
        refreshLayout.setEnabled(false);
        loadMessages();
    }

}
