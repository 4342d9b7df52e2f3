/*
 * Exposes image-only calls by casting lytObject to LYTZImageMessageBody, the type its constructor
 * receives. Any other body there would throw ClassCastException.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTImageMessageBody extends LYTFileMessageBody {

    public LYTImageMessageBody(LYTZImageMessageBody lytObject) {
        super(lytObject);
    }

    public boolean isSendOriginalImage() {
        return ((LYTZImageMessageBody) lytObject).isSendOriginalImage();
    }

    public void setSize(int width, int height) {
        ((LYTZImageMessageBody) lytObject).setSize(width, height);
    }
}
