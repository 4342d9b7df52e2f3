/*
 * Holds the result of an update call in the same layout as RegisterResponse: an int code, a
 * message and a nested UpdateUser, all through plain getter and setter pairs with no checks.
 * UpdateUser has the same field list as RegisterUser, but its attributes field points to
 * UpdateUserAttributes, the only attributes class in these files that declares fields. That class
 * holds three values, a String named test and two members with non-ASCII identifiers, each with
 * its own accessor pair. As elsewhere, nothing is set at construction, so unset numbers read 0,
 * booleans false and references null.
 */
package com.tortetia.location.account.http.model;

import com.tortetia.location.common.http.JsonBean;

public class UpdateResponse extends JsonBean {

    /**
     * Primitive int, so an absent code reads as 0.
     */
    private int code;
    /**
     * Null until setData runs, so check it for null before reading through getData.
     */
    private UpdateUser data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UpdateUser getData() {
        return data;
    }

    public void setData(UpdateUser data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class that can be built without an UpdateResponse and attached through
     * setData; its fields match RegisterUser one for one except for the attributes type.
     */
    public static class UpdateUser {

        private boolean admin;
        private String age;
        /**
         * Null unless setAttributes runs; unlike the login and register variants, a non-null value
         * here can carry data.
         */
        private UpdateUserAttributes attributes;
        private Object coordinateFormat;
        private boolean delFlag;
        private int deviceLimit;
        private boolean deviceReadonly;
        private boolean disabled;
        private String distanceUnit;
        private String email;
        /**
         * Object-typed, as are coordinateFormat and timezone, so any value fits and callers must
         * check the runtime type.
         */
        private Object expirationTime;
        private int id;
        private double latitude;
        private double longitude;
        private String map;
        private String name;
        private int opAt;
        private String opBy;
        private String phone;
        private int pkid;
        private boolean readonly;
        private String registerAt;
        private String sex;
        private String speedUnit;
        private Object timezone;
        private boolean twelveHourFormat;
        /**
         * The limits are plain ints with no bounds check, so negative or zero values are stored
         * unchanged.
         */
        private int userLimit;
        private int zoom;

        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public UpdateUserAttributes getAttributes() {
            return attributes;
        }

        public void setAttributes(UpdateUserAttributes attributes) {
            this.attributes = attributes;
        }

        public Object getCoordinateFormat() {
            return coordinateFormat;
        }

        public void setCoordinateFormat(Object coordinateFormat) {
            this.coordinateFormat = coordinateFormat;
        }

        public boolean isDelFlag() {
            return delFlag;
        }

        public void setDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
        }

        public int getDeviceLimit() {
            return deviceLimit;
        }

        public void setDeviceLimit(int deviceLimit) {
            this.deviceLimit = deviceLimit;
        }

        public boolean isDeviceReadonly() {
            return deviceReadonly;
        }

        public void setDeviceReadonly(boolean deviceReadonly) {
            this.deviceReadonly = deviceReadonly;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public String getDistanceUnit() {
            return distanceUnit;
        }

        public void setDistanceUnit(String distanceUnit) {
            this.distanceUnit = distanceUnit;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Object getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(Object expirationTime) {
            this.expirationTime = expirationTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getMap() {
            return map;
        }

        public void setMap(String map) {
            this.map = map;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOpAt() {
            return opAt;
        }

        public void setOpAt(int opAt) {
            this.opAt = opAt;
        }

        public String getOpBy() {
            return opBy;
        }

        public void setOpBy(String opBy) {
            this.opBy = opBy;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getPkid() {
            return pkid;
        }

        public void setPkid(int pkid) {
            this.pkid = pkid;
        }

        public boolean isReadonly() {
            return readonly;
        }

        public void setReadonly(boolean readonly) {
            this.readonly = readonly;
        }

        public String getRegisterAt() {
            return registerAt;
        }

        public void setRegisterAt(String registerAt) {
            this.registerAt = registerAt;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSpeedUnit() {
            return speedUnit;
        }

        public void setSpeedUnit(String speedUnit) {
            this.speedUnit = speedUnit;
        }

        public Object getTimezone() {
            return timezone;
        }

        public void setTimezone(Object timezone) {
            this.timezone = timezone;
        }

        public boolean isTwelveHourFormat() {
            return twelveHourFormat;
        }

        public void setTwelveHourFormat(boolean twelveHourFormat) {
            this.twelveHourFormat = twelveHourFormat;
        }

        public int getUserLimit() {
            return userLimit;
        }

        public void setUserLimit(int userLimit) {
            this.userLimit = userLimit;
        }

        public int getZoom() {
            return zoom;
        }

        public void setZoom(int zoom) {
            this.zoom = zoom;
        }

        /**
         * Static, so it can exist apart from an UpdateUser; its fields start as null or 0 until
         * their setters run.
         */
        public static class UpdateUserAttributes {

            private String test;
            /**
             * Java allows Unicode letters in identifiers, so this int field and its accessors
             * get数字 and set数字 compile as written; renaming any of them changes the bean property
             * name that name-based tools see.
             */
            private int 数字;
            /**
             * A String field with a non-ASCII name; like the int field above, it keeps its default
             * until set, here null.
             */
            private String 测测;

            /**
             * test is a String that stays null until setTest runs.
             */
            public String getTest() {
                return test;
            }

            public void setTest(String test) {
                this.test = test;
            }

            /**
             * The getter keeps the field name unchanged after the get prefix; these characters
             * have no upper or lower case, so the derived property name equals the field name.
             */
            public int get数字() {
                return 数字;
            }

            public void set数字(int 数字) {
                this.数字 = 数字;
            }

            public String get测测() {
                return 测测;
            }

            public void set测测(String 测测) {
                this.测测 = 测测;
            }
        }
    }
}
