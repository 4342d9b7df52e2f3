// Stand-in for the Baidu map SDK's screen projection (com.baidu.mapapi.map), which no registry serves.
// Web Mercator around the map's centre, which sits in the middle of the map view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /**
     * Pixels from the left of a 256-pixel world (zoom 0).
     */
    static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
    }

    public Point toScreenLocation(LatLng p) {
        MapStatus s = map.getMapStatus();
        double scale = Math.pow(2, s.zoom);
        double x = map.getWidth() / 2.0 + (worldX(p.longitude) - worldX(s.target.longitude)) * scale;
        double y = map.getHeight() / 2.0 + (worldY(p.latitude) - worldY(s.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = map.getMapStatus();
        double scale = Math.pow(2, s.zoom);
        double wx = worldX(s.target.longitude) + (p.x - map.getWidth() / 2.0) / scale;
        double wy = worldY(s.target.latitude) + (p.y - map.getHeight() / 2.0) / scale;
        double lng = wx / 256 * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / 256))));
        return new LatLng(lat, lng);
    }
}
