/*
 * Bridges the SDK to an MQTT broker. It builds topic names from the configured appkey, user id and
 * company code, registers topic processors with an LYTZMQTTBroker, and sends outbound requests
 * tagged with action strings such as sdk_send, sdk_read, sdk_user and sdk_receive. Inbound events
 * come back from those processors through the LYTMQTTObserver callbacks and are forwarded to
 * whichever chat, comment, user, chat room or group observer was registered, one of each kind.
 * Connection results are posted through the inherited handler to one settable listener and a list
 * of added listeners. onMqttConnect needs the MQTT info already stored in the private config, and
 * a regained network reconnects only while isNetwork is true.
 */
package com.belritor.lyt.chat.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.LYTMQTTInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTChatRoom;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTReceiptMessage;
import com.belritor.lyt.chat.function.LYTMQTTFunction;
import com.belritor.lyt.chat.manager.callback.LYTChatRoomListCallback;
import com.belritor.lyt.chat.manager.callback.LYTGroupListCallback;
import com.belritor.lyt.chat.manager.listener.LYTClientConnectionListener;
import com.belritor.lyt.chat.manager.listener.LYTMQTTConnectionListener;
import com.belritor.lyt.chat.manager.observer.LYTMChatRoomObserver;
import com.belritor.lyt.chat.manager.observer.LYTMCommetObserver;
import com.belritor.lyt.chat.manager.observer.LYTMGroupObserver;
import com.belritor.lyt.chat.manager.observer.LYTMQTTObserver;
import com.belritor.lyt.chat.manager.observer.LYTMUserObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.observer.LYTZChatObserver;
import com.belritor.lyt.chat.manager.subject.LYTMQTTSubject;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.mqtt.impl.LYTCommentTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTCustomTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTGroupTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTLeaveTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTMessageSendProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTNotificationTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTRoomTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTSimpleTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTUnknownTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTUserNotificationTopicProcessor;
import com.belritor.lyt.chat.mqtt.impl.LYTVersionTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;

final public class LYTMQTTManager extends LYTBaseManager implements LYTMQTTFunction, LYTMQTTObserver, LYTMQTTSubject {

    /**
     * Each observer slot holds at most one registrant, set by the matching register method and
     * replaced by a later call; incoming events of that kind are dropped or fail depending on
     * whether the forwarding method checks for null.
     */
    private LYTZChatObserver lytzChatObserver;
    private LYTMCommetObserver lytmCommetObserver;
    private LYTMUserObserver lytmUserObserver;
    private LYTMChatRoomObserver lytmChatRoomObserver;
    private LYTMGroupObserver lytmGroupObserver;
    private static final String TAG = "LYTMQTTManager";
    /**
     * Created once in the constructor and never reassigned, so every send, subscribe and
     * unsubscribe in this class goes through the same broker instance.
     */
    private LYTZMQTTBroker lytmqttBroker;
    private LYTNetworkHelper lytNetworkHelper;
    /**
     * Path segment shared by the company-code notification topic and the token topic, giving for
     * appkey "k1" topics shaped like "k1/ant/C01".
     */
    private static final String ANT = "/ant/";
    /**
     * The single listener set by setClientConnectionListener; it is the only listener whose
     * notification also sets isNetwork to true.
     */
    private LYTClientConnectionListener listener;
    /**
     * Gates the reconnect in doConnected: it becomes true after a connection callback reaches a
     * set listener, or through setIsNetwork, and close() resets it to false.
     */
    private boolean isNetwork;
    /**
     * Reused on every reconnect and cleared first, so ids from a previous reconnect never pile up.
     */
    private List<String> groupIds = new ArrayList<>();

