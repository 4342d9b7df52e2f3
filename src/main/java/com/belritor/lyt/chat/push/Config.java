/*
 * Package-private holder for each push platform's app id and key, set and read only from within
 * the push package.
 */
package com.belritor.lyt.chat.push;

/**
 * 各推送平台的 appId 与 appKey
 */
class Config {
    private String xiaomiAppId;
    private String xiaomiAppKey;
    private String meizuAppId;
    private String meizuAppKey;

    String getXiaomiAppId() {
        return xiaomiAppId;
    }

    void setXiaomiAppId(String xiaomiAppId) {
        this.xiaomiAppId = xiaomiAppId;
    }

    String getXiaomiAppKey() {
        return xiaomiAppKey;
    }

    void setXiaomiAppKey(String xiaomiAppKey) {
        this.xiaomiAppKey = xiaomiAppKey;
    }

    void setMeizuAppId(String meizuAppId) {
        this.meizuAppId = meizuAppId;
    }

    void setMeizuAppKey(String meizuAppKey) {
        this.meizuAppKey = meizuAppKey;
    }
}
