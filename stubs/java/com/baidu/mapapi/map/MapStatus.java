// Stand-in for the Baidu map SDK's camera state (com.baidu.mapapi.map), which no registry serves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only target and zoom; the real MapStatus also carries rotation, overlook and visible
 * bounds.
 */
public final class MapStatus {
    /**
     * Centre of the map.
     */
    public final LatLng target;
    /**
     * Zoom level (Web Mercator: 256 * 2^zoom pixels around the world).
     */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * What is not set keeps the map's current value when the status is applied.
         */
        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
