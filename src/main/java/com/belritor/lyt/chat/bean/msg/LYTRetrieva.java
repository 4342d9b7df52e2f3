/*
 * Holds the criteria for a local message search: a text, a flag for file messages, a file type and
 * a target ID. Nothing here checks that the values fit together.
 */
package com.belritor.lyt.chat.bean.msg;

/**
 * 本地消息检索条件
 */
public class LYTRetrieva {
    private String text;
    private boolean file;
    private int fileType;
    private String toId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
