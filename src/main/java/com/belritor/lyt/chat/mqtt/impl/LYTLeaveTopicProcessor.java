/*
 * Serves the per-user topic, which carries the widest range of events among these processors.
 * These include receipts, single and group chat, synced and offline messages, system, order, gift
 * and file messages, read receipts, revocations, commands, group and chat-room lifecycle changes,
 * and user state. Each raw payload runs through LYTClient.get().execute and is handed to the
 * inherited getMessageType inside a lock on this processor. The subject callbacks relay to one
 * LYTMQTTObserver. registerObserver has to run before payloads arrive, and removeObserver shares
 * the lock, so it waits for any payload still being handled.
 */
package com.belritor.lyt.chat.mqtt.impl;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTReceiptMessage;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTLeaveTopicSubject;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

/**
 * 个人信息相关类
 */
public class LYTLeaveTopicProcessor extends LYTTopicProcessor implements LYTLeaveTopicSubject {

    /**
     * registerObserver writes this field without the lock, and removeObserver clears it under the
     * lock. onReceiveMessage reads it inside its synchronized block.
     */
    private LYTMQTTObserver lytmqttObserver;

    public LYTLeaveTopicProcessor(String topic) {
        super(topic);
    }

    /**
     * Forwards without a null check. When reached from getMessageType inside onReceiveMessage, the
     * observer has already been confirmed non-null under the lock, and removeObserver cannot clear
     * it until that block ends.
     */
    @Override
    public void onMessageReceipe(LYTReceiptMessage receiptMessage) {
        lytmqttObserver.onMessageReceipe(receiptMessage);
    }

    @Override
    public void onJoinChatRoom(LYTBaseBean baseBean) {
        lytmqttObserver.onJoinChatRoom(baseBean);
    }

    @Override
    public void onJoinHandleChatRoom(LYTBaseBean baseBean) {
        lytmqttObserver.onJoinHandleChatRoom(baseBean);
    }

    /**
     * Only Chat and GroupChat reach the observer; any other chat type falls through both branches,
     * and the message is dropped.
     */
    @Override
    public void onSimpleChatMessage(LYTMessage lytMessage) {
        // 根据不同的聊天类型去走方法
        if (lytMessage.getChatType() == LYTMessage.ChatType.Chat) {
            lytmqttObserver.onSimpleChatMessage(lytMessage);
        } else if (lytMessage.getChatType() == LYTMessage.ChatType.GroupChat) {
            lytmqttObserver.onGroupChatMessage(lytMessage);
        }

    }

    /**
     * Synced and offline messages have their own observer methods, separate from live single chat.
     */
    @Override
    public void onSyChatMessage(LYTMessage lytMessage) {
        lytmqttObserver.onSyChatMessage(lytMessage);
    }

    @Override
    public void onChatOffLineMessage(LYTMessage lytMessage) {
        lytmqttObserver.onChatOffLineMessage(lytMessage);
    }

    @Override
    public void onGroupNotice(LYTMessage lytMessage) {
        lytmqttObserver.onGroupNotice(lytMessage);
    }

    @Override
    public void onSyGroupNotice(LYTMessage lytMessage) {
        lytmqttObserver.onSyGroupNotice(lytMessage);
    }

    @Override
    public void onDeleteGroupNotice(LYTMessage lytMessage) {
        lytmqttObserver.onDeleteGroupNotice(lytMessage);
    }

    @Override
    public void onLawyerSystemMessage(LYTMessage lytMessage) {
        lytmqttObserver.onLawyerSystemMessage(lytMessage);
    }

    @Override
    public void onLawyerOrderMessage(LYTMessage lytMessage) {
        lytmqttObserver.onLawyerOrderMessage(lytMessage);
    }

    @Override
    public void onFileReceipMessage(LYTMessage lytMessage) {
        lytmqttObserver.onFileReceipMessage(lytMessage);
    }

    @Override
    public void onMassAidesMessage(LYTMessage lytMessage) {
        lytmqttObserver.onMassAidesMessage(lytMessage);
    }

    @Override
    public void onLawyerGiftMessage(LYTMessage lytMessage) {
        lytmqttObserver.onLawyerGiftMessage(lytMessage);
    }


    @Override
    public void onReadReceiptMessage(LYTMessage lytMessage) {
        lytmqttObserver.onReadReceiptMessage(lytMessage);
    }

    /**
     * Unlike the group and room processors, this class forwards commands without a null check.
     */
    @Override
    public void onCMDMessage(String cmdID, LYTMessage msg) {
        lytmqttObserver.onCMDMessage(cmdID, msg);
    }

    @Override
    public void onRevokeMessage(LYTMessage lytMessage) {
        lytmqttObserver.onRevokeMessage(lytMessage);
    }

    @Override
    public void addMemberToGroup(LYTMBaseBean baseBean) {
        // 通知观察者添加群联系人
        lytmqttObserver.addMemberToGroup(baseBean);
    }

