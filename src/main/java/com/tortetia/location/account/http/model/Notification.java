/*
 * Gson bean for one notification record: its id, an owning userId, a type string, and four boolean
 * channel flags (mail, push, sms, web) that stay false when their keys are absent.
 */
package com.tortetia.location.account.http.model;

import com.tortetia.location.common.http.JsonBean;

public class Notification extends JsonBean{

    /**
     * NotificationAttributes declares no fields, so an attributes object parses into an empty
     * instance and its entries are dropped.
     */
    private NotificationAttributes attributes;
    private int id;
    private boolean mail;
    private boolean push;
    private boolean sms;
    /**
     * Kept as the raw string from the JSON, and no values are checked here.
     */
    private String type;
    private int userId;
    private boolean web;

    public NotificationAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(NotificationAttributes attributes) {
        this.attributes = attributes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isMail() {
        return mail;
    }

    public void setMail(boolean mail) {
        this.mail = mail;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isWeb() {
        return web;
    }

    public void setWeb(boolean web) {
        this.web = web;
    }

    /**
     * Static, so Gson can create it without a Notification instance.
     */
    public static class NotificationAttributes {
    }
}
