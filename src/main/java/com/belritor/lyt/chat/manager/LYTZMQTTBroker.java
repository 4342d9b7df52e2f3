/*
 * Keeps one MQTT client connection for the chat layer and routes its traffic by topic. Topic
 * processors sit in a concurrent map. Incoming payloads go to the processor registered for their
 * exact topic, or to the fallback processor, and publish outcomes go back to the processor of the
 * published topic. Calls must run in order: setMqttConnectConfig, then initMqttClient, then
 * connect. On every connect or reconnect, the callback sends all registered subscriptions again in
 * one batch. A Handler runs a heartbeat every 60 seconds, and each arriving message or completed
 * delivery pushes the next heartbeat back.
 */
package com.belritor.lyt.chat.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.manager.observer.LYTMQTTBrokerObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTMQTTBrokerSubject;
import com.belritor.lyt.chat.mqtt.impl.LYTMessageSendProcessor;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import com.belritor.lyt.chat.mqtt.processor.LYTTopicProcessor;
import com.belritor.lyt.chat.mqtt.req.MqttMessageReq;
import com.belritor.lyt.chat.mqtt.service.LYTMqttAndroidClient;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description: mqtt 服务类
 */
public final class LYTZMQTTBroker implements LYTMQTTBrokerSubject {

    private static final String TAG = "LYTZMQTTBroker";
    /**
     * Single observer, set by registerObserver; a later registration replaces an earlier one. It
     * is told about the first connect, not about reconnects, and about connection losses that
     * carry a cause.
     */
    private LYTMQTTBrokerObserver lytmqttBrokerObserver;
    /**
     * Set by disconnect. If connectionLost runs while this is set, it drops the client reference
     * and clears the flag, so connect then goes through the manager's onMqttConnect path instead
     * of reusing the old client.
     */
    private boolean needNotReconnect;
    /**
     * Created by initMqttClient. It is null before that and after connectionLost handles a
     * requested disconnect.
     */
    private LYTMqttAndroidClient mqttAndroidClient;
    /**
     * Shared options. The constructor fixes the reconnect, session and timing values,
     * setMqttConnectConfig adds credentials, and connect passes the whole object to the client.
     */
    private MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
    /**
     * Both are read only by initMqttClient when the client is built, so setMqttConnectConfig must
     * run first; changing them later does not affect an existing client.
     */
    private String serverUri = null;
    private String clientId = null;

    /**
     * Receives payloads of topics that have no entry in topicProcessorMap; while it is null, such
     * payloads are dropped.
     */
    private LYTTopicProcessor unknownTopicProcessor;

    // 用来保存 topic对应的Processor
    private ConcurrentHashMap<String, LYTTopicProcessor> topicProcessorMap = new ConcurrentHashMap<String, LYTTopicProcessor>();

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the broker. It is used only for the heartbeat runnable.
     */
    private Handler handler = new Handler();

