/*
 * Pairs a Baidu trace Point with a point-type string and the map Marker drawn for it, and these
 * objects make up the point lists that TrackEvent holds. Only pointType crosses a parcel.
 */
package com.tortetia.location.terminal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.map.Marker;
import com.baidu.trace.model.Point;

public class TerminalPoint implements Parcelable {

    private Point point;
    private String pointType;
    Marker marker;


    /**
     * Restores only pointType. Unlike the no-arg constructor, this leaves point null, and marker
     * is null as well.
     */
    protected TerminalPoint(Parcel in) {
        pointType = in.readString();
    }


    /**
     * Starts with an empty Point, so getPoint() is non-null for objects built this way.
     */
    public TerminalPoint() {
        point = new Point();
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {


        this.point = point;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pointType);
    }

    public static final Creator<TerminalPoint> CREATOR = new Creator<TerminalPoint>() {


        @Override
        public TerminalPoint createFromParcel(Parcel in) {
            return new TerminalPoint(in);
        }

        @Override
        public TerminalPoint[] newArray(int size) {
            return new TerminalPoint[size];
        }
    };

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

}
