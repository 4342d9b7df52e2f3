/*
 * Registers a receiver for connectivity-change broadcasts. On each one it asks ConnectivityManager
 * for the active network and calls onConnected or onDisconnected. register and unregister must be
 * paired on the same context.
 */
package com.dortevo.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its callback when the network comes up or goes away.
 */
public class ConnectionHelper {
    public Callback callback;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The state is read from the system when the broadcast arrives, not from the intent,
            // and a broadcast that comes while no callback is set is dropped.
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (callback == null) {
                return;
            }
            if (info != null && info.isConnected()) {
                callback.onConnected();
            } else {
                callback.onDisconnected();
            }
        }
    };

    public void register(Context context) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        // Unregistering a receiver that is not registered makes Android throw
        // IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }

    public interface Callback {
        void onConnected();

        void onDisconnected();
    }
}
