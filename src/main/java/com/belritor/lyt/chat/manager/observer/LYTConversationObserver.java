/*
 * Events toward the conversation facade about groups, group notices, chat rooms and
 * burn-after-reading mode. Group events carry parsed beans such as LYTGroupInfo, LYTAGroup,
 * LYTLGroup, LYTUGroup and LYTUMember rather than the generic LYTMBaseBean used by the MQTT
 * observers. Many methods share name and signature with LYTConversationSubject.
 */
package com.belritor.lyt.chat.manager.observer;

import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.group.LYTAGroup;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTLGroup;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.group.LYTUMember;
import com.belritor.lyt.chat.bean.msg.LYTZMessageBody;
import java.util.List;

/**
 * 本地会话存储交给会话门面的事件
 */
public interface LYTConversationObserver extends LYTObserver {

    void onGroupEphemeralityModel(String id, int mode);

    void clearEphemeralityMessage(String sessionId);

    void onCreateGroup(LYTGroupInfo lytGroupInfo);

    void onAddMember(LYTAGroup lytAGroup);

    void onDeleMember(LYTAGroup lytAGroup);

    void onLeaveGropup(LYTLGroup lytlGroup);

    void onUpdateGropup(LYTUGroup lytuGroup);

    void onUpdateGropupMember(LYTUMember lytuMember);

    void onDeleteGroup(String groupId);

    /**
     * Argument order is owner first, then group, the reverse of
     * LYTConversationSubject.updateGroupOwner(groupId, owner); swapping them compiles silently
     * because both are Strings.
     */
    void onUpdateGroupOwner(String ownerId, String groupId);

    void addNotification(String conversationId, LYTZMessageBody body);

    void deletaGropNotice(String message, String messageId, String conversationId);

    void syNotification(String message, String messageId);

    void onDeleteChatRoom(LYTCChatRoom lytcChatRoom);

    /**
     * LYTConversationSubject names the matching store method onCreateChatRoom rather than
     * onAddChatRoom.
     */
    void onAddChatRoom(LYTCChatRoom lytcChatRoom);

    /**
     * Member changes pass a room id plus a list of LYTChatMember, whereas adding or removing the
     * room itself passes the whole LYTCChatRoom bean.
     */
    void onAddMembersToChatRoom(String roomId, List<LYTChatMember> chatMembers);

    void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> chatMembers);
}
