/*
 * Holds an alert's int id and a nested attributes object that carries one boxed count. Every
 * member only stores or returns a value, with no checks and nothing derived.
 */
package com.tortetia.location.terminal.http.device;

public class DeviceAlert {
    /**
     * Null until setAttributes runs. getAttributes returns the same instance that was set, so
     * changes made through it show up here.
     */
    private AlertAttributes attributes;
    private int id;

    public static class AlertAttributes {
        /**
         * Boxed Integer, so an unset count stays null rather than 0, and unboxing it into an int
         * throws NullPointerException.
         */
        private Integer warningPhoneCallGivedCount;

        public Integer getWarningPhoneCallGivedCount() {
            return warningPhoneCallGivedCount;
        }

        public void setWarningPhoneCallGivedCount(Integer warningPhoneCallGivedCount) {
            this.warningPhoneCallGivedCount = warningPhoneCallGivedCount;
        }
    }

    public AlertAttributes getAttributes() {
        return attributes;
    }

    public int getId() {
        return id;
    }

    public void setAttributes(AlertAttributes alertAttributes) {
        attributes = alertAttributes;
    }

    public void setId(int id) {
        this.id = id;
    }
}
