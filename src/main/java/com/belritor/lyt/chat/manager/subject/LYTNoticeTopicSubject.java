/*
 * Topic subject for notice-topic events: structure updates, user info updates and user state. Each
 * method is handed one parsed bean.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;

public interface LYTNoticeTopicSubject extends LYTTopicSubject {

    void updateStructure(LYTBaseBean baseBean);

    void updateUserInfo(LYTMBaseBean baseBean);

    void userState(LYTBaseBean baseBean);
}
