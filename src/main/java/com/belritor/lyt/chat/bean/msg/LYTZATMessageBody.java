/*
 * Body of an @ message. Its type is fixed to the AT code 1006, and it keeps the given segment list
 * itself rather than a copy.
 */
package com.belritor.lyt.chat.bean.msg;

import java.util.List;

public class LYTZATMessageBody extends LYTZMessageBody {
    private List<LYTATMessageInfo> lytatMessageInfos;

    public LYTZATMessageBody(List<LYTATMessageInfo> lytatMessageInfos) {
        super(LYTMessage.Type.AT.getName());
        this.lytatMessageInfos = lytatMessageInfos;
    }

    public List<LYTATMessageInfo> getLytatMessageInfos() {
        return lytatMessageInfos;
    }
}
