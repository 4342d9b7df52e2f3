/*
 * Holds one tracked device as the app sees it: identity, status, a last position in two coordinate
 * pairs, billing and service data, alarm settings, and the map overlays drawn for it. Getters and
 * setters carry the data without checks. writeToParcel and the Parcel constructor move a fixed
 * subset of fields between Android components, read back in exactly the order they were written.
 * Equality and hashing depend on the numeric id alone, and getItemType lets a multi-type list
 * adapter treat every instance as item type 1.
 */
package com.tortetia.location.terminal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;
import java.util.Set;

public class Terminal implements Parcelable, MultiItemEntity {

    //基本信息
    int id;
    String name;
    String nickname;
    boolean isNameChanged; //是否修改过名称 ，true表示已经修改，false表示未修改，默认false。

    String imei;
    String startTime;
    String stayTime;
    double speed;
    /**
     * Written to the parcel by ordinal, so it must be non-null before writeToParcel runs, and the
     * TerminalState constant order must be the same on the writing and reading side.
     */
    TerminalState state;
    //GPS相关信息
    double lat;
    double lng;
    String deviceTime;
    String fixTime;
    int direction;
    //LBS网络定位和实时定位标记
    String protocolInfoType="";

    /**
     * Neither nested info object is written to the parcel, so both are null after unparcelling.
     */
    NetStationInfo netStationInfo;
    WifiInfo wifiInfo;
    double altitude;
    String serverTime;
    String offlineTime;
    String address;
    long positionId;
    int maxSpeed;
    int headerId;
    String sim;
    String protocol;
    String expireTime;
    long serviceTime;
    double yearPrice;
    double foreverPrice;
    String merchantId;
    String monitorSimNo;
    String whitePhoneNo;

    //位置图标的marker
    Marker marker;
    /**
     * The map overlays (marker, markerBelow, circle) exist only in this process and are not
     * parcelled, so they are null after unparcelling.
     */
    Marker markerBelow;
    /**
     * Not parcelled; reads back as false after a round trip.
     */
    boolean validPosition;
    /**
     * Boxed, so it is null until set and callers must check for null before unboxing.
     */
    Double power;
    Circle circle;
    // 报警相关布尔值
    Boolean acc;
    Boolean charge;
    Boolean ignition;
    Boolean defence;
    /**
     * Parcelled as the final byte, after gpsLng.
     */
    boolean isResolveLBSFailed;
    //gps经纬度
    double gpsLat;
    double gpsLng;
    /**
     * All four display flags default to false and are not parcelled, so they reset to false after
     * a round trip.
     */
    boolean showAcc = false, showIgnition = false, showDefence = false, showBattery = false;
    //电池电量
    Integer batteryLevel;
    Integer sat;
    //GSM信号强度
    Integer rssi;
    //文档更改日期
    Date lastUpdate;

    //断电告警
    //未佩戴告警
    Boolean callWhenPowerCut, callWhenRemoving;
    //移动告警
    Boolean callWhenMovement;
    Boolean callWhenVibration;

    String warningPhoneNO;
    Integer warningPhoneCallGivedCount;

    LocateModeSetting locateModeSetting;

    /**
     * These defaults of 60 and 1800 apply only to objects built with the no-arg constructor; the
     * Parcel constructor overwrites both with the written values.
     */
    int minDuration = 60;
    int maxDuration = 1800;

    // 支持的告警信息集合
    Set<String> supportedWarningTypes;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read. Fields not read here, such as
     * the alarm flags, battery data, markers and nested info objects, stay at their Java defaults.
     */
    protected Terminal(Parcel in) {
        id = in.readInt();
        name = in.readString();
        nickname = in.readString();
        imei = in.readString();
        // Throws ArrayIndexOutOfBoundsException if the stored ordinal lies outside the current
        // TerminalState range.
        state = TerminalState.values()[in.readInt()];
        lat = in.readDouble();
        lng = in.readDouble();
        altitude = in.readDouble();
        speed = in.readDouble();
        deviceTime = in.readString();
        fixTime = in.readString();
        serverTime = in.readString();
        stayTime = in.readString();
        offlineTime = in.readString();
        address = in.readString();
        // groupId sits between address and positionId here and must stay there in writeToParcel as
        // well.
        groupId = in.readInt();
        positionId = in.readLong();
        maxSpeed = in.readInt();
        headerId = in.readInt();
        direction = in.readInt();
        sim = in.readString();
        protocol = in.readString();
        startTime = in.readString();
        expireTime = in.readString();
        serviceTime = in.readLong();
        yearPrice = in.readDouble();
        foreverPrice = in.readDouble();
        merchantId = in.readString();
        monitorSimNo = in.readString();
        whitePhoneNo = in.readString();
        protocolInfoType = in.readString();
        minDuration = in.readInt();
        maxDuration = in.readInt();
        this.gpsLat = in.readDouble();
        this.gpsLng = in.readDouble();
        // Decodes the flag written as one byte: any non-zero value reads as true.
        this.isResolveLBSFailed = in.readByte() != 0;
    }

