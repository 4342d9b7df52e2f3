/*
 * Parcelable circular fence with an id, name, radius and center latitude and longitude. The
 * FenceResponse constructor parses the response's area string and runs the center through
 * CoordConverter.convert before storing it, while the Parcel constructor and writeToParcel copy
 * the already converted values in one fixed order.
 */
package com.tortetia.location.terminal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.tortetia.location.common.bus.CoordConverter;
import com.tortetia.location.terminal.http.device.FenceResponse;

/**
 * 圆形围栏
 */
public class GeoFence implements Parcelable {

    int id;

    String name;
    double radius;

    double lat;
    double lng;

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel parcel) {
            return readGeoFence(parcel);
        }

        @Override
        public GeoFence[] newArray(int size) {
            return newGeoFenceArray(size);
        }

        public GeoFence readGeoFence(Parcel parcel) {
            return new GeoFence(parcel);
        }

        public GeoFence[] newGeoFenceArray(int size) {
            return new GeoFence[size];
        }
    };

    /**
     * Reads an int, a string, then three doubles, matching writeToParcel exactly; reordering
     * either side corrupts every field that follows.
     */
    protected GeoFence(Parcel parcel) {
        id = parcel.readInt();
        name = parcel.readString();
        radius = parcel.readDouble();
        lat = parcel.readDouble();
        lng = parcel.readDouble();
    }

    public GeoFence(FenceResponse fence) {
        id = fence.getId();
        name = fence.getName();
        // Drops the first eight characters and the last one, then splits the rest on commas: for a
        // remainder "30.5 120.2, 500", array[0] is "30.5 120.2" and array[1] is " 500", which
        // parses to radius 500.0 because surrounding whitespace is ignored.
        String[] array = fence.getArea().substring(8, fence.getArea().length() - 1).split(",");
        radius = Double.valueOf(array[1]);
        // The point splits on a space; the first number becomes the LatLng latitude and the second
        // the longitude before conversion, and a remainder with no comma or no space throws
        // ArrayIndexOutOfBoundsException.
        String[] point = array[0].split(" ");
        LatLng llg = CoordConverter.convert(new LatLng(Double.valueOf(point[0]), Double.valueOf(point[1])));
        lat = llg.latitude;
        lng = llg.longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public double getRadius() {
        return radius;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeDouble(radius);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
    }
}
