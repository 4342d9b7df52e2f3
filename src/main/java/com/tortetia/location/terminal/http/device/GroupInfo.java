/*
 * Mirrors one terminal group record, with its members packed in a single string.
 */
package com.tortetia.location.terminal.http.device;

/**
 * A terminal group as the server sends it; attributes.deviceids lists its device ids, comma
 * separated.
 */
public class GroupInfo {
    private int id;
    private String name;
    private Attributes attributes;

    public static class Attributes {
        /**
         * A single string, not a list: "3,7" names devices 3 and 7 once split on commas.
         */
        private String deviceids;

        public String getDeviceids() {
            return deviceids;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Attributes getAttributes() {
        return attributes;
    }
}
