/*
 * Remove-from-blacklist request bean with the same userId and targetId fields as LYTStrange. Only
 * the type tells the two requests apart.
 */
package com.belritor.lyt.chat.bean.user;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 移出黑名单
 */
public class LYTYStrange extends LYTBaseBean {
    private String userId;
    private String targetId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
