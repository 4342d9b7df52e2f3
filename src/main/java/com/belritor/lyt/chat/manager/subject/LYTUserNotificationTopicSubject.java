/*
 * Topic subject for per-user notifications: a password change and the user being forced offline,
 * each passed one bean.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public interface LYTUserNotificationTopicSubject extends LYTTopicSubject {

    void updatePassword(LYTBaseBean baseBean);

    void forcingUsersOutOfLine(LYTBaseBean baseBean);
}
