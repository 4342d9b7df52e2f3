/*
 * Holds one long time value. Unlike the request beans, it does not extend LYTBaseBean.
 */
package com.belritor.lyt.chat.bean.user;

public class LYTSystemTimeMillis {
    private long systemCurrentTime;

    public long getSystemCurrentTime() {
        return systemCurrentTime;
    }

    public void setSystemCurrentTime(long systemCurrentTime) {
        this.systemCurrentTime = systemCurrentTime;
    }
}
