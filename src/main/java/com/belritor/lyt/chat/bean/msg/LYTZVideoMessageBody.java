/*
 * Message body for multi-person video, with its type fixed to the MULTI_VIDEO name.
 */
package com.belritor.lyt.chat.bean.msg;

/**
 * 多人视频：callType 2 的消息带房间状态，roomStatus 1 表示进行中
 */
public class LYTZVideoMessageBody extends LYTZMessageBody {
    private String roomId;
    private int callType;
    private int roomStatus;

    /**
     * No setters or constructor arguments exist, so a new instance has roomId null and callType
     * and roomStatus 0.
     */
    public LYTZVideoMessageBody() {
        super(LYTMessage.Type.MULTI_VIDEO.getName());
    }

    public String getRoomId() {
        return roomId;
    }

    public int getCallType() {
        return callType;
    }

    public int getRoomStatus() {
        return roomStatus;
    }
}
