/*
 * Holds a message envelope's wds string, null until set.
 */
package com.dortevo.sdk.bean;

/**
 * The envelope of a sent message, read for its inner wds.
 */
public class WdsBean {
    private String wds;

    public String getWds() {
        return wds;
    }

    public void setWds(String wds) {
        this.wds = wds;
    }
}
