/*
 * A server answer to an upload that adds two addresses, fileUrl for the stored file and thumbUrl
 * for its thumbnail, each null until set.
 */
package com.dortevo.sdk.model;

public class UploadResult extends ResponseItem {
    private String fileUrl;
    private String thumbUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
