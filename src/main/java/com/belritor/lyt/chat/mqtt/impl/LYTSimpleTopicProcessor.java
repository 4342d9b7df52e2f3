/*
 * Receives raw messages on one topic and hands them to the inherited getSimpleMessage parsing,
 * with this processor as the target. Each parsed event is then relayed to a single registered
 * LYTMQTTObserver. That observer field is the only state the callbacks share; until
 * registerObserver receives an LYTMQTTObserver, every relay method finds it null and drops the
 * event. The subscribe, unsubscribe and publish callbacks have empty bodies.
 */
package com.belritor.lyt.chat.mqtt.impl;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTSimpleTopicSuject;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

public class LYTSimpleTopicProcessor extends LYTTopicProcessor implements LYTSimpleTopicSuject {
    /**
     * Sole listener for every relayed event. A later registration overwrites an earlier one, and
     * removeObserver in this class leaves the field unchanged.
     */
    private LYTMQTTObserver lytmqttObserver;

    public LYTSimpleTopicProcessor(String topicID) {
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
    public void onSyChatMessage(LYTMessage lytMessage) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onSyChatMessage(lytMessage);
        }
    }

    @Override
    public void onSyGroupNotice(LYTMessage lytMessage) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onSyGroupNotice(lytMessage);
        }
    }

    @Override
    public void onReadReceiptMessage(LYTMessage lytMessage) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onReadReceiptMessage(lytMessage);
        }
    }

    @Override
    public void onRevokeMessage(LYTMessage lytMessage) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onRevokeMessage(lytMessage);
        }
    }

    @Override
    public void onCMDMessage(String topicID, LYTMessage lytMessage) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onCMDMessage(topicID, lytMessage);
        }
    }

    @Override
    public void onChatMessage(LYTMessage lytMessage) {
        // Plain chat messages are routed to the observer's onSimpleChatMessage, not to a method of
        // the same name.
        if (lytmqttObserver != null) {
            lytmqttObserver.onSimpleChatMessage(lytMessage);
        }
    }

    @Override
    public void onReceiveMessage(String message) {
        // Parsing is scheduled through LYTClient.get().execute instead of being called directly.
        // The Runnable captures message, and it passes the outer reference
        // LYTSimpleTopicProcessor.this because a plain this inside the Runnable would be the
        // Runnable itself.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                getSimpleMessage(message, LYTSimpleTopicProcessor.this);
            }
        });
    }

    public void onLawyerOrderMessage(LYTMessage lytMessage) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onLawyerOrderMessage(lytMessage);
        }
    }

    public void onLawyerGiftMessage(LYTMessage lytMessage) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onLawyerGiftMessage(lytMessage);
        }
    }

    public void onLawyerSystemMessage(LYTMessage lytMessage) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onLawyerSystemMessage(lytMessage);
        }
    }

    public void onFileReceipMessage(LYTMessage lytMessage) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onFileReceipMessage(lytMessage);
        }
    }

    @Override
    public void registerObserver(LYTObserver value) {
        // An observer of any other LYTObserver type is ignored, and the current listener is kept.
        if (value instanceof LYTMQTTObserver) {
            lytmqttObserver = (LYTMQTTObserver) value;
        }
    }

    @Override
    public void removeObserver(LYTObserver observer) {

    }

    public void onReceiveTypeMessage(LYTMBaseBean bean) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onReceiveTypeMessage(bean);
        }
    }

    @Override
    public void onCreateGroup(LYTMBaseBean baseBean) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onCreateGroup(baseBean);
        }
    }

    public void dissolutionGroup(LYTMBaseBean baseBean) {
        if (lytmqttObserver != null) {
            lytmqttObserver.dissolutionGroup(baseBean);
        }
    }

    @Override
    public void onCreateChatRoom(LYTMBaseBean baseBean) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onCreateChatRoom(baseBean);
        }
    }

    public void dissolutionChatRoom(LYTMBaseBean baseBean) {
        if (lytmqttObserver != null) {
            lytmqttObserver.dissolutionChatRoom(baseBean);
        }
    }

    @Override
    public void onJoinChatRoom(LYTBaseBean bean) {
        if (lytmqttObserver != null) {
            lytmqttObserver.onJoinChatRoom(bean);
        }
    }

    @Override
    public void onJoinHandleChatRoom(LYTBaseBean bean) {
        // Handled the same way as onJoinChatRoom: the bean goes to the observer's onJoinChatRoom.
        if (lytmqttObserver != null) {
            lytmqttObserver.onJoinChatRoom(bean);
        }
    }
}
