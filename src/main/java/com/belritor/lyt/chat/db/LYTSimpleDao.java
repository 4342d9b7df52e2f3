/*
 * Stores one user's name and icon under a session id in the per-user user table, which
 * LYTConversationDao.createTable creates.
 */
package com.belritor.lyt.chat.db;

import com.belritor.lyt.chat.bean.user.LYTUserInfo;

/**
 * 单聊对方的名称与头像：user_info 加 getSqlName() 表
 */
public class LYTSimpleDao {
    static final String USER = "user_info";

    public void saveSimpleUserInfo(String sqlName, LYTUserInfo lytUserInfo, String sessionId) {
        LYTDBManager.getInstance().saveSimpleUserInfo(USER + sqlName, lytUserInfo, sessionId);
    }
}
