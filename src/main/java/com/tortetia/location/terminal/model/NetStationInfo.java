/*
 * Mutable holder for station data reported with an imei: network, bts and nearbts as raw strings
 * and a single cdma byte, with plain accessors and no parsing.
 */
package com.tortetia.location.terminal.model;

/**
 * 基站信息
 */
public class NetStationInfo {

    private String imei;
    private String network;
    private String bts;  //基站
    private String nearbts; //附近基站
    /**
     * A byte, so it defaults to 0 and holds only -128 through 127.
     */
    private byte cdma;   //CDMA


    public String getBts() {
        return bts;
    }

    public byte getCdma() {
        return cdma;
    }

    public String getImei() {
        return imei;
    }

    public String getNearbts() {
        return nearbts;
    }

    public String getNetwork() {
        return network;
    }

    public void setBts(String bts) {
        this.bts = bts;
    }

    public void setCdma(byte cdma) {
        this.cdma = cdma;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNearbts(String nearbts) {
        this.nearbts = nearbts;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
