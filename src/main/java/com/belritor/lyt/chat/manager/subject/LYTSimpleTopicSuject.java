/*
 * Topic subject for a simple topic's traffic. It covers synced chat messages and group notices,
 * read receipts, revocations, command messages with their topic, chat messages, and group or chat
 * room creation, joining and join handling. Creation events get an LYTMBaseBean, while join events
 * get an LYTBaseBean.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;

public interface LYTSimpleTopicSuject extends LYTTopicSubject {

    void onSyChatMessage(LYTMessage lytMessage);

    void onSyGroupNotice(LYTMessage lytMessage);

    void onReadReceiptMessage(LYTMessage lytMessage);

    void onRevokeMessage(LYTMessage lytMessage);

    void onCMDMessage(String topic, LYTMessage lytMessage);

    void onChatMessage(LYTMessage lytMessage);

    void onCreateGroup(LYTMBaseBean baseBean);

    void onCreateChatRoom(LYTMBaseBean baseBean);

    void onJoinChatRoom(LYTBaseBean baseBean);

    void onJoinHandleChatRoom(LYTBaseBean baseBean);
}
