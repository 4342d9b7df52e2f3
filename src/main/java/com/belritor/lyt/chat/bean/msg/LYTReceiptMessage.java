/*
 * Plain holder for a send receipt, with a setter for each field. chatIndex and sendTime are longs,
 * the same type as the chatIndex and msgTime that LYTZMessage keeps, and both default to 0.
 */
package com.belritor.lyt.chat.bean.msg;

/**
 * 1000 发送回执：服务端给出的会话序号与发送时间
 */
public class LYTReceiptMessage {
    private String messageId;
    private String sessionId;
    private long chatIndex;
    private long sendTime;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
