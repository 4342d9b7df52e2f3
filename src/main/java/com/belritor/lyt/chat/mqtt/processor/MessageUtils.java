/*
 * Turns JSON arrays received over MQTT into chat beans: chat messages, commands, receipts, user
 * notifications and generic typed results. The chat-message parsers read a two-element array whose
 * entry 0 is a type string and whose entry 1 is a positional body array with thirteen slots,
 * running from chat type at 0 to attributes at 12. They fill an LYTZMessage and wrap it in an
 * LYTMessage. The generic result helpers instead expect entry 0 to be an array holding the message
 * type, and entry 1 an array of session id, optional chat index and a JSON payload parsed with
 * LYTGsonUtil. Each method builds a fresh object per call from its argument.
 */
package com.belritor.lyt.chat.mqtt.processor;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.belritor.lyt.chat.bean.LYTMResult;
import com.belritor.lyt.chat.bean.LYTMResultList;
import com.belritor.lyt.chat.bean.msg.LYTATMessageInfo;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTReceiptMessage;
import com.belritor.lyt.chat.bean.msg.LYTZATMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZCMDMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZMessage;
import com.belritor.lyt.chat.bean.msg.LYTZMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZVideoMessageBody;
import com.belritor.lyt.chat.bean.user.LYTUserNotification;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.MesgUtils;
import com.belritor.lyt.chat.manager.util.LYTGsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A missing index makes JsonArray.get throw IndexOutOfBoundsException, and a JSON null read with
 * getAsString throws. Only the getMQTTResult family catches these and returns null; the other
 * parsers let them propagate.
 */
public class MessageUtils {
    private static JsonArray jsonArray;
    private static Class<Object> type;


    /**
     * Expects entry 1 to be an array of recipient id followed by the command body string. The
     * messageId argument is attached to the command body, and this method sets no msgId on the
     * message itself.
     */
    protected static LYTMessage getCMDLYTMessage(String messageId, JsonArray cmdJsonArray) {
        LYTZMessage lytMessage = new LYTZMessage();
        lytMessage.setTo(cmdJsonArray.get(1).getAsJsonArray().get(0).getAsString());
        String body = cmdJsonArray.get(1).getAsJsonArray().get(1).getAsString();
        lytMessage.addBody(new LYTZCMDMessageBody(body, messageId));
        return new LYTMessage(lytMessage);
    }

    /**
     * Uses the same thirteen-slot layout as getLYTMessage but reads slots 9 and 10 straight as
     * longs. An empty string there therefore throws NumberFormatException instead of falling back.
     * The body at slot 11 goes through LYTMessage.getCommentMessage with the raw type.
     */
    protected static LYTMessage getCommentMessage(JsonArray commentJsonArray) {
        String type = commentJsonArray.get(0).getAsString();
        JsonArray bodyArray = commentJsonArray.get(1).getAsJsonArray();
        LYTZMessage lytMessage = new LYTZMessage();
        lytMessage.setChatType(bodyArray.get(0).getAsInt());
        lytMessage.setOs(bodyArray.get(1).getAsInt());
        lytMessage.setIsDestroy(bodyArray.get(2).getAsInt());
        lytMessage.setIsRead(bodyArray.get(3).getAsInt());
        lytMessage.setMsgId(bodyArray.get(4).getAsString().equals("") ? "" : bodyArray.get(4).getAsString());
        lytMessage.setAppkey(bodyArray.get(5).getAsString());
        lytMessage.setFromId(bodyArray.get(6).getAsString());
        lytMessage.setTo(bodyArray.get(7).getAsString());
        lytMessage.setConversationId(bodyArray.get(8).getAsString());
        lytMessage.setChatIndex(bodyArray.get(9).getAsLong());
        lytMessage.setMsgTime(bodyArray.get(10).getAsLong());
        lytMessage.setLytzMessageBody(LYTMessage.getCommentMessage(type, bodyArray.get(11).getAsString()));
        // Slot 12 may be JSON null or empty, and both cases store an empty string, so attr is
        // always a string.
        lytMessage.setAttr(bodyArray.get(12).isJsonNull() || bodyArray.get(12).getAsString().equals("") ? "" : bodyArray.get(12).getAsString());
        return new LYTMessage(lytMessage);
    }

