/*
 * Receives comment messages, one LYTMessage per call.
 */
package com.belritor.lyt.chat.manager.observer;

import com.belritor.lyt.chat.bean.msg.LYTMessage;

public interface LYTMCommetObserver extends LYTObserver {

    void onCommentMessage(LYTMessage message);
}
