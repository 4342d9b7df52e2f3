/*
 * Holds one pushed event message: its type, description, device and geofence details, and the
 * position it was raised at. As a Parcelable, Android can pass it between components.
 * writeToParcel and the Parcel constructor must list the same fields in the same order with the
 * same types, since reading is purely positional. Adding a field means adding it at the same spot
 * in both.
 */
package com.tortetia.location.message.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息
 */
public class MessageRecord implements Parcelable {
    /**
     * Boxed so it can be null, which is why it is written with writeValue and read back with
     * readValue. It has no setter here, so it only gets a value through a parcel.
     */
    private Long recordId;
    private int id;//消息服务器的ID
    private int deviceId;
    private String deviceName;
    private double latitude;
    private double longitude;
    private String description;
    /**
     * flag and extra, like recordId, are carried through parcels but are not set by MessageParser.
     */
    private boolean flag;
    private String type;
    /**
     * Epoch milliseconds, whereas deviceTime and fixTime hold already formatted date strings.
     */
    private long serverTime;
    private int geofenceId;
    private long positionId;
    /**
     * MessageParser fills altitude and accuracy from integer reads, so altitude holds whole
     * numbers when it comes from there.
     */
    private double altitude;
    /**
     * Speed as found in the position data, not converted to km/h.
     */
    private double speed;
    private int course;
    private String extra;
    private boolean outdated;
    private String protocol;
    private String geofenceName;
    private int accuracy;
    private String deviceTime;
    private String fixTime;

    /**
     * The empty constructor is what MessageParser uses before filling fields through setters.
     */
    public MessageRecord() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The two booleans come back from
     * single bytes, where any non-zero value means true.
     */
    protected MessageRecord(Parcel in) {
        recordId = (Long) in.readValue(Long.class.getClassLoader());
        id = in.readInt();
        deviceName = in.readString();
        description = in.readString();
        type = in.readString();
        serverTime = in.readLong();
        deviceId = in.readInt();
        geofenceId = in.readInt();
        geofenceName = in.readString();
        positionId = in.readLong();
        speed = in.readDouble();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        course = in.readInt();
        protocol = in.readString();
        extra = in.readString();
        deviceTime = in.readString();
        fixTime = in.readString();
        outdated = in.readByte() != 0;
        flag = in.readByte() != 0;
        accuracy = in.readInt();
    }



    /**
     * Android uses this to rebuild records from a parcel and to size arrays of them; newArray
     * returns an array of nulls.
     */
    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel in) {
            return new MessageRecord(in);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };

    public String getDeviceName() {
        return deviceName;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    public String getDescription() {
        return description;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }


    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setGeofenceId(int geofenceId) {
        this.geofenceId = geofenceId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getGeofenceId() {
        return geofenceId;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getGeofenceName() {
        return geofenceName;
    }

    public void setFixTime(String fixTime) {
        this.fixTime = fixTime;
    }

    public void setGeofenceName(String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public long getPositionId() {
        return positionId;
    }

    public double getSpeed() {
        return speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getCourse() {
        return course;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getExtra() {
        return extra;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getFixTime() {
        return fixTime;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; for example, outdated true is
     * written as byte 1 and read back as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(recordId);
        dest.writeInt(id);
        dest.writeString(deviceName);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeLong(serverTime);
        dest.writeInt(deviceId);
        dest.writeInt(geofenceId);
        dest.writeString(geofenceName);
        dest.writeLong(positionId);
        dest.writeDouble(speed);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeInt(course);
        dest.writeString(protocol);
        dest.writeString(extra);
        dest.writeString(deviceTime);
        dest.writeString(fixTime);
        dest.writeByte((byte) (outdated ? 1 : 0));
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeInt(accuracy);
    }
}
