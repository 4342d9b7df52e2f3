/*
 * Plain holder for three strings tied to a device imei, with getters and setters and no logic;
 * each field is null until set.
 */
package com.tortetia.location.terminal.model;

public class WifiInfo {
    private String imei;
    private String macs;
    private String mmac;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMacs() {
        return macs;
    }

    public void setMacs(String macs) {
        this.macs = macs;
    }

    public String getMmac() {
        return mmac;
    }

    public void setMmac(String mmac) {
        this.mmac = mmac;
    }


}
