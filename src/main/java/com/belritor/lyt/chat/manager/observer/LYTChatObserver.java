/*
 * Events passed on to app-facing chat observers: incoming, offline, revoked and read messages,
 * command messages, per-message state changes, burn-after-reading mode and user state. Message
 * events carry LYTMessage, while the ephemeral-message events carry only a session or group id.
 */
package com.belritor.lyt.chat.manager.observer;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;

/**
 * 聊天管理器接收的消息事件
 */
public interface LYTChatObserver extends LYTObserver {

    void onMessageReceived(LYTMessage lytMessage);

    /**
     * Unlike LYTMQTTObserver.onRevokeMessage, this variant carries two extra int codes alongside
     * the revoked message.
     */
    void onRevokeMessage(LYTMessage lytMessage, int value, int isRead);

    void onMassAidesMessage(LYTMessage lytMessage);

    void onChatMessageState(LYTMessage lytMessage, int state);

    void onClearEphemeralityMessage(String sessionId);

    void onGroupEphemeralityModel(String id, int mode);

    void onReadMessage(LYTMessage lytMessage);

    void onChatOffLineMessage(LYTMessage lytMessage);

    /**
     * Takes no arguments, so an observer learns only that a sync happened and must query for the
     * synced messages itself.
     */
    void onSyChatMessage();

    void onCmdMessageReceived(String action, LYTMessage lytMessage);

    void onUserState(LYTBaseBean baseBean);
}
