/*
 * Connects the app to the lower chat layer. It registers itself as an observer on the
 * LYTZChatManager it is given and re-posts most callbacks through handler to the registered
 * message or read-model listeners. Outgoing calls first turn a peer id into a session id with
 * createSessionId when the chat type is one-to-one, and use group, room or comment ids unchanged.
 * They then hand off to lytzChatManager for sending and storage, and to the conversation subject
 * for local records. sendMessage is the main path: it fills in sender, conversation id, read mode
 * and chat index, stores the message as in progress, tells listeners, and only then sends it by
 * content type.
 */
package com.belritor.lyt.chat.manager;

import android.text.TextUtils;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;
import com.belritor.lyt.chat.function.LYTFunction;
import com.belritor.lyt.chat.listener.LYTMessageListener;
import com.belritor.lyt.chat.listener.LYTReadModelListener;
import com.belritor.lyt.chat.listener.LYTUserInfoListener;
import com.belritor.lyt.chat.manager.observer.LYTChatObserver;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Send states are compared as enum ordinals (0 to 3) against the int returned by getSendState, so
 * reordering the SendState constants changes which state each int means.
 */
public class LYTChatManager extends LYTBaseManager implements LYTChatObserver {

    /**
     * Gets every message callback below. The synchronized wrapper locks each add, remove and
     * contains call, and addMessageListener keeps entries unique and non-null.
     */
    private List<LYTMessageListener> messageListeners = Collections.synchronizedList(new ArrayList<LYTMessageListener>());
    /**
     * Filled by addReadModelListener; these listeners get only the ephemerality open, close and
     * clear callbacks.
     */
    private List<LYTReadModelListener> lytGroupReadModelListeners = Collections.synchronizedList(new ArrayList<LYTReadModelListener>());
    /**
     * Lower chat layer used for sending, storage queries and session id building. It is set only
     * when the constructor receives a LYTZChatManager.
     */
    private LYTZChatManager lytzChatManager;
    /**
     * Conversation store for local records: registering messages, chat index, read mode, saved
     * user info and ephemerality state.
     */
    private LYTConversationSubject lytzConversationManager;

    /**
     * 消息状态
     */
    public enum SendState{
        //初始化
        flag,
        //发送中
        SEND_IN,
        //发送成功
        SEND_SUCCESS,
        //发送失败
        SEND_ERROR
    }

    /**
     * Registers this manager as an observer only when lytFunction is a LYTZChatManager. For any
     * other type the field stays null and no callbacks come from that object. The conversation
     * subject is kept in either case.
     */
    public LYTChatManager(LYTFunction lytFunction, LYTConversationSubject lytzConversationSubject) {
        if(lytFunction instanceof LYTZChatManager){
            lytzChatManager = (LYTZChatManager) lytFunction;
            lytzChatManager.registerObserver(this);
        }
        lytzConversationManager = lytzConversationSubject;
    }

