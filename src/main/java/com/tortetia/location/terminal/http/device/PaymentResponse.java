/*
 * Models a response envelope with an int code, a message string and a list of order records under
 * data. Each order is a flat bean of strings, boxed Floats, primitives and untyped Object fields,
 * with plain getters and setters and no logic. Fields such as gmtCreate, gmtPayment and
 * chongZhiTime are kept as plain strings with no parsing, so callers do any conversion or
 * comparison.
 */
package com.tortetia.location.terminal.http.device;

import java.util.List;

public class PaymentResponse {
    /**
     * Primitive int, so a code that was never set reads as 0 and can't be told apart from an
     * explicit 0.
     */
    private int code;
    /**
     * Null until setData runs. An empty list is kept as given rather than replaced.
     */
    private List<PaymentOrder> data;
    private String msg;

    /**
     * Has no constructor logic, so a fresh instance has null in every reference field, 0 in
     * appUserId and opAt, and false in both booleans.
     */
    public static class PaymentOrder {
        private String appId;
        /**
         * Typed as Object, so it holds whatever value was set, of any type, and callers must check
         * or cast it before use. The same holds for device, outBizNo and owner.
         */
        private Object appUser;
        /**
         * appUserId is an int while appUser is an untyped Object, and nothing here keeps the two
         * consistent.
         */
        private int appUserId;
        private String body;
        private String buyerLogonId;
        /**
         * The amount fields are boxed Floats, so null means unset, and unboxing a null one into a
         * float throws NullPointerException. Values are single precision, so 19.99 is stored as
         * the nearest float, not exactly.
         */
        private Float buyerPayAmount;
        private boolean chongZhiStatus;
        private String chongZhiTime;
        private String ctype;
        private boolean delFlag;
        private Object device;
        /**
         * deviceId is a String here, while DeviceInfo holds its deviceId as an int, so matching
         * the two needs a conversion.
         */
        private String deviceId;
        private Float earnAmount;
        private Float earnTotalAmount;
        private String gmtCreate;
        private String gmtPayment;
        /**
         * The order id is a String, unlike the int ids in DeviceAlert and DeviceInfo.
         */
        private String id;
        /**
         * Primitive int, so it can't be null, it reads as 0 when unset, and it tops out at
         * 2147483647.
         */
        private int opAt;
        private String opBy;
        private Object outBizNo;
        private Object owner;
        private String ownerId;
        private String sellerEmail;
        private String subject;
        private Float totalAmount;
        private String tradeNo;
        private String tradeStatus;

        public String getAppId() {
            return appId;
        }

        public Object getAppUser() {
            return appUser;
        }

        public int getAppUserId() {
            return appUserId;
        }

        public String getBody() {
            return body;
        }

        public String getBuyerLogonId() {
            return buyerLogonId;
        }

        /**
         * Returns the boxed value itself, which may be null.
         */
        public Float getBuyerPayAmount() {
            return buyerPayAmount;
        }

        public String getChongZhiTime() {
            return chongZhiTime;
        }

        public String getCtype() {
            return ctype;
        }

        public Object getDevice() {
            return device;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public Float getEarnAmount() {
            return earnAmount;
        }

        public Float getEarnTotalAmount() {
            return earnTotalAmount;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getGmtPayment() {
            return gmtPayment;
        }

        public String getId() {
            return id;
        }

        public int getOpAt() {
            return opAt;
        }

        public String getOpBy() {
            return opBy;
        }

        public Object getOutBizNo() {
            return outBizNo;
        }

        public Object getOwner() {
            return owner;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getSellerEmail() {
            return sellerEmail;
        }

        public String getSubject() {
            return subject;
        }

        public Float getTotalAmount() {
            return totalAmount;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getTradeStatus() {
            return tradeStatus;
        }

        /**
         * Boolean getters use the is prefix, following JavaBeans naming for primitive boolean
         * properties.
         */
        public boolean isChongZhiStatus() {
            return chongZhiStatus;
        }

        public boolean isDelFlag() {
            return delFlag;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppUser(Object appUser) {
            this.appUser = appUser;
        }

        public void setAppUserId(int appUserId) {
            this.appUserId = appUserId;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setBuyerLogonId(String buyerLogonId) {
            this.buyerLogonId = buyerLogonId;
        }

        /**
         * Accepts null, which clears the amount. No sign or range check is done.
         */
        public void setBuyerPayAmount(Float buyerPayAmount) {
            this.buyerPayAmount = buyerPayAmount;
        }

        public void setChongZhiStatus(boolean chongZhiStatus) {
            this.chongZhiStatus = chongZhiStatus;
        }

        public void setChongZhiTime(String chongZhiTime) {
            this.chongZhiTime = chongZhiTime;
        }

        public void setCtype(String ctype) {
            this.ctype = ctype;
        }

        public void setDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
        }

        public void setDevice(Object device) {
            this.device = device;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setEarnAmount(Float earnAmount) {
            this.earnAmount = earnAmount;
        }

        public void setEarnTotalAmount(Float earnTotalAmount) {
            this.earnTotalAmount = earnTotalAmount;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setGmtPayment(String gmtPayment) {
            this.gmtPayment = gmtPayment;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOpAt(int opAt) {
            this.opAt = opAt;
        }

        public void setOpBy(String opBy) {
            this.opBy = opBy;
        }

        /**
         * Accepts any object, including null, with no type check.
         */
        public void setOutBizNo(Object outBizNo) {
            this.outBizNo = outBizNo;
        }

        public void setOwner(Object owner) {
            this.owner = owner;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setSellerEmail(String sellerEmail) {
            this.sellerEmail = sellerEmail;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTotalAmount(Float totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public void setTradeStatus(String tradeStatus) {
            this.tradeStatus = tradeStatus;
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null if setData was never called. Otherwise it returns the stored list itself, so
     * adding or removing through it changes this response.
     */
    public List<PaymentOrder> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show
     * through getData.
     */
    public void setData(List<PaymentOrder> data) {
        this.data = data;
    }

    /**
     * No default is applied, so msg stays null unless set.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
