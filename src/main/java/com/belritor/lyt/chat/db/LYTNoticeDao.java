/*
 * Forwards group-notice writes to LYTDBManager against the per-user notice table GROUP_NOTICE +
 * sqlName. The table is created in LYTConversationDao.createTable, not here.
 */
package com.belritor.lyt.chat.db;

import com.belritor.lyt.chat.bean.msg.LYTMessage;

/**
 * 群公告：GROUP_NOTICE 加 getSqlName() 表
 */
public class LYTNoticeDao {
    static final String NOTICE = "GROUP_NOTICE";

    public void saveGroupNotice(String sqlName, LYTMessage lytMessage) {
        LYTDBManager.getInstance().saveGroupNotice(NOTICE + sqlName, lytMessage);
    }

    public void deletaGropNotice(String sqlName, String noticeId) {
        LYTDBManager.getInstance().deletaGropNotice(NOTICE + sqlName, noticeId);
    }

    public void updateReadStateGropNotice(String sqlName, String noticeId) {
        LYTDBManager.getInstance().updateReadStateGropNotice(NOTICE + sqlName, noticeId);
    }
}