    /**
     * Registered with the network helper in the constructor, so it runs whenever that helper
     * reports connectivity returning.
     */
    LYTNetworkHelper.NetworkChangeListener networkChangeListener = new LYTNetworkHelper.NetworkChangeListener() {
        @Override
        public void doConnected() {
            //重连
            Log.e("NetworkChangeListener", "doConnected");
            // Nothing happens until a connection has been reported once with isNetwork set, so a
            // network change before onMqttConnect does not start a connection.
            if (isNetwork){
                // connect() runs on a fresh thread while the message transfer and offline pull
                // below continue on this thread without waiting for the broker to finish
                // connecting.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }).start();
                LYTClient.get().getChatManager().transferMessage();
                // Only function mode 2 pulls offline messages here; every other value falls
                // through the switch and does nothing more.
                switch (LYTPlugins.getChatConfigPrivate().getFunction()) {
                    case 2:
                        // 拉取离线消息：使用本地备份的群列表
                        groupIds.clear();
                        // The list always starts with "-1" ahead of the locally stored group ids,
                        // so with groups g1 and g2 the call sends ["-1", "g1", "g2"], and with no
                        // local groups just ["-1"].
                        groupIds.add("-1");
                        List<LYTGroupInfo> listinfo = LYTClient.get().getGroupManager().localSyConversation();

                        if (listinfo != null && listinfo.size() > 0) {
                            for (LYTGroupInfo groupInfo : listinfo) {
                                groupIds.add(groupInfo.getGroupId());
                            }
                        }

                        LYTClient.get().getChatManager().sendOfflineMessage(groupIds);
                        break;
                }

            }

        }

        @Override
        public void doDisconnected() {

        }
    };

    /**
     * Holds the connection listeners added through addClientConnectionListener; Vector
     * synchronises add, remove and contains individually.
     */
    private List<LYTClientConnectionListener> lytClientConnectionListeners = Collections.synchronizedList(new ArrayList<LYTClientConnectionListener>());

    private Vector<LYTClientConnectionListener> listeners = new Vector<>();


    /**
     * The field initialisers leave the broker and network helper null, so both null checks always
     * pass and each manager builds its own broker and helper. The manager registers itself as the
     * broker's observer, so broker events reach this class's callbacks.
     */
    public LYTMQTTManager(Context context) {
        if (lytmqttBroker == null) {
            lytmqttBroker = new LYTZMQTTBroker(context);
        }

        if (lytNetworkHelper == null) {
            lytNetworkHelper = new LYTNetworkHelper();
        }

        // Registering the helper with the context before attaching the listener means network
        // changes reach networkChangeListener from this point on.
        lytNetworkHelper.reqister(context);
        lytNetworkHelper.setNetworkChangeListener(networkChangeListener);
        lytmqttBroker.registerObserver(this);
    }

