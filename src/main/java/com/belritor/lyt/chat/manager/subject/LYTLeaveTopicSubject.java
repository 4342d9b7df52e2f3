/*
 * Handler surface for the user's personal topic, covering receipts, one-to-one, offline and synced
 * messages, group notices, system, order and gift messages, and group, chat room and user events.
 * Apart from onChatMessage it has every method of LYTGroupTopicSubject with the same signature,
 * plus the chat room and user events. Most names and payloads match LYTMQTTObserver, so each event
 * can be passed on under the same name.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTReceiptMessage;

/**
 * 用户个人话题 appkey/uid/3 的消息：回执、离线消息与各类通知
 */
public interface LYTLeaveTopicSubject extends LYTTopicSubject {

    /**
     * The only method here typed on LYTReceiptMessage; all other message events take LYTMessage.
     */
    void onMessageReceipe(LYTReceiptMessage receiptMessage);

    void onJoinChatRoom(LYTBaseBean baseBean);

    void onJoinHandleChatRoom(LYTBaseBean baseBean);

    void onSimpleChatMessage(LYTMessage lytMessage);

    void onSyChatMessage(LYTMessage lytMessage);

    void onChatOffLineMessage(LYTMessage lytMessage);

    void onGroupNotice(LYTMessage lytMessage);

    void onSyGroupNotice(LYTMessage lytMessage);

    void onDeleteGroupNotice(LYTMessage lytMessage);

    void onLawyerSystemMessage(LYTMessage lytMessage);

    void onLawyerOrderMessage(LYTMessage lytMessage);

    void onFileReceipMessage(LYTMessage lytMessage);

    void onMassAidesMessage(LYTMessage lytMessage);

    void onLawyerGiftMessage(LYTMessage lytMessage);

    void onReadReceiptMessage(LYTMessage lytMessage);

    void onCMDMessage(String topic, LYTMessage lytMessage);

    /**
     * Carries no state value, so passing it on to LYTZChatObserver.onRevokeMessage needs that int
     * supplied separately.
     */
    void onRevokeMessage(LYTMessage lytMessage);

    void addMemberToGroup(LYTMBaseBean baseBean);

    void deleteMemberToGroup(LYTMBaseBean baseBean);

    void onUpdaterGroup(LYTMBaseBean baseBean);

    void onUpdaterMemberFromGroup(LYTMBaseBean baseBean);

    void onLeaveFromGroup(LYTMBaseBean baseBean);

    void dissolutionGroup(LYTMBaseBean baseBean);

    void addMemberToChatRoom(LYTMBaseBean baseBean);

    void deleteMemberToChatRoom(LYTMBaseBean baseBean);

    void onUpdateChatRoom(LYTMBaseBean baseBean);

    void onLeaveFromChatRoom(LYTMBaseBean baseBean);

    void dissolutionChatRoom(LYTMBaseBean baseBean);

    void onDeleteMessageInBurn(LYTMBaseBean baseBean);

    void onGroupOwnerOver(LYTMBaseBean baseBean);

    void onGroupChatModeNorml(LYTMBaseBean baseBean);

    void onGroupChatModeBurn(LYTMBaseBean baseBean);

    /**
     * Takes LYTMBaseBean like the group and chat room events, while the join events above take
     * LYTBaseBean.
     */
    void onReceiveTypeMessage(LYTMBaseBean baseBean);

    void onCreateGroup(LYTMBaseBean baseBean);

    void onCreateChatRoom(LYTMBaseBean baseBean);

    /**
     * LYTMQTTObserver names the matching method userState, so this is one of the few methods that
     * does not pass on under the same name.
     */
    void onUserState(LYTBaseBean baseBean);
}
