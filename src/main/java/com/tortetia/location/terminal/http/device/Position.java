/*
 * Holds one reported device position as a mutable bean: top-level fix data (coordinates, altitude,
 * speed, course, accuracy, times, ids), an Attributes object with device status readings, and a
 * Network object listing cell towers and Wi-Fi access points. Each value is read and written only
 * through its own getter and setter, which store and return exactly what they are given with no
 * validation, conversion or copying. The nested types are static, so each can be built on its own
 * and attached with setAttributes or setNetwork. No call order is required, and an object that is
 * never attached stays null.
 */
package com.tortetia.location.terminal.http.device;

import com.tortetia.location.common.http.JsonBean;
import java.util.List;

public class Position extends JsonBean {


    /**
     * Numeric fields here are primitives, so an unset one reads as 0 or 0.0 rather than null, and
     * nothing checks that a set value falls in any range.
     */
    private double accuracy;
    /**
     * Typed as Object, so any value is accepted; code reading it must check the runtime type
     * before casting.
     */
    private Object address;
    private double altitude;
    private Attributes attributes;
    private double course;
    private int deviceId;
    /**
     * The three time fields are plain strings; nothing here parses them or checks their format, so
     * comparing or ordering them as times is left to the caller.
     */
    private String deviceTime;
    private String fixTime;
    private int id;
    /**
     * With primitive coordinates, a position at latitude 0.0, longitude 0.0 cannot be told apart
     * from one whose coordinates were never set.
     */
    private double latitude;
    private double longitude;
    private Network network;
    /**
     * Both flags default to false until their setters are called, so a freshly built position
     * reads as neither outdated nor valid.
     */
    private boolean outdated;
    private String protocol;
    private String serverTime;
    private double speed;
    /**
     * Like address, accepts any object, and its runtime type must be checked before use.
     */
    private Object type;
    private boolean valid;


    public double getAccuracy() {
        return accuracy;
    }

