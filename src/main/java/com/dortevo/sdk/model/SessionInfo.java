/*
 * Request body for a room, set once: all nine values come in through the single constructor and
 * are only read back through getters, since there are no setters.
 */
package com.dortevo.sdk.model;

import java.util.List;

/**
 * The room a visitor asks for: its name, the app, its kind and state, the visitor's extra JSON
 * and its members.
 */
public class SessionInfo {
    private String roomName;
    private String appKey;
    private String chatType;
    private String receiveType;
    private String status;
    private String extra;
    private int os;
    private int memberCount;
    private List<Members> members;

    /**
     * Parameters go into the fields as given; nothing checks memberCount against the size of
     * members or rejects null strings.
     */
    public SessionInfo(String roomName, String appKey, String chatType, String receiveType, String status,
                       String extra, int os, int memberCount, List<Members> members) {
        this.roomName = roomName;
        this.appKey = appKey;
        this.chatType = chatType;
        this.receiveType = receiveType;
        this.status = status;
        this.extra = extra;
        this.os = os;
        this.memberCount = memberCount;
        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // through getMembers.
        this.members = members;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChatType() {
        return chatType;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public String getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }

    public int getOs() {
        return os;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<Members> getMembers() {
        return members;
    }
}
