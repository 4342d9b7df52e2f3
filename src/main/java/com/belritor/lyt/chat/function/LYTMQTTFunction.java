/*
 * Contract for subscribing to and unsubscribing from MQTT topics of each kind, plus sending a read
 * signal and registering a listener.
 */
package com.belritor.lyt.chat.function;

import com.belritor.lyt.chat.manager.subscriber.LYTListener;

/**
 * 话题订阅：topic 前面会加上 appkey/
 */
public interface LYTMQTTFunction {

    void senReadSignal(String content);

    void subListener(LYTListener lytListener);

    void subscribeComment(String topic);

    void subscribeCustomTopic(String topic);

    void subscribeGroup(String topic);

    void subscribeRoom(String topic);

    void subscribeTokenTopic(String token);

    void unSubscribeComment(String topic);

    void unSubscribeCustomTopic(String topic);

    /**
     * One call unsubscribes both rooms and groups, while subscribing is split into subscribeGroup
     * and subscribeRoom.
     */
    void unSubscribeRoomAndGroup(String topic);
}
