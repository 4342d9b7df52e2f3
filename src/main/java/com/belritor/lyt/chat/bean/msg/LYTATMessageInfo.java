/*
 * Holds the type code and ID list for one @ segment. LYTMessage.getMessage parses an AT message's
 * JSON array into a list of these, and LYTZATMessageBody keeps that list.
 */
package com.belritor.lyt.chat.bean.msg;

import java.io.Serializable;
import java.util.List;

/**
 * @ 消息的一段：1111 为 @ 所有人，1112 为 @ ids 中的人
 */
public class LYTATMessageInfo implements Serializable {
    private String type;
    private List<String> ids;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