    @Override
    public void onMessageReceived(final LYTMessage lytMessage) {
        // The listener loop runs later on handler, and a null message reaches no listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTMessageListener listener : messageListeners) {
                    if (lytMessage != null) {
                        listener.onMessageReceived(lytMessage);
                    }
                }
            }
        });
    }

    /**
     * 收到撤回消息回调
     *
     * @param lytMessage 撤回的消息或撤回本事的消息
     */
    @Override
    public void onRevokeMessage(final LYTMessage lytMessage, final int value,final int isRead) {
        // Passes the message, value and isRead unchanged to each message listener, on handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTMessageListener listener : messageListeners) {
                    listener.onRevokeMessage(lytMessage, value,isRead);
                }
            }
        });
    }

    /**
     * 群助手消息回调
     * @param lytMessage
     */
    @Override
    public void onMassAidesMessage(final LYTMessage lytMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTMessageListener listener : messageListeners) {
                    listener.onMassAidesMessage(lytMessage);
                }
            }
        });
    }



    /**
     * 消息发送状态回调
     *
     * @param lytMessage 消息体
     * @param state      发送状态
     */
    @Override
    public void onChatMessageState(final LYTMessage lytMessage,final int state) {

        String messageType = lytMessage.getLytObject().getLytzMessageBody().getMessageType();
        // Only after a successful send does the type code matter. 2591 and 2593 set the
        // conversation's mode to 1 and 0 with the recipient id, and 2593 also clears stored
        // messages through clearEphemeralityMessage2. 2592 clears them through
        // clearEphemeralityMessage. This is how a group mode message sent by
        // sendGroupReadModelMessage takes effect locally.
        if (state == SendState.SEND_SUCCESS.ordinal()) {
            if (messageType.equals("2591")) {
                lytzConversationManager.setGroupEphemerality(lytMessage.conversationId(), 1, lytMessage.getTo());
            } else if (messageType.equals("2593")) {
                lytzConversationManager.setGroupEphemerality(lytMessage.conversationId(), 0, lytMessage.getTo());
                lytzConversationManager.clearEphemeralityMessage2(lytMessage.conversationId());
            } else if (messageType.equals("2592")) {
                lytzConversationManager.clearEphemeralityMessage(lytMessage.conversationId());
            }
            // Every successful message, whatever its type, also goes through updateVideoCallType.
            lytzChatManager.updateVideoCallType(lytMessage);
        }

        // Listeners are told the message's getSendState as read when the task runs, not the state
        // argument.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTMessageListener listener : messageListeners) {
                    if (lytMessage != null) {
                        listener.onMessageChanged(lytMessage,lytMessage.getSendState());
                    }
                }
            }
        });
    }

    /**
     * 清空阅后即焚消息回调
     *
     * @param lytMessage 会话id
     */
    @Override
    public void onClearEphemeralityMessage(final String lytMessage) {
        // The string is a conversation id and is handed unchanged to each read-model listener's
        // clearEphemeralityMessage.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTReadModelListener listener : lytGroupReadModelListeners) {
                    if (lytGroupReadModelListeners != null) {
                        listener.clearEphemeralityMessage(lytMessage);
                    }
                }
            }
        });
    }

    /**
     * 群阅后即焚开启回调
     *
     * @param id   会话id
     * @param mode 开启关闭标识
     */
    @Override
    public void onGroupEphemeralityModel(final String id, final int mode) {
        // Mode 1 opens and mode 0 closes ephemerality for id on each read-model listener; any
        // other mode reaches no listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTReadModelListener listener : lytGroupReadModelListeners) {
                    if (lytGroupReadModelListeners != null) {
                        if (mode == 1) {
                            listener.openEphemerality(id);
                        } else if (mode == 0) {
                            listener.closeEphemerality(id);
                        }
                    }
                }
            }
        });
    }

    /**
     * 一键已读状态改变
     *
     * @param lytMessage 消息体
     */
    @Override
    public void onReadMessage(final LYTMessage lytMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTMessageListener listener : messageListeners) {
                    if (lytMessage != null) {
                        listener.onReadMessage(lytMessage);
                    }
                }
            }
        });
    }

    /**
     * 渠道离线消息
     *
     * @param lytMessage 消息体
     */
    @Override
    public void onChatOffLineMessage(final LYTMessage lytMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTMessageListener listener : messageListeners) {
                    if (lytMessage != null) {
                        listener.onChatOffLineMessage(lytMessage);
                    }
                }
            }
        });
    }

    /**
     * 同聊消息后发送通知
     *
     */
    @Override
    public void onSyChatMessage() {
        // Carries no arguments, so each message listener is called with no null check.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTMessageListener listener : messageListeners) {
                        listener.onSyChatMessage();
                }
            }
        });
    }

    /**
     * 收到方法内有交互的消息
     *
     * @param lytMessage
     */
    @Override
    public void onCmdMessageReceived(final String levelOne, final LYTMessage lytMessage) {
        // levelOne is passed through unchanged alongside the message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTMessageListener listener : messageListeners) {
                    if (lytMessage != null) {
                        listener.onCmdMessageReceived(levelOne,lytMessage);
                    }
                }
            }
        });
    }

    /**
     * 修改用户状态状态
     *
     */
    @Override
    public void onUserState(LYTBaseBean baseBean) {
    }

    /**
     * 添加消息监听
     *
     * @param messageListener 消息监听
     */
    public void addMessageListener(LYTMessageListener messageListener) {
        // Nulls and duplicates are ignored, so each listener gets one call per event. contains and
        // add are two separately locked calls.
        if (messageListener != null && !messageListeners.contains(messageListener)) {
            messageListeners.add(messageListener);
        }
    }

    /**
     * 移除消息监听
     *
     * @param messageListener 消息监听
     */
    public void removeMessageListener(LYTMessageListener messageListener) {
        // Null is ignored, and removing a listener that is not in the list has no effect.
        if (messageListener != null) {
            messageListeners.remove(messageListener);
        }
    }

    /**
     * 添加阅读物模式监听
     *
     * @param readModelListener 阅读模式监听
     */
    public void addReadModelListener(LYTReadModelListener readModelListener) {
        if (readModelListener != null && !lytGroupReadModelListeners.contains(readModelListener)) {
            lytGroupReadModelListeners.add(readModelListener);
        }
    }

    /**
     * 移除阅读物模式监听
     *
     * @param readModelListener 阅读模式监听
     */
    public void removeReadModelListener(LYTReadModelListener readModelListener) {
        if (readModelListener != null) {
            lytGroupReadModelListeners.remove(readModelListener);
        }
    }

    /**
     * 保存系统消息
     *
     */
    public boolean saveSystemMessage(final LYTMessage lytMessage,boolean isconfirm) {
        // One-to-one messages get a session id built from the recipient. If the host listener
        // supplies the recipient's name data, it is saved with the conversation. Group messages
        // use the recipient id as conversation id, and other chat types keep whatever conversation
        // id they had.
        if(lytMessage.getChatType()==LYTMessage.ChatType.Chat){
            lytMessage.setConversationId(createSessionId(lytMessage.getTo()));
            LYTUserInfoListener userInfoListener = getLYTUserInfoListener();
            if (userInfoListener != null) {
                LYTUserInfo userInfo = userInfoListener.onUserName(lytMessage.getTo());
                if (userInfo != null){
                    lytzConversationManager.saveSimpleUserInfo(userInfo,lytMessage.conversationId());
                }
            }
        }else if(lytMessage.getChatType()== LYTMessage.ChatType.GroupChat){
            lytMessage.setConversationId(lytMessage.getTo());
        }
        // When isconfirm is true, listeners see the message as newly received; this is queued on
        // handler before the store task is submitted.
        if(isconfirm) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (LYTMessageListener listener : messageListeners) {
                        if (lytMessage != null) {
                            listener.onMessageReceived(lytMessage);
                        }
                    }
                }
            });
        }
        // The store runs on the client's main queue while this thread blocks in future.get() until
        // it finishes, so the return value is the store's own result.
        Future<Boolean> future = LYTClient.get().executeOnMainQueue2(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return lytzChatManager.saveSystemMessage(lytMessage.conversationId(), lytMessage);
            }
        });
        // A cancelled task, an interrupt or an exception inside the store each give false.
        if(!future.isCancelled()){
            try {
                return future.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 更新文件路径
     *
     * @param sessionId 会话id
     * @param messageId 消息id
     * @param localPath 本地路径
     */
    public void saveFileLocalPath(int chatType, String sessionId, String messageId, String localPath) {
        // Only the one-to-one chat type converts the id. For example, chatType equal to
        // ChatType.Chat.ordinal() with peer id A becomes createSessionId(A), while any other type
        // keeps the id as given.
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessionId = createSessionId(sessionId);
        }
        lytzChatManager.saveFileLocalPath(sessionId,messageId,localPath);
    }

    /**
     * Unlike the overload above, the ids go to the lower layer unchanged, with no chat-type
     * conversion.
     */
    public void saveFileLocalPath(String messageId, String filePath, String localPath) {
        lytzChatManager.saveFileLocalPath(messageId, filePath, localPath);
    }

    /**
     * 群阅后即焚
     *
     * @param lytMessage 发送群阅读开启消息
     */
    public synchronized void sendGroupReadModelMessage(LYTMessage lytMessage) {
        // The method is synchronized, so two calls on this manager do not interleave. Group
        // messages are sent here and get their local mode change from onChatMessageState once the
        // send succeeds. One-to-one messages are not sent here: they change the local mode at
        // once, with 2591 giving mode 1, 2593 mode 0 and 2592 clearing stored messages. Other chat
        // types get only the sender id.
        lytMessage.setFromId(getChatConfigPrivate().getUserId());
        if (lytMessage.getChatType() == LYTMessage.ChatType.GroupChat) {
            lytMessage.setConversationId(lytMessage.getTo());
            lytzChatManager.sendMessage(lytMessage);
        } else if (lytMessage.getChatType() == LYTMessage.ChatType.Chat) {
            lytMessage.setConversationId(createSessionId(lytMessage.getTo()));
            String messageType = lytMessage.getLytObject().getLytzMessageBody().getMessageType();
            if (messageType.equals("2591")) {
                lytzConversationManager.setGroupEphemerality(lytMessage.conversationId(), 1, lytMessage.getTo());
            } else if (messageType.equals("2593")) {
                lytzConversationManager.setGroupEphemerality(lytMessage.conversationId(), 0, lytMessage.getTo());
            } else if (messageType.equals("2592")) {
                lytzConversationManager.clearEphemeralityMessage(lytMessage.conversationId());
            }
        }
    }

    /**
     * 发送消息
     *
     * @param lytMessage 消息体
     */
    public void sendMessage(final LYTMessage lytMessage) {
        // Every call sets the sender to the current user, marks the message read and registers it
        // with putMessage, whether it is new or a resend.
        lytMessage.setFromId(getChatConfigPrivate().getUserId());
        lytMessage.getLytObject().setIsRead(1);
        lytzConversationManager.putMessage(lytMessage);
        // A message in the SEND_ERROR state is only flagged as a resend. Its conversation id and
        // chat index are kept, it is not saved again, and it goes straight to sending below.
        if(lytMessage.getSendState() == SendState.SEND_ERROR.ordinal()){
            lytMessage.setResend(true);
        }else{
            if (lytMessage.getChatType() == LYTMessage.ChatType.Chat) {
                // One-to-one MASSAIDES messages all go to the session built from the fixed id
                // 900000 and skip read mode and user info. Other one-to-one messages use the
                // session with the recipient.
                if(!lytMessage.getLytObject().getLytzMessageBody().getMessageType().equals(LYTMessage.Type.MASSAIDES.getName())){
                    lytMessage.setConversationId(createSessionId(lytMessage.getTo()));
                    lytMessage.setReadModel(lytzConversationManager.getReadModel(lytMessage.conversationId()));
                    LYTUserInfoListener userInfoListener = getLYTUserInfoListener();
                    if (userInfoListener != null) {
                        LYTUserInfo userInfo = userInfoListener.onUserName(lytMessage.getTo());
                        if (userInfo != null){
                            lytzConversationManager.saveSimpleUserInfo(userInfo,lytMessage.conversationId());
                        }
                    }
                }else{
                    lytMessage.setConversationId(createSessionId("900000"));
                }
            } else if (lytMessage.getChatType() == LYTMessage.ChatType.ChatRoom || lytMessage.getChatType() == LYTMessage.ChatType.GroupChat) {
                // Room and group messages use the recipient id as conversation id and take that
                // conversation's read mode. COMMENT messages use the recipient id but get no read
                // mode.
                lytMessage.setConversationId(lytMessage.getTo());
                lytMessage.setReadModel(lytzConversationManager.getReadModel(lytMessage.conversationId()));
            }else if(lytMessage.getChatType() == LYTMessage.ChatType.COMMENT){
                lytMessage.setConversationId(lytMessage.getTo());
            }

            // The table name is getSqlName() followed by the conversation id, and its chat index
            // is stored on the message before saving, so the conversation id has to be set by this
            // point.
            String tableName = getSqlName() + lytMessage.getLytObject().getConversationId();
            long chatIndex = lytzConversationManager.getChatIndex(tableName);
            lytMessage.getLytObject().setChatIndex(chatIndex);
            // COMMENT messages are saved in their table but do not create or update a conversation
            // entry.
            if(lytMessage.getChatType() != LYTMessage.ChatType.COMMENT) {
                lytzConversationManager.saveConversation(lytMessage);
            }
            // The state is set to SEND_IN before the row is saved, so the stored copy is an
            // in-progress message.
            lytMessage.setSendSate(SendState.SEND_IN.ordinal());
            lytzConversationManager.saveLYTMessage(tableName, lytMessage);
        }
        // The state is read now: the send below may finish and change it before this runs.
        final int sendState = lytMessage.getSendState();
        // A resend is reported as SEND_ERROR, because its state is not changed above; a new
        // message is reported as SEND_IN.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LYTMessageListener listener : messageListeners) {
                    if (lytMessage != null) {
                        listener.onMessageChanged(lytMessage,sendState);
                    }
                }
            }
        });
        // Text and MULTI_VIDEO messages, and any type not named here, go through the plain
        // sendMessage. Image, voice and file types use their own send calls.
        String messageType = LYTMessage.getMessageType(lytMessage);
        if(LYTMessage.Type.TXT.getName().equals(messageType)||LYTMessage.Type.MULTI_VIDEO.getName().equals(messageType)){
            lytzChatManager.sendMessage(lytMessage);
        }else if(LYTMessage.Type.IMAGE.getName().equals(messageType)){
            lytzChatManager.sendImageMessage(lytMessage);
        }else if(LYTMessage.Type.VOICE.getName().equals(messageType)){
            lytzChatManager.sendVoiceMessage(lytMessage);
        }else if(LYTMessage.Type.FILE.getName().equals(messageType)){
            lytzChatManager.sendFileMessage(lytMessage);
        }else {
            lytzChatManager.sendMessage(lytMessage);
        }
    }

    /**
     * 拉取离线消息：conversationIds 为 "-1"（不属于群的消息）与各群 id
     */
    public void sendOfflineMessage(List<String> conversationIds) {
        lytzChatManager.sendOfflineMessage(conversationIds);
    }

    /**
     * 已读到该消息为止
     */
    public void sendReadMaxMessage(LYTMessage lytMessage, String sessionId) {
        lytzChatManager.sendReadMaxMessage(lytMessage, sessionId);
    }

    /**
     * 发送撤回消息：与普通消息一样登记，发布结果回到撤回的回调
     */
    public void sendRevokeMessage(LYTMessage lytMessage) {
        // Registered with putMessage as in sendMessage, but no conversation id, stored row or
        // listener notice is set up before sending.
        lytzConversationManager.putMessage(lytMessage);
        lytzChatManager.sendMessage(lytMessage);
    }

    /**
     * 发送命令消息
     *
     * @param lytMessage 消息体
     */
    public void sendCMDMessgae(final LYTMessage lytMessage) {
        // Runs on LYTPlugins.getClient()'s executor. The conversation id is the recipient id as
        // given, with no session id built even for one-to-one chat, and listeners are notified
        // after the state is set to SEND_IN and before sendCMDMessage is called.
        LYTPlugins.getClient().execute(new Runnable() {
            @Override
            public void run() {
                lytMessage.getLytObject().setFromId(getChatConfigPrivate().getUserId());
                lytMessage.getLytObject().setConversationId(lytMessage.getTo());
                lytzConversationManager.putMessage(lytMessage);
                lytMessage.setSendSate(SendState.SEND_IN.ordinal());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LYTMessageListener listener : messageListeners) {
                            if (lytMessage != null) {
                                listener.onMessageChanged(lytMessage,lytMessage.getSendState());
                            }
                        }
                    }
                });
                lytzChatManager.sendCMDMessage(lytMessage);
            }
        });
    }

    /**
     * 发送已读消息
     *
     * @param lytMessage 消息体
     */
    public void sendReadReceiptMessage(final LYTMessage lytMessage) {
        // Runs on LYTClient's executor. Only one-to-one receipts get a session id and a sender
        // from getUserId(); other types are sent as built.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                if (lytMessage.getChatType() == LYTMessage.ChatType.Chat) {
                    lytMessage.setConversationId(createSessionId(lytMessage.getTo()));
                    lytMessage.setFromId(getUserId());
                }
                lytzChatManager.sendMessage(lytMessage);
            }
        });
    }

    /**
     * 转发消息
     */
    public void transferMessage(){
        // Runs in the background. Each message from queryTransferMessage becomes a read receipt
        // built from its id, chat index and recipient, and each receipt goes through
        // sendReadReceiptMessage, which queues one more task per message. A null or empty result
        // sends nothing.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                List<LYTMessage> messages = lytzConversationManager.queryTransferMessage();
                if (messages != null && messages.size() > 0) {
                    for (LYTMessage message : messages) {
                        LYTMessage readMessage = LYTMessage.createReadReceiptMessage(message.getMessageId(), message.getChatIndex(), message.getTo());
                        sendReadReceiptMessage(readMessage);
                    }
                }
            }
        });
    }

    /**
     * 撤回消息
     *
     * @param lytMessage 消息体
     */
    public void revokeMessage(final LYTMessage lytMessage) {
        lytzChatManager.revokeMessage(lytMessage);
    }

    /**
     * 撤回消息
     *
     * @param sessionId 回话id
     * @param messageId 撤回消息的id
     */
    public void revokeMessage(int chatType, String sessionId, String messageId) {
        // Only the one-to-one chat type converts the peer id before calling the two-id overload
        // below.
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessionId = createSessionId(sessionId);
        }
        revokeMessage(sessionId, messageId);
    }

    /**
     * 撤回消息
     *
     * @param id        会话id
     * @param messageId 撤回消息id
     */
    public void revokeMessage(String id, String messageId) {
        lytzChatManager.revokeMessage(id, messageId);
    }

    /**
     * 检索文件
     *
     * @param chatType       消息类型
     * @param conversationId 会话id
     * @param messageType    文件消息类型
     * @param messageId      消息id
     */
    public LYTZChatManager retrievalFile(int chatType, String conversationId, int messageType, String messageId) {
        // Goes through LYTPlugins.onAssembly first. The chat type is passed down unchanged and no
        // session id is built here.
        return LYTPlugins.onAssembly(lytzChatManager).retrievalFile(chatType, conversationId, messageType, messageId);
    }

    /**
     * 获取需要转发的消息
     *
     * @param chatType       消息类型
     * @param conversationId 会话id
     * @param messageId      消息id
     */
    public LYTZChatManager retrievalMessage(int chatType, String conversationId, String messageId) {
        // Same path as retrievalFile: onAssembly first, and the ids are passed unchanged.
        return LYTPlugins.onAssembly(lytzChatManager).retrievalMessage(chatType, conversationId, messageId);
    }


    /**
     * 创建会话id
     *
     * @param conversationId 会话id
     * @return 生成的会话id
     */
    public String createSessionId(String conversationId) {
        // The lower layer builds the session id from the signed-in user's id and the given peer
        // id, so the result depends on who is signed in. Throughout this class, group, room and
        // comment chats use the raw id instead.
        String suid = LYTClient.get().getChatConfigPrivate().getUserId();
        return  lytzChatManager.createSessionId(suid, conversationId);
    }

    /**
     * 获取本地消息
     *
     * @param chatType  消息类型
     * @param sessionId 会话id
     * @return 消息体
     */
    public LYTZChatManager localMessage(int chatType,String sessionId, int startCount, int prefetchNumber, boolean isDown) {
        // Both branches call the same lower method; the one-to-one branch only swaps the peer id
        // for its session id first.
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessionId = createSessionId(sessionId);
            return lytzChatManager.localMessage(sessionId,startCount,prefetchNumber, isDown);
        }
        return lytzChatManager.localMessage(sessionId, startCount,prefetchNumber, isDown);
    }

    /**
     * 获取本地消息
     *
     * @param chatType    消息类型
     * @param messageType 消息内容类型
     * @param sessionId   会话id
     * @return 消息体
     */
    public LYTZChatManager localMessage(int chatType, int messageType, String sessionId, int startCount, int prefetchNumber, boolean isDown) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessionId = createSessionId(sessionId);
            return lytzChatManager.localMessage(sessionId, messageType, startCount, prefetchNumber,isDown);
        }
        return lytzChatManager.localMessage(sessionId, messageType, startCount, prefetchNumber,isDown);
    }

    /**
     * 获取本地消息
     *
     * @param sessionId 会话id
     * @return 消息体
     */
    public LYTZChatManager localMessage(String sessionId, int startCount, int prefetchNumber, boolean isDown) {
        // sessionId is taken as the final conversation id, with no chat-type conversion.
        return lytzChatManager.localMessage(sessionId, startCount, prefetchNumber, isDown);
    }


    /**
     * 获取@消息
     *
     * @param chatType
     * @param conversationId
     * @return
     */
    public List<LYTMessage> getATMessageByATState2(int chatType, String conversationId, int atState) throws ExecutionException, InterruptedException {
        // Checked exceptions from the lower query pass straight to the caller.
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            conversationId = createSessionId(conversationId);
        }
        return lytzChatManager.getATMessageByATState2(conversationId, atState);
    }

    /**
     * 获取@消息
     *
     * @param chatType
     * @param conversationId
     * @return
     */
    public List<LYTMessage> getATMessageByATState(int chatType, String conversationId, int atState) throws ExecutionException, InterruptedException {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            conversationId = createSessionId(conversationId);
        }
        return lytzChatManager.getATMessageByATState(conversationId, atState);
    }

    /**
     * 更新@状态
     *
     * @param chatType
     * @param sessionId
     * @param messageId
     * @param state
     */
    public void updateAtState(int chatType, String sessionId, String messageId, int state) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessionId = createSessionId(sessionId);
        }
        // Uses LYTPlugins.onAssembly, like the retrieval calls.
        LYTPlugins.onAssembly(lytzChatManager).updateAtState(sessionId, messageId, state);
    }

    /**
     * 更新阅读状态
     *
     * @param sessionId 会话id
     * @param messageId 消息id
     * @param state 阅读状态
     */
    public void updateVoiceReadState(String sessionId, String messageId, int state) {
        // sessionId goes down unchanged, so one-to-one callers have to pass a session id, not a
        // peer id.
        LYTPlugins.onAssembly(lytzChatManager).updateVoiceReadState(sessionId, messageId, state);
    }

    /**
     * 更新阅后即焚计时
     *
     * @param chatType  消息类型
     * @param sessionId 会话id
     * @param messageId 消息id
     */
    public void updateReadMessageSecretTimer(int chatType, String sessionId, String messageId, long time, int state) {
        // Worked case: chatType Chat with peer B gives createSessionId(B), while a group id passes
        // through as is.
        String conversationId = chatType == LYTMessage.ChatType.Chat.ordinal() ? createSessionId(sessionId) : sessionId;
        lytzChatManager.updateReadMessageSecretTimer(conversationId, messageId, time, state);
    }

    /**
     * 重置未读消息
     *
     * @param chatType  消息类型
     * @param sessionId 会话id
     */
    public void resetMessageCountById(final int chatType, final String sessionId) {
        // The reset happens on LYTClient's executor, not on the calling thread.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
                    String id = createSessionId(sessionId);
                    lytzChatManager.resetMessageCountById(id);
                } else {
                    lytzChatManager.resetMessageCountById(sessionId);
                }

            }
        });
    }

    /**
     * 重置未读消息
     *
     * @param sessionId 会话id
     */
    public void resetMessageCountById(String sessionId) {
        // Passes the GroupChat ordinal only so that sessionId is used unchanged; the id given here
        // has to be the final conversation id already.
        resetMessageCountById(LYTMessage.ChatType.GroupChat.ordinal(), sessionId);
    }

    /**
     * 查询消息数量
     *
     * @param sessionId 会话id
     */
    public long getMessageCountByConversationId(int chatType, String sessionId) {
        // Reads from the conversation store rather than from lytzChatManager.
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessionId = createSessionId(sessionId);
        }
        return lytzConversationManager.getMessageCountByConversationId(sessionId);
    }

    /**
     * 发送文件回执
     *
     * @param lytMessage 消息体
     */
    public void sendFileReceipt(final LYTMessage lytMessage) {
        // Like the one-to-one branch of sendMessage, it sets sender, read flag, session id and
        // saved user info. It stores nothing locally and notifies no listener before sending.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                lytMessage.setFromId(getChatConfigPrivate().getUserId());
                lytMessage.getLytObject().setIsRead(1);
                if (lytMessage.getChatType() == LYTMessage.ChatType.Chat) {
                    String to = lytMessage.getTo();
                    String sessionId = createSessionId(to);
                    lytMessage.setConversationId(sessionId);
                    LYTUserInfoListener userInfoListener = getLYTUserInfoListener();
                    if (userInfoListener != null) {
                        LYTUserInfo userInfo = userInfoListener.onUserName(lytMessage.getTo());
                        if (userInfo != null){
                            lytzConversationManager.saveSimpleUserInfo(userInfo,lytMessage.conversationId());
                        }
                    }
                }
                lytzChatManager.sendMessage(lytMessage);
            }
        });
    }

    public void clearMessage(int chatType, String sessionId) {
        // Both branches make the same lower call; only one-to-one ids are converted first.
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessionId = createSessionId(sessionId);
            lytzChatManager.clearMessage(sessionId);
        } else {
            lytzChatManager.clearMessage(sessionId);
        }
    }

    /**
     * 清空聊天记录
     *
     * @param sessionId 会话id
     */
    public void clearMessage(String sessionId) {
        // The GroupChat ordinal keeps sessionId unchanged.
        clearMessage(LYTMessage.ChatType.GroupChat.ordinal(), sessionId);
    }

    /**
     * 宿主提供单聊对方与群成员的名称、头像
     */
    public void setUserInfoListener(LYTUserInfoListener userInfoListener) {
        // The listener is held by lytzChatManager and read back through getLYTUserInfoListener. It
        // may be null, so each caller in this class checks it.
        lytzChatManager.setUserInfoListener(userInfoListener);
    }

    public LYTUserInfoListener getLYTUserInfoListener(){
        return lytzChatManager.getLYTUserInfoListener();
    }

    /**
     * 清除会话中缓存的可删除消息
     */
    public int clearDeletableSecret(int chatMessage, String sessionId){
        String conversationId = sessionId;
        // chatMessage is compared with the one-to-one chat type ordinal, and the returned int
        // comes from the lower layer.
        if(chatMessage == LYTMessage.ChatType.Chat.ordinal()){
            conversationId = createSessionId(sessionId);
        }
        return lytzChatManager.clearDeletableSecret(conversationId);
    }

    /**
     * 开启阅后即焚
     *
     * @param chatType  消息类型
     * @param sessionId 会话id
     */
    public final void openEphemerality(int chatType, String sessionId) {
        // chatType and sessionId pass down unchanged; unlike most calls in this class, no session
        // id is built here.
        lytzChatManager.openEphemerality(chatType, sessionId);
    }

    /**
     * 关闭阅后即焚
     *
     * @param chatType
     * @param sessionId
     */
    public final void closeEphemerality(int chatType, String sessionId) {
        lytzChatManager.closeEphemerality(chatType, sessionId);
    }

    /**
     * 删除阅后即焚消息
     *
     * @param chatType  消息类型
     * @param sessionId 会话id
     */
    public final void deleteEphemeralityMessage(int chatType, String sessionId) {
        // As with openEphemerality, the ids go down unconverted; the overload below also passes
        // count.
        lytzChatManager.deleteEphemeralityMessage(chatType, sessionId);
    }

    /**
     * 删除阅后即焚消息
     *
     * @param chatType  消息类型
     * @param sessionId 会话id
     */
    public final void deleteEphemeralityMessage(int chatType, String sessionId, long count) {
        lytzChatManager.deleteEphemeralityMessage(chatType, sessionId, count);
    }

    /**
     * 清空阅后即焚消息
     *
     * @param chatType  消息类型
     * @param sessionId 会话id
     */
    public final void clearEphemeralityMessage(int chatType, String sessionId) {
        // Both clear overloads pass their arguments unconverted; the second adds count.
        lytzChatManager.clearEphemeralityMessage(chatType, sessionId);
    }

    /**
     * 清空阅后即焚消息
     *
     * @param chatType  消息类型
     * @param sessionId 会话id
     */
    public final void clearEphemeralityMessage(int chatType, String sessionId, long count) {
        lytzChatManager.clearEphemeralityMessage(chatType, sessionId, count);
    }

    /**
     * 根据消息id删除消息
     *
     * @param chatType  消息类型
     * @param sessionId 会话id
     */
    public void deleteMesaageByMessageId(int chatType, String messageId, String sessionId) {
        // A null or empty message id or session id returns at once without touching the store.
        if (TextUtils.isEmpty(messageId) || TextUtils.isEmpty(sessionId)) {
            return;
        }
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessionId = createSessionId(sessionId);
        }
        lytzConversationManager.deleteMesaageByLYTMessage(messageId, sessionId);
    }

    /**
     * 根据消息删除消息
     *
     * @param lytMessage 消息
     */
    public void deleteMesaageByLYTMessage(LYTMessage lytMessage) {
        // Deletes by the message object itself, with no chat-type conversion.
        lytzConversationManager.deleteMesaageByLYTMessage(lytMessage);
    }
}
