/*
 * Event that reports whether the device has a network connection. NetworkChangeReceiver posts it
 * on RxBus, and its value is fixed at construction.
 */
package com.tortetia.location.common.event;

/**
 * Describe:网络状态
 */
public class NetworkState {
    private boolean connected;
    public NetworkState(boolean connected)
    {
        this.connected=connected;
    }

    public boolean getConnected() {
        return connected;
    }
}
