/*
 * Subject that lets observers sign up separately for chat, chat room, comment, group and user
 * events, on top of LYTSubject's general registration. How each registration is routed depends on
 * the implementing class.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.manager.observer.LYTObserver;

public interface LYTMQTTSubject extends LYTSubject {

    void registerChatObserver(LYTObserver lytObserver);

    void registerChatRoomObserver(LYTObserver lytObserver);

    void registerCommentObserver(LYTObserver lytObserver);

    void registerGroupObserver(LYTObserver lytObserver);

    void registerUserObserver(LYTObserver lytObserver);
}