    public static LYTMessage getGroupReadModel(JsonArray grounJsonArray) {
        return null;
    }

    /**
     * Maps the wire flag to a boolean: 1 gives true, and any other value, such as 0 or 2, gives
     * false.
     */
    public static boolean getIsDestroy(int isDestroy) {
        return isDestroy == 1 ? true : false;
    }


    /**
     * 从JsonArray中获取组通知消息的LYTMessage
     */
    public static LYTMessage getLYTGroupNotice(JsonArray groupNoticeJsonArray) {
        String type = groupNoticeJsonArray.get(0).getAsString();
        JsonArray bodyArray = groupNoticeJsonArray.get(1).getAsJsonArray();
        LYTZMessage messages = new LYTZMessage();
        messages.setChatType(bodyArray.get(0).getAsInt());
        messages.setOs(bodyArray.get(1).getAsInt());
        messages.setIsDestroy(bodyArray.get(2).getAsInt());
        messages.setIsRead(bodyArray.get(3).getAsInt());
        messages.setMsgId(bodyArray.get(4).getAsString().equals("") ? "" : bodyArray.get(4).getAsString());
        messages.setAppkey(bodyArray.get(5).getAsString());
        messages.setFromId(bodyArray.get(6).getAsString());
        messages.setTo(bodyArray.get(7).getAsString());
        messages.setConversationId(bodyArray.get(8).getAsString());
        // An empty slot 9 yields chat index 0, and an empty slot 10 leaves msgTime unset, so group
        // notices tolerate missing ordering data.
        messages.setChatIndex(TextUtils.isEmpty(bodyArray.get(9).getAsString()) ? 0 : bodyArray.get(9).getAsLong());
        if (!TextUtils.isEmpty(bodyArray.get(10).getAsString())) {
            messages.setMsgTime(bodyArray.get(10).getAsLong());
        }
        // The type string goes to LYTMessage.getMessage unchanged, without the MesgUtils mapping
        // that getLYTMessage applies.
        LYTZMessageBody messageModel = LYTMessage.getMessage(type, bodyArray.get(11).getAsString());
        // Video bodies copy their room status into the message: roomStatus 1 marks video active
        // and any other status marks it inactive. Other body types leave videoState alone.
        if (messageModel instanceof LYTZVideoMessageBody) {
            if (((LYTZVideoMessageBody) messageModel).getRoomStatus() == 1) {
                messages.setVideoState(true);
            } else {
                messages.setVideoState(false);
            }
        }
        messages.setLytzMessageBody(messageModel);
        messages.setAttr(bodyArray.get(12).isJsonNull() || bodyArray.get(12).getAsString().equals("") ? "" : bodyArray.get(12).getAsString());
        return new LYTMessage(messages);
    }


