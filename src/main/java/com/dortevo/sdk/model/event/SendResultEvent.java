/*
 * Wraps a ChatMessage by reference; its sendState (2 sent, 3 failed) tells the listener how the
 * send ended.
 */
package com.dortevo.sdk.model.event;

import com.dortevo.sdk.model.ChatMessage;

/**
 * A sent message's new send state.
 */
public class SendResultEvent extends BaseEvent {
    private final ChatMessage message;

    public SendResultEvent(ChatMessage message) {
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
