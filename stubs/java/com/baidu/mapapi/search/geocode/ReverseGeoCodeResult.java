// Stand-in for the Baidu map SDK's place-to-address result (com.baidu.mapapi.search.geocode), which no
// registry serves.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {
    LatLng location;
    String address;
    List<PoiInfo> poiList;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Places near the location, nearest first; null when none is known.
     */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
