/*
 * Reports a finished download by its url, so a listener can match the event to the request it
 * made.
 */
package com.dortevo.sdk.model.event;

/**
 * A download's end: localFile is null when it failed.
 */
public class DownResultEvent extends BaseEvent {
    private final String fileUrl;
    private final String localFile;

    public DownResultEvent(String fileUrl, String localFile) {
        this.fileUrl = fileUrl;
        this.localFile = localFile;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLocalFile() {
        return localFile;
    }
}
