/*
 * Callbacks for burn-after-reading mode, each keyed by the session whose mode or messages changed.
 */
package com.belritor.lyt.chat.listener;

/**
 * 阅后即焚模式监听
 */
public interface LYTReadModelListener {

    void clearEphemeralityMessage(String sessionId);

    void openEphemerality(String sessionId);

    void closeEphemerality(String sessionId);
}
