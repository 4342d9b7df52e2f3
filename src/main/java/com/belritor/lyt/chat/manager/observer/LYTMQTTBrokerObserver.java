/*
 * Broker connection outcome; LYTMQTTObserver extends it, so MQTT observers get connect success and
 * error alongside topic events.
 */
package com.belritor.lyt.chat.manager.observer;

public interface LYTMQTTBrokerObserver extends LYTObserver {

    void onLYTClientConnectionSuccess();

    void onLYTClientConnectionError(Throwable throwable);
}
