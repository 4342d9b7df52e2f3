/*
 * Holds the locate-mode setting of one device.
 */
package com.tortetia.location.terminal.model;

/**
 * Which locate mode the device runs: "positionPeriodic" or "locMode".
 */
public class StatusModeSetting {
    private int deviceId;
    /**
     * Expected to be one of the two mode strings; it is compared as text, with no check on set.
     */
    private String type;

    public int getDeviceId() {
        return deviceId;
    }

    public String getType() {
        return type;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
