/*
 * Holds one saved message search: the searched text, the terminal id it applied to and a long date
 * value. It has plain getters and setters, and a toString that prints all three under the
 * MsgSearchHistory label.
 */
package com.tortetia.location.message.model;

/**
 * 消息搜索历史
 */
public class SearchHistory {

    private String content;
    private int terminalId;
    private long date;

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {

        return content;
    }

    public long getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "MsgSearchHistory{" +
                "content='" + content + '\'' +
                ", terminalId=" + terminalId +
                ", date=" + date +
                '}';
    }
}
