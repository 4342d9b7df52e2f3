/*
 * Fallback processor for a topic with no dedicated handler: each received message is written to
 * the debug log and nothing else. Publish, subscribe and unsubscribe results are ignored. Observer
 * registration is a no-op, so an observer registered here never hears from this topic.
 */
package com.belritor.lyt.chat.mqtt.impl;

import android.util.Log;

import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTTopicSubject;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

/**
 * 没有处理器的话题上收到的消息，只记录日志
 */
public class LYTUnknownTopicProcessor extends LYTTopicProcessor implements LYTTopicSubject {
    private static final String TAG = "LYTUnknownTopicProcessor";

    public LYTUnknownTopicProcessor(String topic) {
        super(topic);
    }

    @Override
    public void onReceiveMessage(String message) {
        Log.d(TAG, message);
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
    }

    @Override
    public void removeObserver(LYTObserver observer) {
    }
}
