/*
 * Typed holder for one decoded MQTT notification: content of the caller's type T, alongside its
 * message type, session id and chat index.
 */
package com.belritor.lyt.chat.bean;

/**
 * MQTT 通知 [[type],[sessionId,chatIndex,"<json>"]] 解析后的结果
 */
public class LYTMResult<T> extends LYTMBaseBean {
    private T content;
    private String messageType;
    private String sessionId;
    /**
     * A long, so large indexes fit without overflow; it stays 0 if never set.
     */
    private long chatIndex;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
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
