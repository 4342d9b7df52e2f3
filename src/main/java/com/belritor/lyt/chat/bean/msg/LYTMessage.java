/*
 * Wraps an LYTZMessage and provides typed access to it, factory methods for outgoing messages and
 * decoding of bodies. Every create method funnels into createSendMessage, which fills the ID,
 * time, os, target and body. getMessage turns an incoming type code and content string into the
 * matching body class.
 */
package com.belritor.lyt.chat.bean.msg;

import com.belritor.lyt.chat.db.LYTDBManager;
import com.belritor.lyt.chat.manager.util.LYTGsonUtil;

import java.util.UUID;

/**
 * 聊天消息。ChatType、State 的序号会写进报文和数据库，顺序不能变。
 */
public class LYTMessage {
    /**
     * All getters and setters delegate to this object; the wrapper itself stores only the resend
     * flag.
     */
    private final LYTZMessage lytObject;
    private boolean resend;

    public enum ChatType {
        Chat, GroupChat, ChatRoom, COMMENT
    }

    /**
     * 消息类型，名称即报文头里的类型码
     */
    public enum Type {
        TXT("1001"), IMAGE("1002"), VOICE("1003"), FILE("1004"), MULTI_VIDEO("1005"), AT("1006"),
        FILE_RECIPT("1010"), MASSAIDES("1012"), READMODELABNOMAL("2591"), READMODELNOMAL("2593"),
        READMODELCLEAR("2592"), READ_RECEIPT("1011"), REVOKE("1014");

        /**
         * getName returns the wire code such as 1001, whereas the built-in name() still returns
         * the constant name such as TXT, so compare type codes with getName.
         */
        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum FileType {
        IMGE, FILE, OTHER, ALL
    }

    /**
     * 与 LYTChatManager.SendState 同序：SENDSUCCESS 为 2
     */
    public enum State {
        CREATE, INPROGRESS, SENDSUCCESS, FAIL
    }

    public LYTMessage(LYTZMessage lytObject) {
        this.lytObject = lytObject;
    }

    public LYTZMessage getLytObject() {
        return lytObject;
    }

    public ChatType getChatType() {
        // Indexes the enum by the stored int, so 2 gives ChatRoom. A number outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return ChatType.values()[lytObject.getChatType()];
    }

    public void setChatType(int chatType) {
        lytObject.setChatType(chatType);
    }

    public String getTo() {
        return lytObject.getTo();
    }

    public String getFrom() {
        return lytObject.getFromId();
    }

    public void setFromId(String fromId) {
        lytObject.setFromId(fromId);
    }

    public int getOS() {
        return lytObject.getOs();
    }

    public String getMsgId() {
        return lytObject.getMsgId();
    }

    public String getMessageId() {
        return lytObject.getMsgId();
    }

    public long getChatIndex() {
        return lytObject.getChatIndex();
    }

    public long getMsgTime() {
        return lytObject.getMsgTime();
    }

    /**
     * Returns the raw int, which is an ordinal of State. Messages from createSendMessage start at
     * 0, which is CREATE.
     */
    public int getSendState() {
        return lytObject.getSendState();
    }

    public void setSendSate(int sendState) {
        lytObject.setSendState(sendState);
    }

    public String conversationId() {
        return lytObject.getConversationId();
    }

    public void setConversationId(String conversationId) {
        lytObject.setConversationId(conversationId);
    }

    /**
     * 会话处于阅后即焚模式（1）时，发出的消息也是阅后即焚
     */
    public void setReadModel(int readModel) {
        lytObject.setIsDestroy(readModel);
    }

    public boolean isResend() {
        return resend;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }

    public void addBody(LYTZMessageBody body) {
        lytObject.addBody(body);
    }

    /**
     * chatType is left at 0, so the message counts as Chat until setChatType is called. The same
     * holds for every creator except createReadModelMessage.
     */
    public static LYTMessage createTxtSendMessage(String text, String to) {
        return createSendMessage(to, new LYTZTextMessageBody(text));
    }

    /**
     * 文件消息：发送时先上传本地文件，再把文件地址随消息发出
     */
    public static LYTMessage createFileSendMessage(String localPath, String to) {
        return createSendMessage(to, new LYTZNormalFileMessageBody(localPath));
    }

    /**
     * Uses the body's wrapped LYTZCMDMessageBody, so the message type is 1998.
     */
    public static LYTMessage createCMDSendMessage(String to, LYTCMDMessageBody body) {
        return createSendMessage(to, body.lytObject);
    }

