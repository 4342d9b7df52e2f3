/*
 * Base of every message body, carrying only the type code; subclasses add the content.
 */
package com.belritor.lyt.chat.bean.msg;

import java.io.Serializable;

/**
 * 消息体，messageType 即线上的消息类型码，如文本 1001
 */
public class LYTZMessageBody implements Serializable {
    protected String messageType;

    /**
     * Leaves messageType null. The file bodies call this constructor and then assign their own
     * code.
     */
    public LYTZMessageBody() {
    }

    public LYTZMessageBody(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
