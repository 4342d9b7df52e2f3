/*
 * Receives raw messages on a user notification topic and schedules the inherited
 * getUserNotification parsing, with this processor as the target. Parsed password updates and
 * forced logouts are relayed to one registered LYTMQTTObserver. Events that arrive while no
 * observer is set are dropped, and the subscribe, unsubscribe and publish callbacks have empty
 * bodies.
 */
package com.belritor.lyt.chat.mqtt.impl;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTUserNotificationTopicSubject;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

public class LYTUserNotificationTopicProcessor extends LYTTopicProcessor implements LYTUserNotificationTopicSubject {
    private LYTMQTTObserver lytmqttObserver;

    public LYTUserNotificationTopicProcessor(String topicID) {
        super(topicID);
    }

    @Override
    public void onSubscribe(Throwable cause) {

    }

    @Override
    public void onUnsubscribe(Throwable cause) {

    }

    @Override
    public void onPublishMessage(MqttMessageReq mqttMessage, Throwable cause) {

    }

    @Override
    public void onReceiveMessage(String message) {
        // The outer instance is passed explicitly, because inside the Runnable this refers to the
        // Runnable, not the processor.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                getUserNotification(message, LYTUserNotificationTopicProcessor.this);
            }
        });
    }

    @Override
    public void updatePassword(LYTBaseBean bean) {
        if (lytmqttObserver != null) {
            lytmqttObserver.updatePassword(bean);
        }
    }

    @Override
    public void forcingUsersOutOfLine(LYTBaseBean bean) {
        if (lytmqttObserver != null) {
            lytmqttObserver.forcingUsersOutOfLine(bean);
        }
    }

    @Override
    public void registerObserver(LYTObserver value) {
        // Registering a second LYTMQTTObserver replaces the first; observers of other types are
        // ignored.
        if (value instanceof LYTMQTTObserver) {
            lytmqttObserver = (LYTMQTTObserver) value;
        }
    }

    @Override
    public void removeObserver(LYTObserver observer) {
        // Clears the listener whatever argument is given, even an observer that was never
        // registered here.
        lytmqttObserver = null;
    }
}
