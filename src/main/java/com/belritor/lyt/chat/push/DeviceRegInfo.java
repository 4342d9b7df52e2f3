/*
 * Holds the device's registration id from a push platform; only the push package can set it.
 */
package com.belritor.lyt.chat.push;

/**
 * 推送平台给本机的注册 id
 */
public class DeviceRegInfo {
    private String regId;

    public String getRegId() {
        return regId;
    }

    void setRegId(String regId) {
        this.regId = regId;
    }
}
