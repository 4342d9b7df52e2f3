/*
 * Base body for file messages. It keeps the local file reference, a display name and, once one is
 * set, the remote address.
 */
package com.belritor.lyt.chat.bean.msg;

import java.io.File;

/**
 * 文件类消息体：本地文件与上传后的地址
 */
public class LYTZFileMessageBody extends LYTZMessageBody {
    private String displayName;
    private String localUrl;
    private String localPath;
    private String remoteUrl;

    /**
     * Uses the no-argument super constructor, so messageType stays null unless a subclass sets it.
     * The display name is the last part of the path, e.g. /a/b/photo.jpg gives photo.jpg, and a
     * null localUrl leaves it null.
     */
    public LYTZFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
        if (localUrl != null) {
            this.displayName = new File(localUrl).getName();
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
