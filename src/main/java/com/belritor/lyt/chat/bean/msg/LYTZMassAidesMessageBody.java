/*
 * Body for type 1012, holding the raw content text exactly as received or given.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTZMassAidesMessageBody extends LYTZMessageBody {
    private String text;

    public LYTZMassAidesMessageBody(String text) {
        super(LYTMessage.Type.MASSAIDES.getName());
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
