// Stand-in for the Baidu map SDK's polygon options (com.baidu.mapapi.map), which no registry serves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor = 0xFF000000;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // Only a null list is refused here; the Baidu SDK also refuses a polygon of fewer than 3
        // points.
        if (points == null) throw new IllegalArgumentException("points list can not be null");
        Polygon p = new Polygon();
        p.points = new ArrayList<>(points);
        p.stroke = stroke;
        p.fillColor = fillColor;
        return p;
    }
}