    @Override
    public void deleteMemberToGroup(LYTMBaseBean baseBean) {
        // 通知观察者删除群联系人
        lytmqttObserver.deleteMemberToGroup(baseBean);
    }

    @Override
    public void onUpdaterGroup(LYTMBaseBean baseBean) {
        // 通知观察者更新群联系人
        lytmqttObserver.onUpdaterGroup(baseBean);
    }

    @Override
    public void onUpdaterMemberFromGroup(LYTMBaseBean baseBean) {
        // 通知观察者通知更新群成员信息
        lytmqttObserver.onUpdaterMemberFromGroup(baseBean);
    }

    @Override
    public void onLeaveFromGroup(LYTMBaseBean baseBean) {
        // 通知观察者离开群组
        lytmqttObserver.onLeaveFromGroup(baseBean);
    }

    @Override
    public void dissolutionGroup(LYTMBaseBean baseBean) {
        // 通知观察者解散群组
        lytmqttObserver.dissolutionGroup(baseBean);
    }

    /**
     * Chat-room membership and lifecycle events also arrive on this topic and go to the same
     * observer methods the room processor calls.
     */
    @Override
    public void addMemberToChatRoom(LYTMBaseBean baseBean) {
        lytmqttObserver.addMemberToChatRoom(baseBean);
    }

    @Override
    public void deleteMemberToChatRoom(LYTMBaseBean baseBean) {
        lytmqttObserver.deleteMemberToChatRoom(baseBean);
    }

    @Override
    public void onUpdateChatRoom(LYTMBaseBean baseBean) {
        lytmqttObserver.onUpdateChatRoom(baseBean);
    }

    @Override
    public void onLeaveFromChatRoom(LYTMBaseBean baseBean) {
        lytmqttObserver.onLeaveFromChatRoom(baseBean);
    }

    @Override
    public void dissolutionChatRoom(LYTMBaseBean baseBean) {
        lytmqttObserver.dissolutionChatRoom(baseBean);
    }

    @Override
    public void onDeleteMessageInBurn(LYTMBaseBean baseBean) {
        lytmqttObserver.onDeleteMessageInBurn(baseBean);
    }

    @Override
    public void onGroupOwnerOver(LYTMBaseBean baseBean) {
        lytmqttObserver.onGroupOwnerOver(baseBean);
    }

    @Override
    public void onGroupChatModeNorml(LYTMBaseBean baseBean) {
        lytmqttObserver.onGroupChatModeNorml(baseBean);
    }

    @Override
    public void onGroupChatModeBurn(LYTMBaseBean baseBean) {
        lytmqttObserver.onGroupChatModeBurn(baseBean);
    }

    @Override
    public void onReceiveTypeMessage(LYTMBaseBean baseBean) {
        lytmqttObserver.onReceiveTypeMessage(baseBean);
    }

    @Override
    public void onCreateGroup(LYTMBaseBean baseBean) {
        lytmqttObserver.onCreateGroup(baseBean);
    }

    @Override
    public void onCreateChatRoom(LYTMBaseBean baseBean) {
        lytmqttObserver.onCreateChatRoom(baseBean);
    }

    /**
     * This is the one forward in this class with its own null check. It maps onUserState to the
     * observer's userState, the same method the notification processor calls.
     */
    @Override
    public void onUserState(LYTBaseBean baseBean) {
        if(lytmqttObserver != null){
            lytmqttObserver.userState(baseBean);
        }
    }

    @Override
    public void onReceiveMessage(final String content) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // The lock is on the processor itself. Because removeObserver is synchronized on
                // the same instance, it cannot run between the null check and the end of
                // getMessageType.
                synchronized (LYTLeaveTopicProcessor.this) {
                    // Only removeObserver sets the field to null, so a non-null value seen here
                    // holds for the rest of the block. registerObserver can still swap in a
                    // different observer, because it takes no lock.
                    if (lytmqttObserver != null) {
                        getMessageType(content,LYTLeaveTopicProcessor.this);
                    }
                }
            }
        });
    }

    @Override
    public void onPublishMessage(MqttMessageReq req, Throwable throwable) {
    }

    @Override
    public void onSubscribe(Throwable throwable) {

    }

    @Override
    public void onUnsubscribe(Throwable throwable) {
        // Reports an unsubscribe error by printing its stack trace; it is the only lifecycle
        // result this class acts on.
        throwable.printStackTrace();

    }

    @Override
    public void registerObserver(LYTObserver observer) {
        // Only a LYTMQTTObserver is kept, and it replaces any earlier one.
        if (observer instanceof  LYTMQTTObserver) {
            lytmqttObserver = (LYTMQTTObserver) observer;
        }
    }

    @Override
    public synchronized void removeObserver(LYTObserver observer) {
        // Clears the observer whatever argument is passed, after any message being parsed. Messages
        // that arrive while no observer is registered are dropped.
        lytmqttObserver = null;
    }

}
