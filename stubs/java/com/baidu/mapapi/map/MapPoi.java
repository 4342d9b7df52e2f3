// Stand-in for the Baidu map SDK's clicked map label (com.baidu.mapapi.map), which no registry serves. The
// stand-in map has no labels, so none is ever clicked.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    String name;
    LatLng position;

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
