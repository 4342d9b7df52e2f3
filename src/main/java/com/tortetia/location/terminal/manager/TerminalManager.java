/*
 * Keeps app-wide static caches of device groups, terminals, merchants, per-protocol command
 * definitions and map marker icons, and fills them from server JSON. refresh starts
 * fetchTerminalInfo, which downloads groups, devices and positions in one response and parses them
 * in that order: parseGroups fills deviceGroupMap, parseTerminals reads it to give each terminal
 * its group id, and parsePositions only updates terminals already in terminalMap. When any
 * terminal exists, fetchDeviceInfo then requests service and model details, parseTerminalExtraInfo
 * merges them, and a TerminalSort or TerminalStatus event is posted on RxBus. Group add, edit and
 * delete use the host activity for dialogs and lifecycle binding, update groupMap and post
 * GroupHolder events. renewService extends a terminal's service period locally and posts the
 * changed terminal.
 */
package com.tortetia.location.terminal.manager;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.http.model.Notification;
import com.tortetia.location.account.model.UserType;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyInputDialog;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.terminal.event.GroupHolder;
import com.tortetia.location.terminal.event.NameHolder;
import com.tortetia.location.terminal.event.SelectionState;
import com.tortetia.location.terminal.event.TerminalFilter;
import com.tortetia.location.terminal.event.TerminalListWrapper;
import com.tortetia.location.terminal.event.TerminalSort;
import com.tortetia.location.terminal.event.TerminalStatus;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.exception.TerminalException;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.ApiResult;
import com.tortetia.location.terminal.http.device.DeviceAlert;
import com.tortetia.location.terminal.http.device.GroupInfo;
import com.tortetia.location.terminal.http.device.Position;
import com.tortetia.location.terminal.http.device.Position.Network;
import com.tortetia.location.terminal.http.device.Position.Network.CellTower;
import com.tortetia.location.terminal.model.CommandInfo;
import com.tortetia.location.terminal.model.CommandReceipt;
import com.tortetia.location.terminal.model.DistinctFence;
import com.tortetia.location.terminal.model.GeoFence;
import com.tortetia.location.terminal.model.LocateModeSetting;
import com.tortetia.location.terminal.model.NetStationInfo;
import com.tortetia.location.terminal.model.TGroup;
import com.tortetia.location.terminal.model.TMerchant;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;
import com.tortetia.location.terminal.model.Variable;
import com.tortetia.location.terminal.model.WifiInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

//终端管理类，负责终端数据的维护，与TerminalClient打交道,共享终端数据
public class TerminalManager {

    /**
     * Group id to group, in insertion order; parseGroups and addGroup add or replace entries,
     * editGroup re-stores the renamed group, and deleteGroup removes one after the server delete
     * call.
     */
    public static Map<Integer,TGroup> groupMap = new LinkedHashMap<>();
    /**
     * Filled by parseTerminals and keyed by terminal id; parsePositions, parseTerminalExtraInfo
     * and renewService look terminals up here and write the same objects back, so all of them
     * mutate one shared Terminal per id.
     */
    public static Map<Integer,Terminal> terminalMap = new LinkedHashMap<>(); // 终端Map
    /**
     * Keys 0 to 9 hold the selected variants and keys 10 to 19 the normal variants of the same ten
     * header images, so the normal variant of image n sits at n + 10; for example header3 normal
     * is key 13.
     */
    public static Map<Integer,Integer> headerIconMap = new HashMap<>();
    /**
     * Resource ids of the ten overlook images under keys 0 to 9, filled in the static block.
     */
    public static Map<Integer,Integer> overlookIconMap = new HashMap<>();
    /**
     * Prebuilt map descriptors for overlook images 1 to 9 only; key 0 is absent here, and the
     * overlook0 image is held as travelIcon below.
     */
    public static Map<Integer,BitmapDescriptor> overlookBitmapMap = new HashMap<>();
    /**
     * Filled in parseTerminalExtraInfo from each device record's service provider, keyed by
     * merchant id, so a later record with the same provider id replaces the earlier entry.
     */
    public static Map<String,TMerchant> merchantMap = new HashMap<>();
    public static GeoFence currentGeoFence;
    public static GeoFence tempGeoFence;
    public static GeoFence lastGeoFence;
    public static DistinctFence distinctFence;

    /**
     * Device id to group, built by parseGroups from each group's comma-separated device id list; a
     * device listed in several groups ends up mapped to the group parsed last.
     */
    public static Map<Integer,TGroup> deviceGroupMap = new HashMap<>();
    /**
     * Outer key is the terminal's protocol (the model name set in parseTerminalExtraInfo), inner
     * key is the command key from the model config's control object; terminals sharing a protocol
     * share one inner map, replaced on each parse.
     */
    public static Map<String,Map<String,CommandInfo>> commandInfoMap = new HashMap<>();
    public static Map<Integer,CommandReceipt> commandReceiptMap = new HashMap<>();

