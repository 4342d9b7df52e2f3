/*
 * Topic handler entry for comment messages; mirrors onCommentMessage on LYTMCommetObserver and
 * LYTMQTTObserver.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.msg.LYTMessage;

public interface LYTCommentTopicSubject extends LYTTopicSubject {

    void onCommentMessage(LYTMessage lytMessage);
}
