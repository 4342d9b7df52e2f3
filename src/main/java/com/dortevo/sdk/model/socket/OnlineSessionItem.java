/*
 * A server answer for a visitor's live session: the name of the agent who accepted it, plus its
 * past chats parsed into the same ChatMessage shape as stored rows.
 */
package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.ResponseItem;

import java.util.List;

/**
 * The visitor's live session with its history; not a success when there is none.
 */
public class OnlineSessionItem extends ResponseItem {
    private Session session;
    /**
     * Null rather than empty until set, and it can stay null when isSuccess is false, so check it
     * before iterating.
     */
    private List<ChatMessage> chats;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public List<ChatMessage> getChats() {
        return chats;
    }

    public void setChats(List<ChatMessage> chats) {
        this.chats = chats;
    }

    public static class Session {
        private String acceptCsName;

        public String getAcceptCsName() {
            return acceptCsName;
        }

        public void setAcceptCsName(String acceptCsName) {
            this.acceptCsName = acceptCsName;
        }
    }
}
