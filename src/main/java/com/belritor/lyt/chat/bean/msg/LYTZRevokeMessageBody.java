/*
 * Message body for a revoke: it holds only the id of the message being revoked and sets its type
 * to the REVOKE name.
 */
package com.belritor.lyt.chat.bean.msg;

/**
 * 撤回：被撤回消息的 id
 */
public class LYTZRevokeMessageBody extends LYTZMessageBody {
    private String messageId;

    public LYTZRevokeMessageBody(String messageId) {
        super(LYTMessage.Type.REVOKE.getName());
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
