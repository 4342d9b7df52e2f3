/*
 * Holds every field of one message, plus local-only state and a single body. LYTMessage wraps an
 * instance and reads and writes it through these accessors. createSendMessage fills os, msgId, to,
 * msgTime and the body, and leaves the rest at 0, false or null.
 */
package com.belritor.lyt.chat.bean.msg;

/**
 * 消息的全部字段，按线上 1001 报文的顺序：chatType, os, isDestroy, isRead, msgId, appkey, fromId, to,
 * conversationId, chatIndex, msgTime, 内容, attr
 */
public class LYTZMessage {
    /**
     * chatType is read as an index into LYTMessage.ChatType, so 0 is Chat and 1 is GroupChat. A
     * value outside 0 to 3 makes getChatType throw.
     */
    private int chatType;
    /**
     * os is set to 3 for every message that LYTMessage creates for sending.
     */
    private int os;
    /**
     * isDestroy is set through LYTMessage.setReadModel, and 1 marks a burn-after-reading message.
     */
    private int isDestroy;
    private int isRead;
    /**
     * isSuccess, name, iocn and the fields from sendState to videoState are not in the 1001 order
     * listed above.
     */
    private int isSuccess;
    /**
     * msgId for created messages is a random UUID with its dashes removed, which gives 32 hex
     * characters.
     */
    private String msgId;
    private String appkey;
    private String fromId;
    private String to;
    private String conversationId;
    private long chatIndex;
    /**
     * msgTime is in milliseconds since the epoch when set by createSendMessage.
     */
    private long msgTime;
    private String attr;
    private String name;
    private String iocn;
    /**
     * sendState is read as a LYTMessage.State ordinal, so the default 0 means CREATE and 2 means
     * SENDSUCCESS.
     */
    private int sendState;
    private int voiceState;
    private int atState;
    private int localIndx;
    private int duration;
    private long secretTime;
    private boolean videoState;
    /**
     * lytzMessageBody is null on a new instance, so LYTMessage.getMessageType throws
     * NullPointerException until a body is added.
     */
    private LYTZMessageBody lytzMessageBody;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getIsDestroy() {
        return isDestroy;
    }

    public void setIsDestroy(int isDestroy) {
        this.isDestroy = isDestroy;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getChatIndex() {
        return chatIndex;
    }

    public void setChatIndex(long chatIndex) {
        this.chatIndex = chatIndex;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIocn() {
        return iocn;
    }

    public void setIocn(String iocn) {
        this.iocn = iocn;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getVoiceState() {
        return voiceState;
    }

    public void setVoiceState(int voiceState) {
        this.voiceState = voiceState;
    }

    public int getAtState() {
        return atState;
    }

    public void setAtState(int atState) {
        this.atState = atState;
    }

    public int getLocalIndx() {
        return localIndx;
    }

    public void setLocalIndx(int localIndx) {
        this.localIndx = localIndx;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSecretTime() {
        return secretTime;
    }

    public void setSecretTime(long secretTime) {
        this.secretTime = secretTime;
    }

    public boolean isVideoState() {
        return videoState;
    }

    public void setVideoState(boolean videoState) {
        this.videoState = videoState;
    }

    public LYTZMessageBody getLytzMessageBody() {
        return lytzMessageBody;
    }

    public void setLytzMessageBody(LYTZMessageBody lytzMessageBody) {
        this.lytzMessageBody = lytzMessageBody;
    }

    /**
     * Replaces the body rather than appending to it: calling this twice leaves only the second
     * body.
     */
    public void addBody(LYTZMessageBody body) {
        this.lytzMessageBody = body;
    }
}
