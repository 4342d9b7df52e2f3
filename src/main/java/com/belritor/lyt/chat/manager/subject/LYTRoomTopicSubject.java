/*
 * Topic subject for a chat room's topic. It covers chat messages, member additions and removals,
 * room updates, leaving, dissolution, revoked messages, and command messages together with their
 * topic. Each event is passed as a parsed message or bean.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;

public interface LYTRoomTopicSubject extends LYTTopicSubject {

    void onChatMessage(LYTMessage lytMessage);

    void addMemberToChatRoom(LYTMBaseBean baseBean);

    void deleteMemberToChatRoom(LYTMBaseBean baseBean);

    void onUpdateChatRoom(LYTMBaseBean baseBean);

    void onLeaveFromChatRoom(LYTMBaseBean baseBean);

    void dissolutionChatRoom(LYTMBaseBean baseBean);

    void onCMDMessage(String topic, LYTMessage lytMessage);

    void onRevokeMessage(LYTMessage lytMessage);
}