    /**
     * Marker descriptors for offline, stopped and moving terminals, built once when the class
     * loads.
     */
    public final static BitmapDescriptor offlineIcon = BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook0_offline);
    public final static BitmapDescriptor stopIcon = BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook0_stop);
    public final static BitmapDescriptor travelIcon = BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook0);

    // 工具对象
    static NumberFormat numberFormat = NumberFormat.getNumberInstance();

    static {
        // numberFormat is shared by speed conversions and keeps at most one fraction digit; it
        // uses the default locale, so large values can contain grouping separators, which
        // updatePosition strips in one branch.
        numberFormat.setMaximumFractionDigits(1);
        headerIconMap.put(0,R.mipmap.terminal_header0_selected);
        headerIconMap.put(1,R.mipmap.terminal_header1_selected);
        headerIconMap.put(2,R.mipmap.terminal_header2_selected);
        headerIconMap.put(3,R.mipmap.terminal_header3_selected);
        headerIconMap.put(4,R.mipmap.terminal_header4_selected);
        headerIconMap.put(5,R.mipmap.terminal_header5_selected);
        headerIconMap.put(6,R.mipmap.terminal_header6_selected);
        headerIconMap.put(7,R.mipmap.terminal_header7_selected);
        headerIconMap.put(8,R.mipmap.terminal_header8_selected);
        headerIconMap.put(9,R.mipmap.terminal_header9_selected);
        headerIconMap.put(10,R.mipmap.terminal_header0_normal);
        headerIconMap.put(11,R.mipmap.terminal_header1_normal);
        headerIconMap.put(12,R.mipmap.terminal_header2_normal);
        headerIconMap.put(13,R.mipmap.terminal_header3_normal);
        headerIconMap.put(14,R.mipmap.terminal_header4_normal);
        headerIconMap.put(15,R.mipmap.terminal_header5_normal);
        headerIconMap.put(16,R.mipmap.terminal_header6_normal);
        headerIconMap.put(17,R.mipmap.terminal_header7_normal);
        headerIconMap.put(18,R.mipmap.terminal_header8_normal);
        headerIconMap.put(19,R.mipmap.terminal_header9_normal);
        overlookIconMap.put(0,R.mipmap.terminal_overlook0);
        overlookIconMap.put(1,R.mipmap.terminal_overlook1);
        overlookIconMap.put(2,R.mipmap.terminal_overlook2);
        overlookIconMap.put(3,R.mipmap.terminal_overlook3);
        overlookIconMap.put(4,R.mipmap.terminal_overlook4);
        overlookIconMap.put(5,R.mipmap.terminal_overlook5);
        overlookIconMap.put(6,R.mipmap.terminal_overlook6);
        overlookIconMap.put(7,R.mipmap.terminal_overlook7);
        overlookIconMap.put(8,R.mipmap.terminal_overlook8);
        overlookIconMap.put(9,R.mipmap.terminal_overlook9);
        overlookBitmapMap.put(1,BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook1));
        overlookBitmapMap.put(2,BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook2));
        overlookBitmapMap.put(3,BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook3));
        overlookBitmapMap.put(4,BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook4));
        overlookBitmapMap.put(5,BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook5));
        overlookBitmapMap.put(6,BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook6));
        overlookBitmapMap.put(7,BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook7));
        overlookBitmapMap.put(8,BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook8));
        overlookBitmapMap.put(9,BitmapDescriptorFactory.fromResource(R.mipmap.terminal_overlook9));
    }

    /**
     * Activity used for dialogs, string resources, its fragment manager and lifecycle binding of
     * requests; only the instance methods use it.
     */
    private BaseActivity host; // 宿主

    /**
     * A host is needed for refresh and the group methods; the static parse methods work without an
     * instance.
     */
    public TerminalManager(BaseActivity host) {
        this.host = host;
    }

    //根据Imei查询终端信息,存在返回终端信息，否则返回终端id为-1的终端信息（非法的）
    private static Terminal findTerminalByImei(String imei) {
        // Starting at -1 means that when no IMEI matches, or the map is empty, the final lookup
        // uses key -1, which returns null unless a terminal is stored under -1;
        // parseTerminalExtraInfo treats null as no match.
        int terminalId = -1;
        if (terminalMap != null && terminalMap.size() > 0) {
            Collection<Terminal> terminals = terminalMap.values();
            for (Terminal terminal : terminals) {
                // Terminals are scanned in map insertion order and the first one whose stored IMEI
                // equals the argument wins.
                if (terminal != null && terminal.getImei().equals(imei)) {
                    terminalId = terminal.getId();
                    break;
                }
            }
        }
        return terminalMap.get(terminalId);
    }

    //将JSONObject转换为Terminal对象
    public static Terminal parseTerminal(JSONObject terminalRecord) {
        // An existing Terminal for this id is reused, so fields this method does not set (position
        // data, service dates, prices, a UNACTIVE or OVERDUE state) survive a re-parse; the method
        // does not store the result, parseTerminals does.
        Terminal terminal = null;
        try {
            terminal = terminalMap.get(terminalRecord.getInt("id"));
            if (terminal == null) {
                terminal = new Terminal();
            }
            String imei = terminalRecord.getString("uniqueId");
            terminal.setImei(imei);
            JSONObject terminalAttrRecord = terminalRecord.getJSONObject("attributes");
            // The binding key is "bind-" followed by the current account's type, so each account
            // type reads its own binding, a string of the form name,nickname,header id.
            String nicknameState = terminalAttrRecord.optString("bind-" + AccountStore.currentAccount.getType());
            String maxSpeedStr = terminalAttrRecord.optString("speedLimit");
            terminal.setId(terminalRecord.getInt("id"));//终端ID信息
            //终端绑定信息 格式：   名称,昵称,车头
            if (nicknameState.equals("")) {
                // With no binding, name and nickname fall back to the last five characters of the
                // IMEI; for example an IMEI of 861234567890123 gives 90123.
                terminal.setName(imei.substring(imei.length() - 5));
                terminal.setNickname(imei.substring(imei.length() - 5));
                terminal.setHeaderId(0);
            } else {
                // The limit of 3 keeps any further commas inside the third part; "Car,Blue,4"
                // gives Car, Blue and 4, while "Car,,4" leaves the nickname part empty so it falls
                // back to the IMEI suffix. Parts 1 and 2 are read directly, so the value needs at
                // least two commas.
                String[] nicknames = nicknameState.split(",", 3);
                if (nicknames[0] == null || nicknames[0].equals("")) {
                    terminal.setName(imei.substring(imei.length() - 5));
                } else {
                    terminal.setName(nicknames[0]);
                }
                if (nicknames[1] == null || nicknames[1].equals("")) {
                    terminal.setNickname(imei.substring(imei.length() - 5));
                } else {
                    terminal.setNickname(nicknames[1]);
                }
                if (nicknames[2] == null || nicknames[2].equals("")) {
                    terminal.setHeaderId(0);
                } else {
                    // The header id is parsed as a plain integer, so the third part must contain
                    // only digits.
                    terminal.setHeaderId(Integer.parseInt(nicknames[2]));
                }
            }
            //jtPhoneFrom属性不为空，则更新
            String phoneForm = terminalAttrRecord.optString("jtPhoneFrom");
            // Phone numbers are only overwritten when the attribute is non-empty, so a missing
            // attribute keeps the value from an earlier parse.
            if (phoneForm != null && !phoneForm.equals("")) {
                terminal.setWhitePhoneNo(phoneForm);
            }
            //jtPhoneTo属性不为空，则更新
            String phoneTo = terminalAttrRecord.optString("jtPhoneTo");
            if (phoneTo != null && !phoneTo.equals("")) {
                terminal.setMonitorSimNo(phoneTo);
            }
            //添加PowerCutCall属性
            String warningPhoneNO = terminalAttrRecord.optString("warningPhoneNO");
            if (warningPhoneNO != null && !warningPhoneNO.equals("")) {
                terminal.setWarningPhoneNO(warningPhoneNO);
            }
            // optBoolean returns false when the key is missing, so each alarm flag here is reset
            // to false rather than kept whenever the attribute is absent.
            Boolean callWhenPowerCut = terminalAttrRecord.optBoolean("callWhenPowerCut");
            if (callWhenPowerCut != null) {
                terminal.setCallWhenPowerCut(callWhenPowerCut);
            }
            //添加震动属性
            Boolean callWhenVibration = terminalAttrRecord.optBoolean("callWhenVibration");
            if (callWhenVibration != null) {
                terminal.setCallWhenVibration(callWhenVibration);
            }
            //添加移动属性
            Boolean callWhenMovement = terminalAttrRecord.optBoolean("callWhenMovement");
            if (callWhenMovement != null) {
                terminal.setCallWhenMovement(callWhenMovement);
            }
            //添加拆卸属性
            Boolean callWhenRemoving = terminalAttrRecord.optBoolean("callWhenRemoving");
            if (callWhenRemoving != null) {
                terminal.setCallWhenRemoving(callWhenRemoving);
            }
            //警告电话回调次数。
            Integer givedCount = terminalAttrRecord.isNull("warningPhoneCallGivedCount") ? null : terminalAttrRecord.optInt("warningPhoneCallGivedCount");
            terminal.setWarningPhoneCallGivedCount(givedCount);
            //电量信息
            if(!terminalAttrRecord.isNull("battery_level")){
                terminal.setBatteryLevel(terminalAttrRecord.getInt("battery_level"));
            }
            //定位模式设置
            JSONObject locateModeSettingRecord = terminalAttrRecord.optJSONObject("locateModeSetting");
            // The nested object is mapped with Gson; when present it takes precedence, because
            // parseTerminalExtraInfo only fills the setting from the model config when this one is
            // still null.
            if (locateModeSettingRecord!=null){
                Gson gson = new Gson();
                terminal.setLocateModeSetting(gson.fromJson(locateModeSettingRecord.toString(),LocateModeSetting.class));
            }
            //如果是试用用户，隐藏设备名
            if(AccountStore.currentAccount.getUserType() == UserType.TRY){
                // Masking runs after all name parsing, so trial accounts see the placeholder even
                // where the IMEI fallback would apply.
                terminal.setName("****");
                terminal.setNickname("****");
            }
            // 设置最大速度
            if (maxSpeedStr != null && !maxSpeedStr.equals("")) {
                // speedLimit is stored in knots; "60" gives 60 × 1.852 = 111.12, formatted to
                // "111.1", parsed back and rounded to 111. A missing or empty limit stores 0.
                double speedDouble = Float.parseFloat(maxSpeedStr);
                speedDouble *= 1.852;//将每小时海里数转换为公里数
                terminal.setMaxSpeed(Math.round(Float.parseFloat(numberFormat.format(speedDouble))));
            }else{
                terminal.setMaxSpeed(0);
            }
            // 设置状态，状态不为未激活和已过期时才重新设置状态
            if (terminal.getState() != TerminalState.UNACTIVE && terminal.getState() != TerminalState.OVERDUE){
                String statusStr = terminalRecord.getString("status");
                if (statusStr.equals("offline")) {
                    terminal.setState(TerminalState.OFFLINE);
                    if (terminalAttrRecord.optString("offlineTimestamp")!=null && !terminalAttrRecord.optString("offlineTimestamp").equals("")){
                        // The offline time is only set when offlineTimestamp is non-empty and is
                        // converted from ISO form to the app's display format.
                        terminal.setOfflineTime(DateUtil.dateTimeFormat.format(DateUtil.isoDateTimeFormat.parse(terminalAttrRecord.getString("offlineTimestamp"))));
                    }
                } else if (statusStr.equals("stay")) {
                    //停止时间
                    terminal.setState(TerminalState.STAY);
                    // A stay status needs stayTimestamp and lastUpdate; if either is missing the
                    // JSONException is caught below, leaving the terminal partly updated but still
                    // returned.
                    String stayTime = DateUtil.dateTimeFormat.format(DateUtil.isoDateTimeFormat.parse(terminalAttrRecord.getString("stayTimestamp")));
                    terminal.setStayTime(stayTime);
                    //时钟时间
                    String clockTime = DateUtil.dateTimeFormat.format(DateUtil.isoDateTimeFormat.parse(terminalRecord.getString("lastUpdate")));
                    terminal.setDeviceTime(clockTime);
                } else if (statusStr.equals("travel")){
                    terminal.setState(TerminalState.TRAVEL);
                    //行驶的状态可能为travel或者stop，根据speed判断
                    if(terminal.getSpeed() == 0){
                        terminal.setState(TerminalState.STOP);
                        String clockTime = DateUtil.dateTimeFormat.format(DateUtil.isoDateTimeFormat.parse(terminalRecord.getString("lastUpdate")));
                        terminal.setDeviceTime(clockTime);
                    }
                }
            }
            // toString(2) pretty-prints the record with two-space indentation under a log tag
            // equal to the IMEI.
            Log.d(terminal.getImei(), "parseTerminal: " + terminalRecord.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return terminal;
    }

    //将JsonArray转换为TerminalList
    public static List<Terminal> parseTerminals(JSONArray jsonArray) {
        // deviceGroupMap must already be filled, so parseGroups has to run first; each parsed
        // terminal gets its group id and is stored in terminalMap as well as returned in the list.
        List<Terminal> terminalList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every element must be a JSON object; the cast fails otherwise.
                JSONObject record = (JSONObject) jsonArray.get(i);
                Terminal terminal = parseTerminal(record);
                TGroup group = deviceGroupMap.get(terminal.getId());
                if(group!=null){
                    terminal.setGroupId(group.getId());
                }else{
                    // Group id 0 marks a terminal in no group; deleteGroup relies on these ids
                    // when checking whether a group is empty.
                    terminal.setGroupId(0);
                }
                terminalList.add(terminal);
                terminalMap.put(terminal.getId(), terminal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return terminalList;
    }

    //将JSONArray转换为Positions
    public static List<Terminal> parsePositions(JSONArray jsonArray, boolean real) {
        // Each position is mapped with Gson and applied to the terminal with the same device id;
        // the returned list holds only terminals that were found and updated.
        List<Terminal> terminals = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Position position = gson.fromJson(jsonObject.toString(), Position.class);
                int terminalId = position.getDeviceId();
                // The lookup is null for a device id that is not in terminalMap. Such an entry is
                // skipped after any command feedback is posted.
                Terminal terminal = terminalMap.get(terminalId);
                // Every position needs an attributes object; without it getJSONObject throws and
                // the rest of the array is skipped.
                JSONObject attr = jsonObject.getJSONObject("attributes");
                // When real is true, positions with positionUploadType 1 are dropped before the
                // command feedback check, so they post no SelectionState; fetchTerminalInfo passes
                // false and keeps them.
                if(!attr.isNull("positionUploadType") && attr.getInt("positionUploadType")==1&&real){
                    continue;
                }
                // 为指令反馈上报设置选中态
                if(!attr.isNull("cmdFlowId")){
                    // A position carrying cmdFlowId is treated as command feedback: the flow id
                    // goes into the event's position field and cmdResult, which must then be
                    // present, into its checked flag.
                    int flowId = attr.getInt("cmdFlowId");
                    boolean result = attr.getBoolean("cmdResult");
                    SelectionState selectionState = new SelectionState();
                    selectionState.setPosition(flowId);
                    selectionState.setChecked(result);
                    RxBus.getInstance().post(selectionState);
                }
                if (terminal == null) {
                    continue;
                }
                // updatePosition mutates the Terminal in place, so the put re-stores the same
                // object.
                updatePosition(position,terminal);
                terminals.add(terminal);
                terminalMap.put(terminalId, terminal);
                Log.d(terminal.getImei(), "convertPosition: " + jsonObject.toString(2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return terminals;
    }

    /**
     * The year argument selects the action: a "phoneCall-" prefix refreshes the warning call count
     * from the server, "year" adds one year, "forever" adds three; any other value adds no time
     * but still recomputes state and posts the terminal.
     */
    public static void renewService(int terminalId , String year) {
        try {
            Terminal terminal = terminalMap.get(terminalId);
            //手机号调用次数扣减处理
            if(year.startsWith("phoneCall-")){
                String imei = terminal.getImei();
                // On success the given call count is copied onto the terminal and an empty
                // NameHolder is posted; errors are swallowed, and the early return skips all local
                // service time changes.
                TerminalClient.getTerminalApi().getPhoneCallCounts(AccountStore.currentAccount.getToken(),imei).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<DeviceAlert>(null) {
                    @Override
                    public void onSuccess(DeviceAlert deviceAlert) {
                        if(deviceAlert!=null && deviceAlert.getAttributes() !=null
                                && deviceAlert.getAttributes().getWarningPhoneCallGivedCount()!=null){
                            terminal.setWarningPhoneCallGivedCount(deviceAlert.getAttributes().getWarningPhoneCallGivedCount());
                            RxBus.getInstance().post(new NameHolder(""));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
                return;
            }

            // One year is 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms; the product up to the
            // seconds stays within int range (31,536,000) before the 1000L factor widens it to
            // long, and "forever" adds three times that, 94,608,000,000 ms.
            if (terminal.getServiceTime() == 0) { // 未激活
                if(year.equals("year")){
                    terminal.setServiceTime(terminal.getServiceTime() + 365 * 24 * 60 * 60 * 1000L);
                }else if(year.equals("forever")){
                    terminal.setServiceTime(terminal.getServiceTime() + 365 * 24 * 60 * 60 * 1000L*3);
                }
                terminal.setState(TerminalState.UNACTIVE);
            }else {//设备已经激活，直接在原有时间基础上增加
                // For an activated terminal the expiry date moves forward by whole calendar years,
                // while serviceTime grows by fixed 365-day blocks.
                if(terminal.getState()!= TerminalState.UNACTIVE){//如果已激活，需判断过期时间
                    String expireTimeStr = terminal.getExpireTime();
                    // expireTime must be in dateTimeFormat; text that format cannot parse, such as
                    // an empty string or the no-expiry label set in parseTerminalExtraInfo, throws
                    // ParseException, and then nothing is stored or posted.
                    Date expireDateTime = DateUtil.dateTimeFormat.parse(expireTimeStr);
                    Calendar expireCalendar = Calendar.getInstance();
                    expireCalendar.setTime(expireDateTime);
                    if (year.equals("year")) {
                        expireCalendar.add(Calendar.YEAR, 1);
                        expireTimeStr = DateUtil.dateTimeFormat.format(expireCalendar.getTime());
                        terminal.setExpireTime(expireTimeStr);
                        terminal.setServiceTime(terminal.getServiceTime() + 365 * 24 * 60 * 60 * 1000L);
                    }else if(year.equals("forever")){
                        expireCalendar.add(Calendar.YEAR, 3);
                        terminal.setServiceTime(terminal.getServiceTime() + 365 * 24 * 60 * 60 * 1000L*3);
                    }
                    Calendar curCalendar = Calendar.getInstance();
                    // The state follows from the extended expiry: one that expired two years
                    // earlier and gets one more year is still in the past and becomes OVERDUE;
                    // otherwise the state becomes OFFLINE until later updates change it.
                    if (curCalendar.after(expireCalendar)) {
                        terminal.setState(TerminalState.OVERDUE);
                    }else{
                        terminal.setState(TerminalState.OFFLINE);
                    }
                    terminal.setExpireTime(DateUtil.dateTimeFormat.format(expireCalendar.getTime()));
                } else {
                    // An inactive terminal that already has service time only accumulates more
                    // time and stays UNACTIVE; no dates change.
                    if(year.equals("year")){
                        terminal.setServiceTime(terminal.getServiceTime() + 365 * 24 * 60 * 60 * 1000L);
                    }else if(year.equals("forever")){
                        terminal.setServiceTime(terminal.getServiceTime() + 365 * 24 * 60 * 60 * 1000L*3);
                    }
                    terminal.setState(TerminalState.UNACTIVE);
                }

            }
            terminalMap.put(terminal.getId(), terminal);
            List<Terminal> terminalList = new ArrayList<>();
            terminalList.add(terminal);
            // A one-element TerminalListWrapper is posted so listeners refresh just this terminal.
            RxBus.getInstance().post(new TerminalListWrapper(terminalList));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //服务器端请求到的终端的服务信息封装进terminal对象
    public static void parseTerminalExtraInfo(ApiResult.DeviceRecord terminalInfo) {
        // Device records carry an IMEI rather than the terminal id, so the terminal is matched by
        // IMEI; records for unknown IMEIs are ignored entirely.
        Terminal terminal = findTerminalByImei(terminalInfo.getImei());
        if (terminal != null) {
            terminal.setSim(terminalInfo.getSim()); // 设置卡号
            terminal.setProtocol(terminalInfo.getModel().getName()); // 设置协议
            terminal.setServiceTime(terminalInfo.getServiceTime());
            Log.d(terminal.getImei(), "parseTerminalExtraInfo: " + terminalInfo);
            try {
                // 设置服务起止时间
                if(terminal.getServiceTime() == 0){
                    terminal.setState(TerminalState.OVERDUE);
                    terminal.setStartTime("");
                    terminal.setExpireTime("");
                }else if (terminalInfo.isServiceStatus()) {//设备激活，但有终止时间
                    terminal.setStartTime(terminalInfo.getStartTime()); // 设置起始时间
                    // 判断是否过期
                    terminal.setExpireTime(terminalInfo.getExpireTime()); // 设置截止时间
                    Calendar curCalendar = Calendar.getInstance();
                    Calendar expCalendar = Calendar.getInstance();
                    String expTimeStr = terminalInfo.getExpireTime();
                    Date expDatetime = DateUtil.dateTimeFormat.parse(expTimeStr);
                    expCalendar.setTime(expDatetime);
                    if (curCalendar.after(expCalendar)) {
                        terminal.setState(TerminalState.OVERDUE);
                    } else {
                        // An expiry more than 30 years ahead is shown as the no-expiry label; for
                        // example an expiry 31 years from now is after now plus 30 years, so the
                        // date text is replaced.
                        Calendar calendar = Calendar.getInstance(); // 有效期在30年以上
                        calendar.add(Calendar.YEAR, 30);
                        if (expCalendar.after(calendar)) {
                            terminal.setExpireTime(DyApplication.getInstance().getString(R.string.expire_no_time));
                        }
                    }
                } else {
                    terminal.setState(TerminalState.UNACTIVE);
                    terminal.setStartTime("");
                    terminal.setExpireTime("");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Fee objects for both plans must be present; the merchant built from the record is
            // cached in merchantMap by its id.
            terminal.setYearPrice(terminalInfo.getFeeYear().getCost()); // 年费
            terminal.setForeverPrice(terminalInfo.getFeeForever().getCost()); // 终身费
            terminal.setMerchantId(terminalInfo.getServiceProviderId()); // 销售商
            TMerchant merchant = new TMerchant(terminalInfo.getServiceProvider());
            merchantMap.put(merchant.getId(),merchant);

            // The model config is a JSON string; its optional info, supportedWarningType,
            // displayedDeviceStatus and locateModeSetting keys and its required control key are
            // read below.
            String configstr = terminalInfo.getModel().getConfig(); // 设备配置
            try {
                JSONObject config = new JSONObject(configstr);

                if (config.has("info")){
                    JSONObject info = config.getJSONObject("info"); // 设备查询配置信息
                    // The query type is only stored when non-empty, and the tracking interval min
                    // and max are only read in that case; both bounds are then required.
                    if (info != null &&
                            info.has("type") &&
                            !TextUtils.isEmpty(info.getString("type"))) { // 设置设备查询类型
                        terminal.setProtocolInfoType(info.getString("type"));
                        if (info != null && info.has("realTimeTrackingInterval")) {
                            JSONObject interval = info.getJSONObject("realTimeTrackingInterval");
                            int min = interval.getInt("min");
                            int max = interval.getInt("max");
                            terminal.setMinDuration(min); // 设置最小间隔
                            terminal.setMaxDuration(max); // 设置最大间隔
                        }
                    }
                }
                // control is required: if it is missing, getJSONObject throws and the rest of this
                // block, including command parsing, is skipped, though the terminal is still
                // stored below.
                JSONObject control = config.getJSONObject("control");
                JSONObject supportedWarnings = config.optJSONObject("supportedWarningType"); // 警告电话配置
                JSONArray displayedDeviceStatus = config.optJSONArray("displayedDeviceStatus"); // 终端状态配置，判断acc,defence,ignition
                JSONObject locateModeSettingRecord = config.optJSONObject("locateModeSetting"); // 定位模式设置
                // The supported set holds the names of the warnings whose flag is true; when the
                // config has no supportedWarningType object the set becomes null instead of empty.
                if (supportedWarnings != null){
                    Set<String> supportedWarningTypes = new HashSet<>();
                    terminal.setSupportedWarningTypes(supportedWarningTypes);
                    Boolean powerCut = supportedWarnings.optBoolean("powerCut");
                    Boolean vibration = supportedWarnings.optBoolean("vibration");
                    Boolean removing = supportedWarnings.optBoolean("removing");
                    Boolean movement = supportedWarnings.optBoolean("movement");
                    if (powerCut != null && powerCut) {
                        supportedWarningTypes.add("powerCut");
                    }
                    if (vibration != null && vibration) {
                        supportedWarningTypes.add("vibration");
                    }
                    if (removing != null && removing) {
                        supportedWarningTypes.add("removing");
                    }
                    if (movement != null && movement) {
                        supportedWarningTypes.add("movement");
                    }
                }else{
                    terminal.setSupportedWarningTypes(null);
                }
                // Display flags are only switched on here, so a flag turned on by an earlier parse
                // stays on even if the config no longer lists it.
                if (displayedDeviceStatus!=null){
                    for(int i=0;i< displayedDeviceStatus.length();i++){
                        String displayedDeviceStr = displayedDeviceStatus.getString(i);
                        if(displayedDeviceStr!=null){
                            if(displayedDeviceStr.equals("ACC")){
                                terminal.setShowAcc(true);
                            }else if(displayedDeviceStr.equals("ignition")){
                                terminal.setShowIgnition(true);
                            }else if(displayedDeviceStr.equals("defence")){
                                terminal.setShowDefence(true);
                            }else if(displayedDeviceStr.equals("batteryLevel")){
                                terminal.setShowBattery(true);
                            }
                        }
                    }
                }
                //获取定位模式设置
                if(locateModeSettingRecord!=null && terminal.getLocateModeSetting() == null){
                    Gson gson = new Gson();
                    terminal.setLocateModeSetting(gson.fromJson(locateModeSettingRecord.toString(),LocateModeSetting.class));
                }
                // 解析指令
                Map<String,CommandInfo> infoMap = new HashMap<>();
                Iterator<String> cmdKeys = control.keys();
                while (cmdKeys.hasNext()) {
                    String key = cmdKeys.next();
                    JSONObject commandObj = control.getJSONObject(key);
                    String desc = commandObj.getString("desc");
                    boolean auto = commandObj.getBoolean("auto");
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setKey(key);
                    commandInfo.setDesc(desc);
                    commandInfo.setAuto(auto);
                    if (!auto) {
                        String type = commandObj.getString("type");
                        JSONObject json = new JSONObject();
                        commandInfo.setJson(json);
                        JSONObject attrJson = new JSONObject();
                        json.put("deviceId", -1);
                        json.put("type", type);
                        json.put("attributes", attrJson);
                        JSONObject attrObj = commandObj.getJSONObject("attributes");
                        Iterator<String> attrKeys = attrObj.keys();
                        List<Variable> variables = new ArrayList<>();
                        while (attrKeys.hasNext()) {
                            String attrKey = attrKeys.next();
                            JSONObject attrValueHandle = attrObj.getJSONObject(attrKey);
                            String attrDesc = attrValueHandle.getString("desc");
                            String valueType = attrValueHandle.getString("valueType");
                            if (valueType.equals("mustache")) {
                                // Mustache attributes mark the command as custom and add a
                                // Variable holding its key, description, template and params; the
                                // same list object is attached for every mustache entry, so all of
                                // them end up in one list.
                                commandInfo.setCustom(true);
                                commandInfo.setVariables(variables);
                                Variable var = new Variable();
                                var.setKey(attrKey); // 指令字段
                                var.setDes(attrDesc); // 指令字段描述
                                JSONObject mustache = attrValueHandle.getJSONObject("mustache");
                                String template = mustache.getString("template"); // 模板内容
                                JSONObject info = mustache.getJSONObject("params"); // 模板等参数信息
                                var.setTemplate(template);
                                var.setInfo(info);
                                variables.add(var);
                            } else {
                                // Non-mustache attributes put their default value into the
                                // template's attributes object; boolean, string and int values use
                                // typed getters, which throw when the value cannot be converted,
                                // and any other type is copied as is.
                                boolean havaDefaultAttr = false;
                                Object attrDefaultValue = null;
                                if (valueType.equals("boolean")) {
                                    havaDefaultAttr = true;
                                    attrDefaultValue = attrValueHandle.getBoolean("value");
                                } else if (valueType.equals("string")) {
                                    havaDefaultAttr = true;
                                    attrDefaultValue = attrValueHandle.getString("value");
                                } else if (valueType.equals("int")) {
                                    havaDefaultAttr = true;
                                    attrDefaultValue = attrValueHandle.getInt("value");
                                } else {
                                    havaDefaultAttr = true;
                                    attrDefaultValue = attrValueHandle.get("value");
                                }
                                if (havaDefaultAttr) {
                                    attrJson.put(attrKey, attrDefaultValue);
                                }
                            }
                        }
                    }
                    infoMap.put(key, commandInfo);
                }
                // The finished command map replaces any earlier one for the same protocol, so the
                // latest parsed model config wins for every terminal of that protocol.
                commandInfoMap.put(terminal.getProtocol(), infoMap);
                // 解析指令结束
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The merged terminal is written back under its id, which is the same object already
            // in the map.
            terminalMap.put(terminal.getId(), terminal);
        }
    }

    public static void updatePosition(Position position,Terminal terminal){
        // Overdue terminals, or a null terminal, ignore position updates entirely, keeping their
        // last state and coordinates.
        if (terminal != null && terminal.getState() != TerminalState.OVERDUE) { // 终端未过期才上报位置
            terminal.setValidPosition(position.isValid());//设置位置有效性
            terminal.setPositionId(1L);
            // A valid fix clears any Wi-Fi and cell info and writes converted coordinates to lat
            // and lng; when either raw value is 0 the previous coordinates are kept.
            if (position.isValid()) {  //位置有效
                terminal.setWifiInfo(null);
                terminal.setNetStationInfo(null);
                if(position.getLatitude()!=0&&position.getLongitude()!=0){
                    //当经纬度不为0时，执行坐标系转换，否则经纬度为0
                    LatLng sourceLatLng = new LatLng(position.getLatitude(), position.getLongitude());
                    // from, coord and convert must run together in this order because the
                    // converter is a single shared object holding the source type and point
                    // between calls.
                    TerminalMapHelper.coordConverter.from(CoordType.GPS);
                    TerminalMapHelper.coordConverter.coord(sourceLatLng);
                    LatLng desLatLng = TerminalMapHelper.coordConverter.convert();
                    terminal.setLng(desLatLng.longitude);
                    terminal.setLat(desLatLng.latitude);
                }
                // Speed is converted from knots to km/h with one decimal: 10 knots gives 18.52,
                // formatted as "18.5". Grouping separators are stripped before parsing, so 600
                // knots, formatted as "1,111.2", becomes 1111.2.
                String strSpeed = numberFormat.format(position.getSpeed() * 1.852);
                String tmpStrSpeed = new String();
                tmpStrSpeed = strSpeed;
                if(strSpeed.contains(","))//如果速度包含逗号则过滤逗号
                    tmpStrSpeed = strSpeed.replace(",","");
                if(!TextUtils.isEmpty(tmpStrSpeed))
                    terminal.setSpeed(Double.parseDouble(tmpStrSpeed));
                terminal.setDirection((int)position.getCourse());
            } else {//若位置无效，如果network不为空，则解析Position中的Network信息
                // An invalid fix stores its converted coordinates in gpsLat and gpsLng instead of
                // lat and lng; with network data it also builds Wi-Fi and cell descriptions for
                // the terminal.
                if (position.getNetwork() != null) {
                    LatLng sourceLatLng = new LatLng(position.getLatitude(), position.getLongitude());
                    TerminalMapHelper.coordConverter.from(CoordType.GPS);
                    TerminalMapHelper.coordConverter.coord(sourceLatLng);
                    LatLng desLatLng = TerminalMapHelper.coordConverter.convert();
                    terminal.setGpsLng(desLatLng.longitude);
                    terminal.setGpsLat(desLatLng.latitude);
                    terminal.setSpeed(Double.parseDouble(numberFormat.format(position.getSpeed() * 1.852)));
                    terminal.setDirection((int)position.getCourse());
                    List<Network.WifiAccessPoint> wifis =  position.getNetwork().getWifiAccessPoints();
                    List<Network.CellTower> bts = position.getNetwork().getCellTowers();
                   //WIFI信息
                    if(null != wifis && wifis.size() > 0){
                        WifiInfo wifiInfo = new WifiInfo();
                        wifiInfo.setImei(terminal.getImei());
                        // MAC addresses are joined with "|" and the trailing separator is cut off,
                        // so two access points a and b give "a|b".
                        StringBuffer strMacs = new StringBuffer();
                        //解析出wifiMac地址集合，每个mac地址通过|分隔开
                        for(int i=0;i<wifis.size();i++){
                            strMacs.append(wifis.get(i).getMacAddress()+"|");
                        }
                        if(strMacs.length() > 0){
                            wifiInfo.setMacs(strMacs.substring(0, strMacs.length()-1));
                        }
                        terminal.setWifiInfo(wifiInfo);//终端的wiFi信息
                    }
                    //基站信息
                    if(null != bts && bts.size() > 0){
                        NetStationInfo netStationInfo = new NetStationInfo();
                        netStationInfo.setImei(terminal.getImei()); //设置终端IMEI
                        // The cdma field is always set to 0 here, and the radio type is copied
                        // from the network data.
                        netStationInfo.setCdma((byte) 0);
                        netStationInfo.setNetwork(position.getNetwork().getRadioType());//设置网路类型

                        if(bts.size() > 0){
                            //按信号强度排序,该排序方法从大到小排序
                            Collections.sort(bts, new Comparator<CellTower>() {
                                @Override
                                public int compare(CellTower o1, CellTower o2) {
                                    if(o1.getSignalStrength()>o2.getSignalStrength()){
                                        return -1;
                                    }else if (o1.getSignalStrength() == o2.getSignalStrength()) {
                                        return 0;
                                    }
                                    return 1;
                                }
                            });
                            //信号最强为基站，其余为NearBts
                            CellTower bts0=bts.get(0);
                            // The main cell is written as country code, network code, area code,
                            // cell id and strength × 2 − 113, comma-separated; a strength of 20
                            // gives −73.
                            netStationInfo.setBts(bts0.getMobileCountryCode() +","+ bts0.getMobileNetworkCode()
                                    +","+bts0.getLocationAreaCode()+","+bts0.getCellId()
                                    +","+(bts0.getSignalStrength()*2-113));
                            StringBuffer strNearBts = new StringBuffer();
                            // Remaining cells use the same five-field form joined with "|", with
                            // the trailing separator removed; a single tower leaves nearbts unset.
                            for(int i=1;i<bts.size();i++){
                                CellTower bts1=bts.get(i);
                                strNearBts.append(bts1.getMobileCountryCode())
                                        .append(",").append(bts1.getMobileNetworkCode())
                                        .append(",").append(bts1.getLocationAreaCode())
                                        .append(",").append(bts1.getCellId())
                                        .append(",").append((bts1.getSignalStrength()*2-113));
                                strNearBts.append("|");
                            }
                            if(strNearBts.length() > 0){
                                netStationInfo.setNearbts(strNearBts.substring(0, strNearBts.length()-1));
                            }
                        }
                        terminal.setNetStationInfo(netStationInfo);//设置终端的基站信息
                    }
                } else {
                    // Without network data the coordinates are converted and stored in gpsLat and
                    // gpsLng with no zero check, and speed is parsed without stripping grouping
                    // separators.
                    LatLng sourceLatLng = new LatLng(position.getLatitude(), position.getLongitude());
                    TerminalMapHelper.coordConverter.from(CoordType.GPS);
                    TerminalMapHelper.coordConverter.coord(sourceLatLng);
                    LatLng desLatLng = TerminalMapHelper.coordConverter.convert();
                    terminal.setGpsLng(desLatLng.longitude);
                    terminal.setGpsLat(desLatLng.latitude);
                    String strSpeed = numberFormat.format(position.getSpeed() * 1.852);
                    terminal.setSpeed(Double.parseDouble(strSpeed));
                    terminal.setDirection((int)position.getCourse());
                }
            }
            // Any state other than OFFLINE or STAY, including UNACTIVE, is replaced from speed:
            // 18.5 gives TRAVEL and 0 gives STOP.
            if (terminal.getState() != TerminalState.OFFLINE && terminal.getState() != TerminalState.STAY){
                terminal.setState(terminal.getSpeed() > 0 ? TerminalState.TRAVEL : TerminalState.STOP); // 设置状态
            }
            //添加终端信息acc,defence,ige,sat,rssi等信息
            if (position.getAttributes().getACC() != null){
                terminal.setAcc(position.getAttributes().getACC());
            }
            if (position.getAttributes().getIgnition() != null){
                terminal.setIgnition(position.getAttributes().getIgnition());
            }
            if (position.getAttributes().getDefence() != null){
                terminal.setDefence(position.getAttributes().getDefence());
            }
            if (position.getAttributes().getSat() != null){
                terminal.setSat(position.getAttributes().getSat());
            }
            if (position.getAttributes().getRssi() != null){
                terminal.setRssi(position.getAttributes().getRssi());
            }
            if (position.getAttributes().getBatteryLevel() != null){
                terminal.setBatteryLevel(position.getAttributes().getBatteryLevel());
            }
            try {
                //服务器时间、时钟时间、定位时间均一样，取postion文件中的deviceTime
                terminal.setDeviceTime(DateUtil.dateTimeFormat.format(DateUtil.isoDateTimeFormat.parse(position.getDeviceTime())));
                terminal.setFixTime(DateUtil.dateTimeFormat.format(DateUtil.isoDateTimeFormat.parse(position.getDeviceTime())));
                terminal.setServerTime(DateUtil.dateTimeFormat.format(DateUtil.isoDateTimeFormat.parse(position.getDeviceTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    //请求终端数据
    public void refresh() {
        // A plain refresh passes false, so the final event is TerminalSort rather than
        // TerminalStatus.
        fetchTerminalInfo(false);
    }

    //请求终端数据
    private void fetchTerminalInfo(final boolean alarm) {
        // The request runs on the IO scheduler, results are handled on the main thread, and the
        // subscription is bound to the host's lifecycle.
        TerminalClient
                .getTerminalApi()
                .obtainTerminalInfo(AccountStore.currentAccount.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(host.<ResponseBody>bindToLifecycle())
                .subscribe(new ErrorObserver<ResponseBody>(host.getFragmentManager()) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        try {
                            JSONObject data = new JSONObject(body.string());
                            // The response must contain groups, devices and positions arrays; the
                            // parse order matters because terminals read the group map and
                            // positions only update known terminals.
                            JSONArray groups = data.getJSONArray("groups");
                            JSONArray terminals = data.getJSONArray("devices");
                            JSONArray positions = data.getJSONArray("positions");
                            //解析分组数据
                            TerminalManager.parseGroups(groups);
                            //解析Terminal数据
                            parseTerminals(terminals);
                            //解析Positions数据，追加部分终端信息
                            parsePositions(positions,false);
                            /*
                             * 查询终端信息，发送事件
                             * */
                            if (terminalMap.values().size() > 0) {
                                RxBus.getInstance().post(new TerminalFilter());
                                fetchDeviceInfo(alarm);
                            } else {
                                RxBus.getInstance().post(alarm ? new TerminalStatus() : new TerminalSort());
                            }
                            fetchAlarmTypes();
                        } catch (JSONException e) { // 处理JSON解析异常
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base observer handles the error first, then the stack trace is
                        // printed.
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }

    //解析分组信息
    public static void parseGroups(JSONArray groups) {
        // Groups are added or replaced but never removed here; a device id list such as "3,7" maps
        // devices 3 and 7 to the group.
        try {
            Gson gson = new Gson();
            for(int i=0;i<groups.length();i++){
                JSONObject groupObject = groups.getJSONObject(i);
                GroupInfo groupInfo = gson.fromJson(groupObject.toString(),GroupInfo.class);
                TGroup group = new TGroup(groupInfo.getId(),groupInfo.getName());
                String deviceids = groupInfo.getAttributes().getDeviceids();
                if(deviceids!=null && !deviceids.isEmpty()){
                    String[] deviceIds = deviceids.split(",");
                    for(String deviceId:deviceIds){
                        deviceGroupMap.put(Integer.parseInt(deviceId),group);
                    }
                }
                groupMap.put(group.getId(),group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //请求终端扩展信息
    private void fetchDeviceInfo(final boolean alarm) {
        // All IMEIs are collected in terminalMap order; callers only reach this with a non-empty
        // map, so the first IMEI exists.
        List<String> imeis = new ArrayList<>();
        if (terminalMap != null && terminalMap.size() > 0){
            Collection<Terminal> terminals = terminalMap.values();
            for (Terminal terminal : terminals){
                if (terminal != null){
                    imeis.add(terminal.getImei());
                }
            }
        }
        rx.Observable observable;
        ErrorObserver observer;
        // Phone and trial accounts request info for all IMEIs in one call; other account types
        // request only the first IMEI, so only that terminal gets extra info.
        if(AccountStore.currentAccount.getUserType()==UserType.PHONE||AccountStore.currentAccount.getUserType()== UserType.TRY) {
            observable = TerminalClient.getTerminalMgmtApi().allDeviceInfo(AccountStore.currentAccount.getToken(),imeis).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread());
            observer = new ErrorObserver<ApiResult>(host.getFragmentManager()) {
                @Override
                public void onSuccess(ApiResult result) {
                    // Every returned record is merged before the event is posted, so listeners see
                    // complete terminals.
                    List<ApiResult.DeviceRecord> records = result.getData();
                    for (ApiResult.DeviceRecord record : records) {
                        TerminalManager.parseTerminalExtraInfo(record);
                    }
                    if(!alarm){
                        RxBus.getInstance().post(new TerminalSort());
                    }else{
                        RxBus.getInstance().post(new TerminalStatus());
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    t.printStackTrace();
                }
            };
        }else{
            observable = TerminalClient.getTerminalMgmtApi().imeiDeviceInfo(imeis.get(0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(host.<ResponseBody>bindToLifecycle());
            observer = new ErrorObserver<ResponseBody>(host.getFragmentManager()) {
                @Override
                public void onSuccess(ResponseBody body) {
                    try {
                        JSONObject result = new JSONObject(body.string());
                        // Code 0 means success; any other code shows the server's msg in a tips
                        // dialog and posts no event.
                        int code = result.getInt("code");
                        if (code == 0) {
                            JSONObject record = result.getJSONObject("data");
                            Gson gson = new Gson();
                            ApiResult.DeviceRecord deviceRecord = gson.fromJson(record.toString(), ApiResult.DeviceRecord.class);
                            parseTerminalExtraInfo(deviceRecord);
                            if(!alarm){
                                RxBus.getInstance().post(new TerminalSort());
                            }else{
                                RxBus.getInstance().post(new TerminalStatus());
                            }
                        }else{
                            Dialogs.showTipsDialog(host.getFragmentManager(), result.getString("msg"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    t.printStackTrace();
                }
            };
        }
        // Both branches are subscribed here through raw types, so the observer must match the
        // branch's element type.
        observable.subscribe(observer);
    }
    //请求提醒选项数据
    private void fetchAlarmTypes() {
        // Only alarm types already known in SettingManager.alarmTypes are updated: a type is
        // chosen when web or push is on and cleared when both are off; unknown types are ignored,
        // then the choices are saved locally.
        TerminalClient.getTerminalApi().getAlarmTypeInfo(AccountStore.currentAccount.getToken(),AccountStore.currentAccount.getType()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(host.<List<Notification>>bindToLifecycle()).
                subscribe(new ErrorObserver<List<Notification>>(host.getFragmentManager()) {
            @Override
            public void onSuccess(List<Notification> datas) {
                for(int i=0;i<datas.size();i++){
                     if(SettingManager.alarmTypes.get(datas.get(i).getType())!=null){
                         if(datas.get(i).isWeb() || datas.get(i).isPush()){
                             //只要网页或push有一个勾选就为勾选状态
                             SettingManager.alarmTypes.get(datas.get(i).getType()).setChoosed(true);
                         }else if(!datas.get(i).isWeb() && !datas.get(i).isPush()){
                             //两个状态都不勾选才为不勾选状态
                             SettingManager.alarmTypes.get(datas.get(i).getType()).setChoosed(false);
                         }
                     }
                }
                SettingManager.saveAlarmIds(); // 保存本地
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                super.onError(t);
            }
        });
    }

    /**
     * 删除组信息，该组分组下没有设备方可删除
     */
    public void deleteGroup(final TGroup group) {
        // A group can only be deleted when no terminal in terminalMap has its id; the first match
        // stops the scan.
        boolean existTerminal = false;
        Collection<Terminal> terminals = terminalMap.values();
        for(Terminal terminal :  terminals){
            if(terminal.getGroupId() == group.getId()){
                existTerminal = true;
                break;
            }
        }
        if(!existTerminal) {
            final ProgressDialog progressDialog = new ProgressDialog(host);
            progressDialog.setMessage(host.getString(R.string.loading));
            progressDialog.show();
            // onSuccess only closes the progress dialog; the group is removed from groupMap and a
            // GroupHolder event posted only when the request fails with a Terminal204Exception.
            TerminalClient.getTerminalApi().delGroup(AccountStore.currentAccount.getToken(), group.getId()).
                    subscribeOn(Schedulers.io()).compose(host.<ResponseBody>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<ResponseBody>(host.getFragmentManager(), progressDialog) {
                @Override
                public void onSuccess(ResponseBody body) {
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    if(t instanceof Terminal204Exception){
                        groupMap.remove(group.getId());//移除组
                        RxBus.getInstance().post(new GroupHolder(group));
                    }
                }
            });
        }else{
            // When terminals still belong to the group, a tips dialog explains that it cannot be
            // deleted and no request is sent.
            DyTipsDialog dialog = DyTipsDialog.newInstance(host.getString(R.string.group_cannot_del));
            dialog.show(host.getFragmentManager(), "tipsDialog");
        }

    }

    // 添加组的方法
    public void addGroup() {
        // The progress dialog is prepared up front but only shown once a confirmed name passes
        // validation.
        final ProgressDialog progressDialog = new ProgressDialog(host);
        progressDialog.setMessage(host.getString(R.string.loading));
        final DyInputDialog dialog = DyInputDialog.newInstance(host.getString(R.string.input_addgroup_title), host.getString(R.string.input_addgroup_hint));
        dialog.setListener(new TipsDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                final String name = dialog.getInputText(); //获取输入的名称

                Map<String, Object> params = new HashMap<>();
                params.put("name", name);
                TerminalClient
                        .getTerminalApi()
                        .createGroup(AccountStore.currentAccount.getToken(), params)
                        .subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Validation runs when the chain is subscribed, before the request is
                        // sent, so the progress dialog appears only after the name is accepted.
                        InputValidator.validateGroupName(name);
                        progressDialog.show();
                    }
                }).compose(host.<GroupInfo>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<GroupInfo>(host.getFragmentManager(), progressDialog) {
                            @Override
                            public void onSuccess(GroupInfo groupInfo) {
                                // The new group is cached, the input dialog closed and a
                                // GroupHolder posted; on failure the input dialog stays open.
                                progressDialog.dismiss();
                                TGroup group = new TGroup(groupInfo.getId(),groupInfo.getName());
                                groupMap.put(group.getId(),group);
                                dialog.dismiss();
                                RxBus.getInstance().post(new GroupHolder(group));
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                // A TerminalException's message is shown in a tips dialog after
                                // the base observer's handling.
                                if (t instanceof TerminalException) {
                                    Dialogs.showTipsDialog(host.getFragmentManager(), t.getMessage());
                                }
                            }
                        });
            }
        });
        dialog.show(host.getFragmentManager(), "TGroupAddDialog");

    }

    // 用于编辑团队的方法
    public void editGroup(final TGroup group) {
        // Editing follows addGroup's pattern, but the dialog is prefilled with the current name.
        final ProgressDialog progressDialog = new ProgressDialog(host);
        progressDialog.setMessage(host.getString(R.string.loading));
        // 从对象获得Name
        final String oldName = group.getName();
        // 创建对话框
        final DyInputDialog dialog = DyInputDialog.newInstance(host.getString(R.string.input_editgroup_title), host.getString(R.string.input_addgroup_hint), oldName);
        dialog.setListener(new TipsDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                final String name = dialog.getInputText(); // 保存新的name
                Map<String, Object> params = new HashMap<>();
                params.put("id", group.getId());
                params.put("name",name);
                // An unchanged name returns without a request and without closing the input
                // dialog.
                if(name.equals(group.getName())){ //修改的名字和原名字一模一样，不作处理
                    return;
                }
                TerminalClient
                        .getTerminalApi()
                        .updateGroup(AccountStore.currentAccount.getToken(), group.getId(), params)
                        .subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        InputValidator.validateGroupName(name);
                        progressDialog.show();
                    }
                }).compose(host.<ResponseBody>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<ResponseBody>(host.getFragmentManager(), progressDialog) {
                            @Override
                            public void onSuccess(ResponseBody body) {
                                progressDialog.dismiss();
                                // The same TGroup object passed in is renamed and re-stored, so
                                // any holder of it sees the new name.
                                group.setName(name); // 设置Name
                                groupMap.put(group.getId(),group);
                                RxBus.getInstance().post(new GroupHolder(group));
                                dialog.dismiss();
                            }
                        });
            }
        });
        // The same dialog tag as addGroup is used.
        dialog.show(host.getFragmentManager(), "TGroupAddDialog");
    }
}
