/*
 * Blacklist query request bean. Its only field is the user id, read and set through plain
 * accessors.
 */
package com.belritor.lyt.chat.bean.user;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 查询黑名单
 */
public class LYTFStrange extends LYTBaseBean {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
