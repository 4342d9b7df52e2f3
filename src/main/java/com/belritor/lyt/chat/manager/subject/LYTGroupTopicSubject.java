/*
 * Handler surface for group topics: chat messages, notices, commands and revokes arrive as
 * LYTMessage; membership, settings, ownership and burn-mode events as LYTMBaseBean. Except
 * onChatMessage, every method also appears on LYTLeaveTopicSubject with the same signature.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;

public interface LYTGroupTopicSubject extends LYTTopicSubject {

    void onGroupNotice(LYTMessage lytMessage);

    /**
     * No method of this name exists on LYTMQTTObserver; the nearest there is onGroupChatMessage.
     */
    void onChatMessage(LYTMessage lytMessage);

    void onSyGroupNotice(LYTMessage lytMessage);

    void onDeleteGroupNotice(LYTMessage lytMessage);

    /**
     * The topic the command came on is passed with the message, as in
     * LYTLeaveTopicSubject.onCMDMessage.
     */
    void onCMDMessage(String topic, LYTMessage lytMessage);

    void addMemberToGroup(LYTMBaseBean baseBean);

    void deleteMemberToGroup(LYTMBaseBean baseBean);

    void onUpdaterGroup(LYTMBaseBean baseBean);

    void onUpdaterMemberFromGroup(LYTMBaseBean baseBean);

    void onLeaveFromGroup(LYTMBaseBean baseBean);

    void dissolutionGroup(LYTMBaseBean baseBean);

    void onDeleteMessageInBurn(LYTMBaseBean baseBean);

    void onGroupOwnerOver(LYTMBaseBean baseBean);

    void onGroupChatModeNorml(LYTMBaseBean baseBean);

    void onGroupChatModeBurn(LYTMBaseBean baseBean);

    void onRevokeMessage(LYTMessage lytMessage);
}
