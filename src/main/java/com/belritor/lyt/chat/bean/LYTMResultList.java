/*
 * Same fields as LYTMResult, except that content is a List of T, for payloads that hold several
 * items.
 */
package com.belritor.lyt.chat.bean;

import java.util.List;

public class LYTMResultList<T> extends LYTMBaseBean {
    /**
     * Null until setContent is called; the getter returns this same list, not a copy.
     */
    private List<T> content;
    private String messageType;
    private String sessionId;
    private long chatIndex;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getChatIndex() {
        return chatIndex;
    }

    public void setChatIndex(long chatIndex) {
        this.chatIndex = chatIndex;
    }
}
