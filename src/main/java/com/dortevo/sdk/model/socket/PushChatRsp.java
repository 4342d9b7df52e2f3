/*
 * Wraps the ChatMessage that getFactory parsed; the reference is final, but the message itself can
 * still be changed through its setters.
 */
package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.model.ChatMessage;

/**
 * A chat message pushed into the session.
 */
public class PushChatRsp extends ChatServerMsg {
    private final ChatMessage content;

    public PushChatRsp(ChatMessage content) {
        this.content = content;
    }

    public ChatMessage getContent() {
        return content;
    }
}