    public Object getAddress() {
        return address;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * Returns the stored object itself, so changes made through it alter this position; it is null
     * until setAttributes is called.
     */
    public Attributes getAttributes() {
        return attributes;
    }

    public double getCourse() {
        return course;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getFixTime() {
        return fixTime;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Network getNetwork() {
        return network;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getServerTime() {
        return serverTime;
    }

    public double getSpeed() {
        return speed;
    }

    public Object getType() {
        return type;
    }

    public boolean isOutdated() {
        return outdated;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public void setCourse(double course) {
        this.course = course;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public void setFixTime(String fixTime) {
        this.fixTime = fixTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }


    /**
     * Mixes wrapper and primitive types: sat, ACC, power, batteryLevel, rssi, charge, defence and
     * ignition stay null when never set, so their absence can be detected, while totalDistance,
     * distance, motion, uploadType and positionType fall back to 0, 0.0 or false.
     */
    public static class Attributes {

        private double totalDistance;
        private Integer sat;
        private Boolean ACC;
        private String ip;
        private double distance;
        private boolean motion;
        private int uploadType;
        private int positionType;
        private Double power;
        private Integer batteryLevel;
        private Integer rssi;
        private Boolean charge;
        private Boolean defence;
        private Boolean ignition;

        /**
         * Returns a Boolean that may be null; assigning it to a boolean unboxes it and throws
         * NullPointerException when it is null, and the same holds for the other wrapper getters
         * in this class.
         */
        public Boolean getACC() {
            return ACC;
        }

        public Integer getBatteryLevel() {
            return batteryLevel;
        }

        public Boolean getCharge() {
            return charge;
        }

        public Boolean getDefence() {
            return defence;
        }

        public double getDistance() {
            return distance;
        }

        public Boolean getIgnition() {
            return ignition;
        }

        public String getIp() {
            return ip;
        }

        /**
         * Returned as a plain int with no range check; 0 is both the default and a possible set
         * value.
         */
        public int getPositionType() {
            return positionType;
        }

        public Double getPower() {
            return power;
        }

        public Integer getRssi() {
            return rssi;
        }

        public Integer getSat() {
            return sat;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public int getUploadType() {
            return uploadType;
        }

        public boolean isMotion() {
            return motion;
        }

        public void setACC(Boolean ACC) {
            this.ACC = ACC;
        }

        public void setBatteryLevel(Integer batteryLevel) {
            this.batteryLevel = batteryLevel;
        }

        public void setCharge(Boolean charge) {
            this.charge = charge;
        }

        public void setDefence(Boolean defence) {
            this.defence = defence;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setIgnition(Boolean ignition) {
            this.ignition = ignition;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setMotion(boolean motion) {
            this.motion = motion;
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }

        public void setPower(Double power) {
            this.power = power;
        }

        public void setRssi(Integer rssi) {
            this.rssi = rssi;
        }

        public void setSat(Integer sat) {
            this.sat = sat;
        }

        public void setTotalDistance(double totalDistance) {
            this.totalDistance = totalDistance;
        }

        public void setUploadType(int uploadType) {
            this.uploadType = uploadType;
        }
    }

    /**
     * Groups the radio observations attached to a position; both lists are null until set, so
     * callers must check for null before iterating.
     */
    public static class Network {

        private String radioType;
        private boolean considerIp;
        private List<CellTower> cellTowers;
        private List<WifiAccessPoint> wifiAccessPoints;

        /**
         * Returns the same list object that was passed to setCellTowers, so adding or removing
         * entries through it changes this Network.
         */
        public List<CellTower> getCellTowers() {
            return cellTowers;
        }

        public String getRadioType() {
            return radioType;
        }

        public List<WifiAccessPoint> getWifiAccessPoints() {
            return wifiAccessPoints;
        }

        public boolean isConsiderIp() {
            return considerIp;
        }

        public void setCellTowers(List<CellTower> cellTowers) {
            this.cellTowers = cellTowers;
        }

        public void setConsiderIp(boolean considerIp) {
            this.considerIp = considerIp;
        }

        public void setRadioType(String radioType) {
            this.radioType = radioType;
        }

        public void setWifiAccessPoints(List<WifiAccessPoint> wifiAccessPoints) {
            this.wifiAccessPoints = wifiAccessPoints;
        }

        /**
         * All five values are ints that default to 0, and no range or consistency check is made
         * when they are set.
         */
        public static class CellTower {

            private int mobileCountryCode;
            private int mobileNetworkCode;
            private int locationAreaCode;
            private int cellId;
            private int signalStrength;

            public int getCellId() {
                return cellId;
            }

            public int getLocationAreaCode() {
                return locationAreaCode;
            }

            public int getMobileCountryCode() {
                return mobileCountryCode;
            }

            public int getMobileNetworkCode() {
                return mobileNetworkCode;
            }

            public int getSignalStrength() {
                return signalStrength;
            }

            public void setCellId(int cellId) {
                this.cellId = cellId;
            }

            public void setLocationAreaCode(int locationAreaCode) {
                this.locationAreaCode = locationAreaCode;
            }

            public void setMobileCountryCode(int mobileCountryCode) {
                this.mobileCountryCode = mobileCountryCode;
            }

            public void setMobileNetworkCode(int mobileNetworkCode) {
                this.mobileNetworkCode = mobileNetworkCode;
            }

            public void setSignalStrength(int signalStrength) {
                this.signalStrength = signalStrength;
            }
        }

        /**
         * Pairs an access point's MAC address string with an int signal strength; the string's
         * format is not checked.
         */
        public static class WifiAccessPoint {
            private String macAddress;
            private int signalStrength;

            public String getMacAddress() {
                return macAddress;
            }

            public int getSignalStrength() {
                return signalStrength;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public void setSignalStrength(int signalStrength) {
                this.signalStrength = signalStrength;
            }
        }

    }
}
