/*
 * Answers connectivity questions from ConnectivityManager's active NetworkInfo; with no manager or
 * no active network, every query reports not connected and the type is -1.
 */
package com.tortetia.location.common.bus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity queries on the active network.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        // Connection is checked first, so a network that is present but not connected never counts
        // as Wi-Fi; the two checks read the active network separately.
        return isNetworkConnected(context) && getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkConnected(context) && getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The ConnectivityManager type of the active network, or -1 with none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }
}
