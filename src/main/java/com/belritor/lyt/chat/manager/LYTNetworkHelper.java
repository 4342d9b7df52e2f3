/*
 * Broadcast receiver that turns system connectivity broadcasts into connected or disconnected
 * callbacks on one listener. reqister must be called for broadcasts to arrive, and the listener
 * must be set for them to have an effect.
 */
package com.belritor.lyt.chat.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络连接变化
 */
public class LYTNetworkHelper extends BroadcastReceiver {
    private NetworkChangeListener networkChangeListener;

    public interface NetworkChangeListener {

        void doConnected();

        void doDisconnected();
    }

    public void reqister(Context context) {
        // Registers dynamically on the given context, so the receiver lives only as long as that
        // registration.
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setNetworkChangeListener(NetworkChangeListener networkChangeListener) {
        this.networkChangeListener = networkChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped, not queued.
        if (networkChangeListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as disconnected, as does a network
        // that exists but is not yet connected.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            networkChangeListener.doConnected();
        } else {
            networkChangeListener.doDisconnected();
        }
    }
}
