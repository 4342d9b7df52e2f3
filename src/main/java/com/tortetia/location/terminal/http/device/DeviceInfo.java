/*
 * Carries a device record: two ints, a string and a boolean at top level, plus a nested attributes
 * object with two flags, an int and two strings. Every accessor only stores or returns a field, so
 * nothing is validated or derived. A fresh instance has 0, false or null in each field until its
 * setters run.
 */
package com.tortetia.location.terminal.http.device;

public class DeviceInfo {
    /**
     * Null until setAttributes runs, so callers reading the phone or the flags through it must
     * check for null first.
     */
    private DeviceAttributes attributes;
    /**
     * deviceId and id are separate ints, and nothing here links them, so one can be set without
     * the other.
     */
    private int deviceId;
    private int id;
    private boolean textChannel;
    private String type;

    public DeviceAttributes getAttributes() {
        return attributes;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isTextChannel() {
        return textChannel;
    }

    public void setAttributes(DeviceAttributes deviceAttributes) {
        attributes = deviceAttributes;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTextChannel(boolean textChannel) {
        this.textChannel = textChannel;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be built on its own without a DeviceInfo. Its primitives default to
     * false or 0 when never set, so an unset offline flag reads the same as an explicit false.
     */
    public static class DeviceAttributes {
        private boolean cached;
        private int cmdFlowId;
        private String desc;
        private boolean offline;
        private String phone;

        public int getCmdFlowId() {
            return cmdFlowId;
        }

        public String getDesc() {
            return desc;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isCached() {
            return cached;
        }

        public boolean isOffline() {
            return offline;
        }

        public void setCached(boolean cached) {
            this.cached = cached;
        }

        public void setCmdFlowId(int cmdFlowId) {
            this.cmdFlowId = cmdFlowId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setOffline(boolean offline) {
            this.offline = offline;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
