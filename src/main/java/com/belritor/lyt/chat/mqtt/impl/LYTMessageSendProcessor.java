/*
 * Reports the outcome of outgoing publishes. onPublishMessage takes the request's user context as
 * the LYTMessage that was sent and tells the registered LYTMQTTObserver whether that send failed
 * or succeeded. Nothing is received on this channel.
 */
package com.belritor.lyt.chat.mqtt.impl;

import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTTopicSubject;
import com.belritor.lyt.chat.mqtt.processor.LYTSendTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

public class LYTMessageSendProcessor extends LYTSendTopicProcessor implements LYTTopicSubject {

    private static final String TAG = "LYTMessageSendProcessor";

    private LYTMQTTObserver lytmqttObserver;

    public LYTMessageSendProcessor(String topic) {
        super(topic);

    }

    @Override
    public void onReceiveMessage(String content) {
        // 发送通道不存在该方法
    }

    @Override
    public void onPublishMessage(MqttMessageReq req, Throwable throwable) {
        // A missing request, or one without a user context, produces no callback, so the observer
        // never hears about such publishes.
        if (req == null) {
            return;
        }
        Object result = req.getUserContext();
        if(result == null){
            return ;
        }
        // The user context must be the LYTMessage attached when publishing; any other object type
        // fails this cast.
        LYTMessage message = (LYTMessage)result;
        // A non-null throwable means failure and leads to onSendErrorMesage; a null throwable
        // leads to onSendSuccessMesage with the same message.
        if (throwable != null) {
            // 发送失败的回调
            lytmqttObserver.onSendErrorMesage(message);
        } else {
            lytmqttObserver.onSendSuccessMesage(message);
        }
    }

    @Override
    public void registerObserver(LYTObserver observer) {
        if (observer instanceof LYTMQTTObserver) {
            // Non-MQTT observers are ignored; a new LYTMQTTObserver replaces the previous one.
            lytmqttObserver = (LYTMQTTObserver) observer;
        }
    }

    @Override
    public void removeObserver(LYTObserver observer) {

    }

}
