/*
 * Holds the result of a login call as a plain bean: an int code, a message and a nested user
 * record, each reached through a getter and setter pair. LoginResponse extends JsonBean and adds
 * no logic of its own. Every accessor reads or writes one field directly, with no checks or
 * conversion. The nested LoginUser is a static class, so it can be built on its own and then
 * attached through setData; it in turn holds an attributes object of the empty nested type
 * LoginUserAttributes. Nothing is filled in at construction, so until a setter runs, numbers read
 * as zero, booleans as false and references as null.
 */
package com.tortetia.location.account.http.model;

import com.tortetia.location.common.http.JsonBean;

public class LoginResponse extends JsonBean{

    /**
     * Primitive int, so a response whose code was never set reads as 0 rather than as missing.
     */
    private int code;
    /**
     * Null until setData runs; getData does no null check, so callers must check it before reading
     * user fields.
     */
    private LoginUser data;
    private String msg;

    /**
     * Returns the raw field; this class has no notion of success, so what a given code means is
     * decided outside it.
     */
    public int getCode() {
        return code;
    }

    /**
     * Setters store the value exactly as given, with no validation; any range or meaning for code
     * is left to the caller.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public LoginUser getData() {
        return data;
    }

    public void setData(LoginUser data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Per-user record that has every field RegisterUser and UpdateUser have, plus plainPassword
     * and unionid, which those two classes lack.
     */
    public static class LoginUser {

        private boolean admin;
        private String age;
        /**
         * Null unless setAttributes runs; because LoginUserAttributes declares nothing, a non-null
         * value carries only its presence.
         */
        private LoginUserAttributes attributes;
        /**
         * coordinateFormat, expirationTime and timezone are typed as Object, so they accept any
         * value and callers must cast or inspect the runtime type before use.
         */
        private Object coordinateFormat;
        private boolean delFlag;
        private int deviceLimit;
        private boolean deviceReadonly;
        private boolean disabled;
        private String distanceUnit;
        private String email;
        private Object expirationTime;
        private int id;
        /**
         * latitude and longitude are primitive doubles that default to 0.0, so an unset position
         * cannot be told apart from one at 0.0, 0.0.
         */
        private double latitude;
        private double longitude;
        private String map;
        private String name;
        private int opAt;
        private String opBy;
        private String phone;
        private int pkid;
        private String plainPassword;
        private boolean readonly;
        private String registerAt;
        private String sex;
        private String speedUnit;
        private Object timezone;
        private boolean twelveHourFormat;
        private String unionid;
        private int userLimit;
        private int zoom;

        /**
         * Boolean fields use the is prefix for their getters, which under JavaBeans naming still
         * yields a property named admin, not isAdmin.
         */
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

        public LoginUserAttributes getAttributes() {
            return attributes;
        }

        public void setAttributes(LoginUserAttributes attributes) {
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

        public String getPlainPassword() {
            return plainPassword;
        }

        public void setPlainPassword(String plainPassword) {
            this.plainPassword = plainPassword;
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

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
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
         * Declares no fields or accessors, so an instance holds no data; the attributes class
         * nested in UpdateResponse is the only attributes class in these files that has fields.
         */
        public static class LoginUserAttributes {
        }
    }
}
