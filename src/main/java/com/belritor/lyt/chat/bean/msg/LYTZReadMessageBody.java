/*
 * Read receipt body with type 1011. LYTMessage.createReadReceiptMessage builds it from a message
 * ID and a chat index, and getMessage parses it from JSON.
 */
package com.belritor.lyt.chat.bean.msg;

/**
 * 已读回执：已读的消息及其会话序号
 */
public class LYTZReadMessageBody extends LYTZMessageBody {
    private String messageId;
    private long chatIndex;

    public LYTZReadMessageBody(String messageId, long chatIndex) {
        super(LYTMessage.Type.READ_RECEIPT.getName());
        this.messageId = messageId;
        this.chatIndex = chatIndex;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getChatIndex() {
        return chatIndex;
    }
}
