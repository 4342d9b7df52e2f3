/*
 * Wraps a ChatMessage so it can be posted as an event; the field is public and mutable.
 */
package com.dortevo.sdk;

import com.dortevo.sdk.model.ChatMessage;

/**
 * Event carrying a message built outside the chat screen, which adds it as a row.
 */
public class SelectableItem {
    public ChatMessage message;

    public SelectableItem(ChatMessage message) {
        this.message = message;
    }
}
