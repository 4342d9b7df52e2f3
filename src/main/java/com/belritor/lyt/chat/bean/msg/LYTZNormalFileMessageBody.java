/*
 * Plain file body with type 1004. fileName is copied from the display name once, at construction,
 * so a later setDisplayName does not change it.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTZNormalFileMessageBody extends LYTZFileMessageBody {
    private String fileName;

    public LYTZNormalFileMessageBody(String localUrl) {
        super(localUrl);
        messageType = LYTMessage.Type.FILE.getName();
        fileName = getDisplayName();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
