/*
 * Persists one chat message as an ORMLite row in the chat_message table, and is also the JSON
 * shape that pushes and session histories are parsed into. Every field except voicePlaying carries
 * @DatabaseField, so voicePlaying lives only in memory and is false again whenever a row is read
 * back. The sender and voice helpers work out their answers from curcs and wds alone, with no
 * stored flag of their own.
 */
package com.dortevo.sdk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * A chat row, stored in the SDK's database and sent as JSON. itp is its kind: -3 queue, -1
 * typing, 0 text, 1 image, 2 file, 3 voice, 5 with the visitor's avatar (the rating is one), 6 notice,
 * 7 session end, 11 hot questions.
 * curcs is the agent who wrote it: 0 for the visitor, -1 for the robot. sendState: 1 sending,
 * 2 sent, 3 failed.
 */
@DatabaseTable(tableName = "chat_message")
public class ChatMessage implements Serializable {
    /**
     * ORMLite assigns this on insert and it is 0 until then, so it is the local row key, separate
     * from msgId.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Indexed so rows can be looked up by msgId without scanning the whole table.
     */
    @DatabaseField(index = true)
    private String msgId;
    @DatabaseField
    private String chatId;
    @DatabaseField
    private int itp;
    @DatabaseField
    private String wds;
    /**
     * Indexed like msgId, so lookups by src stay fast as the table grows.
     */
    @DatabaseField(index = true)
    private String src;
    @DatabaseField
    private String localFile;
    @DatabaseField
    private long curcs;
    @DatabaseField
    private String topicId;
    @DatabaseField
    private Date localCreateTime;
    /**
     * Holds the class comment's 1, 2 or 3, and is 0 until something sets it.
     */
    @DatabaseField
    private int sendState;
    @DatabaseField
    private boolean unread;
    @DatabaseField
    private String reSend;
    @DatabaseField
    private String guideMsg;
    @DatabaseField
    private int state;
    @DatabaseField
    private String sessionId;
    private boolean voicePlaying;

    /**
     * True for every writer except the visitor (curcs 0), so a robot message with curcs -1 counts
     * too.
     */
    public boolean isFromCustomer() {
        return curcs != 0;
    }

    public boolean isRobot() {
        return curcs == -1;
    }

    /** A voice message's wds is its length in seconds. */
    public int getAudioDuration() {
        // A null wds throws on trim and non-numeric text throws in parseInt; both land in the
        // catch and give 0, while " 12 " trims to 12.
        try {
            return Integer.parseInt(wds.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getItp() {
        return itp;
    }

    public void setItp(int itp) {
        this.itp = itp;
    }

    public String getWds() {
        return wds;
    }

    public void setWds(String wds) {
        this.wds = wds;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public long getCurcs() {
        return curcs;
    }

    public void setCurcs(long curcs) {
        this.curcs = curcs;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public Date getLocalCreateTime() {
        return localCreateTime;
    }

    public void setLocalCreateTime(Date localCreateTime) {
        this.localCreateTime = localCreateTime;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getReSend() {
        return reSend;
    }

    public void setReSend(String reSend) {
        this.reSend = reSend;
    }

    public String getGuideMsg() {
        return guideMsg;
    }

    public void setGuideMsg(String guideMsg) {
        this.guideMsg = guideMsg;
    }

    /** 4 when an agent has accepted the session. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isVoicePlaying() {
        return voicePlaying;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }
}
