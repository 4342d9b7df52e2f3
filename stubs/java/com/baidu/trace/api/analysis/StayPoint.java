// Stand-in for the Baidu trace SDK's stay record (com.baidu.trace.api.analysis), which no registry serves.
package com.baidu.trace.api.analysis;

import com.baidu.trace.model.LatLng;

public class StayPoint {
    private long startTime;
    private long endTime;
    private int duration;
    private LatLng location;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Seconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