    /**
     * 从JsonArray中获取消息的LYTMessage
     */
    protected static LYTMessage getLYTMessage(JsonArray messageJsonArray) {
        String type = messageJsonArray.get(0).getAsString();
        JsonArray bodyArray = messageJsonArray.get(1).getAsJsonArray();
        com.belritor.lyt.chat.bean.msg.LYTZMessage messages = new com.belritor.lyt.chat.bean.msg.LYTZMessage();
        messages.setChatType(bodyArray.get(0).getAsInt());
        messages.setOs(bodyArray.get(1).getAsInt());
        messages.setIsDestroy(bodyArray.get(2).getAsInt());
        messages.setIsRead(bodyArray.get(3).getAsInt());
        messages.setMsgId(bodyArray.get(4).getAsString().equals("") ? "" : bodyArray.get(4).getAsString());
        messages.setAppkey(bodyArray.get(5).getAsString());
        messages.setFromId(bodyArray.get(6).getAsString());
        messages.setTo(bodyArray.get(7).getAsString());
        messages.setConversationId(bodyArray.get(8).getAsString());
        // The chat index is parsed after the empty check, so "42" gives 42 and "" gives 0, while a
        // non-numeric string still throws.
        String chatIndex = bodyArray.get(9).getAsString();
        messages.setChatIndex(TextUtils.isEmpty(chatIndex) ? 0 : Long.parseLong(chatIndex));
        if (!TextUtils.isEmpty(bodyArray.get(10).getAsString())) {
            messages.setMsgTime(bodyArray.get(10).getAsLong());
        }
        // Slot 11 is optional here: a JSON null or empty body sets no body and skips the video and
        // @ handling, and parsing still continues to slot 12.
        if (!bodyArray.get(11).isJsonNull() && !TextUtils.isEmpty(bodyArray.get(11).getAsString())) {
            // MesgUtils may map the wire type to another type name. When it returns null or empty,
            // the wire type is used as is.
            String messageType = MesgUtils.getMessageType(type);
            LYTZMessageBody messageModel = LYTMessage.getMessage(messageType != null && !TextUtils.isEmpty(messageType) ? messageType : type, bodyArray.get(11).getAsString());
            messages.setLytzMessageBody(messageModel);
            if (messageModel instanceof LYTZVideoMessageBody) {
                if (((LYTZVideoMessageBody) messageModel).getRoomStatus() == 1) {
                    messages.setVideoState(true);
                } else {
                    messages.setVideoState(false);
                }
            }
            // For @-messages, ids are merged from every info entry whose type is "1112" and whose
            // id list is non-empty. They are then checked against the current user's id from the
            // private chat config: atState becomes 1 when that id is absent and 0 when it is
            // present. For example, ids [a, b] with user c give 1.
            if (messageModel instanceof LYTZATMessageBody) {
                List<LYTATMessageInfo> lytatMessageInfos = ((LYTZATMessageBody) messageModel).getLytatMessageInfos();
                List<String> atIds = new ArrayList<>();
                if (lytatMessageInfos != null && lytatMessageInfos.size() >= 0) {
                    for (LYTATMessageInfo atMessageInfo : lytatMessageInfos) {
                        if (atMessageInfo.getType().equals("1112") && atMessageInfo.getIds() != null && atMessageInfo.getIds().size() > 0) {
                            atIds.addAll(atMessageInfo.getIds());
                        }
                    }
                }

                if (!atIds.contains(LYTPlugins.getChatConfigPrivate().getUserId())) {
                    messages.setAtState(1);
                } else {
                    messages.setAtState(0);
                }
            }
        }
        messages.setAttr(bodyArray.get(12).isJsonNull() || bodyArray.get(12).getAsString().equals("") ? "" : bodyArray.get(12).getAsString());
        return new LYTMessage(messages);
    }

