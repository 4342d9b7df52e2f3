/*
 * Settings screen with toggles for receiving messages and for no-disturb, a no-disturb period, and
 * entries that open other screens. The settings live in static fields on SettingManager. The
 * toggles write those fields and persist the booleans through SpUtil, while the period is
 * persisted by saveNodisturbTime. IMEI-type accounts get a tip instead of the notification
 * section. As NodisturbTimeDialog.TimePicker, the activity receives the chosen period in
 * onTimeSelected.
 */
package com.tortetia.location.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.account.model.UserType;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.DyWebViewActivity;
import com.tortetia.location.setting.SettingManager;

public class SettingActivity extends BaseActivity implements NodisturbTimeDialog.TimePicker {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;

    @BindView(R.id.message_receive_toggle)
    ToggleButton mBtnReceive;

    @BindView(R.id.notification)
    LinearLayout mLayoutNotification;

    @BindView(R.id.no_disturb_layout)
    LinearLayout mLayoutNodisturb;
    @BindView(R.id.no_disturb_time)
    TextView mTvNodisturb;
    @BindView(R.id.no_disturb_toggle)
    ToggleButton mBtnNodisturb;

    @BindView(R.id.imeiTip)
    LinearLayout mLayoutTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initToolBarBack(mToolbar, getString(R.string.setting));

        // For IMEI accounts the notification section is hidden and its toggles are left unset.
        if (AccountStore.currentAccount.getUserType() == UserType.IMEI) {
            mLayoutNotification.setVisibility(View.GONE);
            mLayoutTip.setVisibility(View.VISIBLE);
        } else {
            mBtnReceive.setChecked(SettingManager.messageReceive);
            mBtnNodisturb.setChecked(SettingManager.noDisturb);

            // Format arguments are start hour, start minute, end hour, end minute, and the result
            // is rendered as HTML.
            String nodisturbPeriodString = getString(R.string.nodisturb_time,
                    SettingManager.nodisturbStartHour,
                    SettingManager.nodisturbStartMinute,
                    SettingManager.nodisturbEndHour,
                    SettingManager.nodisturbEndMinute);

            mTvNodisturb.setText(Html.fromHtml(nodisturbPeriodString));
        }
    }

    /**
     * A single handler serves every listed id and dispatches on the clicked view's id.
     */
    @OnClick({R.id.user_agreement, R.id.alarm_type, R.id.password_change, R.id.about, R.id.map_offline,
            R.id.message_receive_toggle, R.id.no_disturb_toggle, R.id.no_disturb_time})
    public void click(View v) {

        switch (v.getId()) {
            case R.id.alarm_type: {
                Intent intent = new Intent(SettingActivity.this, AlarmTypeActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.password_change: {
                Intent intent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.about: {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.map_offline:
                Intent intent = new Intent(SettingActivity.this, OfflineMapActivity.class);
                startActivity(intent);
                break;

            // By the time this runs the ToggleButton has already flipped its state. Turning
            // receiving off also forces no-disturb off, and both flags are then stored and
            // persisted.
            case R.id.message_receive_toggle: {
                /* 如果不接收消息,就要关闭免打扰*/
                if (!mBtnReceive.isChecked()) {
                    mBtnNodisturb.setChecked(false);
                }
                SettingManager.messageReceive = mBtnReceive.isChecked();
                SpUtil.putBoolean("setting_message_receive", SettingManager.messageReceive);

                /* 如果消息准备接收,就意味着不需要关闭免打扰 */
                SettingManager.noDisturb = mBtnNodisturb.isChecked();
                SpUtil.putBoolean("setting_no_disturb", SettingManager.noDisturb);
            }
            break;

            // No-disturb may only be on while receiving is on; otherwise the toggle is reverted
            // and a tip is shown.
            case R.id.no_disturb_toggle: {
                if (!mBtnReceive.isChecked()) {
                    mBtnNodisturb.setChecked(false);
                    DyTipsDialog.newInstanceWithResId(
                            getString(R.string.nodisturb_prepared), null, 0)
                            .show(fragmentManager, null);
                } else {
                    SettingManager.noDisturb = mBtnNodisturb.isChecked();
                    SpUtil.putBoolean("setting_no_disturb", SettingManager.noDisturb);
                }
            }
            break;

            // Editing the period needs both toggles on, and each missing precondition shows its
            // own tip.
            case R.id.no_disturb_time: {
                if (!mBtnReceive.isChecked()) {
                    mBtnNodisturb.setChecked(false);
                    DyTipsDialog.newInstanceWithResId(
                            getString(R.string.nodisturb_time_prepared1), null, 0)
                            .show(fragmentManager, null);
                } else if (!mBtnNodisturb.isChecked()) {
                    DyTipsDialog.newInstanceWithResId(
                            getString(R.string.nodisturb_time_prepared2), null, 0)
                            .show(fragmentManager, null);
                } else {
                    // The dialog is seeded with the stored period, and the chosen values return
                    // through onTimeSelected.
                    NodisturbTimeDialog.of(
                            SettingManager.nodisturbStartHour,
                            SettingManager.nodisturbStartMinute,
                            SettingManager.nodisturbEndHour,
                            SettingManager.nodisturbEndMinute)
                            .show(fragmentManager, "NodisturbTimeDialog");
                }
            }
            break;

            // This is the last case, so it ends the switch without a break.
            case R.id.user_agreement: {

                Intent i = new Intent(getApplicationContext(), DyWebViewActivity.class);
                i.putExtra("title", "用户使用协议");
                i.putExtra("url", "https://docs.example/app/service_statement.html");

                startActivity(i);
            }
        }
    }

    @Override
    public void onTimeSelected(int nodisturbStartHour, int nodisturbStartMinute, int nodisturbEndHour, int nodisturbEndMinute) {
        // A rejected period leaves SettingManager, the label and the stored values unchanged.
        if (isInvalidTime(nodisturbStartHour, nodisturbStartMinute, nodisturbEndHour, nodisturbEndMinute)) {
            DyTipsDialog.newInstance(getString(R.string.nodisturb_time_not_correct))
                    .show(fragmentManager, "DyTipsDialog");
            return;
        }

        // Fields are stored before formatting so the label below shows the new period.
        SettingManager.nodisturbStartHour = nodisturbStartHour;
        SettingManager.nodisturbStartMinute = nodisturbStartMinute;
        SettingManager.nodisturbEndHour = nodisturbEndHour;
        SettingManager.nodisturbEndMinute = nodisturbEndMinute;

        String nodisturbPeriodString = getString(R.string.nodisturb_time,
                SettingManager.nodisturbStartHour,
                SettingManager.nodisturbStartMinute,
                SettingManager.nodisturbEndHour,
                SettingManager.nodisturbEndMinute);

        mTvNodisturb.setText(Html.fromHtml(nodisturbPeriodString));

        /* 持久化免打扰时间段 */
        SettingManager.saveNodisturbTime();
    }

    /**
     * Invalid when start hour minus end hour is below 1, or exactly 1 with equal minutes. For
     * example, 22:00 to 07:00 gives 15 and passes. 08:00 to 22:00 gives -14 and is rejected. 08:30
     * to 07:30 gives 1 with equal minutes and is rejected. 08:45 to 07:30 passes.
     */
    private boolean isInvalidTime(int nodisturbStartHour, int nodisturbStartMinute,
                                  int nodisturbEndHour, int nodisturbEndMinute) {
        return ((nodisturbStartHour - nodisturbEndHour) < 1) ||
                ((nodisturbStartHour - nodisturbEndHour == 1) && (nodisturbStartMinute == nodisturbEndMinute));
    }
}
