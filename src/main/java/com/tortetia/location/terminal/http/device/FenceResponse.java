/*
 * Mirrors one geofence record; only its fields and getters, no parsing of area or center.
 */
package com.tortetia.location.terminal.http.device;

/**
 * A geofence as the server sends it. A circle's area is "CIRCLE (lat lng, radius)" in GPS
 * coordinates; attributes.tabNum (1-3) is the fence slot, and a district fence has fencetype
 * "district", its adcode and its centre "lat,lng".
 */
public class FenceResponse {
    private int id;
    private String name;
    /**
     * The radius sits after the comma inside the parentheses, so both coordinates must be split
     * off before it.
     */
    private String area;
    private Attributes attributes;

    public static class Attributes {
        /**
         * Only slots 1 to 3 are used, so 0 means the field was not sent.
         */
        private int tabNum;
        private String fencetype;
        private String adcode;
        /**
         * Latitude comes first here, the reverse of LocationResponse's "lng,lat", so the two
         * cannot share one parser.
         */
        private String center;

        public int getTabNum() {
            return tabNum;
        }

        public String getFencetype() {
            return fencetype;
        }

        public String getAdcode() {
            return adcode;
        }

        public String getCenter() {
            return center;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public Attributes getAttributes() {
        return attributes;
    }
}
