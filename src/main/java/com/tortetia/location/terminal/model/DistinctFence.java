/*
 * Parcelable fence holding an id, adcode, name, center coordinates and an area string. It is built
 * either from a FenceResponse, whose center text is split into two numbers, or from a Parcel.
 * writeToParcel writes the fields in the same order the Parcel constructor reads them, so the
 * CREATOR can rebuild the same field values.
 */
package com.tortetia.location.terminal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortetia.location.terminal.http.device.FenceResponse;

/**
 * 行政区编码围栏
 */
public class DistinctFence implements Parcelable {

    int id;

    String adcode;
    String name;

    double centerLat;
    double centerLng;

    String area;

    /**
     * Android calls these two methods when unparceling; each forwards to a helper that runs the
     * Parcel constructor or allocates an array of null slots.
     */
    public static final Creator<DistinctFence> CREATOR = new Creator<DistinctFence>() {
        @Override
        public DistinctFence createFromParcel(Parcel parcel) {
            return readFence(parcel);
        }

        @Override
        public DistinctFence[] newArray(int size) {
            return newFenceArray(size);
        }

        public DistinctFence readFence(Parcel parcel) {
            return new DistinctFence(parcel);
        }

        public DistinctFence[] newFenceArray(int size) {
            return new DistinctFence[size];
        }
    };

    public DistinctFence() {
    }

    /**
     * Read order int, string, string, double, double, string must stay in step with writeToParcel;
     * adding a field to one side only shifts every later read.
     */
    protected DistinctFence(Parcel parcel) {
        id = parcel.readInt();
        adcode = parcel.readString();
        name = parcel.readString();
        centerLat = parcel.readDouble();
        centerLng = parcel.readDouble();
        area = parcel.readString();
    }

    public DistinctFence(FenceResponse fence) {
        id = fence.getId();
        adcode = fence.getAttributes().getAdcode();
        name = fence.getName();
        // Center text is split on commas and the first two parts taken as latitude then longitude,
        // e.g. "39.9,116.4" gives centerLat 39.9 and centerLng 116.4; text without a comma throws
        // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
        String[] center = fence.getAttributes().getCenter().split(",");
        centerLat = Double.parseDouble(center[0]);
        centerLng = Double.parseDouble(center[1]);
        area = fence.getArea();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getArea() {
        return area;
    }

    public double getCenterLat() {
        return centerLat;
    }

    public double getCenterLng() {
        return centerLng;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCenterLat(double centerLat) {
        this.centerLat = centerLat;
    }

    public void setCenterLng(double centerLng) {
        this.centerLng = centerLng;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(adcode);
        parcel.writeString(name);
        parcel.writeDouble(centerLat);
        parcel.writeDouble(centerLng);
        parcel.writeString(area);
    }
}
