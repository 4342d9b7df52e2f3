/*
 * Routes group-topic traffic to one LYTMQTTObserver. Each incoming payload is wrapped in a
 * Runnable and handed to LYTClient.get().execute, where the inherited getGropMessage receives the
 * content and this processor. Each group callback here forwards one-to-one to an observer method:
 * notices, chat messages, membership and mode changes, burn deletions, owner changes, revocation
 * and commands. The observer is set by registerObserver and never cleared, since removeObserver
 * does nothing.
 */
package com.belritor.lyt.chat.mqtt.impl;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTGroupTopicSubject;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

/**
 * mqtt 消息 群处理 processor 信息使用
 */
public class LYTGroupTopicProcessor extends LYTTopicProcessor implements LYTGroupTopicSubject {

    /**
     * This is the only listener; it stays null until a LYTMQTTObserver is registered.
     */
    private LYTMQTTObserver lytmqttObserver;

    public LYTGroupTopicProcessor(String topic) {
        super(topic);
    }

    @Override
    public void onGroupNotice(LYTMessage lytMessage) {
        // Like most forwards in this class, it calls the observer without a null check, so
        // registration must come before group traffic arrives.
        lytmqttObserver.onGroupNotice(lytMessage);
    }

    @Override
    public void onChatMessage(LYTMessage lytMessage) {
        // Group chat goes to onGroupChatMessage, the same observer method the leave processor uses
        // for GroupChat-typed messages.
        lytmqttObserver.onGroupChatMessage(lytMessage);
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
    public void onCMDMessage(String cmdID, LYTMessage msg) {
        // onCMDMessage and onRevokeMessage are the only two forwards in this class that tolerate a
        // missing observer; without one, the command is simply dropped.
        if (lytmqttObserver != null) {
            lytmqttObserver.onCMDMessage(cmdID, msg);
        }
    }
    @Override
    public void addMemberToGroup(LYTMBaseBean baseBean) {
        lytmqttObserver.addMemberToGroup(baseBean);
    }

    @Override
    public void deleteMemberToGroup(LYTMBaseBean baseBean) {
        lytmqttObserver.deleteMemberToGroup(baseBean);
    }

    @Override
    public void onUpdaterGroup(LYTMBaseBean baseBean) {
        lytmqttObserver.onUpdaterGroup(baseBean);
    }

    @Override
    public void onUpdaterMemberFromGroup(LYTMBaseBean baseBean) {
        lytmqttObserver.onUpdaterMemberFromGroup(baseBean);
    }

    @Override
    public void onLeaveFromGroup(LYTMBaseBean baseBean) {
        lytmqttObserver.onLeaveFromGroup(baseBean);
    }

    @Override
    public void dissolutionGroup(LYTMBaseBean baseBean) {
        lytmqttObserver.dissolutionGroup(baseBean);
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
    public void onRevokeMessage(LYTMessage message) {
        // A revocation that arrives while no observer is set is dropped, as with commands.
        if(lytmqttObserver != null){
            lytmqttObserver.onRevokeMessage(message);
        }
    }

    @Override
    public void onReceiveMessage(final String content) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // The outer instance is passed explicitly because this inside the Runnable refers
                // to the Runnable. The call runs whenever LYTClient.get().execute runs it, not
                // within onReceiveMessage itself.
                getGropMessage(content,LYTGroupTopicProcessor.this);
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
    public void onUnsubscribe(Throwable arg) {

    }

    @Override
    public void registerObserver(LYTObserver observer) {
        // Observers that are not LYTMQTTObserver are ignored; a later LYTMQTTObserver overwrites
        // the earlier one.
        if (observer instanceof  LYTMQTTObserver) {
            lytmqttObserver = (LYTMQTTObserver) observer;
        }
    }

    /**
     * Does nothing: the observer stays registered after removal is requested.
     */
    @Override
    public void removeObserver(LYTObserver observer) {

    }
}
