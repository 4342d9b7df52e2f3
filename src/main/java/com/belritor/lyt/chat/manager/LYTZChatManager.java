/*
 * Routes chat messages between the MQTT transport, the file-upload subject and the local
 * conversation store, and reports results to one registered LYTChatObserver. Outgoing messages go
 * out as nested JSON arrays of the form [[type],[fields…]] through LYTMQTTManager. Image, file and
 * voice messages first go to lytFileSubject.validateFileMD5, and only reach sendMessage when
 * onResponseFile is called back. Incoming messages arrive through the observer callbacks; most of
 * them run on the LYTClient executor, fill in sender name and icon, store the conversation and the
 * message in a table named getSqlName() plus the conversation id, and then notify the observer.
 * setMQTTManager and setFileManager must be called before any send, and localMessage must be
 * called before listener, which reads the query fields it sets.
 */
package com.belritor.lyt.chat.manager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTGroupReadModel;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.LYTMResult;
import com.belritor.lyt.chat.bean.msg.LYTATMessageInfo;
import com.belritor.lyt.chat.bean.msg.LYTImageMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTNormalFileMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTReceiptMessage;
import com.belritor.lyt.chat.bean.msg.LYTRetrieva;
import com.belritor.lyt.chat.bean.msg.LYTVoiceMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZATMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZCMDMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZFileReceiptMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZImageMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZMassAidesMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZMessage;
import com.belritor.lyt.chat.bean.msg.LYTZMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZNormalFileMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZReadMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZRevokeMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZTextMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZVideoMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZVoiceMessageBody;
import com.belritor.lyt.chat.bean.user.LYTSystemTimeMillis;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;
import com.belritor.lyt.chat.function.LYTFunction;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.internal.Schedulers;
import com.belritor.lyt.chat.listener.LYTUserInfoListener;
import com.belritor.lyt.chat.manager.callback.LYTChatMessageCallback;
import com.belritor.lyt.chat.manager.callback.LYTRetrievalFileCallback;
import com.belritor.lyt.chat.manager.callback.LYTRetrievalMessageCallback;
import com.belritor.lyt.chat.manager.observer.LYTChatObserver;
import com.belritor.lyt.chat.manager.observer.LYTMCommetObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.observer.LYTZChatObserver;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;
import com.belritor.lyt.chat.manager.subject.LYTFileSubject;
import com.belritor.lyt.chat.manager.subject.LYTSubject;
import com.belritor.lyt.chat.manager.subscribeon.RetrievalMessageSubscribeOn;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.manager.util.ImageUtils;
import com.belritor.lyt.chat.manager.util.LYTGsonUtil;
import com.belritor.lyt.chat.manager.util.Md5Utils;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;
import com.belritor.lyt.chat.plugins.ObjectHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;

/**
 * Registers itself as an observer of the conversation manager (in the constructor), of the file
 * subject and of the MQTT manager (in the setters). As a subject it holds at most one
 * LYTChatObserver at a time.
 */
public class LYTZChatManager extends LYTBaseManager implements LYTFunction, LYTZChatObserver, LYTSubject, LYTMCommetObserver {
    /**
     * Separator between the app key and the action when sendCMDMessage builds the MQTT topic.
     */
    private static final String NOMAL = "/";
    /**
     * Query parameters written by localMessage and read later by listener. They are instance
     * state, so the last localMessage call decides what the next listener call loads.
     */
    private String to;
    /**
     * Starts at 8, so listener takes the query without a read model until localMessage sets 0 or
     * 1. The four-argument localMessage never resets it, so a 0 or 1 set earlier stays in force
     * for later queries.
     */
    private int readModel = 8;
    private int start;
    private int count;
    private boolean toBackQuery;
    /**
     * Null until setMQTTManager is called. Every send method dereferences it.
     */
    private LYTMQTTManager mqttManager;
    /**
     * Single observer slot. Several callbacks below call it without a null check, so an observer
     * should be registered before messages arrive.
     */
    private LYTChatObserver lytChatObserver;
    private LYTFileSubject lytFileSubject;
    /**
     * Left null when the constructor gets a subject that is not an LYTZConversationManager. Only
     * onDeleteMessageInBurn, onGroupChatModeBurn and onGroupChatModeNorml check it for null.
     */
    public LYTConversationSubject conversationManager;
    private Context context;
    private LYTUserInfoListener userInfoListener;
    /**
     * Revoke window in milliseconds: 2 × 60 × 1000 = 120000. A revoke is sent only when the
     * elapsed time is not greater than this. A message at t is still revoked at t+120000, but at
     * t+120001 it is handled as onRevokeMessage state 0.
     */
    private long time = 2 * 60 * 1000;

    /**
     * Registering here routes the conversation store's observer events to this manager. This works
     * only when the subject is the concrete LYTZConversationManager.
     */
    public LYTZChatManager(LYTConversationSubject conversationSubject) {
        if (conversationSubject instanceof LYTZConversationManager) {
            this.conversationManager = (LYTZConversationManager) conversationSubject;
            conversationManager.registerObserver(this);
        }
    }

    /**
     * Builds the command payload [[messageType],[to, content]]. The action is not part of the
     * payload; sendCMDMessage puts it into the topic instead.
     */
    private String getCMDJsonString(LYTMessage lytMessage, LYTZCMDMessageBody LYTZCMDMessageBody) {
        JSONArray ja = new JSONArray();
        JSONArray parent = new JSONArray();
        JSONArray child = new JSONArray();
        ja.put(parent);
        ja.put(child);
        LYTZMessage lytzMessage = lytMessage.getLytObject();

        parent.put(lytzMessage.getLytzMessageBody().getMessageType());

        child.put(lytzMessage.getTo());

        child.put(LYTZCMDMessageBody.getContent());

        return ja.toString();
    }

