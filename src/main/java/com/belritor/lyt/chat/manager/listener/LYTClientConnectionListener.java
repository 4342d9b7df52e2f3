/*
 * Reports whether a client connection attempt succeeded, or the Throwable it failed with.
 */
package com.belritor.lyt.chat.manager.listener;

/**
 * MQTT 连接结果监听
 */
public interface LYTClientConnectionListener {

    void onLYTClientConnectionSuccess();

    void onLYTClientConnectionError(Throwable e);
}
