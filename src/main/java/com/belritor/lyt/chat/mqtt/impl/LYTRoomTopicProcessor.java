/*
 * Relays chat-room topic traffic to one LYTMQTTObserver. The payload is passed, with this
 * processor, to the inherited getRoomMessage directly on the thread calling onReceiveMessage,
 * rather than through LYTClient.get().execute as the group and leave processors do. Chat messages,
 * membership changes, room updates, leaving, dissolution, revocation and commands each map to one
 * observer method.
 */
package com.belritor.lyt.chat.mqtt.impl;

import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTRoomTopicSubject;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

/**
 * mqtt 消息 聊天室处理 processor 信息使用
 */
public class LYTRoomTopicProcessor extends LYTTopicProcessor implements LYTRoomTopicSubject {

    private static final String TAG = "LYTRoomTopicProcessor";

    /**
     * Set only by registerObserver; removeObserver leaves it in place.
     */
    private LYTMQTTObserver lytmqttObserver;

    public LYTRoomTopicProcessor(String topic) {
        super(topic);
    }

    @Override
    public void onChatMessage(LYTMessage lytMessage) {
        // Room chat goes to onChatRoomChatMessage, kept apart from the group processor's
        // onGroupChatMessage.
        lytmqttObserver.onChatRoomChatMessage(lytMessage);
    }

    @Override
    public void addMemberToChatRoom(LYTMBaseBean baseBean) {
        // Like every callback here except onCMDMessage, this forwards without a null check, so an
        // observer must be registered before room traffic starts.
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
    public void onCMDMessage(String cmdID, LYTMessage msg) {
        // A command that arrives while no observer is set is dropped instead of forwarded.
        if (lytmqttObserver != null) {
            lytmqttObserver.onCMDMessage(cmdID, msg);
        }
    }
    @Override
    public void onRevokeMessage(LYTMessage message) {
        lytmqttObserver.onRevokeMessage(message);
    }

    @Override
    public void onReceiveMessage(final String content) {
        // Runs inline, so whatever getRoomMessage does happens before this method returns.
        getRoomMessage(content, this);
    }

    @Override
    public void onPublishMessage(MqttMessageReq req, Throwable throwable) {
    }

    @Override
    public void onSubscribe(Throwable throwable) {

    }

    @Override
    public void onUnsubscribe(Throwable throwable) {

    }

    @Override
    public void registerObserver(LYTObserver observer) {
        // Other observer kinds are ignored; a later LYTMQTTObserver overwrites the earlier one.
        if (observer instanceof LYTMQTTObserver) {
            lytmqttObserver = (LYTMQTTObserver) observer;
        }
    }

    @Override
    public void removeObserver(LYTObserver observer) {

    }

}
