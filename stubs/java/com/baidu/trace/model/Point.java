// Stand-in for the Baidu trace SDK's track point base (com.baidu.trace.model), which no registry serves.
package com.baidu.trace.model;

public class Point {
    private LatLng location;
    private CoordType coordType;
    private double speed;
    private int direction;
    private long locTime;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public CoordType getCoordType() {
        return coordType;
    }

    public void setCoordType(CoordType coordType) {
        this.coordType = coordType;
    }

    /**
     * km/h.
     */
    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Seconds since the epoch.
     */
    public long getLocTime() {
        return locTime;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }
}
