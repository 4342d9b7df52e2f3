/*
 * User-scoped events: forced logout, password, structure and profile updates, online state, and
 * creations and joins of groups and chat rooms. Payloads alternate between LYTBaseBean and
 * LYTMBaseBean; every signature matches LYTMQTTObserver, so an MQTT observer can pass each call on
 * unchanged.
 */
package com.belritor.lyt.chat.manager.observer;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;

/**
 * 用户相关的 MQTT 事件
 */
public interface LYTMUserObserver extends LYTObserver {

    void forcingUsersOutOfLine(LYTBaseBean baseBean);

    void onCreateChatRoom(LYTMBaseBean baseInfo);

    void onCreateGroup(LYTMBaseBean baseInfo);

    void onJoinChatRoom(LYTBaseBean baseBean);

    void onJoinHandleChatRoom(LYTBaseBean baseBean);

    void onReceiveTypeMessage(LYTMBaseBean baseInfo);

    void updatePassword(LYTBaseBean baseBean);

    void updateStructure(LYTBaseBean baseBean);

    void updateUserInfo(LYTMBaseBean baseInfo);

    void userState(LYTBaseBean baseBean);
}
