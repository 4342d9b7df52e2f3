/*
 * Topic handler entry for custom-topic messages; the topic string travels with the message.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.msg.LYTMessage;

public interface LYTCustomTopicSubject extends LYTTopicSubject {

    void onCustomMessage(String topic, LYTMessage lytMessage);
}
