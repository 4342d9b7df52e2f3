/*
 * Wraps one stay-point result from the Baidu trace analysis API as a Point subclass, adding an
 * app-assigned id, start and end times, a duration, plain lat and lng copies, and a map Marker.
 * The StayPoint constructor copies values in, and the parcel methods carry only the six numeric
 * fields declared here, in matching order.
 */
package com.tortetia.location.terminal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.map.Marker;
import com.baidu.trace.api.analysis.StayPoint;
import com.baidu.trace.model.Point;

public class TerminalStayPoint extends Point implements Parcelable {
    /**
     * There is no setter, so only the constructors assign it.
     */
    int id;
    long startTime;
    long endTime;
    int duration;
    double lat;
    double lng;

    Marker marker;

    public TerminalStayPoint() {
    }

    /**
     * A null sp leaves everything except id at zero. A null location leaves lat and lng at 0.0 and
     * the inherited location unset, but the times and duration are still copied. When a location
     * is present, it is stored twice: as plain doubles and through setLocation on the Point base.
     */
    public TerminalStayPoint(int id, StayPoint sp) {
        this.id = id;
        if (sp != null) {
            this.startTime = sp.getStartTime();
            this.endTime = sp.getEndTime();
            this.duration = sp.getDuration();
            if (sp.getLocation() != null) {
                this.lat = sp.getLocation().getLatitude();
                this.lng = sp.getLocation().getLongitude();
                this.setLocation(sp.getLocation());
            }
        }
    }

    public int getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /**
     * Reads in writeToParcel order; inherited Point data and marker are not restored.
     */
    protected TerminalStayPoint(Parcel in) {
        id = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        duration = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Creator<TerminalStayPoint> CREATOR = new Creator<TerminalStayPoint>() {
        @Override
        public TerminalStayPoint createFromParcel(Parcel in) {
            return new TerminalStayPoint(in);
        }

        @Override
        public TerminalStayPoint[] newArray(int size) {
            return new TerminalStayPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(duration);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
