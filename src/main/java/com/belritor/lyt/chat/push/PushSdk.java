/*
 * A vendor push channel that can register and unregister the device.
 */
package com.belritor.lyt.chat.push;

/**
 * 一个厂商的推送通道
 */
interface PushSdk {

    void register();

    void unregister();
}
