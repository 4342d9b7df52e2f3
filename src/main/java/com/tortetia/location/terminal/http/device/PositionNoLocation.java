/*
 * Holds the same position data as Position plus a noLocation flag, kept both on the position
 * itself and on its Attributes, as a mutable bean with one getter and setter per field and no
 * validation or copying. Its nested Attributes and Network types are declared separately from
 * Position's, so their objects cannot be passed between the two classes and must be copied field
 * by field. Unlike Position.Attributes, this Attributes holds sat and ACC as primitives and has no
 * power, batteryLevel, rssi, charge, defence or ignition fields.
 */
package com.tortetia.location.terminal.http.device;

import com.tortetia.location.common.http.JsonBean;
import java.util.List;

public class PositionNoLocation extends JsonBean {


    private double accuracy;
    /**
     * Accepts any object, so its runtime type must be checked before casting; the same holds for
     * type.
     */
    private Object address;
    private double altitude;
    private Attributes attributes;
    private double course;
    private int deviceId;
    /**
     * Times are kept as unparsed strings, and their format is not checked here.
     */
    private String deviceTime;
    private String fixTime;
    private int id;
    /**
     * Setting noLocation does not clear or change latitude and longitude, so callers must read the
     * flag rather than infer a missing location from the coordinates, which default to 0.0.
     */
    private double latitude;
    private double longitude;
    private Network network;
    private boolean outdated;
    private String protocol;
    private String serverTime;
    private double speed;
    private Object type;
    private boolean valid;
    /**
     * Independent of Attributes.noLocation: setting one does not change the other, and both
     * default to false.
     */
    private boolean noLocation;

    public boolean isNoLocation() {
        return noLocation;
    }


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
     * Returns the stored object itself or null if setAttributes was never called; changes made
     * through it alter this position.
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

    public void setNoLocation(boolean noLocation) {
        this.noLocation = noLocation;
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
     * Every field except ip is primitive, so unset values read as 0, 0.0 or false rather than
     * null; a satellite count of 0 cannot be told apart from one that was never set.
     */
    public static class Attributes {

        private double totalDistance;
        private int sat;
        private boolean ACC;
        private String ip;
        private double distance;
        private boolean motion;
        private int uploadType;
        private int positionType;
        /**
         * Separate from the outer class's noLocation field, with its own getter and setter.
         */
        private boolean noLocation;

        public boolean isNoLocation() {
            return noLocation;
        }

        public void setNoLocation(boolean noLocation) {
            this.noLocation = noLocation;
        }


        public double getDistance() {
            return distance;
        }

        public String getIp() {
            return ip;
        }

        public int getPositionType() {
            return positionType;
        }


        public int getSat() {
            return sat;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public int getUploadType() {
            return uploadType;
        }

        /**
         * Named isACC and returning a primitive boolean, whereas Position.Attributes uses getACC
         * with a Boolean; code copying between the two types must use each class's own accessor
         * and decide what a null ACC becomes.
         */
        public boolean isACC() {
            return ACC;
        }

        public boolean isMotion() {
            return motion;
        }


        public void setACC(boolean ACC) {
            this.ACC = ACC;
        }

        public void setDistance(double distance) {
            this.distance = distance;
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


        public void setSat(int sat) {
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
     * Same fields and accessors as Position.Network but a distinct type; its lists are stored and
     * returned by reference and are null until set.
     */
    public static class Network {

        private String radioType;
        private boolean considerIp;
        private List<CellTower> cellTowers;
        private List<WifiAccessPoint> wifiAccessPoints;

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
         * Five int values that default to 0 and are stored without range checks.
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
         * Holds a MAC address string, stored unchecked, and an int signal strength that defaults
         * to 0.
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