    /**
     * Serializes a message into the positional layout [[type],[chatType, os, isDestroy, isRead,
     * msgId, appkey, fromId, to, conversationId, 0, msgTime, content, attr]]. The receiver reads
     * fields by index in the array, so adding, removing or reordering a put shifts every later
     * field.
     */
    private String getJsonString(LYTMessage lytMessage) {
        JSONArray ja = new JSONArray();
        JSONArray parent = new JSONArray();
        JSONArray child = new JSONArray();
        ja.put(parent);
        ja.put(child);
        LYTZMessage lytzMessage = lytMessage.getLytObject();

        String type = lytzMessage.getLytzMessageBody()
                .getMessageType();

        // Uses the mapped type when MesgUtils returns a non-empty value, and otherwise sends the
        // body's own message type unchanged.
        String typeLink = MesgUtils.getMessageType(type);
        if (typeLink == null || TextUtils.isEmpty(typeLink)) parent.put(type);
        else parent.put(typeLink);

        child.put(lytzMessage.getChatType());

        child.put(lytzMessage.getOs());

        child.put(lytzMessage.getIsDestroy());


        child.put(lytzMessage.getIsRead());

        child.put(lytzMessage.getMsgId());

        child.put(LYTPlugins.getChatConfigPrivate().getAppkey());

        child.put(lytzMessage.getFromId());

        child.put(lytzMessage.getTo());

        child.put(lytzMessage.getConversationId());

        // Fixed literal 0 that keeps the slot between conversationId and msgTime filled, so
        // msgTime and the later fields keep their indexes.
        child.put(0);

        child.put(lytzMessage.getMsgTime());

        // Content depends on the type. Text, file-receipt and mass-aides bodies send raw text, and
        // most other bodies are serialized to JSON. Any type with no branch here, and the three
        // read-model types, send an empty string.
        String lytContent = "";
        if (LYTMessage.Type.TXT.getName().equals(type)) {
            LYTZTextMessageBody lytzTextMessageBody = (LYTZTextMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            lytContent = lytzTextMessageBody.getText();
        } else if (LYTMessage.Type.IMAGE.getName().equals(type)) {
            LYTZImageMessageBody lytzImageMessageBody = (LYTZImageMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            // Local url and path are set to empty strings on the body before serialization, so the
            // JSON carries blanks instead of device paths. The same pattern is used for voice and
            // file bodies; video bodies are serialized without this step.
            lytzImageMessageBody.setLocalUrl("");
            lytzImageMessageBody.setLocalPath("");
            lytContent = LYTGsonUtil.toJsonString(lytzImageMessageBody);
        } else if (LYTMessage.Type.VOICE.getName().equals(type)) {
            LYTZVoiceMessageBody lytzVoiceMessageBody = (LYTZVoiceMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            lytzVoiceMessageBody.setLocalUrl("");
            lytzVoiceMessageBody.setLocalPath("");
            lytContent = LYTGsonUtil.toJsonString(lytzVoiceMessageBody);
        } else if (LYTMessage.Type.FILE.getName().equals(type)) {
            LYTZNormalFileMessageBody lytzNormalFileMessageBody = (LYTZNormalFileMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            lytzNormalFileMessageBody.setLocalUrl("");
            lytzNormalFileMessageBody.setLocalPath("");
            lytContent = LYTGsonUtil.toJsonString(lytzNormalFileMessageBody);
        } else if (LYTMessage.Type.MULTI_VIDEO.getName().equals(type)) {
            LYTZVideoMessageBody lytzVideoMessageBody = (LYTZVideoMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            lytContent = LYTGsonUtil.toJsonString(lytzVideoMessageBody);
        } else if (LYTMessage.Type.AT.getName().equals(type)) {
            LYTZATMessageBody lytzatMessageBody = (LYTZATMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            List<LYTATMessageInfo> lytatMessageInfos = lytzatMessageBody.getLytatMessageInfos();
            // For AT messages only the list of mention entries is serialized, not the whole body.
            lytContent = LYTGsonUtil.toJsonString(lytatMessageInfos);
        } else if (LYTMessage.Type.FILE_RECIPT.getName().equals(type)) {
            LYTZFileReceiptMessageBody lytzFileReceiptMessageBody = (LYTZFileReceiptMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            lytContent = lytzFileReceiptMessageBody.getText();
        } else if (LYTMessage.Type.MASSAIDES.getName().equals(type)) {
            LYTZMassAidesMessageBody lytzMassAidesMessageBody = (LYTZMassAidesMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            lytContent = lytzMassAidesMessageBody.getText();
        } else if (LYTMessage.Type.READMODELABNOMAL.getName().equals(type)
                || LYTMessage.Type.READMODELNOMAL.getName().equals(type)
                || LYTMessage.Type.READMODELCLEAR.getName().equals(type)) {
            lytContent = "";
        }  else if (LYTMessage.Type.READ_RECEIPT.getName().equals(type)) {
            LYTZReadMessageBody lytzReadMessageBody = (LYTZReadMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            lytContent = LYTGsonUtil.toJsonString(lytzReadMessageBody);
        }   else if (LYTMessage.Type.REVOKE.getName().equals(type)) {
            LYTZRevokeMessageBody lytzReadMessageBody = (LYTZRevokeMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            lytContent = LYTGsonUtil.toJsonString(lytzReadMessageBody);
        }


        child.put(lytContent);

        // A null attr becomes "", so the array always has its last slot.
        child.put(lytzMessage.getAttr() == null ? "" : lytzMessage.getAttr());
        return ja.toString();
    }

    /**
     * Builds the offline-message request [["0002"],[appkey, userId, "3", idsJson]]. The id list is
     * serialized to a string first, so the last element is a string and not a nested array. For
     * ids [a,b] it is the text ["a","b"].
     */
    private String getOfflineMessage(List<String> conversationIds) {
        JSONArray ja = new JSONArray();
        JSONArray parent = new JSONArray();
        JSONArray child = new JSONArray();
        ja.put(parent);
        ja.put(child);

        parent.put("0002");
        child.put(LYTPlugins.getChatConfigPrivate().getAppkey());

        child.put(LYTPlugins.getChatConfigPrivate().getUserId());
        child.put("3");
//   ([协议］,      [appKey、asb用户id、平台]，[conversationId1，conversationId2,conversationId3])
        child.put(LYTGsonUtil.toJsonString(conversationIds));

        return ja.toString();
    }

    /**
     * Builds the search criteria for history retrieval. For a single chat the target is the MD5
     * session id from createSessionId(current user, obj); for any other chat type obj is used
     * unchanged. The result of LYTPlugins.onAssembly is returned so callers can chain a listener
     * call on it.
     */
    private LYTZChatManager retrievalMessageSubscribeOn(Scheduler scheduler, int chatType, String obj, int fileType, String key, boolean isfile) {
        ObjectHelper.requireNonNull(scheduler, "scheduler");
        LYTRetrieva lytRetrieva = new LYTRetrieva();
        lytRetrieva.setText(key);
        lytRetrieva.setFile(isfile);
        lytRetrieva.setFileType(fileType);
        if (chatType == LYTMessage.ChatType.Chat.ordinal())
            lytRetrieva.setToId(createSessionId(getUserId(), obj));
        else
            lytRetrieva.setToId(obj);
        return LYTPlugins.onAssembly(new RetrievalMessageSubscribeOn(scheduler, lytRetrieva, conversationManager));
    }


    /**
     * Same layout as LYTTopicProcessor.getReadJsonString: [[type],["3", appkey, the sender for a
     * single chat or this user's id otherwise, conversationId, chatIndex, sessionId]].
     */
    private String getReadJsonString(LYTMessage lytMessage, String sessionId) {
        JSONArray ja = new JSONArray();
        JSONArray parent = new JSONArray();
        JSONArray child = new JSONArray();
        ja.put(parent);
        ja.put(child);
        parent.put(LYTMessage.getMessageType(lytMessage));
        child.put("3");
        child.put(getAppkey());
        child.put(lytMessage.getChatType() == LYTMessage.ChatType.Chat ? lytMessage.getFrom() : getUserId());
        child.put(lytMessage.conversationId());
        child.put(lytMessage.getChatIndex());
        child.put(sessionId);
        return ja.toString();
    }

    /**
     * Serializes the read payload twice, once for the log and once for sending; both calls produce
     * the same string.
     */
    private void sendReceiveMessage(LYTMessage lytMessage, String sessionId) {
        Log.e("sendReceiveMessage", "::" + getReadJsonString(lytMessage, sessionId));
        mqttManager.sendReceiveMessage(getReadJsonString(lytMessage, sessionId));
    }

    /**
     * Builds a new revoke message that points at the original message id and recipient, and copies
     * the chat type and conversation id. The sender is always the current user. It is sent through
     * the client's chat manager. When its send result reaches onSendSuccessMesage or
     * onSendErrorMesage, those call onRevokeMessage with state 1 or 3.
     */
    private void sendRevokeMessage(LYTMessage lytMessage) {
        LYTMessage lytMessageNew = LYTMessage.createRevokeSendMessage(lytMessage.getMsgId(), lytMessage.getTo());
        lytMessageNew.setChatType(lytMessage.getChatType().ordinal());
        lytMessageNew.setFromId(getUserId());
        lytMessageNew.setConversationId(lytMessage.conversationId());
        LYTClient.get()
                .getChatManager()
                .sendRevokeMessage(lytMessageNew);
    }

    /**
     * Passes the listener through LYTPlugins.onSubscribe and then to subscribeActual. A
     * NullPointerException is rethrown unchanged, and any other Throwable is wrapped as the cause
     * of a new NullPointerException, so callers only ever see that one exception type.
     */
    private  <T> void subscribe(LYTListener<T> s) {
        ObjectHelper.requireNonNull(s, "s is null");

        try {
            subscribeActual(LYTPlugins.onSubscribe(s));
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable e) {
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * 清空阅后即焚数据
     *
     * @param sid
     */
    public int clearDeletableSecret(String sid) {
        // The store key is getSqlName() followed by sid, the same table-name rule used when
        // messages are saved.
        return conversationManager.clearDeletableSecret(getSqlName() + sid);
    }

    /**
     * Locally, single chats are keyed by the MD5 session id, so the peer id is converted first.
     * The read-model message "2592" is still built from the raw sessionId passed in.
     */
    public void clearEphemeralityMessage(int chatType, String sessionId) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal())
            conversationManager.clearEphemeralityMessage(createSessionId(getUserId(), sessionId));
        else
            conversationManager.clearEphemeralityMessage(sessionId);

        LYTMessage message =
                LYTMessage.createReadModelMessage("2592", chatType, sessionId);

        LYTClient.get().getChatManager().sendGroupReadModelMessage(message);
    }

    /**
     * Same as the two-argument form, but deletes by chat index instead of clearing the whole
     * session.
     */
    public void clearEphemeralityMessage(int chatType, String sessionId, long index) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal())
            conversationManager.deleEphemeralityMessageByChatIndex(createSessionId(getUserId(), sessionId), index);
        else
            conversationManager.deleEphemeralityMessageByChatIndex(sessionId, index);

        LYTMessage message =
                LYTMessage.createReadModelMessage("2592", chatType, sessionId);

        LYTClient.get().getChatManager().sendGroupReadModelMessage(message);
    }

    /**
     * 清空本地消息
     */
    public void clearMessage(String sid) {

        // sid reaches the store without the getSqlName() prefix that clearDeletableSecret adds.
        conversationManager.clearMessage(sid);
    }

    /**
     * 关闭阅后即焚 2593
     */
    public void closeEphemerality(int chatType, String sessionId) {
        // Only sends the "2593" read-model message; no local data changes here.
        LYTMessage message = LYTMessage.createReadModelMessage("2593", chatType, sessionId);
        LYTClient.get().getChatManager().sendGroupReadModelMessage(message);
    }

    /**
     * Strips everything except ASCII letters and digits, then orders by length first and by
     * character codes second. "abc" vs "ab" gives 1. "a-1" vs "b2" becomes "a1" vs "b2", and 'a' <
     * 'b' gives -1. It never returns 0: identical strings give 1.
     */
    public int compare(String obj1, String obj2) {
        String obj1Result = obj1.replaceAll("[^0-9a-zA-Z]", "");
        String obj2Result = obj2.replaceAll("[^0-9a-zA-Z]", "");
        if (obj1Result.length() > obj2Result.length()) {
            return 1;
        } else if (obj1Result.length() >= obj2Result.length()) {
            char[] obj1Chars = obj1Result.toCharArray();
            char[] obj2Chars = obj2Result.toCharArray();
            for (int i = 0; i < obj1Chars.length; i++) {
                if (obj1Chars[i] < obj2Chars[i]) return -1;
                else if (obj1Chars[i] > obj2Chars[i]) break;
            }
            return 1;
        }

        return -1;
    }

    /**
     * Example: createSessionId("u2","u1"): compare finds '2' > '1' and returns 1, so the order is
     * swapped to "u1u2". createSessionId("u1","u2") returns -1 and keeps "u1u2". Both calls hash
     * the same text.
     */
    public String createSessionId(String obj1, String obj2){
        StringBuilder builder;
        // the ordered concatenation keeps the id the same for both participants
        if (compare(obj1, obj2) > 0) {
            builder = new StringBuilder();
            builder.append(obj2);
            builder.append(obj1);
        } else {
            builder = new StringBuilder();
            builder.append(obj1);
            builder.append(obj2);
        }
        return Md5Utils.md5Hex(builder.toString());
    }

    /**
     * 清空阅后即焚数据
     *
     * @param sid
     */
    public void deleteEphemeralityMessage(int chatType, String sid) {
        // Does nothing unless the chat type is GroupChat. sid is used as the store key directly,
        // without the MD5 session-id conversion.
        if (chatType != LYTMessage.ChatType.GroupChat.ordinal()) return;

        conversationManager.clearEphemeralityMessage(sid);

        LYTMessage message =
                LYTMessage.createReadModelMessage("2592", chatType, sid);

        LYTClient.get().getChatManager().sendGroupReadModelMessage(message);
    }

    /**
     * Group-only counterpart of the three-argument clearEphemeralityMessage. It deletes by chat
     * index and then sends "2592".
     */
    public void deleteEphemeralityMessage(int chatType, String sid, long index) {
        if (chatType != LYTMessage.ChatType.GroupChat.ordinal()) return;

        conversationManager.deleEphemeralityMessageByChatIndex(sid, index);

        LYTMessage message =
                LYTMessage.createReadModelMessage("2592", chatType, sid);

        LYTClient.get().getChatManager().sendGroupReadModelMessage(message);
    }

    /**
     * Runs the query on the LYTClient executor, but future.get blocks the calling thread until it
     * finishes. A message is kept when an entry has type "1111", or when it has type "1112" and
     * its ids list contains the current user, because && binds tighter than ||. A message is added
     * once for each matching entry.
     */
    public List<LYTMessage> getATMessageByATState(final String cid, final int atState) throws ExecutionException, InterruptedException {

        Future<Object> future = LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                List<LYTMessage> getList = new ArrayList<>();
                List<LYTMessage> temps = conversationManager.getATMessageByATState(cid, atState);
                for (LYTMessage lytMessage : temps) {
                    LYTZMessageBody atBody = lytMessage.getLytObject().getLytzMessageBody();
                    if (atBody instanceof LYTZATMessageBody) {
                        List<LYTATMessageInfo> lytatMessageInfos = ((LYTZATMessageBody) atBody).getLytatMessageInfos();
                        for (LYTATMessageInfo lytatMessageInfo : lytatMessageInfos) {
                            if (lytatMessageInfo.getType().equals("1111")
                                    || lytatMessageInfo.getType().equals("1112")
                                    && lytatMessageInfo.getIds() != null && lytatMessageInfo.getIds().size() > 0
                                    && lytatMessageInfo.getIds().contains(getUserId())) {
                                getList.add(lytMessage);
                            }
                        }
                    }
                }
                return getList;
            }
        });
        Object result = future.get();
        return result == null ? null : (List<LYTMessage>) result;
    }

    /**
     * Same blocking pattern as getATMessageByATState, but returns the store result without
     * filtering.
     */
    public List<LYTMessage> getATMessageByATState2(final String cid, final int atState) throws ExecutionException, InterruptedException {
        Future<Object> future = LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return conversationManager.getATMessageByATState(cid, atState);
            }
        });
        Object result = future.get();
        return result == null ? null : (List<LYTMessage>) result;
    }

    protected LYTUserInfoListener getLYTUserInfoListener() {
        return userInfoListener;
    }

    /**
     * The executor task only posts to handler. The store query and the callback both run inside
     * the posted runnable, on the handler's thread. The fields are read when that runnable runs,
     * so a localMessage call made before then changes the query.
     */
    public void listener(final LYTChatMessageCallback<List<LYTMessage>> callBack) {

        if (readModel == 0 || readModel == 1) {
            LYTClient.get().execute(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(conversationManager.localMessage(to, readModel, start, count, toBackQuery));
                        }
                    });
                }
            });
        } else {
            LYTClient.get().execute(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(conversationManager.localMessage(to, start, count, toBackQuery));
                        }
                    });
                }
            });
        }
    }

    /**
     * Both retrieval listener overloads go through subListener into subscribe.
     */
    public void listener(final LYTRetrievalFileCallback<List<LYTMessage>> callBack) {
        subListener(callBack);
    }

    public void listener(final LYTRetrievalMessageCallback<List<LYTMessage>> callBack) {
        subListener(callBack);
    }

    /**
     * Sets the query, including the read model, and returns this so listener can be chained.
     */
    public LYTZChatManager localMessage(String to, int readModel, int start, int count, boolean toBackQuery) {
        this.to = to;
        this.readModel = readModel;
        this.start = start;
        this.count = count;
        this.toBackQuery = toBackQuery;
        return this;
    }

    /**
     * Leaves readModel as it is; see the field note about readModel persisting.
     */
    public LYTZChatManager localMessage(String to, int start, int count, boolean toBackQuery) {
        this.to = to;
        this.start = start;
        this.count = count;
        this.toBackQuery = toBackQuery;
        return this;
    }

    @Override
    public void onCMDMessage(String action, LYTMessage lytMessage) {
        if (lytChatObserver != null)
            lytChatObserver.onCmdMessageReceived(action, lytMessage);
    }

    @Override
    public void onChatMessageState(LYTMessage lytMessage, int state) {
        if (lytChatObserver != null) lytChatObserver.onChatMessageState(lytMessage, state);
    }

    /**
     * Runs on the calling thread, unlike the online-message handlers. The observer is notified
     * whatever saveLYTMessage returns.
     */
    @Override
    public void onChatOffLineMessage(LYTMessage lytMessages) {
        if (lytMessages == null) return;

        String tablename = getSqlName() +
                lytMessages.conversationId();
        conversationManager.saveConversation(lytMessages);
        conversationManager.saveLYTMessage(tablename, lytMessages);
        if (lytChatObserver != null)  lytChatObserver.onChatOffLineMessage(lytMessages);
    }

    /**
     * Every message whose sender is the current user is dropped, whatever its OS. After filling in
     * name and icon, the observer is notified only when saveLYTMessage returns true.
     */
    @Override
    public final void onChatRoomChatMessage(final LYTMessage lytMessage) {
        if (lytMessage.getFrom().equals(getUserId())) return;
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                if (userInfoListener != null) {
                    LYTUserInfo userInfo = userInfoListener.onUserName(lytMessage.getFrom());
                    if (userInfo != null) {
                        lytMessage.getLytObject().setName(userInfo.name);
                        lytMessage.getLytObject().setIocn(userInfo.iocn);
                    }
                }

                String tablename = getSqlName() + lytMessage.conversationId();
                conversationManager.saveConversation(lytMessage);
                boolean isSave = conversationManager.saveLYTMessage(tablename, lytMessage);
                if (isSave) {
                    if (lytChatObserver != null)
                        lytChatObserver.onMessageReceived(lytMessage);
                }
            }
        });

    }

    /**
     * 评论话题的消息：存入话题的消息表（评论不建会话，与发出的评论相同），再交给消息监听
     */
    @Override
    public void onCommentMessage(final LYTMessage lytMessage) {
        // Saves the message and notifies in one condition, so the observer hears about it only
        // when the save returns true. No sender name lookup is done here.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                if (conversationManager.saveLYTMessage(getSqlName() + lytMessage.conversationId(), lytMessage) && lytChatObserver != null)
                    lytChatObserver.onMessageReceived(lytMessage);
            }
        });
    }

    /**
     * Forwards to the same observer method as command messages. There is no null check here.
     */
    @Override
    public void onCustomMessage(String action, LYTMessage lytMessage) {
        lytChatObserver.onCmdMessageReceived(action, lytMessage);
    }

    /**
     * Reacts only to LYTMResult beans, and clears the session id exactly as the bean gives it.
     */
    @Override
    public void onDeleteMessageInBurn(LYTMBaseBean lytmBaseBean) {
        if (conversationManager != null
                && lytmBaseBean instanceof LYTMResult) {
            LYTMResult chatBean = (LYTMResult) lytmBaseBean;
            conversationManager.clearEphemeralityMessage(chatBean.getSessionId());
        }
    }

    /**
     * Runs on the calling thread. The message is stored with saveSystemMessage under the bare
     * conversation id rather than a getSqlName() table name, and the observer is notified whatever
     * the save returns.
     */
    @Override
    public void onFileReceipMessage(LYTMessage lytMessage) {
        if (lytMessage == null) return;

        conversationManager.saveConversation(lytMessage);
        conversationManager.saveSystemMessage(lytMessage.conversationId(), lytMessage);
        if (lytChatObserver != null) lytChatObserver.onMessageReceived(lytMessage);
    }

    /**
     * Own messages reported with OS 3 are dropped. Own messages from any other OS are stored as
     * already read (isRead 1). After the save, video call state is updated; this is the only
     * handler here that calls updateVideoCallType.
     */
    @Override
    public void onGroupChatMessage(final LYTMessage lytMessage) {
        if (lytMessage.getFrom().equals(getUserId()) && lytMessage.getOS() == 3) return;

        if (lytMessage.getFrom().equals(getUserId())) lytMessage.getLytObject().setIsRead(1);

        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                if (userInfoListener != null) {
                    LYTUserInfo userInfo = userInfoListener.onUserName(lytMessage.getFrom());
                    if (userInfo != null) {
                        lytMessage.getLytObject().setName(userInfo.name);
                        lytMessage.getLytObject().setIocn(userInfo.iocn);
                    }
                }
                String tablename = getSqlName() + lytMessage.conversationId();
                conversationManager.saveConversation(lytMessage);
                boolean isSave = conversationManager.saveLYTMessage(tablename, lytMessage);
                if (isSave) {
                    if (lytChatObserver != null)
                        lytChatObserver.onMessageReceived(lytMessage);
                }

                updateVideoCallType(lytMessage);
            }
        });

    }

    /**
     * Sets the group's ephemerality flag to 1, then deletes by chat index using getMaxIndex from
     * the content. The content must be an LYTGroupReadModel or the cast throws.
     */
    @Override
    public void onGroupChatModeBurn(LYTMBaseBean lytmBaseBean) {
        if (conversationManager != null
                && lytmBaseBean instanceof LYTMResult) {
            LYTMResult chatBean = (LYTMResult) lytmBaseBean;
            conversationManager.setGroupEphemerality(chatBean.getSessionId(), 1, chatBean.getSessionId());
            LYTGroupReadModel groupReadModel = (LYTGroupReadModel) chatBean.getContent();
            conversationManager.deleEphemeralityMessageByChatIndex(chatBean.getSessionId(), groupReadModel.getMaxIndex());
        }
    }

    /**
     * Calls clearEphemeralityMessage2 first and then sets the group flag back to 0.
     */
    @Override
    public void onGroupChatModeNorml(LYTMBaseBean lytmBaseBean) {
        if (conversationManager == null) return;

        if (lytmBaseBean instanceof LYTMResult) {
            LYTMResult chatBean = (LYTMResult) lytmBaseBean;
            chatBean.getContent();
            conversationManager.clearEphemeralityMessage2(chatBean.getSessionId());
            conversationManager.setGroupEphemerality(chatBean.getSessionId(), 0, chatBean.getSessionId());
        }
    }

    /**
     * Gift, order and system messages take the same path as single-chat messages, including the
     * own-message filter.
     */
    @Override
    public void onLawyerGiftMessage(LYTMessage lytMessage) {
        onSimpleChatMessage(lytMessage);
    }

    @Override
    public void onLawyerOrderMessage(LYTMessage lytMessage) {
        onSimpleChatMessage(lytMessage);
    }

    @Override
    public void onLawyerSystemMessage(LYTMessage lytMessage) {
        onSimpleChatMessage(lytMessage);
    }

    /**
     * The observer is told before anything is saved, on the caller's thread. The message and the
     * conversation are then saved asynchronously, with the conversation saved under the fixed
     * value "900000".
     */
    @Override
    public void onMassAidesMessage(final LYTMessage lytMessage) {
        if (lytChatObserver != null) lytChatObserver.onMassAidesMessage(lytMessage);

        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                String tablename = getSqlName() + lytMessage.conversationId();
                conversationManager.saveLYTMessage(tablename, lytMessage);
                conversationManager.saveConversation(lytMessage, "900000");
            }
        });
    }

    /**
     * The table name is built from the receipt's session id, and the update is always made with
     * state 1.
     */
    @Override
    public void onMessageReceipe(final LYTReceiptMessage lytReceiptMessage) {
        LYTPlugins.getClient().execute(new Runnable() {
            @Override
            public void run() {
                //更新消息状态
                String tablename = getSqlName() + lytReceiptMessage.getSessionId();
                conversationManager.onUpdateMessageByReceipe(tablename, lytReceiptMessage, 1);
            }
        });
    }

    /**
     * The body must be an LYTZReadMessageBody; its message id selects what is deleted before the
     * observer is told.
     */
    @Override
    public void onReadReceiptMessage(LYTMessage lytMessage) {
        conversationManager.deleteMesaageByLYTMessage(lytMessage, ((LYTZReadMessageBody) lytMessage.getLytObject().getLytzMessageBody()).getMessageId());
        lytChatObserver.onReadMessage(lytMessage);
    }

    /**
     * A failed upload is treated exactly like a failed send: the message is marked SEND_ERROR.
     */
    @Override
    public void onResponseErrorFile(LYTMessage lytMessage, Throwable t) {
        onSendErrorMesage(lytMessage);
    }

    @Override
    public void onResponseErrorFile(Throwable t) {
    }

    /**
     * Second stage of sending a file message. The stored row is updated with the upload result,
     * and then the message is serialized and published.
     */
    @Override
    public void onResponseFile(LYTMessage lytMessage) {
        conversationManager.updateFileMessageByMessageId(getSqlName() + lytMessage.conversationId(), lytMessage);
        sendMessage(lytMessage);
    }

    /**
     * States passed by the callers shown: 0 when the revoke is refused locally, 1 after the revoke
     * message was sent, and 3 when that send or the server-time request failed. For a revoke body
     * the referenced message is deleted for every state. The isRead reported comes from the stored
     * original only for state 1, and is 0 otherwise.
     */
    @Override
    public void onRevokeMessage(final LYTMessage lytMessage, final int sate) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                {
                    LYTZMessageBody LYTZMessageBody = lytMessage.getLytObject().getLytzMessageBody();
                    if (LYTZMessageBody instanceof LYTZRevokeMessageBody) {
                        LYTZRevokeMessageBody revokeMessageBody = (LYTZRevokeMessageBody) LYTZMessageBody;
                        LYTMessage msg = null;
                        // Only on success is the revoke message itself stored, marked read. The
                        // original is read before the delete so its read flag can still be
                        // reported.
                        if (sate == 1) {
                            lytMessage.getLytObject().setIsRead(1);
                            String tablename = getSqlName() + lytMessage.conversationId();
                            msg = conversationManager.getMessageByMessageId(lytMessage.conversationId(), revokeMessageBody.getMessageId());
                            conversationManager.saveLYTMessage(tablename, lytMessage);
                        }

                        //清楚数据
                        int isRead = msg == null ? 0 : msg.getLytObject().getIsRead();

                        boolean deleteState = conversationManager
                                .deleteMesaageByMessgeId(lytMessage.conversationId(), revokeMessageBody.getMessageId());
                        if (lytChatObserver != null) {
                            lytChatObserver.onRevokeMessage(lytMessage, sate, isRead);
                        }

                    } else {
                        // When revokeMessage refuses a revoke it passes the original message, not
                        // a revoke body, so nothing is deleted and the message's own read flag is
                        // reported.
                        lytChatObserver.onRevokeMessage(lytMessage, sate, lytMessage.getLytObject().getIsRead());
                    }
                }
            }
        });
    }

    /**
     * For a revoke body, onRevokeMessage(…, 3) queues its own task, and this task still goes on to
     * mark the revoke message as failed. For a read-receipt body, transferMessage is called on the
     * store before the state update.
     */
    @Override
    public void onSendErrorMesage(final LYTMessage lytMessage) {
        LYTPlugins.getClient().execute(new Runnable() {
            @Override
            public void run() {
                LYTZMessageBody LYTZMessageBody = lytMessage.getLytObject().getLytzMessageBody();
                //撤回的请求失败，通知回调
                if (LYTZMessageBody instanceof LYTZRevokeMessageBody) {
                    onRevokeMessage(lytMessage, 3);
                }

                if (LYTZMessageBody instanceof LYTZReadMessageBody) {
                    conversationManager.transferMessage(lytMessage.conversationId(), lytMessage.getMessageId());
                }
                lytMessage.setSendSate(LYTChatManager.SendState.SEND_ERROR.ordinal());
                String tablename = getSqlName() + lytMessage.conversationId();
                conversationManager.onUpdateMessageByReceipe(tablename, lytMessage);
                lytChatObserver.onChatMessageState(lytMessage, LYTChatManager.SendState.SEND_ERROR.ordinal());
            }
        });

    }

    /**
     * Revoke messages also pass through the common success path after onRevokeMessage(…, 1). The
     * state is written to the stored row before the observer hears about it.
     */
    @Override
    public void onSendSuccessMesage(final LYTMessage lytMessage) {
        LYTPlugins.getClient().execute(new Runnable() {
            @Override
            public void run() {
                //发送成功
                if (lytMessage.getLytObject().getLytzMessageBody() instanceof LYTZRevokeMessageBody) {
                    onRevokeMessage(lytMessage, 1);
                }
                lytMessage.setSendSate(LYTChatManager.SendState.SEND_SUCCESS.ordinal());
                String tablename = getSqlName() + lytMessage.conversationId();
                conversationManager.onUpdateMessageByReceipe(tablename, lytMessage);
                onChatMessageState(lytMessage, lytMessage.getSendState());

            }
        });
    }

    /**
     * Same own-message rules as group messages: own messages with OS 3 are dropped and the rest
     * are stored as read. The observer is notified only when saveLYTMessage returns true.
     */
    @Override
    public void onSimpleChatMessage(final LYTMessage lytMessage) {
        if (lytMessage.getFrom().equals(getUserId()) && lytMessage.getOS() == 3) return;

        if (lytMessage.getFrom().equals(getUserId())) lytMessage.getLytObject().setIsRead(1);

        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                if (userInfoListener != null) {
                    LYTUserInfo userInfo = userInfoListener.onUserName(lytMessage.getFrom());
                    if (userInfo != null) {
                        lytMessage.getLytObject().setName(userInfo.name);
                        lytMessage.getLytObject().setIocn(userInfo.iocn);
                    }
                }

                String tablename = getSqlName() + lytMessage.conversationId();
                conversationManager.saveConversation(lytMessage);
                boolean isSave = conversationManager.saveLYTMessage(tablename, lytMessage);
                if (isSave) {
                    if (lytChatObserver != null)
                        lytChatObserver.onMessageReceived(lytMessage);
                }
            }
        });
    }

    /**
     * The observer gets a bare notification, with no message, and only when updateSyLYTMessage
     * returns true.
     */
    @Override
    public void onSyChatMessage(final LYTMessage LYTMessage) {
        //更新已读状态
        LYTPlugins.getClient().execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = conversationManager.updateSyLYTMessage(LYTMessage);
                if (isSuccess) {
                    lytChatObserver.onSyChatMessage();
                }
            }
        });
    }

    @Override
    public void onUserState(LYTBaseBean lytBaseBean) {
        if (lytChatObserver != null) lytChatObserver.onUserState(lytBaseBean);
    }

    /**
     * Only sends the "2591" read-model message; no local data changes here.
     */
    public void openEphemerality(int chatType, String sessionId) {
        LYTMessage message = LYTMessage.createReadModelMessage("2591", chatType, sessionId);
        LYTClient.get().getChatManager().sendGroupReadModelMessage(message);
    }

    /**
     * Any observer that is not an LYTChatObserver is ignored. A new one replaces the previous one.
     */
    @Override
    public void registerObserver(LYTObserver chatObserver) {
        if (chatObserver instanceof LYTChatObserver)
            this.lytChatObserver = (LYTChatObserver) chatObserver;
    }

    /**
     * Clears the slot whichever observer is passed.
     */
    @Override
    public void removeObserver(LYTObserver chatObserver) {
        this.lytChatObserver = null;
    }

    /**
     * If the store has a message at the highest index, a read-max payload with an empty session id
     * is sent before the local unread count is reset.
     */
    public void resetMessageCountById(String sessionId) {
        LYTMessage lytMessage = conversationManager.getLYTMessageMaxIndexById(sessionId);
        if (lytMessage != null)
            sendReadMaxMessage(lytMessage, "");
        conversationManager.resetMessageCountById(sessionId);
    }

    /**
     * 根据类型查询历史文件
     *
     * @param chatType
     * @param obj
     * @param fileType
     * @param key      模糊信息
     */
    public LYTZChatManager retrievalFile(int chatType, String obj, int fileType, String key) {

        // Runs the file search on the io scheduler with the file flag set.
        return retrievalMessageSubscribeOn(Schedulers.io(), chatType, obj, fileType, key, true);
    }

    /**
     * 查询历史文本信息
     *
     * @param chatType
     * @param obj
     * @param key
     */
    public LYTZChatManager retrievalMessage(int chatType, String obj, String key) {

        // Text search always uses file type 108 with the file flag off.
        return retrievalMessageSubscribeOn(Schedulers.io(), chatType, obj, 108, key, false);
    }

    /**
     * Blocks while the store's success flag is read. An interrupted or failed lookup leaves it at
     * 0, which leads to the local-clock path. A message that failed to send is refused first
     * (state 0). When the flag is 0 the device clock is used: a msgTime of 1000000 checked at
     * 1130000 gives 130000 > 120000, so the revoke is refused. Any other flag asks the server for
     * its time.
     */
    public void revokeMessage(final LYTMessage lytMessage) {
        Future<Object> future = LYTClient.get()
                .submit(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        return conversationManager.getSuccess(lytMessage.conversationId(), lytMessage.getMessageId());
                    }
                });
        int success = 0;
        try {
            success = (int) future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if (lytMessage.getSendState() == LYTChatManager.SendState.SEND_ERROR.ordinal()) {
            onRevokeMessage(lytMessage, 0);
            return;
        }
        if (success == 0) {
            if (System.currentTimeMillis() - lytMessage.getMsgTime() > time) {
                onRevokeMessage(lytMessage, 0);
                return;
            }
            sendRevokeMessage(lytMessage);
        } else {
            // Server-time path: a failed request reports state 3, a body that cannot be parsed
            // reports 0, and otherwise the same two-minute check is made against the server clock.
            LYTPlugins.getApi().getSystemCurrentTime().enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int code, Headers headers, String errorBody, Throwable throwable) {
                    onRevokeMessage(lytMessage, 3);
                }

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    LYTHttpPlugins.serializationObjects2(body, LYTSystemTimeMillis.class, new LYTHttpPlugins.OnResponseListener<LYTSystemTimeMillis>() {
                        @Override
                        public void onResponseError(Throwable throwable) {
                            onRevokeMessage(lytMessage, 0);
                        }

                        @Override
                        public void onResponseSuccess(LYTSystemTimeMillis lytSystemTimeMillis) {
                            if (lytSystemTimeMillis.getSystemCurrentTime() - lytMessage.getMsgTime() > time) {
                                onRevokeMessage(lytMessage, 0);
                                return;
                            }
                            sendRevokeMessage(lytMessage);
                        }
                    });
                }
            });
        }


    }

    /**
     * Looks up the stored message and returns silently when none is found. The local-clock or
     * server-clock choice uses the stored message's isSuccess instead of the separate getSuccess
     * query.
     */
    public void revokeMessage(final String sid, final String mid) {
        Future<Object> future = LYTClient.get()
                .submit(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        LYTMessage lytMessage = conversationManager.getMessageByMessageId(sid, mid);
                        if (lytMessage == null)
                            return null;
                        return lytMessage;
                    }
                });
        LYTMessage lytMessage = null;
        try {
            lytMessage = (LYTMessage) future.get();
            if (lytMessage == null)
                return;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if (lytMessage.getSendState() == LYTChatManager.SendState.SEND_ERROR.ordinal()) {
            onRevokeMessage(lytMessage, 0);
            return;
        }
        // lytMessage is reassigned above, so it cannot be captured by the anonymous callbacks;
        // this copy can.
        LYTMessage finalLytMessage = lytMessage;
        if (lytMessage.getLytObject().getIsSuccess() == 0) {
            if (System.currentTimeMillis() - lytMessage.getMsgTime() > time) {
                onRevokeMessage(lytMessage, 0);
                return;
            }
            sendRevokeMessage(lytMessage);
        } else {
            LYTPlugins.getApi().getSystemCurrentTime().enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int code, Headers headers, String errorBody, Throwable throwable) {
                    onRevokeMessage(finalLytMessage, 3);
                }

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    Log.e("getSystemCurrentTime", "body:::" + body);
                    LYTHttpPlugins.serializationObjects2(body, LYTSystemTimeMillis.class, new LYTHttpPlugins.OnResponseListener<LYTSystemTimeMillis>() {
                        @Override
                        public void onResponseError(Throwable throwable) {
                            onRevokeMessage(finalLytMessage, 0);
                        }

                        @Override
                        public void onResponseSuccess(LYTSystemTimeMillis lytSystemTimeMillis) {
                            if (lytSystemTimeMillis.getSystemCurrentTime() - finalLytMessage.getMsgTime() > time) {
                                onRevokeMessage(finalLytMessage, 0);
                                return;
                            }
                            sendRevokeMessage(finalLytMessage);
                        }
                    });
                }
            });
        }
    }


    /**
     * 保存文件路径
     *
     * @param sid       会话id
     * @param metId     消息id
     * @param localPath 路径
     */
    public void saveFileLocalPath(final String sid, final String metId, final String localPath) {
        // TextUtils.isEmpty is true for null as well as "", so neither is stored.
        if (TextUtils.isEmpty(localPath))
            return;
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                conversationManager.saveFileLocalPath(sid, metId, localPath);
            }
        });
    }

    /**
     * Runs on the calling thread and returns the result of the system-message save; the
     * conversation is saved first either way.
     */
    public boolean saveSystemMessage(String sessionId, LYTMessage lytMessage) {
        conversationManager.saveConversation(lytMessage);
        return conversationManager.saveSystemMessage(sessionId, lytMessage);
    }

    /**
     * The topic is the app key, "/", then the action; app key k with action act gives "k/act". The
     * body must be an LYTZCMDMessageBody or the cast throws.
     */
    public void sendCMDMessage(LYTMessage lytMessage) {
        LYTZCMDMessageBody LYTZCMDMessageBody = (LYTZCMDMessageBody) lytMessage.getLytObject().getLytzMessageBody();

        String cmdJsonString = getCMDJsonString(lytMessage, LYTZCMDMessageBody);
        mqttManager.sendMessage(getChatConfigPrivate().getAppkey() + NOMAL + LYTZCMDMessageBody.getAction(), cmdJsonString);
    }

    /**
     * Nothing is published here. validateFileMD5 starts the upload, and publishing happens later
     * in onResponseFile.
     */
    public void sendFileMessage(LYTMessage lytMessage) {
        LYTNormalFileMessageBody lytNormalFileMessageBody = new LYTNormalFileMessageBody((LYTZNormalFileMessageBody) lytMessage.getLytObject().getLytzMessageBody());
        lytFileSubject.validateFileMD5(lytMessage, lytNormalFileMessageBody.getLocalUrl(), lytNormalFileMessageBody.getFileName());
    }

    /**
     * Returns without sending or notifying when the file is missing or unreadable, or when the
     * original size is 0. Unless the original image is requested, a scaled copy replaces the path
     * whenever ImageUtils returns a different path. Dimensions and file name are then taken from
     * the final path before validateFileMD5.
     */
    public void sendImageMessage(LYTMessage lytMessage) {
        LYTImageMessageBody lytImageMessageBody = new LYTImageMessageBody((LYTZImageMessageBody) lytMessage.getLytObject().getLytzMessageBody());
        if (!(lytImageMessageBody instanceof LYTImageMessageBody)) {
            return;
        }
        String filePath = lytImageMessageBody.getLocalUrl();

        File file = new File(filePath);
        if (!file.exists() || !file.canRead()) {
            new Exception("File not exists or can not be read");
            return;
        }

        if (!lytImageMessageBody.isSendOriginalImage()) {
            // 压缩图片
            String scaleImageFullPath = ImageUtils.getScaledImage(LYTPlugins.getClient().getContext(), filePath);
            // An unchanged path means no scaled copy is used, and the original file is sent.
            if (!scaleImageFullPath.equals(filePath)) {
                // 压缩成功
                File scaleFile = new File(scaleImageFullPath);
                long originalFileSize = new File(filePath).length();
                long scaleFileSize = scaleFile.length();
                if (originalFileSize == 0) {
                    new Exception(
                            "original image size is 0");
                    return;
                }
                Log.d("LYTCHATMANEGER", "original image size:" + originalFileSize + " scaled image size:" + scaleFileSize
                        + " ratio:" + (int) (scaleFileSize / originalFileSize) + "%");

                filePath = scaleImageFullPath;
                lytImageMessageBody.setLocalUrl(filePath);
            }
        }

        // outWidth and outHeight are read from the decode options and stored as the image size.
        BitmapFactory.Options options = ImageUtils.getBitmapOptions(filePath);
        lytImageMessageBody.setSize(options.outWidth, options.outHeight);
        lytImageMessageBody.setFileName(new File(filePath).getName());

        lytFileSubject.validateFileMD5(lytMessage, lytImageMessageBody.getLocalUrl(), lytImageMessageBody.getFileName());
    }

    /**
     * The message object goes along with the payload so the MQTT manager can report its send
     * result back through the send callbacks.
     */
    public void sendMessage(LYTMessage lytMessage) {
        String jsonString = getJsonString(lytMessage);
        Log.e("sendMessage", "消息::" + jsonString);
        mqttManager.sendMessage(jsonString, lytMessage);
    }

    public void sendOfflineMessage(List<String> conversationIds) {
        String offlineMessage = getOfflineMessage(conversationIds);
        Log.e("sendOfflineMessage", "消息::" + offlineMessage);
        mqttManager.sendOfflineMessage(offlineMessage);
    }

    /**
     * Uses the read channel of the MQTT manager with the short read layout from getReadJsonString.
     */
    public void sendReadMaxMessage(LYTMessage lytMessage, String sessionId) {

        String readJsonString = getReadJsonString(lytMessage, sessionId);
        Log.e("sendReadMaxMessage", "已读回执::" + readJsonString);
        mqttManager.sendReadMessage(readJsonString);
    }

    /**
     * Uses the full message layout from getJsonString but publishes on the read channel.
     */
    public void sendReadReceiptMessage(LYTMessage lytMessage) {
        String jsonString = getJsonString(lytMessage);
        Log.e("sendMessage", "单人阅后即焚::" + jsonString);
        mqttManager.sendReadMessage(jsonString);
    }

    /**
     * Same upload-first path as sendFileMessage, with a voice body.
     */
    public void sendVoiceMessage(LYTMessage lytMessage) {
        LYTVoiceMessageBody lytNormalFileMessageBody = new LYTVoiceMessageBody((LYTZVoiceMessageBody) lytMessage.getLytObject().getLytzMessageBody());
        lytFileSubject.validateFileMD5(lytMessage, lytNormalFileMessageBody.getLocalUrl(), lytNormalFileMessageBody.getFileName());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Registers this manager as the subject's observer, so it must run before any file, image or
     * voice send.
     */
    public void setFileManager(LYTFileSubject lytFileSubject) {
        this.lytFileSubject = lytFileSubject;
        this.lytFileSubject.registerObserver(this);
    }

    /**
     * Registers this manager for MQTT chat events; it must run before any send method, which all
     * dereference mqttManager.
     */
    public void setMQTTManager(LYTMQTTManager mqttManager) {
        this.mqttManager = mqttManager;
        this.mqttManager.registerChatObserver(this);
    }

    public void setUserInfoListener(LYTUserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    /**
     * Entry point for both retrieval listener overloads.
     */
    @Override
    public void subListener(LYTListener lytListener) {
        subscribe(lytListener);
    }

    public void subscribeActual(LYTListener lytListener) {

    }

    /**
     * The store update runs asynchronously on the LYTClient executor; the caller does not wait.
     */
    public void updateAtState(final String cid, final String mid, final int atSate) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                conversationManager.updateAtState(cid, mid, atSate);
            }
        });

    }

    /**
     * 更新阅后即焚消息计时器
     *
     * @param sid
     * @param mid
     * @param time
     * @param total
     */
    public void updateReadMessageSecretTimer(final String sid, final String mid, final long time, final int total) {
        // The parameter time hides the two-minute revoke window field, so inside this method time
        // is the timer value passed in.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                conversationManager.updateReadMessageSecretTimer(sid, mid, time, total);
            }
        });

    }

    /**
     * Acts only on video bodies whose call type is 2, updating the stored room status for that
     * room id in the message's conversation.
     */
    protected void updateVideoCallType(LYTMessage lytMessage) {
        if (lytMessage.getLytObject().getLytzMessageBody() instanceof LYTZVideoMessageBody) {
            LYTZVideoMessageBody lytzVideoMessageBody = (LYTZVideoMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            if (lytzVideoMessageBody.getCallType() == 2) {
                conversationManager.updateVideoStateByVideoId(lytMessage.conversationId(), lytzVideoMessageBody.getRoomId(), lytzVideoMessageBody.getRoomStatus());

            }
        }
    }

    /**
     * Asynchronous like updateAtState; the caller does not wait for the store.
     */
    public void updateVoiceReadState(final String cid, final String mid, final int unread) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                conversationManager.updateVoiceReadState(cid, mid, unread);
            }
        });

    }
}