    /**
     * 获取MQTT的结果，解析失败时返回null
     */
    protected static <T> LYTMResult<T> getMQTTResult(JsonArray messageJsonArray, Class<T> cls) {
        LYTMResult<T> messages = null;
        try {
            T object = null;
            object = LYTGsonUtil.parseJsonWithGson(messageJsonArray.get(1).getAsJsonArray().get(2).getAsString(), cls);
            messages = new LYTMResult<T>();
            messages.setContent(object);
            messages.setMessageType(messageJsonArray.get(0).getAsJsonArray().get(0).getAsString());
            messages.setSessionId((messageJsonArray.get(1).getAsJsonArray().get(0).getAsString()));
            String chatIndex = messageJsonArray.get(1).getAsJsonArray().get(1).getAsString();
            // An empty chat index becomes 0 rather than reaching Long.parseLong, which would throw
            // on "".
            if (TextUtils.isEmpty(chatIndex)) {
                messages.setChatIndex(0);
            } else {
                messages.setChatIndex(Long.parseLong(chatIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return messages;
    }

    /**
     * 从服务器推送的结果中获取对象，解析失败时返回null
     */
    protected static <T> LYTMResult<T> getMQTTResult2(JsonArray mqttJsonArray, Class<T> cls) {
        LYTMResult<T> messages = null;
        try {
            T object = null;
            object = LYTGsonUtil.parseJsonWithGson(mqttJsonArray.get(1).getAsJsonArray().get(1).getAsString(), cls);
            messages = new LYTMResult<T>();
            messages.setContent(object);
            messages.setMessageType(mqttJsonArray.get(0).getAsJsonArray().get(0).getAsString());
            messages.setSessionId((mqttJsonArray.get(1).getAsJsonArray().get(0).getAsString()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return messages;
    }

    /**
     * 获取MQTT结果的列表数据，解析失败时返回null
     */
    protected static <T> LYTMResultList<T> getMQTTResultList(JsonArray messageJsonArray, Class<T> type) {
        LYTMResultList<T> messages = null;
        List<T> messageModels = null;
        try {
            messageModels = LYTGsonUtil.jsonToArrayList(messageJsonArray.get(1).getAsJsonArray().get(2).getAsString(), type);
            messages = new LYTMResultList<T>();
            messages.setContent(messageModels);
            messages.setMessageType(messageJsonArray.get(0).getAsJsonArray().get(0).getAsString());
            messages.setSessionId((messageJsonArray.get(1).getAsJsonArray().get(0).getAsString()));
            messages.setChatIndex(messageJsonArray.get(1).getAsJsonArray().get(1).getAsLong());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return messages;
    }

    /**
     * 从JsonArray中获取对象
     */
    protected static <T> T getObjectMessage(JsonArray jsonArray, Class<T> cls) {
        String bodyStr = null;
        // Every element of the outer array must itself be an array, or getAsJsonArray throws
        // IllegalStateException. When several inner arrays have a third item the last one wins,
        // and when none does, bodyStr stays null and is passed to the parser as null.
        for (JsonElement element : jsonArray) {
            JsonArray itemArray = element.getAsJsonArray();
            for (int i = 0; i < itemArray.size(); i++) {
                // the body is the third entry
                if (i == 2) {
                    bodyStr = itemArray.get(i).getAsString();
                }
            }
        }
        return LYTGsonUtil.parseJsonWithGson(bodyStr, cls);
    }


    /**
     * 获取回执对象
     */
    protected static LYTReceiptMessage getReceiptMessage(JsonArray messageJsonArray) {
        JsonArray bodyArray = messageJsonArray.get(1).getAsJsonArray();
        LYTReceiptMessage receiptMessage = new LYTReceiptMessage();
        // Each pass assigns the same four slots [messageId, sessionId, chatIndex, sendTime], so
        // any body of at least four items gives the same receipt. An empty body returns a receipt
        // with nothing set, and a body of one to three items throws on the first pass.
        for (int i = 0; i < bodyArray.size(); i++) {
            receiptMessage.setMessageId(bodyArray.get(0).getAsString());
            receiptMessage.setSessionId(bodyArray.get(1).getAsString());
            receiptMessage.setChatIndex(bodyArray.get(2).getAsLong());
            receiptMessage.setSendTime(bodyArray.get(3).getAsLong());
        }
        return receiptMessage;
    }

    /**
     * 获取用户通知（用户ID与附加信息）
     */
    public static LYTUserNotification getUserNotification(JsonArray messageJsonArray) {
        // Entry 0 is an array whose first item is the type, and entry 1 is [userId, attr]. Empty
        // values are skipped, so those fields stay unset on the new bean.
        LYTUserNotification userNotification = new LYTUserNotification();
        String type = messageJsonArray.get(0).getAsJsonArray().get(0).getAsString();
        String status = messageJsonArray.get(1).getAsJsonArray().get(1).getAsString();
        String userId = messageJsonArray.get(1).getAsJsonArray().get(0).getAsString();
        userNotification.setMessageType(type);
        if (!TextUtils.isEmpty(userId))
            userNotification.setUserId(userId);
        if (!TextUtils.isEmpty(status))
            userNotification.setAttr(status);
        return userNotification;
    }

    /**
     * 获取用户通知（用户ID与数据版本）
     */
    public static LYTUserNotification getUserStructure(JsonArray messageJsonArray) {
        // Same layout as getUserNotification, except that the second item of entry 1 is stored as
        // the data version instead of attr.
        LYTUserNotification userNotification = new LYTUserNotification();
        String type = messageJsonArray.get(0).getAsJsonArray().get(0).getAsString();
        String status = messageJsonArray.get(1).getAsJsonArray().get(1).getAsString();
        String userId = messageJsonArray.get(1).getAsJsonArray().get(0).getAsString();
        userNotification.setMessageType(type);
        if (!TextUtils.isEmpty(userId))
            userNotification.setUserId(userId);
        if (!TextUtils.isEmpty(status))
            userNotification.setDataVersion(status);
        return userNotification;
    }
}
