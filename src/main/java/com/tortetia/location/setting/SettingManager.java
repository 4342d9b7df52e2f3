/*
 * Keeps app-wide notification settings in static fields: a no-disturb switch and time window, a
 * message-receive flag, and the alarm types the current user has chosen. It also holds fixed
 * tables that link alarm ids, string keys, display names and default push flags. init() fills the
 * fields from SpUtil preferences and builds alarmTypes from the stored id string. saveAlarmIds()
 * and saveNodisturbTime() write changed values back, and duringNoDisturb() tests the current time
 * against the loaded window. checkNewVersion() asks the server for the latest app version and
 * offers a download when it is newer.
 */
package com.tortetia.location.setting;

import android.Manifest;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.AppInstallUtils;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyConfirmDialog;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.setting.http.SettingHttpClient;
import com.tortetia.location.setting.http.response.VersionResponse;
import com.tortetia.location.setting.model.AlarmDefaultStatus;
import com.tortetia.location.setting.model.AlarmType;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingManager {
    public static final String TAG = "SettingManager";
    /**
     * These defaults hold only until init() replaces them from preferences; the four window
     * numbers stay 0 and alarmTypes stays empty until then.
     */
    public static boolean noDisturb = true;
    public static int nodisturbStartHour;
    public static int nodisturbStartMinute;
    public static int nodisturbEndHour;
    public static int nodisturbEndMinute;
    public static boolean messageReceive = true;
    /**
     * Chosen alarm ids as written by saveAlarmIds(), each followed by a comma, e.g. "0,4,"; an
     * empty string means none are chosen.
     */
    public static String alarmIds = "";

    /**
     * Filled by init() with one entry per id in alarmIdName, keyed by that id's alarmIdMetaStr
     * key; LinkedHashMap keeps id order 0 to 11, and saveAlarmIds() writes ids in that order.
     */
    public static Map<String, AlarmType> alarmTypes = new LinkedHashMap();
    /**
     * init() walks ids from 0 up to size()-1, so the ids here and in alarmIdMetaStr must stay
     * contiguous from 0 and match; a gap would put an AlarmType with a null key and name.
     */
    public static Map<Integer, String> alarmIdName = new HashMap<>();
    /**
     * Maps an id to the string key shared by alarmTypes, alarmTypeDes and alarmTypePushStatus.
     */
    public static Map<Integer, String> alarmIdMetaStr = new HashMap<>();
    public static Map<String, String> alarmTypeDes = new HashMap<>();
    /**
     * Across all twelve entries the first flag is true and the middle two are false, and the last
     * flag is false only for deviceMoving, deviceStay and deviceOverspeed.
     */
    public static Map<String, AlarmDefaultStatus> alarmTypePushStatus = new HashMap<>();

    static {
        alarmIdName.put(0, "移动报警");
        alarmIdName.put(1, "停留报警");
        alarmIdName.put(2, "进围栏报警");
        alarmIdName.put(3, "出围栏报警");
        alarmIdName.put(4, "超速报警");
        alarmIdName.put(5, "断油报警");
        alarmIdName.put(6, "震动报警");
        alarmIdName.put(7, "断电报警");
        alarmIdName.put(8, "低电报警");
        alarmIdName.put(9, "SOS求救");
        alarmIdName.put(10, "拆除报警");
        alarmIdName.put(11, "非法位移报警");

        alarmIdMetaStr.put(0, "deviceMoving");
        alarmIdMetaStr.put(1, "deviceStay");
        alarmIdMetaStr.put(2, "geofenceEnter");
        alarmIdMetaStr.put(3, "geofenceExit");
        alarmIdMetaStr.put(4, "deviceOverspeed");
        alarmIdMetaStr.put(5, "alarm-oilCut");
        alarmIdMetaStr.put(6, "vibration");
        alarmIdMetaStr.put(7, "powerCut");
        alarmIdMetaStr.put(8, "alarm-lowPower");
        alarmIdMetaStr.put(9, "sos");
        alarmIdMetaStr.put(10, "removing");
        alarmIdMetaStr.put(11, "movement");



        alarmTypeDes.put("deviceMoving", "设备移动");
        alarmTypeDes.put("deviceStay", "设备停留");
        alarmTypeDes.put("geofenceEnter", "设备进围栏");
        alarmTypeDes.put("geofenceExit", "设备出围栏");
        alarmTypeDes.put("deviceOverspeed", "设备超速");
        alarmTypeDes.put("alarm-oilCut", "设备断油");
        alarmTypeDes.put("vibration", "设备震动");
        alarmTypeDes.put("powerCut", "设备断电");
        alarmTypeDes.put("alarm-lowPower", "设备电量低");
        alarmTypeDes.put("sos", "设备SOS求救");
        alarmTypeDes.put("removing", "设备拆除");
        alarmTypeDes.put("movement", "非法位移");
        alarmTypePushStatus.put("deviceMoving", new AlarmDefaultStatus(true, false, false, false));
        alarmTypePushStatus.put("deviceStay", new AlarmDefaultStatus(true, false, false, false));
        alarmTypePushStatus.put("geofenceEnter", new AlarmDefaultStatus(true, false, false, true));
        alarmTypePushStatus.put("geofenceExit", new AlarmDefaultStatus(true, false, false, true));
        alarmTypePushStatus.put("deviceOverspeed", new AlarmDefaultStatus(true, false, false, false));
        alarmTypePushStatus.put("alarm-oilCut", new AlarmDefaultStatus(true, false, false, true));
        alarmTypePushStatus.put("vibration", new AlarmDefaultStatus(true, false, false, true));
        alarmTypePushStatus.put("powerCut", new AlarmDefaultStatus(true, false, false, true));
        alarmTypePushStatus.put("alarm-lowPower", new AlarmDefaultStatus(true, false, false, true));
        alarmTypePushStatus.put("sos", new AlarmDefaultStatus(true, false, false, true));
        alarmTypePushStatus.put("removing", new AlarmDefaultStatus(true, false, false, true));
        alarmTypePushStatus.put("movement", new AlarmDefaultStatus(true, false, false, true));

    }

    /**
     * With isSilent true, the progress dialog and the latest-version tip stay hidden, so only a
     * newer version produces UI; errors still reach ErrorObserver. When rxPermissions is null,
     * confirming the update dialog does nothing.
     */
    public static void checkNewVersion(final BaseActivity activity, final boolean isSilent, final RxPermissions rxPermissions) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        // The dialog is shown only when not silent, so each dismiss below is guarded by the same
        // flag.
        if (!isSilent) progressDialog.show();

        Calendar cal = Calendar.getInstance();
        // The request runs on the IO scheduler and delivers on the main thread, where the dialogs
        // are shown; bindToLifecycle ties it to the activity's lifecycle.
        SettingHttpClient.getSettingApi()
                .appVersions("com.tortetia.location", "1.0.18", "official")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ErrorObserver(activity.getFragmentManager(), progressDialog) {
                    public void onResponse(VersionResponse response) {
                        if (!isSilent) progressDialog.dismiss();
                        // Only code 200 is examined further; any other code gets the same tip as
                        // having the latest version.
                        if (response.getCode() == 200) {

                            final VersionResponse.DataBean data = response.getData();
                            // The update is offered only when isNewVersion reports the server's
                            // version as newer than the installed version name.
                            if (AppInstallUtils.isNewVersion(AppInstallUtils.getVersionName(), data.getVersion())) {
                                String des = data.getDescription();
                                final DyConfirmDialog dialog = DyConfirmDialog.newInstance(activity.getString(R.string.find_new_version), des);
                                dialog.setListener(new TipsDialogListener() {
                                    @Override
                                    public void onCancel() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirm() {
                                        // Storage permission is requested before downloading. If
                                        // granted, the dialog closes and DownloadNotification
                                        // starts on the APK URL; otherwise a toast is shown and
                                        // the dialog stays open, so the user can confirm again.
                                        if (rxPermissions != null) {
                                            rxPermissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean aBoolean) throws Exception {
                                                            if (aBoolean) {
                                                                dialog.dismiss();
                                                                new DownloadNotification(activity, data.getApkDownloadUrl()).start();
                                                            } else {
                                                                Toast.makeText(activity, "请开启相关权限", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                                dialog.show(activity.getFragmentManager(), "DyConfirmDialog");

                            } else {
                                if (!isSilent) {
                                    Dialogs.showTipsDialog(activity.getFragmentManager(), activity.getString(R.string.already_latest_version));
                                }
                            }
                        } else {
                            if (!isSilent) {
                                Dialogs.showTipsDialog(activity.getFragmentManager(), activity.getString(R.string.already_latest_version));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed only if it is still showing; ErrorObserver then
                        // handles the error with the fragment manager and dialog it was given.
                        if (!isSilent) if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Every emitted item is cast to VersionResponse, so any other type throws
                        // ClassCastException here.
                        onResponse((VersionResponse) o);
                    }
                });
    }

    /**
     * The window runs overnight from the start time to the end time, with both bounds exclusive.
     * Example: with start 22:00 and end 06:00, checks at 23:30 and at 01:00 return true. Seconds and
     * milliseconds of both bounds come from the current time. With no-disturb switched off it is false.
     */
    public static boolean duringNoDisturb() {
        if (!noDisturb) return false;
        Calendar c_now = Calendar.getInstance();
        Calendar c_start = Calendar.getInstance();
        c_start.set(Calendar.HOUR_OF_DAY, nodisturbStartHour);
        c_start.set(Calendar.MINUTE, nodisturbStartMinute);

        Calendar c_end = Calendar.getInstance();
        c_end.set(Calendar.HOUR_OF_DAY, nodisturbEndHour);
        c_end.set(Calendar.MINUTE, nodisturbEndMinute);

        // With the default window of 22:00 to 06:00, a check at 12:00 is neither after 22:00 nor
        // before 06:00, so it falls through to the log and returns false.
        if (c_now.after(c_start) || c_now.before(c_end)) {
            return true;
        } else {
            // Logs the three times only on the false path.
            Log.d(TAG, "duringNoDisturb now : " + DateUtil.dateTimeFormat.format(c_now.getTime())
                    + ", start : " + DateUtil.dateTimeFormat.format(c_start.getTime())
                    + ", end : " + DateUtil.dateTimeFormat.format(c_end.getTime()));
            return false;
        }
    }

    /**
     * Defaults are true for both flags and 22:00 to 06:00 for the window. Only the alarm-id key
     * carries the user id, so AccountStore.currentAccount must be set first; the other keys are
     * shared by all accounts on the device.
     */
    public static void init() {
        messageReceive = SpUtil.getBooleanOrDefault("setting_message_receive", true);
        noDisturb = SpUtil.getBooleanOrDefault("setting_no_disturb", true);
        nodisturbStartHour = SpUtil.getIntOrDefault("setting_no_disturb_starthour", 22);
        nodisturbStartMinute = SpUtil.getIntOrDefault("setting_no_disturb_startminute", 0);
        nodisturbEndHour = SpUtil.getIntOrDefault("setting_no_disturb_endhour", 6);
        nodisturbEndMinute = SpUtil.getIntOrDefault("setting_no_disturb_endminute", 0);
        // When this user has no stored ids, the current in-memory string serves as the default.
        alarmIds = SpUtil.getStringOrDefault("setting_alarm_ids" + AccountStore.currentAccount.getUserId(), alarmIds);

        Set<Integer> alarmIdSet = new HashSet();
        // split drops trailing empty pieces, and isEmpty skips the single piece of "" and any
        // piece between doubled commas. So "0,4," gives {0,4} and "" gives an empty set; a
        // non-numeric piece makes parseInt throw NumberFormatException.
        for (String temp : alarmIds.split(",")) {
            if (!temp.isEmpty()) {
                alarmIdSet.add(Integer.parseInt(temp));
            }
        }
        // Each put replaces any earlier entry with the same key, so calling init() again rebuilds
        // the map without duplicates. Example: with {0,4}, deviceMoving and deviceOverspeed are
        // chosen and the other ten are not.
        for (int i = 0; i < alarmIdName.size(); i++) {
            if (alarmIdSet.contains(i)) {
                alarmTypes.put(alarmIdMetaStr.get(i), new AlarmType(i, alarmIdMetaStr.get(i), alarmIdName.get(i), true));
            } else {
                alarmTypes.put(alarmIdMetaStr.get(i), new AlarmType(i, alarmIdMetaStr.get(i), alarmIdName.get(i), false));
            }
        }
    }

    /**
     * Appends each chosen id and a comma in alarmTypes order; with ids 2 and 9 chosen this gives
     * "2,9,", and with none an empty string. It updates both the static field and the per-user
     * preference, so a later init() reads back the same set.
     */
    public static void saveAlarmIds() {
        StringBuffer buffer = new StringBuffer("");
        for (AlarmType temp : alarmTypes.values()) {
            if (temp.isChoosed()) {
                buffer.append(temp.getId() + ",");
            }
        }
        alarmIds = buffer.toString();
        SpUtil.putString("setting_alarm_ids" + AccountStore.currentAccount.getUserId(), buffer.toString());
    }

    /**
     * Writes only the four window numbers; the noDisturb and messageReceive flags are not saved
     * here.
     */
    public static void saveNodisturbTime() {
        SpUtil.putInt("setting_no_disturb_starthour", nodisturbStartHour);
        SpUtil.putInt("setting_no_disturb_startminute", nodisturbStartMinute);
        SpUtil.putInt("setting_no_disturb_endhour", nodisturbEndHour);
        SpUtil.putInt("setting_no_disturb_endminute", nodisturbEndMinute);
    }
}