    /**
     * Subscribes again, in a single request, to every registered processor whose isNeedRegTopic is
     * true. Topics and QoS values are collected in parallel lists, so index i of both arrays
     * belongs to the same processor. It is called from connectComplete, because the session is
     * clean. Example: processor A (QoS 1, needs registration) and processor B (no registration)
     * give topics [A] and QoS [1].
     */
    private void batchSubscribe() {
        Set<Map.Entry<String, LYTTopicProcessor>> entrySet = topicProcessorMap.entrySet();
        int size = entrySet.size();
        List<String> topics = new ArrayList<String>();
        List<Integer> qoses = new ArrayList<Integer>();

        for (Map.Entry<String, LYTTopicProcessor> entry : entrySet) {
            if (entry.getValue().isNeedRegTopic()) {
                topics.add(entry.getValue().getTopic());
                qoses.add(entry.getValue().getQos());
            }
        }

        // Unboxes the QoS list into the int[] that the client's subscribe call takes.
        int[] qoses_array = new int[qoses.size()];
        for (int i = 0; i < qoses.size(); i++) {
            qoses_array[i] = qoses.get(i);
        }

        try {
            // With no topics to register, no request is sent at all.
            if (!topics.isEmpty()) {
                mqttAndroidClient.subscribe(topics.toArray(new String[0]), qoses_array, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        Log.d(TAG, "batchSubscribe to : " + Arrays.toString(iMqttToken.getTopics()));
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        Log.d(TAG, "batchSubscribe to : " + iMqttToken);
                        throwable.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅、发布的监听
     */
    public MqttCallback mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // Disconnected buffering is applied again on each connect. Up to 100 publishes are
            // held in memory only, not persisted, while offline, and the oldest are not deleted to
            // make room.
            DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
            disconnectedBufferOptions.setBufferEnabled(true);
            disconnectedBufferOptions.setBufferSize(100);
            disconnectedBufferOptions.setPersistBuffer(false);
            disconnectedBufferOptions.setDeleteOldestMessages(false);
            mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);

            // Only the first connection reaches the observer; automatic reconnects are just
            // logged.
            if (reconnect) {
                Log.d(TAG, "Reconnected to : " + serverURI);
            } else {
                if (null != lytmqttBrokerObserver) {
                    lytmqttBrokerObserver.onLYTClientConnectionSuccess();
                }
                Log.d(TAG, "Connected to: " + serverURI);
            }

            // 重新订阅topic
            batchSubscribe();
        }

        @Override
        public void connectionLost(Throwable cause) {
            // Only a non-null cause produces an observer error, with code 300.
            if (cause != null) {
                cause.printStackTrace();
                if (null != lytmqttBrokerObserver) {
                    lytmqttBrokerObserver.onLYTClientConnectionError(LYTHttpPlugins.getLYTError(300, "The Connection was lost"));
                }
            }
            Log.e("mqtt", "The Connection was lost.");
            // After a requested disconnect, the client is discarded so that initMqttClient can
            // build a fresh one, and the flag is reset for the next session.
            if (needNotReconnect) {
                needNotReconnect = false;
                mqttAndroidClient = null;
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            try {
                // Any inbound message moves the next heartbeat to a full 60 s from now; removing
                // the pending post first leaves only one scheduled.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000 * 60);
                // The payload bytes are decoded with the platform default charset. Exceptions from
                // routing are caught here so they do not escape the client callback.
                processMessageArrived(topic, new String(message.getPayload()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // Outbound deliveries also push the heartbeat back by 60 s.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000 * 60);
            try {
                Log.d(TAG, "deliveryComplete: isComplete=" + token.isComplete() + ",exception=" + token.getException());

                // publishMessage passes the MqttMessageReq as the user context. That lets the
                // outcome, including any delivery exception, reach the processor registered for
                // the request's topic. A context of another type makes the cast throw, and that
                // exception is caught and printed.
                MqttMessageReq pub = (MqttMessageReq) token.getUserContext();
                if (pub != null) {
                    LYTTopicProcessor topicProcessor = topicProcessorMap.get(pub.getTopic());
                    if (topicProcessor != null) {
                        topicProcessor.onPublishMessage(pub, token.getException());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets connection options only; serverUri and clientId come later. The options are automatic
     * reconnect, a clean session, a 15 s connection timeout and a 60 s keep-alive.
     */
    public LYTZMQTTBroker(Context context) {
        mqttConnectOptions.setAutomaticReconnect(true);//异常断开后，自动重连
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setConnectionTimeout(15);
        mqttConnectOptions.setKeepAliveInterval(60);
    }

    /**
     * Lookup is by exact topic string. A topic that matches a wildcard filter but is not itself a
     * key falls through to unknownTopicProcessor.
     */
    private void processMessageArrived(String topic, String content) {
        LYTTopicProcessor topicProcessor = topicProcessorMap.get(topic);
        if (topicProcessor != null) {
            Log.e("processMessageArrived", "接收消息主题::" + topic + "::<<<接收消息>>>>:::" + content);
            topicProcessor.onReceiveMessage(content);
        } else {
            if (unknownTopicProcessor != null) {
                unknownTopicProcessor.onReceiveMessage(content);
            }
        }
    }

    /**
     * Registers the processor locally without sending a subscribe request; batchSubscribe sends it
     * on the next connect if isNeedRegTopic is true. Returns false for an empty topic or one
     * already registered, and leaves the existing processor in place.
     */
    public final boolean addTopicProcessor(LYTTopicProcessor processor) {
        boolean result = false;

        if (!TextUtils.isEmpty(processor.getTopic()) && !topicProcessorMap.containsKey(processor.getTopic())) {
            topicProcessorMap.put(processor.getTopic(), processor);
            result = true;
        }

        return result;
    }

    /**
     * 清空主题处理器列表
     */
    public final void clearTopicProcessor() {
        // Only the local map is cleared. Broker subscriptions stay in place, and their messages
        // then go to unknownTopicProcessor.
        topicProcessorMap.clear();
    }

    /**
     * 关闭链接
     */
    public final void close() {
        disconnect();
    }

    /**
     * 连接Mqtt
     *
     * @return
     */
    public final boolean connect() {
        // Returns true when a connect attempt finished within 15000 ms, or when the client was
        // missing and onMqttConnect was called. Returns false only when an exception is thrown,
        // such as a failed or timed-out wait.
        boolean result = true;

        try {
            if (mqttAndroidClient != null) {
                IMqttToken mqttToken = mqttAndroidClient.connect(mqttConnectOptions);
                mqttToken.waitForCompletion(15000);
            } else {
                if (mqttAndroidClient == null) {
                    // With no client, connecting is handed to the MQTT manager, and the result
                    // stays true without waiting for it.
                    LYTPlugins.getClient().getMQTTManager().onMqttConnect();
                }else{
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public final void disconnect() {
        if (mqttAndroidClient != null) {
            // Set before disconnecting so that connectionLost treats the loss as requested.
            needNotReconnect = true;
            // Unsubscribes the current user's id as a topic before disconnecting. The unsubscribe
            // is asynchronous and is not awaited.
            unsubscribe(LYTPlugins.getChatConfigPrivate().getUserId());
            try {
                Log.e("toast","主动断开连接");
                mqttAndroidClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取所有的订阅的消息
     *
     * @return
     */
    public final List<LYTTopicProcessor> getSubscribedTopics() {
        // Returns a new list of the processors that batchSubscribe would register; changing that
        // list does not touch the map.
        final Set<Map.Entry<String, LYTTopicProcessor>> entrySet = topicProcessorMap.entrySet();
        final List<LYTTopicProcessor> topics = new ArrayList<LYTTopicProcessor>();
        for (final Map.Entry<String, LYTTopicProcessor> entry : entrySet) {
            if (entry.getValue().isNeedRegTopic()) {
                topics.add(entry.getValue());
            }
        }
        return topics;
    }

    /**
     * Must run before initMqttClient. A null username or password leaves the earlier value in the
     * options.
     */
    public final void setMqttConnectConfig(String serverUri, String clientId, String username, String pwd) {
        this.serverUri = serverUri;
        this.clientId = clientId;

        if (username != null) {
            mqttConnectOptions.setUserName(username);
        }

        if (pwd != null) {
            mqttConnectOptions.setPassword(pwd.toCharArray());
        }
    }

    /**
     * Pass null to drop payloads of unregistered topics.
     */
    public final void setUnknownTopicProcessor(LYTTopicProcessor unknownTopicProcessor) {
        this.unknownTopicProcessor = unknownTopicProcessor;
    }

    /**
     * If a processor is already registered for the topic, that one is reused and the argument is
     * ignored, both for the map and for the callbacks. The request is sent only while connected;
     * otherwise the entry waits for batchSubscribe on the next connect.
     */
    public final void subscribe(LYTTopicProcessor processor) {
        if (!TextUtils.isEmpty(processor.getTopic())) {
            LYTTopicProcessor subedTopicProcessor = topicProcessorMap.get(processor.getTopic());
            if (subedTopicProcessor == null) {
                topicProcessorMap.put(processor.getTopic(), processor);
            } else {
                processor = subedTopicProcessor;
            }

            try {
                if (isConnected()) {
                    mqttAndroidClient.subscribe(processor.getTopic(), processor.getQos(), processor, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken iMqttToken) {
                            // The processor passed as user context to subscribe is read back here
                            // and told of success with a null error.
                            LYTTopicProcessor topicProcessor = (LYTTopicProcessor) iMqttToken.getUserContext();
                            if (topicProcessor != null) {
                                topicProcessor.onSubscribe(null);
                            } else {
                                subscribe(topicProcessor);
                            }
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            if (throwable != null) {
                                throwable.printStackTrace();
                            }
                            LYTTopicProcessor topicProcessor = (LYTTopicProcessor) iMqttToken.getUserContext();
                            if (topicProcessor != null) {
                                topicProcessor.onSubscribe(throwable);
                            }

                            // A failed subscribe is not retried here. The processor stays in the
                            // map, so batchSubscribe sends it again after the next connect.
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the client's Android resources; the client reference itself is kept.
     */
    public final void unBindService() {
        if (null != mqttAndroidClient){
            mqttAndroidClient.unregisterResources();

        }
    }

    /**
     * Only topics registered in the map are sent to the broker. On success the entry is removed
     * only when isNeedRegTopic is true, so other processors stay and keep receiving routed
     * payloads. On failure the map is unchanged and the processor gets the error.
     */
    public final void unsubscribe(String topic) {
        if (!TextUtils.isEmpty(topic) && topicProcessorMap.containsKey(topic)) {
            try {
                mqttAndroidClient.unsubscribe(topic, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        LYTTopicProcessor topicProcessor = topicProcessorMap.get(topic);
                        if (topicProcessor != null) {
                            if (topicProcessor.isNeedRegTopic()) {
                                topicProcessorMap.remove(topic);
                            }
                            topicProcessor.onUnsubscribe(null);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        LYTTopicProcessor topicProcessor = topicProcessorMap.get(topic);
                        if (topicProcessor != null) {
                            topicProcessor.onUnsubscribe(throwable);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void initMqttClient(Context context) {
        if (mqttAndroidClient == null) {
            // Persistence directory under the app's files dir. It is created even when the method
            // then returns because clientId is missing.
            File myDir = new File(context.getFilesDir(), "/mqtt_cache/");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // Without a clientId no client is built, so isConnected stays false and connect hands
            // off to the manager.
            if (TextUtils.isEmpty(clientId)) {
                return;
            }
            mqttAndroidClient = new LYTMqttAndroidClient(context, serverUri, clientId, new MqttDefaultFilePersistence(myDir.getAbsolutePath()));
            // The callback must be set here so that connectComplete sets up buffering and runs
            // batchSubscribe on each connect.
            mqttAndroidClient.setCallback(mqttCallback);

        } else {
            // An existing client that is connected only repeats the success notice to the
            // observer; one that is not connected is left as it is.
            if (mqttAndroidClient.isConnected()) {
                if (null != lytmqttBrokerObserver) {
                    lytmqttBrokerObserver.onLYTClientConnectionSuccess();
                }
            }
            Log.d("LYTZMQTTBroker", ">连接成功>");
        }
    }

    @Override
    public final void removeObserver(LYTObserver observer) {

    }

    @Override
    public final void registerObserver(LYTObserver observer) {
        // Observers of any other type are ignored without error.
        if (observer instanceof LYTMQTTBrokerObserver) {
            this.lytmqttBrokerObserver = (LYTMQTTBrokerObserver) observer;
        }
    }

    /**
     * mqtt 是否已连接
     *
     * @return
     */
    public final boolean isConnected() {
        return (mqttAndroidClient != null && mqttAndroidClient.isConnected());
    }

    /**
     * 删除主题处理器
     *
     * @param topic
     * @return
     */
    public final boolean removeTopicProcessor(String topic) {
        // Removes only the local entry and sends no unsubscribe request. Returns false for an
        // empty or unknown topic.
        boolean result = false;

        if (!TextUtils.isEmpty(topic) && topicProcessorMap.containsKey(topic)) {
            topicProcessorMap.remove(topic);
            result = true;
        }

        return result;
    }

    public final boolean sendMessage(MqttMessageReq messageReq) {
        return publishMessage(messageReq);
    }

    /**
     * 发布消息，等待发送完成
     *
     * @param messageReq
     * @return
     */
    public final boolean publishMessage(MqttMessageReq messageReq) {
        boolean result = false;
        // A null request, topic or content returns false with no callback to any processor.
        if (messageReq != null && messageReq.getTopic() != null && messageReq.getContent() != null) {
            if (!isConnected()) {
                // Makes one synchronous connect attempt, waiting up to 15 s, before publishing.
                connect();
            }
            if (isConnected()) {
                MqttMessage mqttMessage = new MqttMessage();
                // QoS 2 is used. The call blocks for up to 30000 ms, and the outcome reaches the
                // processor through deliveryComplete, or here when the publish fails or times out.
                mqttMessage.setQos(2);
                mqttMessage.setPayload(messageReq.getContent().getBytes());
                try {
                    IMqttDeliveryToken mqttToken = mqttAndroidClient.publish(messageReq.getTopic(), mqttMessage, messageReq, null);
                    mqttToken.waitForCompletion(30000);
                    result = true;
                } catch (MqttException e) {
                    e.printStackTrace();
                    // A publish exception is passed here directly to the processor of the
                    // request's topic.
                    LYTTopicProcessor topicProcessor = topicProcessorMap.get(messageReq.getTopic());
                    if (topicProcessor != null) {
                        topicProcessor.onPublishMessage(messageReq, e);
                    }
                }
            } else {
                RuntimeException exception = new RuntimeException("mqtt is not connected");
                Collection<LYTTopicProcessor> topicProcessors = topicProcessorMap.values();
                // When still offline, every registered LYTMessageSendProcessor is told of the
                // failure, whatever topic it handles.
                for (LYTTopicProcessor processor : topicProcessors) {
                    if (processor instanceof LYTMessageSendProcessor) {
                        ((LYTMessageSendProcessor) processor).onPublishMessage(messageReq, new RuntimeException("mqtt is not connected"));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Heartbeat loop: each run sends an empty heartbeat through the MQTT manager and schedules
     * itself again 60 s later, so once started it repeats until it is removed from the handler.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.e("MainActivity", "计时器");
            LYTClient.get().getMQTTManager().sendHeartbeatMessage("");
            handler.postDelayed(this, 60000);
        }
    };

    /**
     * Starts the heartbeat loop 60 s from now.
     */
    public final void postDelayed() {
        if (null != handler && null != runnable) {
            handler.postDelayed(runnable, 1000 * 60);
        }
    }
}
