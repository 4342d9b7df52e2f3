/*
 * The full set of MQTT topic events in one observer: chat messages of every kind, receipts,
 * revokes, group and chat room lifecycle, user account changes and custom or command topics. It
 * redeclares, with identical signatures, every method of LYTMGroupObserver, LYTMChatRoomObserver,
 * LYTMUserObserver and LYTMCommetObserver without extending them, so one implementation can split
 * events across those narrower observers. Most message methods also match LYTZChatObserver, and
 * connection results come from its LYTMQTTBrokerObserver parent.
 */
package com.belritor.lyt.chat.manager.observer;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTReceiptMessage;

/**
 * 话题处理器交给 MQTT 管理器的事件；连接结果来自 LYTMQTTBrokerObserver
 */
public interface LYTMQTTObserver extends LYTObserver, LYTMQTTBrokerObserver {

    void addMemberToChatRoom(LYTMBaseBean baseInfo);

    void addMemberToGroup(LYTMBaseBean baseInfo);

    void deleteMemberToChatRoom(LYTMBaseBean baseInfo);

    void deleteMemberToGroup(LYTMBaseBean baseInfo);

    void dissolutionChatRoom(LYTMBaseBean baseInfo);

    void dissolutionGroup(LYTMBaseBean baseInfo);

    void forcingUsersOutOfLine(LYTBaseBean baseBean);

    /**
     * The first argument is the command string; LYTZChatObserver names the same parameter action.
     */
    void onCMDMessage(String cmd, LYTMessage message);

    void onChatOffLineMessage(LYTMessage message);

    void onChatRoomChatMessage(LYTMessage message);

    void onCommentMessage(LYTMessage message);

    void onCreateChatRoom(LYTMBaseBean baseInfo);

    void onCreateGroup(LYTMBaseBean baseInfo);

    /**
     * Carries the topic the message arrived on; LYTZChatObserver.onCustomMessage calls that
     * parameter action.
     */
    void onCustomMessage(String topic, LYTMessage message);

    void onDeleteGroupNotice(LYTMessage message);

    void onDeleteMessageInBurn(LYTMBaseBean baseInfo);

    void onFileReceipMessage(LYTMessage message);

    void onGroupChatMessage(LYTMessage message);

    void onGroupChatModeBurn(LYTMBaseBean baseInfo);

    void onGroupChatModeNorml(LYTMBaseBean baseInfo);

    void onGroupNotice(LYTMessage message);

    void onGroupOwnerOver(LYTMBaseBean baseInfo);

    void onJoinChatRoom(LYTBaseBean baseBean);

    void onJoinHandleChatRoom(LYTBaseBean baseBean);

    void onLawyerGiftMessage(LYTMessage message);

    void onLawyerOrderMessage(LYTMessage message);

    void onLawyerSystemMessage(LYTMessage message);

    void onLeaveFromChatRoom(LYTMBaseBean baseInfo);

    void onLeaveFromGroup(LYTMBaseBean baseInfo);

    void onMassAidesMessage(LYTMessage message);

    /**
     * The only event here whose payload is LYTReceiptMessage rather than LYTMessage or a base
     * bean.
     */
    void onMessageReceipe(LYTReceiptMessage message);

    void onReadReceiptMessage(LYTMessage message);

    void onReceiveTypeMessage(LYTMBaseBean baseInfo);

    /**
     * Carries only the message, while LYTZChatObserver.onRevokeMessage also takes an int state, so
     * that value has to be supplied when passing the event on.
     */
    void onRevokeMessage(LYTMessage message);

    void onSendErrorMesage(LYTMessage message);

    void onSendSuccessMesage(LYTMessage message);

    void onSimpleChatMessage(LYTMessage message);

    void onSyChatMessage(LYTMessage message);

    void onSyGroupNotice(LYTMessage message);

    void onUpdateChatRoom(LYTMBaseBean baseInfo);

    void onUpdaterGroup(LYTMBaseBean baseInfo);

    void onUpdaterMemberFromGroup(LYTMBaseBean baseInfo);

    void updatePassword(LYTBaseBean baseBean);

    void updateStructure(LYTBaseBean baseBean);

    void updateUserInfo(LYTMBaseBean baseInfo);

    /**
     * Named userState here and in LYTMUserObserver, but onUserState in LYTZChatObserver,
     * LYTChatObserver and LYTLeaveTopicSubject; all take LYTBaseBean.
     */
    void userState(LYTBaseBean baseBean);
}
