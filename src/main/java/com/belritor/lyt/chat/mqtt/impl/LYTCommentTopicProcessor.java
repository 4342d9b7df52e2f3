/*
 * Receives comment-topic payloads and passes each one, with this processor, to the inherited
 * getCommentMessage on the thread that calls onReceiveMessage. onCommentMessage forwards to a
 * single LYTMQTTObserver field, which registerObserver sets and removeObserver clears. Publish,
 * subscribe and unsubscribe results are ignored.
 */
package com.belritor.lyt.chat.mqtt.impl;

import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTCommentTopicSubject;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

public class LYTCommentTopicProcessor extends LYTTopicProcessor implements LYTCommentTopicSubject {

    private LYTMQTTObserver lytmqttObserver;

    public LYTCommentTopicProcessor(String topic) {
        super(topic);
    }

    /**
     * The message is dropped when no observer is set, so a comment arriving before
     * registerObserver or after removeObserver is lost.
     */
    @Override
    public void onCommentMessage(LYTMessage lytMessage) {
        if(lytmqttObserver != null){
            lytmqttObserver.onCommentMessage(lytMessage);
        }
    }

    @Override
    public void onReceiveMessage(String content) {
        // Runs inline on the delivering thread, unlike the group, leave, custom and notification
        // processors, which hand the work to LYTClient.get().execute.
        getCommentMessage(content, this);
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
        // Any other LYTObserver is ignored and the current one is kept; a second LYTMQTTObserver
        // replaces the first.
        if (observer instanceof LYTMQTTObserver) {
            lytmqttObserver = (LYTMQTTObserver) observer;
        }
    }

    @Override
    public void removeObserver(LYTObserver observer) {
        // Clears the field whatever observer is passed in.
        lytmqttObserver = null;
    }
}
