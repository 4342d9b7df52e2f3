/*
 * Message body for a text message: it holds the text and passes the TXT type name to the base
 * class.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTZTextMessageBody extends LYTZMessageBody {
    private String text;

    public LYTZTextMessageBody(String text) {
        super(LYTMessage.Type.TXT.getName());
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
