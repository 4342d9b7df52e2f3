/*
 * Events that reach the chat implementation from two sources: message traffic matching
 * LYTMQTTObserver and file upload outcomes from LYTFileSubject. Most methods share name and
 * payload with LYTMQTTObserver, so a bridge between them can pass them straight through; the
 * methods that differ are noted below.
 */
package com.belritor.lyt.chat.manager.observer;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTReceiptMessage;

/**
 * MQTT 管理器与文件管理器交给聊天实现的事件
 */
public interface LYTZChatObserver extends LYTObserver {

    void onCMDMessage(String action, LYTMessage lytMessage);

    /**
     * Has no counterpart in LYTMQTTObserver; the int state is set by whoever reports the message's
     * send or transfer state.
     */
    void onChatMessageState(LYTMessage lytMessage, int state);

    void onChatOffLineMessage(LYTMessage lytMessage);

    void onChatRoomChatMessage(LYTMessage lytMessage);

    /**
     * The first parameter holds what LYTMQTTObserver and LYTCustomTopicSubject call topic.
     */
    void onCustomMessage(String action, LYTMessage lytMessage);

    void onDeleteMessageInBurn(LYTMBaseBean baseInfo);

    void onFileReceipMessage(LYTMessage lytMessage);

    void onGroupChatMessage(LYTMessage lytMessage);

    void onGroupChatModeBurn(LYTMBaseBean baseInfo);

    void onGroupChatModeNorml(LYTMBaseBean baseInfo);

    void onLawyerGiftMessage(LYTMessage lytMessage);

    void onLawyerOrderMessage(LYTMessage lytMessage);

    void onLawyerSystemMessage(LYTMessage lytMessage);

    void onMassAidesMessage(LYTMessage lytMessage);

    void onMessageReceipe(LYTReceiptMessage lytReceiptMessage);

    void onReadReceiptMessage(LYTMessage lytMessage);

    /**
     * Reports an upload failure tied to a message; the one-argument overload below carries only
     * the Throwable, for failures with no message to report against.
     */
    void onResponseErrorFile(LYTMessage lytMessage, Throwable t);

    void onResponseErrorFile(Throwable t);

    /**
     * Success counterpart of onResponseErrorFile, handing back the message the upload was for.
     */
    void onResponseFile(LYTMessage lytMessage);

    /**
     * Adds an int state that LYTMQTTObserver.onRevokeMessage does not carry.
     */
    void onRevokeMessage(LYTMessage lytMessage, int state);

    void onSendErrorMesage(LYTMessage lytMessage);

    void onSendSuccessMesage(LYTMessage lytMessage);

    void onSimpleChatMessage(LYTMessage lytMessage);

    void onSyChatMessage(LYTMessage lytMessage);

    /**
     * Same payload as LYTMQTTObserver.userState under a different name.
     */
    void onUserState(LYTBaseBean baseBean);
}
