/*
 * Shows a paged, pull-to-refresh list of alarm messages fetched from the message API, narrowed by
 * an optional day, a set of alarm types and an optional terminal search. The fields page, messages
 * and the three filter strings are shared between the filter and search panel callbacks and
 * loadMessages. Any change to a filter ends in onRefresh, which resets to page 1, clears the list
 * and calls loadMessages. Scrolling to the end calls onLoadMoreRequested, which asks for the next
 * page. Each response is parsed and appended to the same list the adapter displays. On failure,
 * page is rolled back so the same page is asked for again.
 */
package com.tortetia.location.message.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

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
import com.tortetia.location.message.model.SearchHistory;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.setting.ui.AlarmTypeActivity;
import com.tortetia.location.terminal.model.Terminal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Renders each MessageRecord as a row. Its data list is the activity's messages list, so rows
     * appended by loadMessages appear only after notifyDataSetChanged.
     */
    class MessageAdapter extends BaseQuickAdapter<MessageRecord, MessageAdapter.ViewHolder> {

        public MessageAdapter(int layoutResId, List<MessageRecord> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(ViewHolder helper, MessageRecord item) {
            helper.mTitle.setText(item.getDeviceName());
            helper.mSubtitle.setText(item.getDescription());
            // getServerTime is passed to Date as epoch milliseconds and shown in the shared
            // date-time format.
            helper.mDate.setText(DateUtil.dateTimeFormat.format(new Date(item.getServerTime())));
            // The type is compared with entries 0 to 9 of SettingManager.alarmIdMetaStr in order,
            // and the first match picks the icon. Any type not matching those ten gets the generic
            // alarm icon. getType must be non-null here because equals is called on it.
            if (item.getType().equals(SettingManager.alarmIdMetaStr.get(0))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_start);
            } else if (item.getType().equals(SettingManager.alarmIdMetaStr.get(1))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_stop);
            } else if (item.getType().equals(SettingManager.alarmIdMetaStr.get(2))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_fence_in);
            } else if (item.getType().equals(SettingManager.alarmIdMetaStr.get(3))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_fence_out);
            } else if (item.getType().equals(SettingManager.alarmIdMetaStr.get(4))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_speeding);
            } else if (item.getType().equals(SettingManager.alarmIdMetaStr.get(5))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_off_oil);
            } else if (item.getType().equals(SettingManager.alarmIdMetaStr.get(6))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_shock);
            } else if (item.getType().equals(SettingManager.alarmIdMetaStr.get(7))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_power_failure);
            } else if (item.getType().equals(SettingManager.alarmIdMetaStr.get(8))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_low_power);
            } else if (item.getType().equals(SettingManager.alarmIdMetaStr.get(9))) {
                helper.mIcon.setImageResource(R.mipmap.terminal_alarm_sos);
            } else {
                helper.mIcon.setImageResource(R.mipmap.alarm);
            }
        }

        /**
         * Looks up the four row views once when the holder is created, so convert only sets their
         * content.
         */
        class ViewHolder extends BaseViewHolder {
            ImageView mIcon;
            TextView mTitle;
            TextView mSubtitle;
            TextView mDate;

            public ViewHolder(View view) {
                super(view);
                mIcon = (ImageView) view.findViewById(R.id.message_item_icon);
                mTitle = (TextView) view.findViewById(R.id.message_item_mtitle);
                mSubtitle = (TextView) view.findViewById(R.id.message_item_subtitle);
                mDate = (TextView) view.findViewById(R.id.message_item_date);
            }
        }
    }

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRvMessages;
    @BindView(R.id.no_message)
    TextView mNomessage;
    @BindView(R.id.tv_filter_date)
    TextView tvFilterDate;
    @BindView(R.id.tv_filter_types)
    TextView tvFilterTypes;
    @BindView(R.id.et_search_toolbar)
    EditText etSearchBar;
    @BindView(R.id.rl_search_toolbar)
    RelativeLayout rlSearchToolbar;
    @BindView(R.id.iv_search_toolbar)
    ImageView ivSearchToolbar;
    @BindView(R.id.ll_span_filter)
    LinearLayout llSpanFilter;

    /**
     * A non-null reference means that panel is open; every close path sets it back to null, and
     * the toggles test it to choose between opening and closing.
     */
    private FilterDateFragment filterDateFragment;
    private FilterMsgTypeFragment filterTypeFragment;
    private MsgSearchFragment searchFragment;

    /**
     * Day picked in the date panel as three dash-separated numbers (year, month, day); null or
     * empty means no day limit.
     */
    private String dateFilter;
    /**
     * Comma-separated list of alarm types sent to the API, persisted under key_filter_msgs.
     */
    private String typeFilter;
    /**
     * Terminal id as text from the search panel; empty or null means no search value is sent.
     */
    private String searchFilter;

    List<MessageRecord> messages;
    MessageAdapter messageAdapter;
    RecyclerItemClickListener.OnItemClickListener itemClickListener;
    /**
     * One-based page to request next. onRefresh resets it to 1, load-more increments it, and a
     * failure on a later page decrements it again.
     */
    public int page = 1;
    /**
     * Latest request, kept so onRefresh and onDestroy can cancel it.
     */
    Subscription subscription;

    private SwipeRefreshLayout refreshLayout;

    private void initView() {
        // Seeds the stored type list with all twelve types when nothing is stored, so the first
        // load requests every type. This also means an empty saved selection is replaced by the
        // full list on the next launch.
        if (TextUtils.isEmpty(SpUtil.getStringOrDefault("key_filter_msgs", ""))) {
            SpUtil.putString("key_filter_msgs", "deviceMoving,deviceStay,geofenceEnter,geofenceExit,deviceOverspeed,alarm-oilCut,vibration,powerCut,alarm-lowPower,sos,movement,removing");
        }

        typeFilter = SpUtil.getStringOrDefault("key_filter_msgs", "");

        initToolBarBack(mToolbar, getString(R.string.message_title));
        showSearchToolbar();

        // The list must exist before the adapter is built and before onRefresh clears it, so this
        // runs ahead of the onRefresh call at the end.
        messages = new ArrayList<>();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRvMessages.setLayoutManager(new LinearLayoutManager(this));
        // Orientation value 1 is DividerItemDecoration.VERTICAL, which draws a line between rows.
        mRvMessages.addItemDecoration(new DividerItemDecoration(this, 1));
        messageAdapter = new MessageAdapter(R.layout.item_message_view, messages);
        messageAdapter.openLoadAnimation();
        // Tied to the RecyclerView, so scrolling to the last row calls onLoadMoreRequested.
        messageAdapter.setOnLoadMoreListener(this, mRvMessages);
        mRvMessages.setAdapter(messageAdapter);

        // Initial load; runs in onCreate after the adapter is attached.
        onRefresh();
    }

    private void showSearchToolbar() {
        rlSearchToolbar.setVisibility(View.VISIBLE);
    }

    private void initListeners() {

        itemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps on positions past the data, such as the load-more footer row, whose
                // index equals messages.size().
                if (position < messages.size()) {
                    Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
                    // The whole record is passed as an extra, so MessageRecord must be
                    // serializable or parcelable for putExtra to accept it.
                    intent.putExtra("message", messages.get(position));
                    startActivity(intent);
                }
            }
        };
        mRvMessages.addOnItemTouchListener(new RecyclerItemClickListener(this, itemClickListener));

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the settings item starts a screen, but every item click returns true as
                // consumed.
                switch (item.getItemId()) {
                    case R.id.action_message_setting:
                        //启动报警类型界面
                        Intent intent = new Intent(MessageListActivity.this, AlarmTypeActivity.class);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });


    }

    /**
     * Builds a time window from dateFilter, requests one page of 10 messages for the current
     * filters, and appends the results on the main thread.
     */
    private void loadMessages() {
        Calendar calendarFrom;
        Calendar calendarTo;
        // With no day chosen, the window runs from 1970-01-01 to now. set(1970, 0, 1) keeps the
        // current time of day, so the start is not exactly midnight.
        if (TextUtils.isEmpty(dateFilter)) {
            calendarFrom = Calendar.getInstance();
            calendarFrom.set(1970, 0, 1);

            calendarTo = Calendar.getInstance();

        } else {
            // range: previous day 23:59:59 up to the selected day 23:59:59
            calendarFrom = Calendar.getInstance();
            // Month is parsed and then reduced by one because Calendar months are zero-based; for
            // example, month 03 becomes index 2, which is March.
            int fromYear = Integer.parseInt(dateFilter.split("-")[0]);
            int fromMonth = Integer.parseInt(dateFilter.split("-")[1]) - 1;
            int fromDay = Integer.parseInt(dateFilter.split("-")[2]);
            calendarFrom.set(fromYear, fromMonth, fromDay, 23, 59, 59);
            // Subtracting a day after setting 23:59:59 gives the previous day's 23:59:59. Calendar
            // rolls day 1 back into the last day of the previous month. Milliseconds keep their
            // current value because set does not clear them.
            calendarFrom.add(Calendar.DATE, -1);

            calendarTo = Calendar.getInstance();
            int toYear = Integer.parseInt(dateFilter.split("-")[0]);
            int toMonth = Integer.parseInt(dateFilter.split("-")[1]) - 1;
            int toDay = Integer.parseInt(dateFilter.split("-")[2]);
            calendarTo.set(toYear, toMonth, toDay, 23, 59, 59);
        }

        // Sends the token, the search value (null when empty), the type list, both ISO-formatted
        // window ends, a page size of 10 and the current page. Work runs on the IO scheduler and
        // callbacks on the main thread, bound to the activity lifecycle.
        subscription = MessageApiClient.getMessageApi()
                .getMessageInPage(AccountStore.currentAccount.getToken(), TextUtils.isEmpty(searchFilter) ? null : searchFilter, typeFilter, DateUtil.isoDateTimeFormat.format(calendarFrom.getTime()), DateUtil.isoDateTimeFormat.format(calendarTo.getTime()), 10, page)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver(fragmentManager) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();

                        // A failed first page stops the refresh spinner and re-enables load-more.
                        // A failed later page marks load-more as failed so the footer can retry.
                        if (page <= 1) {
                            refreshLayout.setRefreshing(false);
                            messageAdapter.setEnableLoadMore(true);
                        } else {
                            messageAdapter.loadMoreEnd(false);
                            messageAdapter.loadMoreFail();
                        }

                        // Rolls back the increment from onLoadMoreRequested so the next load-more
                        // asks for the same page again.
                        if(page > 1){
                            page --;
                        }
                        // Re-enables pull-to-refresh, which onLoadMoreRequested turned off.
                        refreshLayout.setEnabled(true);
                    }

                    public void handleBody(ResponseBody body) {
                        try {
                            // The body is expected to be a JSON array of message objects; string()
                            // consumes the body, so it is read exactly once here.
                            JSONArray data = new JSONArray(body.string());

                            if(data.length() > 0){
                                for (int i = 0; i < data.length(); i++) {
                                    // Parsed records are appended in response order after rows
                                    // from earlier pages.
                                    MessageRecord message = MessageParser.parse(data.getJSONObject(i));
                                    messages.add(message);
                                }
                            }

                            // The empty-state label shows only when no rows exist across all pages
                            // loaded so far.
                            if (messages.size() == 0) {
                                mNomessage.setVisibility(View.VISIBLE);
                            } else {
                                mNomessage.setVisibility(View.GONE);
                            }
                            messageAdapter.notifyDataSetChanged();
                            if (page <= 1) {
                                refreshLayout.setRefreshing(false);
                                messageAdapter.setEnableLoadMore(true);
                            } else {
                                // Paging ends only when a later page comes back empty. A page with
                                // fewer than 10 rows still leads to one more request.
                                if (data.length() == 0) {
                                    Log.d("BaseObserver", "onLoadMoreRequested: " + "next.size() < PAGE_SIZE");
                                    messageAdapter.loadMoreEnd(false);
                                } else {
                                    messageAdapter.loadMoreEnd(false);
                                    messageAdapter.loadMoreComplete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (page <= 1) {
                                refreshLayout.setRefreshing(false);
                                messageAdapter.setEnableLoadMore(true);
                            } else {
                                messageAdapter.loadMoreEnd(false);
                                messageAdapter.loadMoreFail();
                            }

                            if(page > 1){
                                page --;
                            }
                        }
                        // Runs after both the success path and the catch block, restoring
                        // pull-to-refresh either way.
                        refreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The stream is expected to emit ResponseBody; any other type fails this
                        // cast.
                        handleBody((ResponseBody) o);
                    }
                });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so the keyboard is hidden whichever view has focus
        // in that window.
        imm.hideSoftInputFromWindow(etSearchBar.getWindowToken(), 0);
    }

    @Override
    public void onRefresh() {
        // Cancels a request still in flight so its late response cannot append old rows to the
        // list cleared below.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        page = 1;
        messages.clear();
        // Hands the same cleared list back to the adapter, so later appends still reach it.
        messageAdapter.setNewData(messages);

        refreshLayout.setRefreshing(true);
        loadMessages();
    }

    @OnClick(R.id.tv_filter_date)
    void onClickFilterDate() {
        if (filterDateFragment == null) {
            filterDateFragment = FilterDateFragment.newInstance(dateFilter);
            filterDateFragment.setListener(new FilterDateFragment.OnDateFilterListener() {
                @Override
                public void onFold() {
                    fragmentManager.beginTransaction().remove(filterDateFragment).commit();
                    filterDateFragment = null;
                    filterTypeFragment = null;
                    tvFilterDate.setSelected(false);
                    tvFilterTypes.setSelected(false);
                }

                @Override
                public void onConfirm(String filter) {
                    dateFilter = filter;
                    // An empty result restores the default label; otherwise the chosen day is
                    // shown as text.
                    tvFilterDate.setText(TextUtils.isEmpty(dateFilter) ? getString(R.string.filter_date) : dateFilter);

                    fragmentManager.beginTransaction().remove(filterDateFragment).commit();
                    filterDateFragment = null;
                    filterTypeFragment = null;
                    tvFilterDate.setSelected(false);
                    tvFilterTypes.setSelected(false);

                    // Reloads from page 1 with the new day window.
                    onRefresh();
                }
            });
            fragmentManager.beginTransaction().replace(R.id.fl_filter_content, filterDateFragment).commit();
            filterTypeFragment = null;

            tvFilterDate.setSelected(true);
        } else {
            fragmentManager.beginTransaction().remove(filterDateFragment).commit();
            filterDateFragment = null;
            filterTypeFragment = null;

            tvFilterDate.setSelected(false);
        }
        // The type tab is deselected on both branches, since at most one panel is open.
        tvFilterTypes.setSelected(false);
    }

    @OnClick(R.id.tv_filter_types)
    void onClickFilterTypes() {
        if (filterTypeFragment == null) {
            filterTypeFragment = FilterMsgTypeFragment.newInstance(typeFilter);
            filterTypeFragment.setListener(new FilterMsgTypeFragment.OnTypeFilterListener() {
                @Override
                public void onFold() {
                    fragmentManager.beginTransaction().remove(filterTypeFragment).commit();
                    filterDateFragment = null;
                    filterTypeFragment = null;

                    tvFilterDate.setSelected(false);
                    tvFilterTypes.setSelected(false);
                }

                @Override
                public void onConfirm(String filter) {
                    typeFilter = filter;
                    if (!TextUtils.isEmpty(typeFilter)) {
                        // all 12 alarm types selected means "all alarms"
                        String[] types = typeFilter.split(",");
                        if (types == null || types.length != 12) {
                            tvFilterTypes.setText(getString(R.string.filter_mul_alarms));
                        } else {
                            tvFilterTypes.setText(getString(R.string.filter_all_alarms));
                        }
                    } else {
                        tvFilterTypes.setText(getString(R.string.filter_all_alarms));
                    }

                    // Saved so the next launch starts with this selection.
                    SpUtil.putString("key_filter_msgs", typeFilter);

                    fragmentManager.beginTransaction().remove(filterTypeFragment).commit();
                    filterDateFragment = null;
                    filterTypeFragment = null;

                    tvFilterDate.setSelected(false);
                    tvFilterTypes.setSelected(false);

                    onRefresh();
                }
            });
            fragmentManager.beginTransaction().replace(R.id.fl_filter_content, filterTypeFragment).commit();
            filterDateFragment = null;

            tvFilterDate.setSelected(false);
            tvFilterTypes.setSelected(true);
        } else {
            fragmentManager.beginTransaction().remove(filterTypeFragment).commit();
            filterDateFragment = null;
            filterTypeFragment = null;

            tvFilterDate.setSelected(false);
            tvFilterTypes.setSelected(false);
        }
    }

    @OnClick({R.id.rl_search_toolbar, R.id.et_search_toolbar, R.id.iv_search_toolbar})
    void onClickSearch() {
        if (searchFragment == null || (searchFragment != null && searchFragment.isDetached()) || (searchFragment != null && !searchFragment.isVisible())) {
            searchFragment = MsgSearchFragment.newInstance(etSearchBar.getText().toString().trim());
            searchFragment.setCallback(new MsgSearchFragment.SearchCallback() {
                @Override
                public void onSearchCleared() {
                    // Clears the search, closes the panel, pops the back-stack entry added when it
                    // opened, and reloads all terminals.
                    searchFilter = "";
                    hideKeyboard();

                    fragmentManager.beginTransaction().remove(searchFragment).commit();
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }
                    searchFragment = null;

                    onRefresh();
                }

                @Override
                public void onHistoryItemSelected(SearchHistory histoty) {
                    // A history entry filters by its terminal id and puts its text in the field,
                    // with the cursor at the end.
                    searchFilter = histoty.getTerminalId() + "";
                    hideKeyboard();
                    etSearchBar.setText(histoty.getContent());
                    etSearchBar.setSelection(histoty.getContent().length());

                    fragmentManager.beginTransaction().remove(searchFragment).commit();
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }
                    searchFragment = null;

                    onRefresh();
                }

                @Override
                public void onTerminalSelected(Terminal terminal) {
                    // A chosen terminal filters by its id and shows its name in the field. The
                    // panel is closed and its back-stack entry popped before reloading.
                    searchFilter = terminal.getId() + "";
                    hideKeyboard();
                    etSearchBar.setText(terminal.getName());
                    etSearchBar.setSelection(terminal.getName().length());

                    fragmentManager.beginTransaction().remove(searchFragment).commit();
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }
                    searchFragment = null;

                    onRefresh();
                }
            });
            fragmentManager.beginTransaction().addToBackStack(null).replace(R.id.fl_search_container, searchFragment).commit();
        }
    }

    @OnTextChanged(value = R.id.et_search_toolbar, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable text) {
        if (searchFragment != null) {
            searchFragment.searchTerminals(text.toString().trim());
        }
    }

    @OnClick(R.id.ll_span_filter)
    void onClickSpanFilter() {
        if (filterDateFragment != null) {
            fragmentManager.beginTransaction().remove(filterDateFragment).commit();
            filterDateFragment = null;
            filterTypeFragment = null;
            tvFilterDate.setSelected(false);
            tvFilterTypes.setSelected(false);
        }
        if (filterTypeFragment != null) {
            fragmentManager.beginTransaction().remove(filterTypeFragment).commit();
            filterDateFragment = null;
            filterTypeFragment = null;
            tvFilterDate.setSelected(false);
            tvFilterTypes.setSelected(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Views must be bound before initView and initListeners, because both use the bound
        // fields.
        ButterKnife.bind(this);

        initView();
        // Runs after initView because it attaches to the RecyclerView and toolbar that initView
        // sets up.
        initListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_message_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so its callback does not touch views after destruction.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the next page. Pull-to-refresh is disabled until the response or an error
        // re-enables it, so a refresh cannot reset page while a later page is loading.
        page++;
        refreshLayout.setEnabled(false);
        loadMessages();
    }
}
