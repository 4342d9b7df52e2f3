// Stand-in for the Baidu trace SDK's track answer (com.baidu.trace.api.track), which no registry serves.
package com.baidu.trace.api.track;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackResponse {
    private final int tag;
    private final int status;
    private final String message;
    private final String entityName;
    private final int total;
    private final double distance;
    private final List<TrackPoint> trackPoints;

    public HistoryTrackResponse(int tag, int status, String message, String entityName, int total, double distance,
                                List<TrackPoint> trackPoints) {
        this.tag = tag;
        this.status = status;
        this.message = message;
        this.entityName = entityName;
        this.total = total;
        this.distance = distance;
        this.trackPoints = trackPoints == null ? new ArrayList<TrackPoint>() : trackPoints;
    }

    public int getTag() {
        return tag;
    }

    /**
     * 0 for success.
     */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getEntityName() {
        return entityName;
    }

    /**
     * Points in the whole range, over all pages.
     */
    public int getTotal() {
        return total;
    }

    public int getSize() {
        return trackPoints.size();
    }

    /**
     * Metres covered by this page's points.
     */
    public double getDistance() {
        return distance;
    }

    /**
     * This page's points; never null.
     */
    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
