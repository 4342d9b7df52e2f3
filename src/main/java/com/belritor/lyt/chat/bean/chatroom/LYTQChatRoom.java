/*
 * A single boolean flag, false unless setIndivid(true) is called or the JSON sets it.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 查询聊天室列表：individ 为 true 时只查本人所在的聊天室
 */
public class LYTQChatRoom extends LYTBaseBean {
    private boolean individ;

    public boolean isIndivid() {
        return individ;
    }

    public void setIndivid(boolean individ) {
        this.individ = individ;
    }
}
