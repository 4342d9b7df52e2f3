/*
 * Describes one notice attachment by two addresses: localURL for a local copy and downloadURL for
 * fetching it. Both start null and are set independently.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTNotificationAttach extends LYTBaseBean {
    private String localURL;
    private String downloadURL;

    public String getLocalURL() {
        return localURL;
    }

    public void setLocalURL(String localURL) {
        this.localURL = localURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
