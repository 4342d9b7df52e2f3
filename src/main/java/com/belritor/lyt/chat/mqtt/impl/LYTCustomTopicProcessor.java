/*
 * Handles messages on a caller-chosen topic. Each payload is wrapped in a Runnable and submitted
 * to LYTClient.get().execute, which calls the inherited getCustomMessage with this processor.
 * onCustomMessage relays the topic and message to the one registered LYTMQTTObserver. The topic is
 * held both by the superclass and in mTopic.
 */
package com.belritor.lyt.chat.mqtt.impl;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTCustomTopicSubject;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

public class LYTCustomTopicProcessor extends LYTTopicProcessor implements LYTCustomTopicSubject {

    private String mTopic;
    private LYTMQTTObserver lytmqttObserver;

    public LYTCustomTopicProcessor(String topic) {
        super(topic);
        mTopic = topic;
    }

    @Override
    public void onCustomMessage(String topic, LYTMessage lytMessage) {
        // There is no null check here, so an observer must be registered before custom messages
        // reach this point. The observer receives the topic argument, not mTopic.
        lytmqttObserver.onCustomMessage(topic, lytMessage);
    }

    @Override
    public void onReceiveMessage(final String content) {
        // 执行线程池逻辑
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // The outer instance is named explicitly because a plain this inside the anonymous
                // Runnable would refer to the Runnable.
                getCustomMessage(content, LYTCustomTopicProcessor.this);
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

    }

    @Override
    public void registerObserver(LYTObserver observer) {
        if (observer instanceof LYTMQTTObserver) {
            lytmqttObserver = (LYTMQTTObserver) observer;
        }
    }

    /**
     * Does nothing, so the observer stays in place; only registerObserver changes it.
     */
    @Override
    public void removeObserver(LYTObserver observer) {

    }

}