    /**
     * 阅后即焚开启 2591、关闭 2593、清空 2592，发给会话 sessionId
     */
    public static LYTMessage createReadModelMessage(String type, int chatType, String sessionId) {
        // The body is a bare LYTZMessageBody whose only content is the type code, e.g. 2592 to
        // clear. The chat type is set afterwards because createSendMessage leaves it at 0.
        LYTMessage message = createSendMessage(sessionId, new LYTZMessageBody(type));
        message.setChatType(chatType);
        return message;
    }

    public static LYTMessage createRevokeSendMessage(String msgId, String to) {
        return createSendMessage(to, new LYTZRevokeMessageBody(msgId));
    }

    public static LYTMessage createReadReceiptMessage(String msgId, long chatIndex, String to) {
        return createSendMessage(to, new LYTZReadMessageBody(msgId, chatIndex));
    }

    /**
     * fromId, conversationId and chatIndex are not set here and stay null or 0 until the caller
     * sets them.
     */
    private static LYTMessage createSendMessage(String to, LYTZMessageBody body) {
        LYTZMessage lytzMessage = new LYTZMessage();
        lytzMessage.setOs(3);
        // A random UUID without its dashes gives a 32-character hex ID.
        lytzMessage.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        lytzMessage.setTo(to);
        lytzMessage.setMsgTime(System.currentTimeMillis());
        lytzMessage.addBody(body);
        return new LYTMessage(lytzMessage);
    }

    /**
     * 由报文里的类型码和内容得到消息体：文本类内容是原文，其余是消息体的 JSON
     */
    public static LYTZMessageBody getMessage(String type, String content) {
        // Checks the codes in turn. TXT, the read mode codes and any unknown code fall through to
        // the text branch, which keeps the content verbatim.
        LYTZMessageBody body;
        if (Type.IMAGE.getName().equals(type)) {
            body = LYTGsonUtil.parseJsonWithGson(content, LYTZImageMessageBody.class);
        } else if (Type.VOICE.getName().equals(type)) {
            body = LYTGsonUtil.parseJsonWithGson(content, LYTZVoiceMessageBody.class);
        } else if (Type.FILE.getName().equals(type)) {
            body = LYTGsonUtil.parseJsonWithGson(content, LYTZNormalFileMessageBody.class);
        } else if (Type.MULTI_VIDEO.getName().equals(type)) {
            body = LYTGsonUtil.parseJsonWithGson(content, LYTZVideoMessageBody.class);
        } else if (Type.AT.getName().equals(type)) {
            // AT content is a JSON array of @ segments, so it is parsed into a list rather than a
            // single object.
            body = new LYTZATMessageBody(LYTGsonUtil.jsonToArrayList(content, LYTATMessageInfo.class));
        } else if (Type.FILE_RECIPT.getName().equals(type)) {
            // File receipt content and 1012 content are kept as plain text, not parsed.
            body = new LYTZFileReceiptMessageBody(content);
        } else if (Type.MASSAIDES.getName().equals(type)) {
            body = new LYTZMassAidesMessageBody(content);
        } else if (Type.READ_RECEIPT.getName().equals(type)) {
            body = LYTGsonUtil.parseJsonWithGson(content, LYTZReadMessageBody.class);
        } else if (Type.REVOKE.getName().equals(type)) {
            body = LYTGsonUtil.parseJsonWithGson(content, LYTZRevokeMessageBody.class);
        } else if ("2581".equals(type) || "2582".equals(type) || "2583".equals(type)) {
            body = LYTGsonUtil.parseJsonWithGson(content, LYTZNotificationBody.class);
        } else {
            body = new LYTZTextMessageBody(content);
        }
        // Overwrites whatever type the parsed JSON or the constructor gave, so the body always
        // reports the header code. For example, 2582 yields an LYTZNotificationBody with type
        // 2582.
        body.setMessageType(type);
        return body;
    }

    /**
     * 数据库中保存的消息体
     */
    public static LYTZMessageBody getMessage(byte[] bytes, String type) {
        // Deserialises a stored body with LYTDBManager and casts it. A stored object that isn't an
        // LYTZMessageBody throws ClassCastException.
        return (LYTZMessageBody) LYTDBManager.byteToObject(bytes);
    }

    public static LYTZMessageBody getCommentMessage(String type, String content) {
        return getMessage(type, content);
    }

    public static String getMessageType(LYTMessage lytMessage) {
        // Throws NullPointerException if the message has no body.
        return lytMessage.getLytObject().getLytzMessageBody().getMessageType();
    }
}
