/*
 * Carries the waiting count of a pushWaitingInfo push, which getFactory parses into the nested
 * WaitingInfo.
 */
package com.dortevo.sdk.model.socket;

import java.io.Serializable;

public class PushWaitingInfoRsp extends ChatServerMsg {
    private final WaitingInfo content;

    public PushWaitingInfoRsp(WaitingInfo content) {
        this.content = content;
    }

    public WaitingInfo getContent() {
        return content;
    }

    public static class WaitingInfo implements Serializable {
        /**
         * An int, so a push with no waitingCount field leaves it at 0.
         */
        private int waitingCount;

        public int getWaitingCount() {
            return waitingCount;
        }

        public void setWaitingCount(int waitingCount) {
            this.waitingCount = waitingCount;
        }
    }
}
