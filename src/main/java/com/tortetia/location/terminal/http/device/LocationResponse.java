/*
 * Mirrors the geolocation service's reply, a status plus a location string.
 */
package com.tortetia.location.terminal.http.device;

/**
 * Answer of the cell/Wi-Fi geolocation service: status "1" is success, and result.location is
 * "lng,lat" (GCJ02).
 */
public class LocationResponse {
    /**
     * A string, so test it with "1".equals(status), not as a number.
     */
    private String status;
    private Result result;

    public static class Result {
        /**
         * Longitude comes first, the reverse of FenceResponse's center.
         */
        private String location;

        public String getLocation() {
            return location;
        }
    }

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }
}
