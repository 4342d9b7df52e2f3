/*
 * Body for a file receipt, with its type fixed to 1010, holding the raw content as text.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTZFileReceiptMessageBody extends LYTZMessageBody {
    private String text;

    public LYTZFileReceiptMessageBody(String text) {
        super(LYTMessage.Type.FILE_RECIPT.getName());
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
