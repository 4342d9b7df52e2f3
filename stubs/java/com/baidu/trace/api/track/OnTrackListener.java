// Stand-in for the Baidu trace SDK's track callbacks (com.baidu.trace.api.track), which no registry serves.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }
}
