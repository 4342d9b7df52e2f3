// Stand-in for the Baidu map SDK's address-to-place result (com.baidu.mapapi.search.geocode), which no
// registry serves. The stand-in geocoder makes none.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {
    LatLng location;
    String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
