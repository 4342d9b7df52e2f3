/*
 * Holds the four default channel flags of one alarm type, immutable once built;
 * SettingManager.alarmTypePushStatus maps each event key to one of these.
 */
package com.tortetia.location.setting.model;

/**
 * The channels an alarm type is sent on by default, in the order of the server's notification
 * flags: web, mail, sms and push.
 */
public class AlarmDefaultStatus {
    private boolean web;
    private boolean mail;
    private boolean sms;
    private boolean push;

    /**
     * The arguments follow the same web, mail, sms, push order as the fields, so swapping two
     * would switch the wrong channels on the server.
     */
    public AlarmDefaultStatus(boolean web, boolean mail, boolean sms, boolean push) {
        this.web = web;
        this.mail = mail;
        this.sms = sms;
        this.push = push;
    }

    public boolean isWeb() {
        return web;
    }

    public boolean isMail() {
        return mail;
    }

    public boolean isSms() {
        return sms;
    }

    public boolean isPush() {
        return push;
    }
}