    /**
     * Leaves state null and every boxed field null, so setState must be called before this object
     * is parcelled.
     */
    public Terminal() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }


    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public double getYearPrice() {
        return yearPrice;
    }

    public void setYearPrice(double yearPrice) {
        this.yearPrice = yearPrice;
    }

    public double getForeverPrice() {
        return foreverPrice;
    }

    public void setForeverPrice(double foreverPrice) {
        this.foreverPrice = foreverPrice;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public double getGpsLng() {
        return gpsLng;
    }

    public void setGpsLng(double gpsLng) {
        this.gpsLng = gpsLng;
    }

    public String getStayTime() {
        return stayTime;
    }

    public void setStayTime(String stayTime) {
        this.stayTime = stayTime;
    }public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }int groupId;

    public Double getPower() {
        return power;
    }

    public void setPower(Double power) {
        this.power = power;
    }

    public Integer getSat() {
        return sat;
    }

    public void setSat(Integer sat) {
        this.sat = sat;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Boolean getCallWhenPowerCut() {
        return callWhenPowerCut;
    }

    public void setCallWhenPowerCut(Boolean callWhenPowerCut) {
        this.callWhenPowerCut = callWhenPowerCut;
    }

    public Boolean getCallWhenRemoving() {
        return callWhenRemoving;
    }

    public void setCallWhenRemoving(Boolean callWhenRemoving) {
        this.callWhenRemoving = callWhenRemoving;
    }

    public Boolean getCallWhenMovement() {
        return callWhenMovement;
    }

    public void setCallWhenMovement(Boolean callWhenMovement) {
        this.callWhenMovement = callWhenMovement;
    }

    public Boolean getCallWhenVibration() {
        return callWhenVibration;
    }

    public void setCallWhenVibration(Boolean callWhenVibration) {
        this.callWhenVibration = callWhenVibration;
    }

    public String getWarningPhoneNO() {
        return warningPhoneNO;
    }

    public void setWarningPhoneNO(String warningPhoneNO) {
        this.warningPhoneNO = warningPhoneNO;
    }

    public Integer getWarningPhoneCallGivedCount() {
        return warningPhoneCallGivedCount;
    }

    public void setWarningPhoneCallGivedCount(Integer warningPhoneCallGivedCount) {
        this.warningPhoneCallGivedCount = warningPhoneCallGivedCount;
    }

    public Boolean getCharge() {
        return charge;
    }

    public void setCharge(Boolean charge) {
        this.charge = charge;
    }

    public boolean isValidPosition() {
        return validPosition;
    }

    public void setValidPosition(boolean validPosition) {
        this.validPosition = validPosition;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public Marker getMarkerBelow() {
        return markerBelow;
    }

    public void setMarkerBelow(Marker markerBelow) {
        this.markerBelow = markerBelow;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }


    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public NetStationInfo getNetStationInfo() {
        return netStationInfo;
    }

    public void setNetStationInfo(NetStationInfo netStationInfo) {
        this.netStationInfo = netStationInfo;
    }

    public String getProtocolInfoType() {
        return protocolInfoType;
    }

    public void setProtocolInfoType(String protocolInfoType) {
        this.protocolInfoType = protocolInfoType;
    }

    public boolean isResolveLBSFailed() {
        return isResolveLBSFailed;
    }

    /**
     * Parcelled as a single byte, 1 or 0, at the end of the stream.
     */
    public void setResolveLBSFailed(boolean resolveLBSFailed) {
        isResolveLBSFailed = resolveLBSFailed;
    }

    public TerminalState getState() {
        return state;
    }

    public void setState(TerminalState state) {
        this.state = state;
    }

    public Boolean getAcc() {
        return acc;
    }

    public void setAcc(Boolean acc) {
        this.acc = acc;
    }

    public Boolean getIgnition() {
        return ignition;
    }

    public void setIgnition(Boolean ignition) {
        this.ignition = ignition;
    }

    public Boolean getDefence() {
        return defence;
    }

    public void setDefence(Boolean defence) {
        this.defence = defence;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getMonitorSimNo() {
        return monitorSimNo;
    }

    public void setMonitorSimNo(String monitorSimNo) {
        this.monitorSimNo = monitorSimNo;
    }

    public String getWhitePhoneNo() {
        return whitePhoneNo;
    }

    public void setWhitePhoneNo(String whitePhoneNo) {
        this.whitePhoneNo = whitePhoneNo;
    }

    /**
     * Returns the stored set itself, so a caller that changes it changes this object's set.
     */
    public Set<String> getSupportedWarningTypes() {
        return supportedWarningTypes;
    }

    public void setSupportedWarningTypes(Set<String> supportedWarningTypes) {
        this.supportedWarningTypes = supportedWarningTypes;
    }

    public LocateModeSetting getLocateModeSetting() {
        return locateModeSetting;
    }

    public void setLocateModeSetting(LocateModeSetting locateModeSetting) {
        this.locateModeSetting = locateModeSetting;
    }

    /**
     * 创建者信息
     */
    public static final Creator<Terminal> CREATOR = new Creator<Terminal>() {
        @Override
        public Terminal createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so reading follows the order fixed in
            // writeToParcel.
            return new Terminal(in);
        }

        @Override
        public Terminal[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable
            // contract expects.
            return new Terminal[size];
        }
    };

    /**
     * Per the field comment, false means the name was never changed; this flag is not parcelled,
     * so it reads back as false.
     */
    public boolean isNameChanged() {
        return isNameChanged;
    }

    public void setNameChanged(boolean nameChanged) {
        isNameChanged = nameChanged;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(imei);
        // Throws NullPointerException when state is null, for example after the no-arg constructor
        // with no setState call.
        dest.writeInt(state.ordinal());
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeDouble(altitude);
        dest.writeDouble(speed);
        dest.writeString(deviceTime);
        dest.writeString(fixTime);
        dest.writeString(serverTime);
        dest.writeString(stayTime);
        dest.writeString(offlineTime);
        dest.writeString(address);
        dest.writeInt(groupId);
        dest.writeLong(positionId);
        dest.writeInt(maxSpeed);
        dest.writeInt(headerId);
        dest.writeInt(direction);
        dest.writeString(sim);
        dest.writeString(protocol);
        dest.writeString(startTime);
        dest.writeString(expireTime);
        dest.writeLong(serviceTime);
        dest.writeDouble(yearPrice);
        dest.writeDouble(foreverPrice);
        dest.writeString(merchantId);
        dest.writeString(monitorSimNo);
        dest.writeString(whitePhoneNo);
        dest.writeString(protocolInfoType);
        dest.writeInt(minDuration);
        dest.writeInt(maxDuration);
        dest.writeDouble(this.gpsLat);
        dest.writeDouble(this.gpsLng);
        // Encodes the boolean as byte 1 or 0 so that readByte() != 0 on the read side restores it.
        dest.writeByte((byte) (isResolveLBSFailed ? 1:0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Terminal terminal = (Terminal) o;
        return id == terminal.id;
    }

    @Override
    public int hashCode() {
        // Returns id directly, consistent with equals; an object with id 42 hashes to 42.
        return id;
    }

    public boolean isShowAcc() {
        return showAcc;
    }

    public void setShowAcc(boolean showAcc) {
        this.showAcc = showAcc;
    }

    public boolean isShowIgnition() {
        return showIgnition;
    }

    public void setShowIgnition(boolean showIgnition) {
        this.showIgnition = showIgnition;
    }

    public boolean isShowDefence() {
        return showDefence;
    }

    public void setShowDefence(boolean showDefence) {
        this.showDefence = showDefence;
    }

    public boolean isShowBattery() {
        return showBattery;
    }

    public void setShowBattery(boolean showBattery) {
        this.showBattery = showBattery;
    }

    @Override
    public int getItemType() {
        // Every Terminal reports type 1, so an adapter that maps item types to layouts needs a
        // layout registered for 1.
        return 1;
    }

    public String getFixTime() {
        return fixTime;
    }

    public void setFixTime(String fixTime) {
        this.fixTime = fixTime;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }
}
