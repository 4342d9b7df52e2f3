/*
 * Holds one long maxIndex, which is 0 until set.
 */
package com.belritor.lyt.chat.bean;

public class LYTGroupReadModel {
    private long maxIndex;

    public long getMaxIndex() {
        return maxIndex;
    }

    public void setMaxIndex(long maxIndex) {
        this.maxIndex = maxIndex;
    }
}
