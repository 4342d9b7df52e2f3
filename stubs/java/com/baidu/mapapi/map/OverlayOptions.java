// Stand-in for the Baidu map SDK's overlay options base (com.baidu.mapapi.map), which no registry serves.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    /**
     * The overlay these options describe; BaiduMap.addOverlay puts it on the map.
     */
    abstract Overlay createOverlay();
}
