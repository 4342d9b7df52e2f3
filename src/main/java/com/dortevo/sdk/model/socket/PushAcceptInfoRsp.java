/*
 * Built by ChatServerMsg.getFactory from the push's content read as a ChatMessage; the final field
 * is never replaced afterwards.
 */
package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.model.ChatMessage;

/**
 * An agent took the session (state 4).
 */
public class PushAcceptInfoRsp extends ChatServerMsg {
    private final ChatMessage content;

    public PushAcceptInfoRsp(ChatMessage content) {
        this.content = content;
    }

    public ChatMessage getContent() {
        return content;
    }
}
