/*
 * Body of a command message with the fixed type 1998. That code is not in LYTMessage.Type, so
 * LYTMessage.getMessage would turn an incoming 1998 into a text body.
 */
package com.belritor.lyt.chat.bean.msg;

/**
 * 命令消息：内容发到话题 appkey/action，不保存
 */
public class LYTZCMDMessageBody extends LYTZMessageBody {
    public static final String TYPE = "1998";
    private String content;
    private String action;

    public LYTZCMDMessageBody(String content, String action) {
        super(TYPE);
        this.content = content;
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }
}
