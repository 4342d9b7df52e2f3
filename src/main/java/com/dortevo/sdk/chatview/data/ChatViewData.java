/*
 * Chat list state read by its rows; scrolling is true while the list scrolls.
 */
package com.dortevo.sdk.chatview.data;

/**
 * State of the chat list that its rows read: true while the list scrolls.
 */
public class ChatViewData {
    public boolean scrolling;
}
