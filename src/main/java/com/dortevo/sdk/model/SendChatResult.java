/*
 * Only a namespace for the nested ChatDto, which keeps just a room message's writer id.
 */
package com.dortevo.sdk.model;

public class SendChatResult {

    /**
     * A chat message as the room carries it; curcs is the agent who wrote it, -1 for the robot.
     */
    public static class ChatDto {
        /**
         * Defaults to 0 when unset, which is the visitor's value in ChatMessage.
         */
        private long curcs;

        public long getCurcs() {
            return curcs;
        }

        public void setCurcs(long curcs) {
            this.curcs = curcs;
        }
    }
}
