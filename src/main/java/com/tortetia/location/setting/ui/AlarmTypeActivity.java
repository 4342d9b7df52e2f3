/*
 * Shows every alarm type as a toggle row and keeps the user's choice in step locally and on the
 * server. The list holds the same AlarmType objects as SettingManager.alarmTypes, so a toggle
 * changes the shared map before SettingManager.saveAlarmIds stores it. Each change then posts one
 * notifications request whose channel flags come from SettingManager.alarmTypePushStatus, looked
 * up by the type's event key. Requests run on the io scheduler and are tied to this activity's
 * lifecycle.
 */
package com.tortetia.location.setting.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.setting.model.AlarmDefaultStatus;
import com.tortetia.location.setting.model.AlarmType;
import com.tortetia.location.terminal.http.TerminalClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the alarm types of SettingManager.alarmTypes with a switch each. A change is saved locally
 * at once and sent to the server as the type's notification channels: the type's default channels
 * when chosen, none when not.
 */
public class AlarmTypeActivity extends BaseActivity {

    DyToolbar mToolbar;
    RecyclerView mRvTypes;
    /**
     * A new list over the map's values, so its order is the map's iteration order; the elements
     * are shared, not copied.
     */
    List<AlarmType> alarmTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_type);
        mToolbar = (DyToolbar) findViewById(R.id.toolbar);
        mRvTypes = (RecyclerView) findViewById(R.id.recyclerView);
        initToolBarBack(mToolbar, getString(R.string.alarm_type_title));

        alarmTypes = new ArrayList<>(SettingManager.alarmTypes.values());
        mRvTypes.setLayoutManager(new LinearLayoutManager(this));
        mRvTypes.setAdapter(new AlarmTypeAdapter(R.layout.item_alarm_type, alarmTypes));
    }

    /**
     * Runs once per toggle click: updates the shared object, saves locally, then sends the new
     * channel set.
     */
    private void choose(AlarmType alarmType, boolean choosed) {
        alarmType.setChoosed(choosed);
        // The local save comes before the request, so the choice is kept even if the request
        // fails.
        SettingManager.saveAlarmIds();

        // Looked up by the event key, not by the list index or id.
        AlarmDefaultStatus status = SettingManager.alarmTypePushStatus.get(alarmType.getType());
        Map<String, Object> body = new HashMap<>();
        body.put("userId", AccountStore.currentAccount.getType());
        body.put("type", alarmType.getType());
        // Each channel is the choice ANDed with the default: with defaults web true and sms false,
        // choosing sends web true and sms false, and unchoosing sends all four false.
        body.put("web", choosed && status.isWeb());
        body.put("mail", choosed && status.isMail());
        body.put("sms", choosed && status.isSms());
        body.put("push", choosed && status.isPush());
        // Sent off the main thread and delivered back on it; bindToLifecycle drops the result once
        // the activity ends.
        TerminalClient.getTerminalApi().notifications(AccountStore.currentAccount.getToken(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ErrorObserver<ResponseBody>(fragmentManager) {
                });
    }

    class AlarmTypeAdapter extends BaseQuickAdapter<AlarmType, BaseViewHolder> {

        public AlarmTypeAdapter(int layoutResId, List<AlarmType> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final AlarmType item) {
            helper.setText(R.id.tv_alarm_name, item.getName());
            final ToggleButton toggle = helper.getView(R.id.toggle_alarm);
            // Set before the listener is attached, and setChecked does not fire an
            // OnClickListener, so binding never triggers choose.
            toggle.setChecked(item.isChoosed());
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ToggleButton flips itself before its click listener runs, so isChecked
                    // already holds the new state here.
                    choose(item, toggle.isChecked());
                }
            });
        }
    }
}
