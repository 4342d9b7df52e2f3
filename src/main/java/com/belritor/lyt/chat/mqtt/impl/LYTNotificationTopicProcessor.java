/*
 * Handles the notification topic. Each payload is submitted to LYTClient.get().execute, where the
 * inherited getNoticeMessage receives it along with this processor. The three subject callbacks,
 * for structure, user info and user state updates, relay to one LYTMQTTObserver. Every relay
 * checks for a registered observer first, so notices that arrive while none is set are dropped.
 */
package com.belritor.lyt.chat.mqtt.impl;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTNoticeTopicSubject;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

public class LYTNotificationTopicProcessor extends LYTTopicProcessor implements LYTNoticeTopicSubject {

    private LYTMQTTObserver lytmqttObserver;

    public LYTNotificationTopicProcessor(String topic) {
        super(topic);
    }

    @Override
    public void onReceiveMessage(final String content) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // The payload parameter is final so the anonymous Runnable can capture it. The
                // work runs when LYTClient's execute runs it, not inside onReceiveMessage.
                getNoticeMessage(content,LYTNotificationTopicProcessor.this);
            }
        });
    }

    @Override
    public void onPublishMessage(MqttMessageReq req, Throwable throwable) {
    }

    @Override
    public void registerObserver(LYTObserver observer) {
        // Other observer kinds are ignored; a new LYTMQTTObserver replaces the previous one.
        if (observer instanceof LYTMQTTObserver) {
            lytmqttObserver = (LYTMQTTObserver) observer;
        }
    }

    /**
     * Does nothing, so a registered observer keeps receiving notices.
     */
    @Override
    public void removeObserver(LYTObserver observer) {

    }

    @Override
    public void updateStructure(LYTBaseBean lytBaseBean) {
        if(lytmqttObserver != null){
            lytmqttObserver.updateStructure(lytBaseBean);
        }
    }

    @Override
    public void updateUserInfo(LYTMBaseBean baseBean) {
        if(lytmqttObserver != null){
            lytmqttObserver.updateUserInfo(baseBean);
        }
    }

    @Override
    public void userState(LYTBaseBean baseBean) {
        if(lytmqttObserver != null){
            lytmqttObserver.userState(baseBean);
        }
    }

    @Override
    public void onSubscribe(Throwable throwable) {

    }

    @Override
    public void onUnsubscribe(Throwable throwable) {

    }
}