    private void getChatRoom() {
        LYTPlugins.getClient().getChatRoomManager().queryIndividChatRoom().listener(new LYTChatRoomListCallback<List<LYTChatRoom>>() {
            @Override
            public void onSuccess(List<LYTChatRoom> data) {
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    private void getGroup() {
        LYTPlugins.getClient().getGroupManager().groupList().listener(new LYTGroupListCallback<List<LYTGroupInfo>>() {
            @Override
            public void onSuccess(List<LYTGroupInfo> data) {
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    /**
     * 订阅所有需要的话题
     */
    private void subscribeTopic() {

        // For appkey "k1" and user "u1" the topics are "k1/u1/3", "k1/u1", "k1/ant/" plus the
        // company code, and "k1/android/version". Each processor gets this manager as its observer
        // before it is handed to the broker, so parsed messages come back through the on...
        // callbacks.
        String appkey = LYTPlugins.getChatConfigPrivate().getAppkey();
        String userId = LYTPlugins.getChatConfigPrivate().getUserId();

        LYTLeaveTopicProcessor leaveTopicProcessor = new LYTLeaveTopicProcessor(appkey + "/" + userId + "/3");
        leaveTopicProcessor.registerObserver(this);
        lytmqttBroker.subscribe(leaveTopicProcessor);

        LYTSimpleTopicProcessor simpleTopicProcessor = new LYTSimpleTopicProcessor(appkey + "/" + userId);
        simpleTopicProcessor.registerObserver(this);
        lytmqttBroker.subscribe(simpleTopicProcessor);

        LYTNotificationTopicProcessor notificationTopicProcessor = new LYTNotificationTopicProcessor(appkey + ANT + getChatConfigPrivate().getCompanyCode());
        notificationTopicProcessor.registerObserver(this);
        lytmqttBroker.subscribe(notificationTopicProcessor);

        LYTVersionTopicProcessor versionTopicProcessor = new LYTVersionTopicProcessor(appkey + "/android/" + "version");
        versionTopicProcessor.registerObserver(this);
        lytmqttBroker.subscribe(versionTopicProcessor);

        // The "sdk_send" processor is added with addTopicProcessor rather than subscribe, and uses
        // the same action string that sendMessage(String, LYTMessage) sends with.
        LYTMessageSendProcessor messageSendProcessor = new LYTMessageSendProcessor("sdk_send");
        messageSendProcessor.registerObserver(this);
        lytmqttBroker.addTopicProcessor(messageSendProcessor);

        // Set as the broker's unknown-topic processor instead of being subscribed; it also reports
        // back to this manager.
        LYTUnknownTopicProcessor unknownTopicProcessor = new LYTUnknownTopicProcessor("TOPIC_UNKNOWN");
        unknownTopicProcessor.registerObserver(this);
        lytmqttBroker.setUnknownTopicProcessor(unknownTopicProcessor);

    }

    /**
     * 添加链接监听
     */
    public final void addClientConnectionListener(LYTClientConnectionListener listener) {
        // Null and already-present listeners are ignored, so one listener object is notified at
        // most once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 添加人员
     */
    @Override
    public final void addMemberToChatRoom(LYTMBaseBean baseInfo) {
        lytmChatRoomObserver.addMemberToChatRoom(baseInfo);
    }

    /**
     * 添加人员
     */
    @Override
    public final void addMemberToGroup(LYTMBaseBean baseInfo) {
        lytmGroupObserver.addMemberToGroup(baseInfo);
    }

    /**
     * Besides closing the broker, it clears the stored MQTT string and the user group flag and
     * resets isNetwork, so a later network-regained event no longer triggers a reconnect.
     */
    public final void close() {
        lytmqttBroker.close();
        LYTPlugins.getChatConfigPrivate().setLYTMQTT("");
        LYTPlugins.getChatConfigPrivate().setUserGroupFlag(false);
        isNetwork = false;
    }

    public final void connect() {
        // The broker is set in the constructor, so this check only guards against a null field;
        // connect() is called both from onMqttConnect and from the reconnect thread.
        if (lytmqttBroker != null) {
            lytmqttBroker.connect();
        }
    }


    @Override
    public final void deleteMemberToChatRoom(LYTMBaseBean body) {
        lytmChatRoomObserver.deleteMemberToChatRoom(body);
    }

    @Override
    public final void deleteMemberToGroup(LYTMBaseBean body) {
        lytmGroupObserver.deleteMemberToGroup(body);
    }

    @Override
    public final void dissolutionChatRoom(LYTMBaseBean body) {
        lytmChatRoomObserver.dissolutionChatRoom(body);
    }

    @Override
    public final void dissolutionGroup(LYTMBaseBean body) {
        lytmGroupObserver.dissolutionGroup(body);
    }

    @Override
    public final void forcingUsersOutOfLine(LYTBaseBean baseBean) {
        if (lytmUserObserver != null) {
            lytmUserObserver.forcingUsersOutOfLine(baseBean);
        }
    }

    /**
     * Builds a two-element JSON array of header and body. With appkey "k1", user "u1" and
     * appstaute "fg" it returns [["0001"],["k1","u1","3","fg"]]. The header and body arrays are
     * placed in data before they are filled; this still works because org.json stores the array
     * objects themselves and serialises them only at toString.
     */
    public final String getHeartbeatJsonString(final String appstaute) {
        JSONArray header = new JSONArray();

        JSONArray body = new JSONArray();

        // 组织数据
        JSONArray data = new JSONArray();
        data.put(header);
        data.put(body);

        header.put("0001");
        body.put(LYTPlugins.getChatConfigPrivate().getAppkey());
        body.put(LYTPlugins.getChatConfigPrivate().getUserId());
        body.put("3");
        body.put(appstaute);

        return data.toString();
    }

    public final boolean isConnected() {
        // Returns false instead of throwing when no broker exists; otherwise the answer comes from
        // the broker.
        return lytmqttBroker != null && lytmqttBroker.isConnected();
    }


    /**
     * 命令消息
     *
     * @param cmd
     * @param message
     */
    @Override
    public final void onCMDMessage(String cmd, LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onCMDMessage(cmd, message);
        }
    }

    /**
     * 离线消息
     *
     * @param message
     */
    @Override
    public final void onChatOffLineMessage(LYTMessage message) {
        // Offline messages whose sender equals the current user id are marked read (1) before
        // forwarding. Nothing is changed or forwarded when no chat observer is registered.
        if (lytzChatObserver != null) {
            if (message.getFrom().equals(getUserId())) {
                message.getLytObject().setIsRead(1);//离线之后多端已读统一
            }
            lytzChatObserver.onChatOffLineMessage(message);
        }
    }

    @Override
    public final void onChatRoomChatMessage(LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onChatRoomChatMessage(message);
        }
    }

    @Override
    public final void onCommentMessage(LYTMessage message) {
        if (lytmCommetObserver != null) {
            lytmCommetObserver.onCommentMessage(message);
        }
    }

    @Override
    public final void onCreateChatRoom(LYTMBaseBean baseInfo) {
        if (lytmUserObserver != null) {
            lytmUserObserver.onCreateChatRoom(baseInfo);
        }
    }

    @Override
    public final void onCreateGroup(LYTMBaseBean baseInfo) {
        if (lytmUserObserver != null) {
            lytmUserObserver.onCreateGroup(baseInfo);
        }
    }

    @Override
    public final void onCustomMessage(String message, LYTMessage lytMessage) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onCustomMessage(message, lytMessage);
        }
    }

    @Override
    public final void onDeleteGroupNotice(LYTMessage body) {
        if (lytmGroupObserver != null) {
            lytmGroupObserver.onDeleteGroupNotice(body);
        }
    }

    @Override
    public final void onDeleteMessageInBurn(LYTMBaseBean baseInfo) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onDeleteMessageInBurn(baseInfo);
        }
    }

    @Override
    public final void onFileReceipMessage(LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onFileReceipMessage(message);
        }
    }

    @Override
    public final void onGroupChatMessage(LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onGroupChatMessage(message);
        }
    }

    @Override
    public final void onGroupChatModeBurn(LYTMBaseBean baseInfo) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onGroupChatModeBurn(baseInfo);
        }
    }

    @Override
    public final void onGroupChatModeNorml(LYTMBaseBean baseInfo) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onGroupChatModeNorml(baseInfo);
        }
    }

    @Override
    public final void onGroupNotice(LYTMessage message) {
        if (lytmGroupObserver != null) {
            lytmGroupObserver.onGroupNotice(message);
        }
    }

    @Override
    public final void onGroupOwnerOver(LYTMBaseBean body) {
        // Unlike most callbacks here, this one calls the group observer without a null check, so
        // registerGroupObserver must have been called before such an event arrives.
        lytmGroupObserver.onGroupOwnerOver(body);
    }

    @Override
    public final void onJoinChatRoom(LYTBaseBean baseBean) {
        if (lytmUserObserver != null) {
            lytmUserObserver.onJoinChatRoom(baseBean);
        }
    }

    @Override
    public final void onJoinHandleChatRoom(LYTBaseBean baseBean) {
        if (lytmUserObserver != null) {
            lytmUserObserver.onJoinHandleChatRoom(baseBean);
        }
    }

    /**
     * Both the single listener and every added listener are notified inside one posted task, in
     * that order. Iterating over a copy of the Vector lets a listener remove itself during the
     * callback without disturbing the loop.
     */
    @Override
    public final void onLYTClientConnectionError(final Throwable throwable) {
        // 连接失败后在主线程通知监听
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // isNetwork becomes true only when the single listener is set, even on a
                    // connection error, which arms the reconnect in doConnected.
                    isNetwork = true;
                    listener.onLYTClientConnectionError(throwable);
                }
                for (LYTClientConnectionListener l : new ArrayList<>(listeners)) {
                    l.onLYTClientConnectionError(throwable);
                }
            }
        });
    }

    @Override
    public final void onLYTClientConnectionSuccess() {
        // Mirrors the error path: the single listener first, which also sets isNetwork, then a
        // snapshot of the added listeners, all in the same posted task.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    isNetwork = true;
                    listener.onLYTClientConnectionSuccess();
                }
                for (LYTClientConnectionListener l : new ArrayList<>(listeners)) {
                    l.onLYTClientConnectionSuccess();
                }
            }
        });
    }

    /**
     * Simply asks the given listener and returns its answer; the argument must not be null.
     */
    public final boolean onLYTMQTTConnectionListener(LYTMQTTConnectionListener lytmqttConnectionListener) {
        return lytmqttConnectionListener.onLYTMQTTConnection();
    }


    @Override
    public final void onLawyerGiftMessage(LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onLawyerGiftMessage(message);
        }
    }

    @Override
    public final void onLawyerOrderMessage(LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onLawyerOrderMessage(message);
        }
    }

    @Override
    public final void onLawyerSystemMessage(LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onLawyerSystemMessage(message);
        }
    }

    @Override
    public final void onLeaveFromChatRoom(LYTMBaseBean body) {
        // Leaving a chat room is handled by the chat room observer's deleteMemberToChatRoom, the
        // same call deleteMemberToChatRoom uses.
        lytmChatRoomObserver.deleteMemberToChatRoom(body);
    }

    @Override
    public final void onLeaveFromGroup(LYTMBaseBean body) {
        lytmGroupObserver.onLeaveFromGroup(body);
    }

    @Override
    public final void onMassAidesMessage(LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onMassAidesMessage(message);
        }
    }

    @Override
    public final void onMessageReceipe(LYTReceiptMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onMessageReceipe(message);
        }
    }

    public final LYTMQTTManager onMqttConnect() {
        LYTMQTTInfo lytmqttInfo = LYTPlugins.getChatConfigPrivate().getLYTMQTTInfo();
        if (lytmqttInfo != null) {
            String serverURI = "tcp://" + lytmqttInfo.getHost() + ":" + lytmqttInfo.getPort();
            lytmqttBroker.setMqttConnectConfig(serverURI, lytmqttInfo.getClientId(), lytmqttInfo.getUserName(), lytmqttInfo.getPassword());
            subscribeTopic();
            lytmqttBroker.initMqttClient(LYTClient.get().getContext());
            connect();
        }
        return this;
    }

    @Override
    public final void onReadReceiptMessage(LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onReadReceiptMessage(message);
        }
    }

    @Override
    public final void onReceiveTypeMessage(LYTMBaseBean body) {
        // Calls the user observer without a null check, so one must be registered before this
        // event arrives.
        lytmUserObserver.onReceiveTypeMessage(body);
    }

    @Override
    public final void onRevokeMessage(LYTMessage message) {
        // When the check passes, the message is forwarded with 1 as the second argument.
        if (lytzChatObserver != null) {
            // 忽略本人从 OS 为 3 的端发出的撤回
            if (message.getOS() == 3 && message.getFrom().equals(getUserId())) {
                return;
            }
            lytzChatObserver.onRevokeMessage(message, 1);
        }
    }

    @Override
    public final void onSendErrorMesage(LYTMessage message) {
        // The send result callbacks use the chat observer without a null check, so it must be
        // registered before any message is sent.
        lytzChatObserver.onSendErrorMesage(message);
    }

    @Override
    public final void onSendSuccessMesage(LYTMessage message) {
        lytzChatObserver.onSendSuccessMesage(message);
    }

    @Override
    public final void onSimpleChatMessage(LYTMessage message) {
        if (lytzChatObserver != null) {
            lytzChatObserver.onSimpleChatMessage(message);
        }
    }

    @Override
    public final void onSyChatMessage(final LYTMessage body) {
        // The OS check is made only when a chat observer exists; without one, every message is
        // dropped regardless of OS.
        if (lytzChatObserver != null) {

            // 忽略 OS 为 3 的端发出的消息
            if (body.getOS() == 3) {
                return;
            }

            lytzChatObserver.onSyChatMessage(body);
        }
    }

    @Override
    public final void onSyGroupNotice(LYTMessage body) {
        if (lytmGroupObserver != null) {
            lytmGroupObserver.onSyGroupNotice(body);
        }
    }

    @Override
    public final void onUpdateChatRoom(LYTMBaseBean body) {
        // An updated chat room is passed to the chat room observer's deleteMemberToChatRoom, the
        // same method used for removals and departures.
        lytmChatRoomObserver.deleteMemberToChatRoom(body);
    }

    @Override
    public final void onUpdaterGroup(LYTMBaseBean body) {
        lytmGroupObserver.onUpdaterGroup(body);
    }

    @Override
    public final void onUpdaterMemberFromGroup(LYTMBaseBean body) {
        lytmGroupObserver.onUpdaterMemberFromGroup(body);
    }

    public final void postDelayed() {
        // Delegates straight to the broker; any delay or scheduling happens inside LYTZMQTTBroker.
        lytmqttBroker.postDelayed();
    }

    @Override
    public final void registerChatObserver(LYTObserver lytObserver) {
        // Only the matching observer type is stored; any other LYTObserver is silently ignored,
        // and a second matching observer replaces the first.
        if (lytObserver instanceof LYTZChatObserver) {
            lytzChatObserver = (LYTZChatObserver) lytObserver;
        }
    }

    @Override
    public final void registerChatRoomObserver(LYTObserver lytObserver) {
        if (lytObserver instanceof LYTMChatRoomObserver) {
            lytmChatRoomObserver = (LYTMChatRoomObserver) lytObserver;
        }
    }

    @Override
    public final void registerCommentObserver(LYTObserver lytObserver) {
        if (lytObserver instanceof LYTMCommetObserver) {
            lytmCommetObserver = (LYTMCommetObserver) lytObserver;
        }
    }

    @Override
    public final void registerGroupObserver(LYTObserver lytObserver) {
        if (lytObserver instanceof LYTMGroupObserver) {
            lytmGroupObserver = (LYTMGroupObserver) lytObserver;
        }
    }

    @Override
    public final void registerObserver(LYTObserver lytObserver) {
    }

    @Override
    public final void registerUserObserver(LYTObserver lytObserver) {
        if (lytObserver instanceof LYTMUserObserver) {
            lytmUserObserver = (LYTMUserObserver) lytObserver;
        }
    }

    /**
     * 移除链接监听
     */
    public final void removeClientConnectionListener(LYTClientConnectionListener listener) {
        // The contains check makes removing an unknown or null listener a no-op.
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public final void removeObserver(LYTObserver lytObserver) {

    }

    @Override
    public final void senReadSignal(String content) {
        // Sends under the same "sdk_read" action as sendReadMessage, with the content passed
        // through unchanged.
        MqttMessageReq req = new MqttMessageReq("sdk_read", content);
        lytmqttBroker.sendMessage(req);
    }


    public final void sendHeartbeatMessage(String appstaute) {

        // 发送心跳信息
        String heartbeatJsonString = getHeartbeatJsonString(appstaute);
        // Heartbeats and offline requests both go out under the "sdk_user" action; only the
        // payload differs.
        MqttMessageReq req = new MqttMessageReq("sdk_user", heartbeatJsonString);
        lytmqttBroker.sendMessage(req);
    }

    public final void sendMessage(String service, LYTMessage message) {
        // This overload tags the request with "sdk_send" and carries the service name and message
        // object, while the String overload lets the caller choose any action.
        MqttMessageReq req = new MqttMessageReq("sdk_send", service, message);
        lytmqttBroker.sendMessage(req);
    }

    public final void sendMessage(String action, String s) {
        MqttMessageReq req = new MqttMessageReq(action, s);
        lytmqttBroker.sendMessage(req);
    }

    public final void sendOfflineMessage(String orgs) {
        MqttMessageReq req = new MqttMessageReq("sdk_user", orgs);
        lytmqttBroker.sendMessage(req);
    }

    public final void sendReadMessage(String readMessage) {
        MqttMessageReq req = new MqttMessageReq("sdk_read", readMessage);
        lytmqttBroker.sendMessage(req);
    }

    public final void sendReceiveMessage(String receiveMessage) {
        // Logs the full payload at error level on every call before sending it under
        // "sdk_receive".
        Log.e("sendReceiveMessage", "::" + receiveMessage);
        MqttMessageReq req = new MqttMessageReq("sdk_receive", receiveMessage);
        lytmqttBroker.sendMessage(req);
    }


    public final void setClientConnectionListener(LYTClientConnectionListener listener) {
        // A null argument leaves the existing listener in place, so this method cannot clear the
        // single listener.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public final void setIsNetwork(boolean isNetwork) {
        // Lets callers arm or disarm the reconnect in doConnected directly, independent of
        // connection callbacks.
        this.isNetwork = isNetwork;
    }

    @Override
    public final void subListener(LYTListener lytListener) {

    }

    @Override
    public final void subscribeComment(String topic) {
        // Null or empty topics are ignored; otherwise "c1" becomes "k1/c1" for appkey "k1", the
        // same string unSubscribeComment builds to remove it.
        if (!TextUtils.isEmpty(topic)) {
            String topic1 = LYTPlugins.getChatConfigPrivate().getAppkey() + "/" + topic;

            LYTCommentTopicProcessor lytTopicProcessor = new LYTCommentTopicProcessor(topic1);
            lytTopicProcessor.registerObserver(this);
            lytmqttBroker.subscribe(lytTopicProcessor);
        }
    }


    @Override
    public final void subscribeCustomTopic(String topic) {
        // Prefixes the topic with appkey and "/" without an emptiness check, so every call
        // subscribes a new custom processor.
        String topicTent = LYTPlugins.getChatConfigPrivate().getAppkey() + "/" + topic;

        LYTCustomTopicProcessor lytTopicProcessor = new LYTCustomTopicProcessor(topicTent);
        lytTopicProcessor.registerObserver(this);
        lytmqttBroker.subscribe(lytTopicProcessor);
    }

    @Override
    public final void subscribeGroup(String topic) {
        // Group and room topics are both built as appkey + "/" + topic, which lets
        // unSubscribeRoomAndGroup remove either kind.
        if (!TextUtils.isEmpty(topic)) {
            String topic1 = LYTPlugins.getChatConfigPrivate().getAppkey() + "/" + topic;
            LYTGroupTopicProcessor lytTopicProcessor = new LYTGroupTopicProcessor(topic1);
            lytTopicProcessor.registerObserver(this);
            lytmqttBroker.subscribe(lytTopicProcessor);
        }
    }


    @Override
    public final void subscribeRoom(String topic) {
        if (!TextUtils.isEmpty(topic)) {
            String topic1 = LYTPlugins.getChatConfigPrivate().getAppkey() + "/" + topic;
            LYTRoomTopicProcessor lytTopicProcessor = new LYTRoomTopicProcessor(topic1);
            lytTopicProcessor.registerObserver(this);
            lytmqttBroker.subscribe(lytTopicProcessor);
        }
    }

    @Override
    public final void subscribeTokenTopic(String token) {
        // Uses getAppkey() and the "/ant/" segment, so token "t9" with appkey "k1" gives
        // "k1/ant/t9", the same shape as the company-code topic.
        LYTUserNotificationTopicProcessor lytTopicProcessor = new LYTUserNotificationTopicProcessor(getAppkey() + ANT + token);
        lytTopicProcessor.registerObserver(this);
        lytmqttBroker.subscribe(lytTopicProcessor);
    }

    @Override
    public final void unSubscribeComment(String topic) {
        // Rebuilds the exact subscribe string from the same appkey prefix; if the appkey changes
        // between subscribe and unsubscribe, the names no longer match.
        if (!TextUtils.isEmpty(topic)) {
            String topic1 = LYTPlugins.getChatConfigPrivate().getAppkey() + "/" + topic;
            lytmqttBroker.unsubscribe(topic1);
        }
    }

    @Override
    public final void unSubscribeCustomTopic(String topic) {
        if (!TextUtils.isEmpty(topic)) {
            String topic1 = LYTPlugins.getChatConfigPrivate().getAppkey() + "/" + topic;
            lytmqttBroker.unsubscribe(topic1);
        }
    }

    @Override
    public final void unSubscribeRoomAndGroup(String topic) {
        // Serves rooms and groups alike, since subscribeRoom and subscribeGroup build the same
        // appkey-prefixed string.
        if (!TextUtils.isEmpty(topic)) {
            String topic1 = LYTPlugins.getChatConfigPrivate().getAppkey() + "/" + topic;
            lytmqttBroker.unsubscribe(topic1);
        }
    }

    @Override
    public final void updatePassword(LYTBaseBean baseBean) {
        // User-level events from here on are forwarded only when a user observer is registered,
        // and are dropped otherwise.
        if (lytmUserObserver != null) {
            lytmUserObserver.updatePassword(baseBean);
        }
    }

    @Override
    public final void updateStructure(LYTBaseBean baseBean) {
        if (lytmUserObserver != null) {
            lytmUserObserver.updateStructure(baseBean);
        }
    }

    @Override
    public final void updateUserInfo(LYTMBaseBean baseInfo) {
        if (lytmUserObserver != null) {
            lytmUserObserver.updateUserInfo(baseInfo);
        }
    }

    @Override
    public final void userState(LYTBaseBean baseBean) {
        if (lytmUserObserver != null) {
            lytmUserObserver.userState(baseBean);
        }
    }


}
