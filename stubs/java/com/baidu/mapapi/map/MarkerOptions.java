// Stand-in for the Baidu map SDK's marker options (com.baidu.mapapi.map), which no registry serves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean draggable;
    private float alpha = 1f;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private int zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) throw new IllegalArgumentException("marker's position can not be null");
        if (icon == null) throw new IllegalArgumentException("marker's icon can not be null");
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.draggable = draggable;
        m.alpha = alpha;
        m.anchorX = anchorX;
        m.anchorY = anchorY;
        m.zIndex = zIndex;
        return m;
    }
}
