/*
 * Wraps a Paho MqttAsyncClient and forwards connect, subscribe, unsubscribe, publish, disconnect
 * and buffer settings to it unchanged, returning Paho's tokens. Every call is asynchronous:
 * results arrive through the returned token or the given IMqttActionListener. Incoming messages
 * and connection loss arrive through the MqttCallback. The userContext passed to a call is handed
 * back to its listener, which lets one listener tell its requests apart.
 */
package com.belritor.lyt.chat.mqtt.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT 客户端：在本进程内用 Paho 的异步客户端收发，回调在 Paho 的线程上
 */
public class LYTMqttAndroidClient {
    private final MqttAsyncClient client;

    public LYTMqttAndroidClient(Context context, String serverURI, String clientId, MqttClientPersistence persistence) {
        try {
            // Paho rejects an invalid server URI or client id here. The checked MqttException is
            // rethrown unchecked, so construction either yields a client or throws.
            client = new MqttAsyncClient(serverURI, clientId, persistence);
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setCallback(MqttCallback callback) {
        // Incoming messages are delivered to this callback, so set it before connect if messages
        // that arrive right after connecting must reach it.
        client.setCallback(callback);
    }

    public IMqttToken connect(MqttConnectOptions options) throws MqttException {
        return client.connect(options);
    }

    public IMqttToken subscribe(String[] topics, int[] qos, Object userContext, IMqttActionListener callback) throws MqttException {
        // topics and qos are matched by index and must have the same length.
        return client.subscribe(topics, qos, userContext, callback);
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.subscribe(topic, qos, userContext, callback);
    }

    public IMqttToken unsubscribe(String topic, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.unsubscribe(topic, userContext, callback);
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.publish(topic, message, userContext, callback);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttToken disconnect() throws MqttException {
        return client.disconnect();
    }

    public void setBufferOpts(DisconnectedBufferOptions options) {
        // Controls whether publishes made while disconnected are buffered and sent after
        // reconnecting.
        client.setBufferOpts(options);
    }

    /**
     * 不绑定服务，没有要释放的资源
     */
    public void unregisterResources() {
    }
}
