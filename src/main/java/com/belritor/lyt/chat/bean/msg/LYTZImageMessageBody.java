/*
 * Image body that adds width, height and an original-image flag to the file fields.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTZImageMessageBody extends LYTZFileMessageBody {
    private int width;
    private int height;
    private boolean sendOriginalImage;

    /**
     * Overwrites the null type left by the file base with the image code 1002. width and height
     * stay 0, and sendOriginalImage stays false, until set.
     */
    public LYTZImageMessageBody(String localUrl) {
        super(localUrl);
        messageType = LYTMessage.Type.IMAGE.getName();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }
}
