/*
 * Holds one row of the local conversation list: the id, chat type, target, top, read-model and
 * disturb settings, the last message, display name and icons, notice, at and video markers, and a
 * message count. It is a plain mutable holder. The only constructor takes the id, so every other
 * field starts at null, 0 or false until a setter runs.
 */
package com.belritor.lyt.chat.bean.session;

import com.belritor.lyt.chat.bean.msg.LYTMessage;

/**
 * 本地会话：最后一条消息、未读数与置顶、免打扰等设置
 */
public class LYTConversationInfo {
    private String id;
    /**
     * LYTConversationDao writes LYTMessage.ChatType ordinals into the chat type column, e.g.
     * ChatRoom.ordinal() for rooms.
     */
    private int chatType;
    /**
     * Target id, which can differ from id: saveSystemConversation stores the caller's key as the
     * target and the session id as the id.
     */
    private String to;
    /**
     * An int rather than a boolean, like the istop INTEGER column in the conversation info table,
     * which defaults to 0.
     */
    private int isTop;
    private int readModel;
    /**
     * Also an int flag; its column defaults to 0.
     */
    private int disturb;
    private LYTMessage lytMessage;
    private String icon;
    /**
     * Kept next to icon, in the same way the user table has both icon and local_icon columns.
     */
    private String localIcon;
    private String name;
    private boolean notice;
    private boolean at;
    private boolean video;
    /**
     * A long, so large counts do not overflow an int.
     */
    private long msgCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getReadModel() {
        return readModel;
    }

    public void setReadModel(int readModel) {
        this.readModel = readModel;
    }

    public int getDisturb() {
        return disturb;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }

    public LYTMessage getLytMessage() {
        return lytMessage;
    }

    public void setLytMessage(LYTMessage lytMessage) {
        this.lytMessage = lytMessage;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(String localIcon) {
        this.localIcon = localIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public boolean isAt() {
        return at;
    }

    public void setAt(boolean at) {
        this.at = at;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public long getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * Only the id is required; the conversation list is keyed by it.
     */
    public LYTConversationInfo(String id) {
        this.id = id;
    }
}
