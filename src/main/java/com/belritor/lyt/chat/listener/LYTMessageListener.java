/*
 * Callback interface through which the SDK hands the host received, revoked, state-changed, read,
 * offline-synced and command messages. Per the interface comment, every call arrives on the main
 * thread, so implementations can touch UI directly.
 */
package com.belritor.lyt.chat.listener;

import com.belritor.lyt.chat.bean.msg.LYTMessage;

/**
 * 消息监听，回调都在主线程
 */
public interface LYTMessageListener {

    void onMessageReceived(LYTMessage lytMessage);

    /**
     * @param value  1 撤回成功，0 超时不能撤回，3 撤回失败
     * @param isRead 被撤回消息的已读状态
     */
    void onRevokeMessage(LYTMessage lytMessage, int value, int isRead);

    void onMassAidesMessage(LYTMessage lytMessage);

    /**
     * @param state 发送状态：1 发送中，2 成功，3 失败
     */
    void onMessageChanged(LYTMessage lytMessage, int state);

    void onReadMessage(LYTMessage lytMessage);

    void onChatOffLineMessage(LYTMessage lytMessage);

    void onSyChatMessage();

    void onCmdMessageReceived(String action, LYTMessage lytMessage);
}
