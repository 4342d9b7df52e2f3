/*
 * Routes incoming JSON-array payloads to typed subject callbacks and, for selected type codes,
 * sends a reply back through the client's MQTT manager. Each get*Message method first checks that
 * the given subject is the one type it serves and returns silently otherwise. It then parses the
 * payload, reads the integer type code from the header array at index 0, and calls the matching
 * callback with a value decoded by MessageUtils. Several of these methods then call setReceipt,
 * which takes the payload's last element as the body, looks the header code up in the static code
 * lists, and builds the reply with getReadJsonString or getReadMessageJsonString. Instances carry
 * the topic, qos value and registration flag given at construction, and subclasses supply the
 * publish, subscribe, unsubscribe and receive hooks.
 */
package com.belritor.lyt.chat.mqtt.processor;

import android.text.TextUtils;

import com.belritor.lyt.chat.LYTClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.belritor.lyt.chat.bean.LYTGroupReadModel;
import com.belritor.lyt.chat.bean.LYTMUserInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTAChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTJoinChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTJoinHandleChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTLChatRoom;
import com.belritor.lyt.chat.bean.group.LYTAGroup;
import com.belritor.lyt.chat.bean.group.LYTDGroup;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTLGroup;
import com.belritor.lyt.chat.bean.group.LYTOGroup;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.group.LYTUMember;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.user.LYTUserReceive;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.subject.LYTCommentTopicSubject;
import com.belritor.lyt.chat.manager.subject.LYTCustomTopicSubject;
import com.belritor.lyt.chat.manager.subject.LYTGroupTopicSubject;
import com.belritor.lyt.chat.manager.subject.LYTLeaveTopicSubject;
import com.belritor.lyt.chat.manager.subject.LYTNoticeTopicSubject;
import com.belritor.lyt.chat.manager.subject.LYTRoomTopicSubject;
import com.belritor.lyt.chat.manager.subject.LYTTopicSubject;
import com.belritor.lyt.chat.mqtt.impl.LYTSimpleTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTUserNotificationTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class LYTTopicProcessor {
    /**
     * Codes are built once at class load and shared by all instances. setReceipt checks this list
     * before noticIds and messageIds2. A hit is answered with sendReceiveMessage unless the body's
     * own-user condition applies. Codes are kept as strings because setReceipt compares the
     * header's string form.
     */
    private static List<String> messageIds = getTyList();
    private List<String> tyList2;
    //通知类的回执
    private static List<String> noticIds = getNoticTyList();
    /**
     * Holds only "1014". setReceipt answers a hit with sendReadMessage built by getReadJsonString,
     * under the same own-user skip rule as messageIds. setReceipt tests it last, so a code present
     * in an earlier list would never reach it.
     */
    private static List<String> messageIds2 = getTyList2();
    /**
     * Set only by the constructors, 1 when the one-argument constructor is used, and read here
     * only through getQos.
     */
    private int qos;
    /**
     * Public and mutable. The CMD branches and getCustomMessage read it at dispatch time, so
     * reassigning it after construction changes the topic those callbacks receive.
     */
    public String topic;
    /**
     * Set to true by every constructor. After that it changes only through setNeedRegTopic.
     */
    private boolean needRegTopic;

    /**
     * Acts only for LYTLeaveTopicSubject subjects. It accepts two payload shapes. In the
     * single-message shape, element 0 is itself the header array. In the batch shape, each element
     * is one message, given either as an array or as a JSON string.
     */
    public void getMessageType(String message, LYTTopicSubject LYTTopicSubject) {
        if (LYTTopicSubject == null) {
            return;
        }
        if (LYTTopicSubject instanceof LYTLeaveTopicSubject) {
            LYTLeaveTopicSubject subject = (LYTLeaveTopicSubject) LYTTopicSubject;
            try {
                JsonParser jsonParser = new JsonParser();
                // A malformed payload throws JsonSyntaxException, which the catch below swallows.
                // A payload that parses but is not a top-level array throws IllegalStateException
                // from getAsJsonArray, which is not caught and leaves this method.
                JsonArray jsonArray = jsonParser.parse(message).getAsJsonArray();

                // An empty array produces no callback and no receipt. Without this check, get(0)
                // would throw.
                if (jsonArray.size() <= 0) return;

                // This test tells the two shapes apart: an array at index 0 means a single
                // message. Otherwise every element is treated as a separate message in the loop
                // below.
                if (jsonArray.get(0).isJsonArray()) {
                    int ty = jsonArray.get(0).getAsInt();
                    // Dispatch on the code. For example, ty 1005 falls in the 1001–1009 range and
                    // goes to onSimpleChatMessage, and 1999 and 2207 match empty branches. Any
                    // code, matched or not, still reaches setReceipt below, which decides for
                    // itself whether to reply.
                    if (ty == 1000) {
                        subject.onMessageReceipe(MessageUtils.getReceiptMessage(jsonArray));
                    } else if ((ty >= 1001) && (ty <= 1009)) {
                        subject.onSimpleChatMessage(MessageUtils.getLYTMessage(jsonArray));
                    } else if ((ty >= 3901) && (ty <= 3905)) {
                        subject.onSimpleChatMessage(MessageUtils.getLYTMessage(jsonArray));
                    } else if (ty == 1010) {
                        //发送方消息文件收到回执
                        subject.onFileReceipMessage(MessageUtils.getLYTMessage(jsonArray));
                    } else if (ty == 2201) {
                        //chatRoom
                        subject.onCreateChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTCChatRoom.class));
                    } else if (ty == 2501) {
                        //group
                        subject.onCreateGroup(MessageUtils.getMQTTResult(jsonArray, LYTGroupInfo.class));
                    } else if (ty == 2401) {
                        //join
                        subject.onJoinChatRoom(MessageUtils.getObjectMessage(jsonArray, LYTJoinChatRoom.class));
                    } else if (ty == 2402) {
                        //join
                        subject.onJoinHandleChatRoom(MessageUtils.getObjectMessage(jsonArray, LYTJoinHandleChatRoom.class));
                    } else if (ty == 1998) {
                        // The field topic is passed unchanged here, unlike getCustomMessage, which
                        // strips the appkey segment first.
                        subject.onCMDMessage(topic, MessageUtils.getCMDLYTMessage(topic, jsonArray));
                    } else if (ty == 1999) {
                        //用户接收回执
                    } else if ((ty >= 2100) && (ty <= 2110)) {
                        //login notification
                        subject.onUserState(MessageUtils.getUserNotification(jsonArray));
                    } else if (ty == 2202) {
                        //chatRoom
                        subject.dissolutionChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTCChatRoom.class));
                    } else if (ty == 2203) {
                        //chatRoom
                        subject.addMemberToChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTAChatRoom.class));
                    } else if (ty == 2204) {
                        //chatRoom
                        subject.deleteMemberToChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTAChatRoom.class));
                    } else if (ty == 2205) {
                        //chatRoom
                        subject.onLeaveFromChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTLChatRoom.class));
                    } else if (ty == 2206) {
                        //chatRoom
                        subject.onUpdateChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTCChatRoom.class));
                    } else if (ty == 2207) {
                        //userlistChatRoom
                    } else if (ty == 2502) {
                        //group
                        subject.dissolutionGroup(MessageUtils.getMQTTResult(jsonArray, LYTDGroup.class));
                    } else if (ty == 2503) {
                        subject.addMemberToGroup(MessageUtils.getMQTTResult(jsonArray, LYTAGroup.class));
                    } else if (ty == 2504) {
                        subject.deleteMemberToGroup(MessageUtils.getMQTTResult(jsonArray, LYTAGroup.class));
                    } else if (ty == 2505) {
                        subject.onLeaveFromGroup(MessageUtils.getMQTTResult(jsonArray, LYTLGroup.class));
                    } else if (ty == 2506) {
                        subject.onUpdaterMemberFromGroup(MessageUtils.getMQTTResult(jsonArray, LYTUMember.class));
                    } else if (ty == 2507) {
                        subject.onUpdaterGroup(MessageUtils.getMQTTResult(jsonArray, LYTUGroup.class));
                    } else if (ty == 2581) {
                        // 群公告
                        subject.onGroupNotice(MessageUtils.getLYTMessage(jsonArray));
                    } else if (ty == 2582) {
                        //删除群公告
                        subject.onDeleteGroupNotice(MessageUtils.getLYTMessage(jsonArray));
                    } else if (ty == 2583) {
                        subject.onSyGroupNotice(MessageUtils.getLYTMessage(jsonArray));
                    } else if (ty == 2591) {
                        // 群聊阅后即焚
                        subject.onGroupChatModeBurn(MessageUtils.getMQTTResult(jsonArray, LYTGroupReadModel.class));
                    } else if (ty == 2593) {
                        // 普通群聊
                        subject.onGroupChatModeNorml(MessageUtils.getMQTTResult(jsonArray, LYTGroupReadModel.class));
                    } else if (ty == 2592) {
                        //阅后即焚消息回执
                        subject.onDeleteMessageInBurn(MessageUtils.getMQTTResult(jsonArray, LYTGroupReadModel.class));
                    } else if (ty == 2508) {
                        //群逾期
                        subject.onGroupOwnerOver(MessageUtils.getMQTTResult(jsonArray, LYTOGroup.class));
                    } else if (ty == 999) {
                        //律通发消息
                        subject.onSyChatMessage(MessageUtils.getLYTMessage(jsonArray));
                    } else if (ty == 1011) {
                        // 已读回执
                        subject.onReadReceiptMessage(MessageUtils.getLYTMessage(jsonArray));
                    } else if (ty == 1012) {
                        // 消息助手
                        subject.onMassAidesMessage(MessageUtils.getLYTMessage(jsonArray));
                    }else if (ty == 1014) {
                        // 撤回状态
                        subject.onRevokeMessage(MessageUtils.getLYTMessage(jsonArray));
                    }else if (ty == 2601) {
                        // 用户接收消息类型
                        subject.onReceiveTypeMessage(MessageUtils.getMQTTResult(jsonArray, LYTUserReceive.class));
                    }else if (ty == 3997) {
                        // 律师端：律师系统消息-订单
                        subject.onLawyerOrderMessage(MessageUtils.getLYTMessage(jsonArray));
                    }else if (ty == 3998) {
                        // 律师端：律师系统消息-礼物
                        subject.onLawyerGiftMessage(MessageUtils.getLYTMessage(jsonArray));
                    }else if (ty == 3999) {
                        // 律师端：律师系统消息-律师端系统消息
                        subject.onLawyerSystemMessage(MessageUtils.getLYTMessage(jsonArray));
                    }
                    // The payload itself is handed over, so setReceipt reads the code from its
                    // header and the body from its last element.
                    setReceipt(jsonArray);
                    // Returning here keeps the batch loop from treating the single message's
                    // header and body as separate messages.
                    return;
                }

                // Batch path. Each string element is parsed into its own message array. An element
                // that is already an array is used as the message for that round.
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Holds the current message. It is reassigned each round and read only within
                    // that round.
                    JsonArray message2;
                    if (jsonArray.get(i).isJsonArray()) {
                        message2 = jsonArray.get(i).getAsJsonArray();
                    } else {
                        // A string element is parsed on its own. If the string is malformed, the
                        // JsonSyntaxException is caught below. That stops the loop and skips the
                        // receipt, but callbacks already fired for earlier elements stay fired.
                        message2 = jsonParser.parse(jsonArray.get(i).getAsString()).getAsJsonArray();
                    }
                    // The code sits one level deeper than in the single-message path, at
                    // message2[0][0].
                    int ty = message2.get(0).getAsJsonArray().get(0).getAsInt();
                    if (ty == 1000) {
                        subject.onMessageReceipe(MessageUtils.getReceiptMessage(message2));
                    } else if ((ty >= 1001) && (ty <= 1009)) {
                        // In a batch, the chat ranges 1001–1009 and 3901–3905 go to
                        // onChatOffLineMessage instead of the onSimpleChatMessage used for a
                        // single message.
                        subject.onChatOffLineMessage(MessageUtils.getLYTMessage(message2));
                    } else if ((ty >= 3901) && (ty <= 3905)) {
                        subject.onChatOffLineMessage(MessageUtils.getLYTMessage(message2));
                    } else if (ty == 1010) {
                        subject.onFileReceipMessage(MessageUtils.getLYTMessage(message2));
                    } else if (ty == 2201) {
                        subject.onCreateChatRoom(MessageUtils.getMQTTResult(message2, LYTCChatRoom.class));
                    } else if (ty == 2501) {
                        subject.onCreateGroup(MessageUtils.getMQTTResult(message2, LYTGroupInfo.class));
                    } else if (ty == 2401) {
                        subject.onJoinChatRoom(MessageUtils.getObjectMessage(message2, LYTJoinChatRoom.class));
                    } else if (ty == 2402) {
                        subject.onJoinHandleChatRoom(MessageUtils.getObjectMessage(message2, LYTJoinHandleChatRoom.class));
                    } else if (ty == 1998) {
                        subject.onCMDMessage(topic, MessageUtils.getCMDLYTMessage(topic, message2));
                    } else if (ty == 1999) {
                        //用户接收回执
                    } else if ((ty >= 2100) && (ty <= 2110)) {
                        //login notification
                        subject.onUserState(MessageUtils.getUserNotification(message2));
                    } else if (ty == 2202) {
                        //chatRoom
                        subject.dissolutionChatRoom(MessageUtils.getMQTTResult(message2, LYTCChatRoom.class));
                    } else if (ty == 2203) {
                        //chatRoom
                        subject.addMemberToChatRoom(MessageUtils.getMQTTResult(message2, LYTAChatRoom.class));
                    } else if (ty == 2204) {
                        //chatRoom
                        subject.deleteMemberToChatRoom(MessageUtils.getMQTTResult(message2, LYTAChatRoom.class));
                    } else if (ty == 2205) {
                        //chatRoom
                        subject.onLeaveFromChatRoom(MessageUtils.getMQTTResult(message2, LYTLChatRoom.class));
                    } else if (ty == 2206) {
                        //chatRoom
                        subject.onUpdateChatRoom(MessageUtils.getMQTTResult(message2, LYTCChatRoom.class));
                    } else if (ty == 2207) {
                        //userlistChatRoom
                    } else if (ty == 2502) {
                        //group
                        subject.dissolutionGroup(MessageUtils.getMQTTResult(message2, LYTDGroup.class));
                    } else if (ty == 2503) {
                        subject.addMemberToGroup(MessageUtils.getMQTTResult(message2, LYTAGroup.class));
                    } else if (ty == 2504) {
                        subject.deleteMemberToGroup(MessageUtils.getMQTTResult(message2, LYTAGroup.class));
                    } else if (ty == 2505) {
                        subject.onLeaveFromGroup(MessageUtils.getMQTTResult(message2, LYTLGroup.class));
                    } else if (ty == 2506) {
                        subject.onUpdaterMemberFromGroup(MessageUtils.getMQTTResult(message2, LYTUMember.class));
                    } else if (ty == 2507) {
                        subject.onUpdaterGroup(MessageUtils.getMQTTResult(message2, LYTUGroup.class));
                    } else if (ty == 2581) {
                        // 群公告
                        subject.onGroupNotice(MessageUtils.getLYTMessage(message2));
                    } else if (ty == 2582) {
                        //删除群公告
                        subject.onDeleteGroupNotice(MessageUtils.getLYTMessage(message2));
                    } else if (ty == 2583) {
                        // 同步历史群公告
                        subject.onSyGroupNotice(MessageUtils.getLYTMessage(message2));
                    } else if (ty == 2591) {
                        // 群聊阅后即焚
                        subject.onGroupChatModeBurn(MessageUtils.getMQTTResult(message2, LYTGroupReadModel.class));
                    } else if (ty == 2593) {
                        // 普通群聊
                        subject.onGroupChatModeNorml(MessageUtils.getMQTTResult(message2, LYTGroupReadModel.class));
                    } else if (ty == 2592) {
                        // 阅后即焚消息回执
                        subject.onDeleteMessageInBurn(MessageUtils.getMQTTResult(message2, LYTGroupReadModel.class));
                    } else if (ty == 2508) {
                        // 群逾期
                        subject.onGroupOwnerOver(MessageUtils.getMQTTResult(message2, LYTOGroup.class));
                    }
                    else if (ty == 1011) {
                        // 已读回执
                        subject.onReadReceiptMessage(MessageUtils.getLYTMessage(message2));
                    }  else if (ty == 1012) {
                        // 消息助手
                        subject.onMassAidesMessage(MessageUtils.getLYTMessage(message2));
                    }else if (ty == 1014) {
                        // 撤回状态
                        subject.onRevokeMessage(MessageUtils.getLYTMessage(message2));
                    }else if (ty == 2601) {
                        // 用户接收消息类型
                        subject.onReceiveTypeMessage(MessageUtils.getMQTTResult(message2, LYTUserReceive.class));
                    }else if (ty == 3997) {
                        // 律师端：律师系统消息-订单
                        subject.onLawyerOrderMessage(MessageUtils.getLYTMessage(message2));
                    }else if (ty == 3998) {
                        // 律师端：律师系统消息-礼物
                        subject.onLawyerGiftMessage(MessageUtils.getLYTMessage(message2));
                    }else if (ty == 3999) {
                        // 律师端：律师系统消息-律师端系统消息
                        subject.onLawyerSystemMessage(MessageUtils.getLYTMessage(message2));
                    }
                }
                // After the loop, only the last element is parsed again for the receipt. In a
                // batch of three messages, setReceipt runs once, with the third message's code and
                // body, and the first two messages get no reply from this method.
                JsonParser jsonParser1 = new JsonParser();
                JsonArray message2;
                int size = jsonArray.size();
                if (jsonArray.get(size - 1).isJsonArray()) {
                    message2 = jsonArray.get(size - 1).getAsJsonArray();
                } else {
                    message2 = jsonParser1.parse(jsonArray.get(size - 1).getAsString()).getAsJsonArray();
                }
                // This reuses setReceipt's own lookup, so the reply depends on the last message's
                // type code and not on any earlier one.
                setReceipt(message2);
            } catch (JsonSyntaxException e) {
                // The error is printed and swallowed, so the caller cannot tell that a payload was
                // dropped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves only subjects that are LYTSimpleTopicProcessor instances. There is no try block, so a
     * malformed or non-array payload throws to the caller, and the header must be present at index
     * 0.
     */
    public void getSimpleMessage(String message, LYTTopicSubject lytTopicSubject) {
        LYTSimpleTopicProcessor lytSimpleTopicSubject = null;
        if (lytTopicSubject instanceof LYTSimpleTopicProcessor) {
            lytSimpleTopicSubject = (LYTSimpleTopicProcessor) lytTopicSubject;
        }
        if (lytSimpleTopicSubject == null) {
            return;
        }

        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(message).getAsJsonArray();
        // Reads the code from payload[0][0]. A payload whose first element is not an array throws
        // IllegalStateException here.
        int ty = jsonArray.get(0).getAsJsonArray().get(0).getAsInt();
        if ((ty >= 1001) && (ty <= 1009)) {
            lytSimpleTopicSubject.onChatMessage(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 1010) {
            //发送方消息文件收到回执
            lytSimpleTopicSubject.onFileReceipMessage(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 2201) {
            //chatRoom
            lytSimpleTopicSubject.onCreateChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTCChatRoom.class));
        } else if (ty == 2501) {
            //group
            lytSimpleTopicSubject.onCreateGroup(MessageUtils.getMQTTResult(jsonArray, LYTGroupInfo.class));
        } else if (ty == 2401) {
            //join
            lytSimpleTopicSubject.onJoinChatRoom(MessageUtils.getObjectMessage(jsonArray, LYTJoinChatRoom.class));
        } else if (ty == 2402) {
            //join
            lytSimpleTopicSubject.onJoinHandleChatRoom(MessageUtils.getObjectMessage(jsonArray, LYTJoinHandleChatRoom.class));
        } else if (ty == 2583) {
            //同步历史群公告
            lytSimpleTopicSubject.onSyGroupNotice(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 1998) {
            // Passes the unchanged field topic both to the decoder and to the callback.
            lytSimpleTopicSubject.onCMDMessage(topic, MessageUtils.getCMDLYTMessage(topic, jsonArray));
        } else if (ty == 1011) {
            lytSimpleTopicSubject.onReadReceiptMessage(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 999) {
            //律通发信息
            lytSimpleTopicSubject.onSyChatMessage(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 1014) {
            // 撤回状态
            lytSimpleTopicSubject.onRevokeMessage(MessageUtils.getLYTMessage(jsonArray));
        }  else if (ty == 2601) {
            // 用户接收消息类型
            lytSimpleTopicSubject.onReceiveTypeMessage(MessageUtils.getMQTTResult(jsonArray, LYTUserReceive.class));
        }else if (ty == 2502) {
            // 群解散
            lytSimpleTopicSubject.dissolutionGroup(MessageUtils.getMQTTResult(jsonArray, LYTDGroup.class));
        }else if (ty == 2202) {
            // 聊天室解散
            lytSimpleTopicSubject.dissolutionChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTCChatRoom.class));
        }else if ((ty >= 3901) && (ty <= 3905)) {
            // This range is tested late in the chain, but no earlier branch overlaps 3901–3905, so
            // the order does not change which callback runs.
            lytSimpleTopicSubject.onChatMessage(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 3997) {
            // 律师端：律师系统消息-订单
            lytSimpleTopicSubject.onLawyerOrderMessage(MessageUtils.getLYTMessage(jsonArray));
        }else if (ty == 3998) {
            // 律师端：律师系统消息-礼物
            lytSimpleTopicSubject.onLawyerGiftMessage(MessageUtils.getLYTMessage(jsonArray));
        }else if (ty == 3999) {
            // 律师端：律师系统消息-律师端系统消息
            lytSimpleTopicSubject.onLawyerSystemMessage(MessageUtils.getLYTMessage(jsonArray));
        }
        // Always reached, including for codes with no branch above. For example, 1012 has no
        // branch here, but it is in messageIds, so a receipt is still sent.
        setReceipt(jsonArray);
    }

    /**
     * Serves only LYTCommentTopicSubject subjects and handles only code 1001. It never calls
     * setReceipt, so comment messages get no reply from this class.
     */
    public void getCommentMessage(String message, LYTTopicSubject lytTopicSubject) {
        LYTCommentTopicSubject lytCommentTopicSubject = null;
        if (lytTopicSubject instanceof LYTCommentTopicSubject) {
            lytCommentTopicSubject = (LYTCommentTopicSubject) lytTopicSubject;
        }
        if (lytCommentTopicSubject == null) {
            return;
        }

        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(message).getAsJsonArray();
        int ty = jsonArray.get(0).getAsJsonArray().get(0).getAsInt();
        // Every other code is ignored without a callback.
        if (ty == 1001) {
            lytCommentTopicSubject.onCommentMessage(MessageUtils.getCommentMessage(jsonArray));
        }
    }

    /**
     * Serves only LYTGroupTopicSubject subjects. Parse errors propagate to the caller, as in
     * getSimpleMessage.
     */
    public void getGropMessage(String message, LYTTopicSubject lytTopicSubject) {
        LYTGroupTopicSubject lytGroupTopicSubject = null;
        if (lytTopicSubject instanceof LYTGroupTopicSubject) {
            lytGroupTopicSubject = (LYTGroupTopicSubject) lytTopicSubject;
        }
        if (lytGroupTopicSubject == null) {
            return;
        }

        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(message).getAsJsonArray();
        int ty = jsonArray.get(0).getAsJsonArray().get(0).getAsInt();
        // Codes 2580 and 2581 both reach onGroupNotice further down, so the two notice codes share
        // a single callback.
        if ((ty >= 1001) && (ty <= 1009)) {
            lytGroupTopicSubject.onChatMessage(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 2502) {
            lytGroupTopicSubject.dissolutionGroup(MessageUtils.getMQTTResult(jsonArray, LYTDGroup.class));
        } else if (ty == 2503) {
            lytGroupTopicSubject.addMemberToGroup(MessageUtils.getMQTTResult(jsonArray, LYTAGroup.class));
        } else if (ty == 2504) {
            lytGroupTopicSubject.deleteMemberToGroup(MessageUtils.getMQTTResult(jsonArray, LYTAGroup.class));
        } else if (ty == 2505) {
            lytGroupTopicSubject.onLeaveFromGroup(MessageUtils.getMQTTResult(jsonArray, LYTLGroup.class));
        } else if (ty == 2506) {
            lytGroupTopicSubject.onUpdaterMemberFromGroup(MessageUtils.getMQTTResult(jsonArray, LYTUMember.class));
        } else if (ty == 2507) {
            lytGroupTopicSubject.onUpdaterGroup(MessageUtils.getMQTTResult(jsonArray, LYTUGroup.class));
        } else if (ty == 2580 || ty == 2581) {
            // 群公告
            lytGroupTopicSubject.onGroupNotice(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 2582) {
            //删除群公告
            lytGroupTopicSubject.onDeleteGroupNotice(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 2583) {
            // 同步历史群公告
            lytGroupTopicSubject.onSyGroupNotice(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 2591) {
            // 群聊阅后即焚
            lytGroupTopicSubject.onGroupChatModeBurn(MessageUtils.getMQTTResult(jsonArray, LYTGroupReadModel.class));
        } else if (ty == 2593) {
            // 普通群聊
            lytGroupTopicSubject.onGroupChatModeNorml(MessageUtils.getMQTTResult(jsonArray, LYTGroupReadModel.class));
        } else if (ty == 1998) {
            // Passes the unchanged field topic, not the stripped form used by getCustomMessage.
            lytGroupTopicSubject.onCMDMessage(topic, MessageUtils.getCMDLYTMessage(topic, jsonArray));
        } else if (ty == 2592) {
            // 阅后即焚消息回执
            lytGroupTopicSubject.onDeleteMessageInBurn(MessageUtils.getMQTTResult(jsonArray, LYTGroupReadModel.class));
        } else if (ty == 2508) {
            // 群逾期
            lytGroupTopicSubject.onGroupOwnerOver(MessageUtils.getMQTTResult(jsonArray, LYTOGroup.class));
        } else if (ty == 1014) {
            lytGroupTopicSubject.onRevokeMessage(MessageUtils.getLYTMessage(jsonArray));
        }
        // Whether a reply goes out depends on the lists. For example, 2503 is in noticIds and gets
        // sendReadMessage, while 2581 is in none of the lists and sends nothing.
        setReceipt(jsonArray);
    }

    /**
     * Serves only LYTCustomTopicSubject subjects and handles only code 1998. It sends no receipt.
     */
    public void getCustomMessage(String message, LYTTopicSubject lytTopicSubject) {
        LYTCustomTopicSubject lytCustomTopicProcessor = null;
        if (lytTopicSubject instanceof LYTCustomTopicSubject) {
            lytCustomTopicProcessor = (LYTCustomTopicSubject) lytTopicSubject;
        }
        if (lytCustomTopicProcessor == null) {
            return;
        }

        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(message).getAsJsonArray();
        int ty = jsonArray.get(0).getAsJsonArray().get(0).getAsInt();

        String topic;
        // If the topic contains the appkey anywhere, everything up to and including the first
        // slash is dropped. For example, "k1/orders/5" with appkey "k1" gives "orders/5". A topic
        // with the appkey but no slash gives indexOf -1, so substring(0) keeps it whole. Because
        // the match is by containment, "x/k1/y" becomes "k1/y".
        if (this.topic.contains(LYTPlugins.getChatConfigPrivate().getAppkey())) {
            topic = this.topic.substring(this.topic.indexOf("/") + 1);
        } else {
            topic = this.topic;
        }
        if (ty == 1998) {
            // The stripped local topic, not the field, goes both to the decoder and to the
            // callback.
            lytCustomTopicProcessor.onCustomMessage(topic, MessageUtils.getCMDLYTMessage(topic, jsonArray));
        }
    }

    /**
     * Serves only LYTRoomTopicSubject subjects. Parse errors propagate to the caller.
     */
    public void getRoomMessage(String message, LYTTopicSubject lytTopicSubject) {
        LYTRoomTopicSubject lytRoomTopicSubject = null;
        if (lytTopicSubject instanceof LYTRoomTopicSubject) {
            lytRoomTopicSubject = (LYTRoomTopicSubject) lytTopicSubject;
        }
        if (lytRoomTopicSubject == null) {
            return;
        }

        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(message).getAsJsonArray();
        int ty = jsonArray.get(0).getAsJsonArray().get(0).getAsInt();
        // Only the chat range, the chat-room codes 2202–2206, 1998 and 1014 produce callbacks.
        // Code 2207 is matched but does nothing.
        if ((ty >= 1001) && (ty <= 1009)) {
            lytRoomTopicSubject.onChatMessage(MessageUtils.getLYTMessage(jsonArray));
        } else if (ty == 2202) {
            lytRoomTopicSubject.dissolutionChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTCChatRoom.class));
        } else if (ty == 2203) {
            lytRoomTopicSubject.addMemberToChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTAChatRoom.class));
        } else if (ty == 2204) {
            lytRoomTopicSubject.deleteMemberToChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTAChatRoom.class));
        } else if (ty == 2205) {
            lytRoomTopicSubject.onLeaveFromChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTLChatRoom.class));
        } else if (ty == 2206) {
            lytRoomTopicSubject.onUpdateChatRoom(MessageUtils.getMQTTResult(jsonArray, LYTCChatRoom.class));
        } else if (ty == 1998) {
            lytRoomTopicSubject.onCMDMessage(topic, MessageUtils.getCMDLYTMessage(topic, jsonArray));
        } else if (ty == 2207) {
        } else if (ty == 1014) {
            lytRoomTopicSubject.onRevokeMessage(MessageUtils.getLYTMessage(jsonArray));
        }
        // Replies follow the lists. For example, 2203 is in noticIds and gets sendReadMessage,
        // while 1014 is in messageIds2 and also gets sendReadMessage, unless the own-user skip
        // applies.
        setReceipt(jsonArray);
    }

    /**
     * Serves only subjects that are LYTUserNotificationTopicProcessor instances and handles codes
     * 2111 and 2112 only. No receipt is sent.
     */
    public void getUserNotification(String message, LYTTopicSubject lytTopicSubject) {
        LYTUserNotificationTopicProcessor lytUserNotificationTopicProcessor = null;
        if (lytTopicSubject instanceof LYTUserNotificationTopicProcessor) {
            lytUserNotificationTopicProcessor = (LYTUserNotificationTopicProcessor) lytTopicSubject;
        }
        if (lytUserNotificationTopicProcessor == null) {
            return;
        }

        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(message).getAsJsonArray();
        int ty = jsonArray.get(0).getAsJsonArray().get(0).getAsInt();
        if (ty == 2111) {
            lytUserNotificationTopicProcessor.updatePassword(MessageUtils.getUserNotification(jsonArray));
        } else if (ty == 2112) {
            lytUserNotificationTopicProcessor.forcingUsersOutOfLine(MessageUtils.getUserNotification(jsonArray));
        }
    }

    /**
     * Serves only LYTNoticeTopicSubject subjects. No receipt is sent for any code handled here.
     */
    public void getNoticeMessage(String message, LYTTopicSubject lytTopicSubject) {
        LYTNoticeTopicSubject lytNoticeTopicSubject = null;
        if (lytTopicSubject instanceof LYTNoticeTopicSubject) {
            lytNoticeTopicSubject = (LYTNoticeTopicSubject) lytTopicSubject;
        }
        if (lytNoticeTopicSubject == null) {
            return;
        }

        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(message).getAsJsonArray();
        int ty = jsonArray.get(0).getAsJsonArray().get(0).getAsInt();
        // Codes 2100–2103 and 2109 all map to userState, and 2104–2108 match nothing here. Code
        // 2110 is decoded with getMQTTResult2 rather than getMQTTResult.
        if (ty == 2100) {
            lytNoticeTopicSubject.userState(MessageUtils.getUserNotification(jsonArray));
        } else if (ty == 2101) {
            lytNoticeTopicSubject.userState(MessageUtils.getUserNotification(jsonArray));
        } else if (ty == 2102) {
            lytNoticeTopicSubject.userState(MessageUtils.getUserNotification(jsonArray));
        } else if (ty == 2103) {
            lytNoticeTopicSubject.userState(MessageUtils.getUserNotification(jsonArray));
        } else if (ty == 2109) {
            lytNoticeTopicSubject.userState(MessageUtils.getUserNotification(jsonArray));
        } else if (ty == 2110) {
            lytNoticeTopicSubject.updateUserInfo(MessageUtils.getMQTTResult2(jsonArray, LYTMUserInfo.class));
        } else if (ty == 2301) {
            lytNoticeTopicSubject.updateStructure(MessageUtils.getUserStructure(jsonArray));
        }
    }

    /**
     * Builds the reply string [[msgid], ["3", appkey, X, body[8], time, msgHeader]] from a message
     * body. Here X is body[6] when body[0] equals the Chat type's ordinal, and the current user id
     * otherwise. The body needs at least ten elements, or get throws. Every call shown passes
     * msgHeader as "".
     */
    protected String getReadJsonString(String msgid, JsonArray jsonArray, String msgHeader) {
        JSONArray jsonArray0 = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();
        jsonArray0.put(jsonArray1);
        jsonArray0.put(jsonArray2);
        jsonArray1.put(msgid);
        jsonArray2.put("3");
        jsonArray2.put(LYTPlugins.getChatConfigPrivate().getAppkey());
        // This chooses the third slot. Only when body[0] matches ChatType.Chat.ordinal() is
        // body[6] used; any other chat type falls back to the configured user id.
        jsonArray2.put(jsonArray.get(0).getAsInt() == LYTMessage.ChatType.Chat.ordinal()
                ? jsonArray.get(6).getAsString()
                : LYTPlugins.getChatConfigPrivate().getUserId());
        jsonArray2.put(jsonArray.get(8).getAsString());
        // If body[9] is empty, the time slot becomes 0. For example, "" gives 0 and "1700" gives
        // 1700L.
        String time = jsonArray.get(9).getAsString();
        if (TextUtils.isEmpty(time)) {
            jsonArray2.put(0);
        } else {
            // A non-numeric, non-empty value throws NumberFormatException. Nothing in this class
            // catches it.
            jsonArray2.put(Long.parseLong(time));
        }
        jsonArray2.put(msgHeader);
        return jsonArray0.toString();
    }

    /**
     * Builds the reply string [[msgid], ["3", appkey, userId, body[0], time, msgHeader]] for the
     * notification codes. The third slot is always the current user id. The time is taken from
     * body[1] under the same empty-means-0 rule, so the body needs only two elements.
     */
    private String getReadMessageJsonString(String msgid, JsonArray jsonArray, String msgHeader) {
        JSONArray jsonArray0 = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();
        jsonArray0.put(jsonArray1);
        jsonArray0.put(jsonArray2);
        jsonArray1.put(msgid);
        jsonArray2.put("3");
        jsonArray2.put(LYTPlugins.getChatConfigPrivate().getAppkey());
        jsonArray2.put(LYTPlugins.getChatConfigPrivate().getUserId());
        jsonArray2.put(jsonArray.get(0).getAsString());
        String time = jsonArray.get(1).getAsString();
        if (TextUtils.isEmpty(time)) {
            jsonArray2.put(0);
        } else {
            jsonArray2.put(Long.parseLong(time));
        }
        jsonArray2.put(msgHeader);
        return jsonArray0.toString();
    }

    /**
     * 消息回执类型list
     */
    public static List<String> getTyList() {
        // Builds a new list on each call. It holds the codes answered with sendReceiveMessage.
        // 3901–3904 are listed but 3905 is not, so a 3905 message gets a callback but no reply
        // from setReceipt.
        List<String> typeList = new ArrayList<>();
        typeList.add("1001");//消息回执(单聊)
        typeList.add("1002");//消息回执(群聊)
        typeList.add("1003");//消息回执(贴吧？)
        typeList.add("1004");//消息回执(公告)
        typeList.add("1005");//消息回执(聊天室)
        typeList.add("1006");//消息回执 已发息未发出
        typeList.add("1007");//聊天信息段
        typeList.add("1008");//聊天多切片
        typeList.add("1009");//全体通知
        typeList.add("1011");//已读回执
        typeList.add("1012");//消息助手
        typeList.add("3901");//游客
        typeList.add("3902");//律师
        typeList.add("3903");//后台登录
        typeList.add("3904");//包时
        typeList.add("3997");// 律师系统消息-订单
        typeList.add("3998");// 律师系统消息-礼物
        typeList.add("3999");// 律师系统消息-律师端系统消息
        return typeList;
    }

    /**
     * 消息回执类型list
     */
    public static List<String> getTyList2() {
        // Builds a new list on each call, holding only the revoke code 1014.
        List<String> typeList = new ArrayList<>();
        typeList.add("1014"); //消息撤回类型回执
        return typeList;
    }

    /**
     * 消息回执类型list ---------- 游客接收回执部分消息
     */
    public static List<String> getTyList3() {
        // Builds a new list on each call. It holds the 39xx codes, which also all appear in
        // getTyList.
        List<String> typeList = new ArrayList<>();
        typeList.add("3901");//游客
        typeList.add("3902");//律师
        typeList.add("3903");//后台登录
        typeList.add("3904");//包时
        typeList.add("3997");// 律师系统消息-订单
        typeList.add("3998");// 律师系统消息-礼物
        typeList.add("3999");// 律师系统消息-律师端系统消息
        return typeList;
    }

    /**
     * 接收通知回执类型
     */
    public static List<String> getNoticTyList() {
        // Builds a new list on each call. This list backs noticIds, so each of these codes is
        // answered with sendReadMessage using getReadMessageJsonString.
        List<String> typeList = new ArrayList<>();
        typeList.add("2201"); //聊天室创建
        typeList.add("2202"); //聊天室解散
        typeList.add("2203"); //加入聊天室
        typeList.add("2204"); //踢出聊天室
        typeList.add("2205"); //离开聊天室
        typeList.add("2206"); //变更聊天室
        typeList.add("2207"); //全聊天室推送最新用户

        typeList.add("2501"); //群创建
        typeList.add("2502"); //群解散
        typeList.add("2503"); //加入群
        typeList.add("2504"); //踢出群
        typeList.add("2505"); //离开群
        typeList.add("2506"); //变更群用户信息
        typeList.add("2507"); //变更群信息
        typeList.add("2508"); //群的逾期通知

        typeList.add("2401"); //创建好友申请
        typeList.add("2402"); //处理好友门申请

        typeList.add("2601"); // 用户接收消息类型
        typeList.add("999"); // 律通发消息
        return typeList;
    }

    /**
     * 接收通知回执类型
     */
    public static List<String> getNoticTyList2() {
        // Builds a new list on each call, holding only "2580". None of the three static lists uses
        // it, so setReceipt sends no reply for 2580.
        List<String> typeList = new ArrayList<>();
        typeList.add("2580"); // 群公告
        return typeList;
    }

    /**
     * Takes a message whose element 0 is the header array and whose last element is the body. It
     * picks a reply by list membership of the header code. At most one send happens per call, and
     * codes found in no list send nothing.
     */
    private void setReceipt(JsonArray jsonArray) {
        JsonParser jsonParser = new JsonParser();
        JsonArray message2;
        int size = jsonArray.size();
        // The body may be a nested array or a JSON string. If it is an object or a JSON null, no
        // reply is sent.
        if (jsonArray.get(size - 1).isJsonArray()) {
            message2 = jsonArray.get(size - 1).getAsJsonArray();
        } else {
            if (jsonArray.get(size - 1).isJsonPrimitive()) {
                // A malformed body string throws JsonSyntaxException. Only getMessageType catches
                // that; the other callers let it propagate.
                message2 = jsonParser.parse(jsonArray.get(size - 1).getAsString()).getAsJsonArray();
            } else {
                message2 = null;
            }
        }
        if (message2 == null) {
            return;
        }
        // This reads the type code as text, so a numeric 1001 and a string "1001" both give "1001"
        // and match the list entries.
        String msgid = jsonArray.get(0).getAsJsonArray().get(0).getAsString();

        if (messageIds.contains(msgid)) {
            // A message for which the configured user id equals body[6] and body[1] is "3" gets no
            // reply. For example, a body with body[1] = "3" and body[6] equal to the current user
            // id returns here without sending.
            if (LYTPlugins.getChatConfigPrivate().getUserId().equals(message2.get(6).getAsString())
                    && "3".equals(message2.get(1).getAsString())) {
                return;
            }
            LYTClient.get().getMQTTManager().sendReceiveMessage(getReadJsonString(msgid, message2, ""));
        } else if (noticIds.contains(msgid)) {
            // Notification codes get a read reply built from body[0] and body[1] only, with no
            // skip check.
            LYTClient.get().getMQTTManager().sendReadMessage(getReadMessageJsonString(msgid, message2, ""));
        } else if (messageIds2.contains(msgid)) {
            if (LYTPlugins.getChatConfigPrivate().getUserId().equals(message2.get(6).getAsString())
                    && "3".equals(message2.get(1).getAsString())) {
                return;
            }
            // Revoke code 1014 gets sendReadMessage, where messageIds codes get
            // sendReceiveMessage, even though both use the same payload builder.
            LYTClient.get().getMQTTManager().sendReadMessage(getReadJsonString(msgid, message2, ""));
            return;
        }
    }

    /**
     * Subclasses implement these four hooks. Nothing in this class calls them.
     */
    public abstract void onPublishMessage(MqttMessageReq mqttMessageReq, Throwable throwable);

    public abstract void onSubscribe(Throwable throwable);

    public abstract void onUnsubscribe(Throwable throwable);

    public abstract void onReceiveMessage(String message);

    /**
     * The constructor already sets this to true, so the setter matters only for turning the flag
     * off or back on later.
     */
    public void setNeedRegTopic(boolean needRegTopic) {
        this.needRegTopic = needRegTopic;
    }

    public int getQos() {
        return qos;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Delegates to the two-argument constructor with qos 1.
     */
    public LYTTopicProcessor(String topic) {
        this(topic, 1);
    }

    /**
     * Both constructors end here. They store the topic and qos as given and always set
     * needRegTopic to true.
     */
    public LYTTopicProcessor(String topic, int qos) {
        this.topic = topic;
        this.qos = qos;
        this.setNeedRegTopic(true);
    }

    /**
     * Returns true from construction until setNeedRegTopic(false) is called.
     */
    public boolean isNeedRegTopic() {
        return needRegTopic;
    }
}
