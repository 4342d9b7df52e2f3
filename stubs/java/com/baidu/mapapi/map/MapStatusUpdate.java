// Stand-in for the Baidu map SDK's camera change (com.baidu.mapapi.map), which no registry serves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    MapStatus status;
    LatLng target;
    LatLngBounds bounds;
    float zoomBy;

    MapStatusUpdate() {
    }

    /**
     * The status this update gives a map of width x height pixels now showing current.
     */
    MapStatus apply(MapStatus current, int width, int height) {
        LatLng newTarget = current.target;
        float newZoom = current.zoom + zoomBy;
        if (status != null) {
            if (status.target != null) newTarget = status.target;
            if (!Float.isNaN(status.zoom)) newZoom = status.zoom;
        }
        if (target != null) newTarget = target;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            double dx = Math.abs(Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude));
            double dy = Math.abs(Projection.worldY(bounds.northeast.latitude) - Projection.worldY(bounds.southwest.latitude));
            double fit = Math.min(Math.log(width / Math.max(dx, 1e-9)), Math.log(height / Math.max(dy, 1e-9))) / Math.log(2);
            newZoom = (float) Math.floor(fit);
        }
        newZoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, newZoom));
        return new MapStatus(newTarget, newZoom);
    }
}
