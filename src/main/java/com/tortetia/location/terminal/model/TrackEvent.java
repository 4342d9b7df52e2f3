/*
 * Carries a list of track points and a distance value as one object. The list reference passed in
 * is stored as is, so later changes to that list show through getPoints.
 */
package com.tortetia.location.terminal.model;

import java.util.List;

public class TrackEvent {
    List<TerminalPoint> points;
    double distance;

    public TrackEvent(List<TerminalPoint> points, double distance) {
        this.points = points;
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public List<TerminalPoint> getPoints() {
        return points;
    }

    public void setPoints(List<TerminalPoint> points) {
        this.points = points;
    }
}
