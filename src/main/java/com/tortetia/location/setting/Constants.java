/*
 * Holds constant string keys and values, plus a few numeric timings and codes, grouped by name
 * prefix. The SETTING_ and IS_PERMISSION_ entries are key names. The CONTROL_ entries are short
 * command codes. The ALARM_ entries are alarm type names, and ALARM_ALL_MESSAGE joins twelve of
 * them into one comma-separated string. The integer section gives each alarm type a code from 0 to
 * 11.
 */
package com.tortetia.location.setting;

public class Constants {
    public final static String DYTOOLBAR_TITLE = "title";
    public final static String SETTING_MESSAGE_RECEIVE = "setting_message_receive";

    public final static String SETTING_NO_DISTURB = "setting_no_disturb";
    public final static String SETTING_ALARM_IDS = "setting_alarm_ids";
    public final static String SETTING_NO_DISTURB_STARTHOUR = "setting_no_disturb_starthour";//免打扰开始小时
    /**
     * Start and end each use separate hour and minute keys, so four keys describe one window.
     */
    public final static String SETTING_NO_DISTURB_STARTMINUTE = "setting_no_disturb_startminute";
    public final static String SETTING_NO_DISTURB_ENDHOUR = "setting_no_disturb_endhour";
    public final static String SETTING_NO_DISTURB_ENDMINUTE = "setting_no_disturb_endminute";
    public final static String IS_PERMISSION_DENIY_STORAGE = "is_permission_deniy_storage";
    public final static String IS_PERMISSION_DENIY_CONTRACTS = "is_permission_deniy_contracts";
    /**
     * Each _HASKNOWN key pairs with the plain key above for the same permission.
     */
    public final static String IS_PERMISSION_DENIY_STORAGE_HASKNOWN = "is_permission_deniy_storage_hasknown";
    public final static String IS_PERMISSION_DENIY_CONTRACTS_HASKNOWN = "is_permission_deniy_contracts_hasknown";


    public final static String WEBVIEW_URL = "url";

    /**
     * The values are literal codes, and some differ a lot from the constant names. Any code
     * matching on these strings depends on the exact text.
     */
    public final static String CONTROL_SHEFANG = "sf";
    public final static String CONTROL_CHEFANG = "cf";
    public final static String CONTROL_DYD = "dyd";
    public final static String CONTROL_HFYD = "hfyd";
    public final static String CONTROL_YUANCHENGJIANTING = "jt";
    public final static String CONTROL_JIANTING_OFFLINE = "setLingTingPhone";
    public final static String CONTROL_WEEK = "week";
    public final static String CONTROL_TRACKING = "tracking";
    public final static String CONTROL_ALARMCLOCK = "alarmClock";
    public final static String CONTROL_MODEL_REALTIME_TRACK = "setRealTimeTrackingMode";
    public final static String CONTROL_MODEL_AUTO = "setAutoMode";

    public final static String KEY_STATUS_MODE_SETTTING = "statusModeSetting";
    public final static String KEY_LOCATE_MODE_SETTING = "locateModeSetting";
    public final static String KEY_VALUE_STATUS_TRACE_MODE = "positionPeriodic";
    public final static String KEY_VALUE_STATUS_AUTO_MODE = "locMode";

    public final static String RESULT_OFFLINE_COMMAND = "offlineCommandResult";
    public final static String KEY_FILTER_MSGS = "key_filter_msgs";

    public final static String ALARM_MESSAGE = "allrm_message";
    public final static String ALARM_DEVICESTOPPED = "deviceStopped";//报警项 静止
    public final static String ALARM_DEVICESTAY = "deviceStay";//报警项
    public final static String ALARM_DEVICEMOVING = "deviceMoving";// 报警项
    public final static String ALARM_DEVICETRAVEL = "deviceTravel";//报警项
    public final static String ALARM_GEOFENCEENTER = "geofenceEnter"; //报警项
    public final static String ALARM_GEOFENCEEXIT = "geofenceExit";//报警项
    public final static String ALARM_DEVICEOVERSPEED = "deviceOverspeed"; //报警项
    /**
     * Some alarm names use a hyphenated form, others camelCase; the strings are used exactly as
     * written.
     */
    public final static String ALARM_OIL_CUT = "alarm-oilCut";
    public final static String ALARM_SHOCK = "vibration";
    public final static String ALARM_POWER_CUT = "powerCut";
    public final static String ALARM_LOW_POWER = "alarm-lowPower";
    public final static String ALARM_SOS = "sos";
    public final static String ALARM_MOVEMENT = "movement";
    public final static String ALARM_REMOVING = "removing";
    /**
     * The result is "deviceMoving,deviceStay,geofenceEnter,…,removing", with no spaces, built from
     * twelve names. ALARM_DEVICESTOPPED and ALARM_DEVICETRAVEL are not included.
     */
    public final static String ALARM_ALL_MESSAGE = ALARM_DEVICEMOVING +","+ ALARM_DEVICESTAY +","+ ALARM_GEOFENCEENTER + "," + ALARM_GEOFENCEEXIT + "," + ALARM_DEVICEOVERSPEED + ","+ ALARM_OIL_CUT + ","+ ALARM_SHOCK + ","+ ALARM_POWER_CUT + ","+ ALARM_LOW_POWER + "," + ALARM_SOS + ","+ ALARM_MOVEMENT +","+ ALARM_REMOVING;

    /**
     * 1000 × 60 × 6 = 360000 ms, which is six minutes; it fits easily in an int.
     */
    public final static int TERMINAL_OFFLINE_TIME = 1000 * 60 * 6;
    /**
     * 1000 × 60 = 60000 ms, one minute.
     */
    public final static int WEB_SOCKET_TIME = 1000 * 60;

    /**
     * A name's position in ALARM_ALL_MESSAGE is not its code. For example, movement comes before
     * removing in that string, but the codes are 11 and 10. Travel has code 0 and is not in the
     * string at all.
     */
    public final static int TERMINAL_ALARM_TYPE_TRAVEL = 0;
    public final static int TERMINAL_ALARM_TYPE_STAY = 1;
    public final static int TERMINAL_ALARM_TYPE_FENCE_IN = 2;
    public final static int TERMINAL_ALARM_TYPE_FENCE_OUT = 3;
    public final static int TERMINAL_ALARM_TYPE_SPEEDING = 4;
    public final static int TERMINAL_ALARM_TYPE_OIL_CUT = 5;
    public final static int TERMINAL_ALARM_TYPE_SHOCK = 6;
    public final static int TERMINAL_ALARM_TYPE_POWER_CUT = 7;
    public final static int TERMINAL_ALARM_TYPE_LOW_POWER = 8;
    public final static int TERMINAL_ALARM_TYPE_SOS = 9;
    public final static int TERMINAL_ALARM_TYPE_REMOVING = 10;
    public final static int TERMINAL_ALARM_TYPE_MOVEMENT = 11;


}
