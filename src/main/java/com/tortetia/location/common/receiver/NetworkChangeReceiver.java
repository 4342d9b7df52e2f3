/*
 * Listens for connectivity broadcasts, logs the overall, wifi, mobile and type state from
 * NetworkUtil, then posts a NetworkState on RxBus. Subscribers thus get one event per connectivity
 * change, carrying only the overall connected flag.
 */
package com.tortetia.location.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tortetia.location.common.event.NetworkState;
import com.tortetia.location.common.bus.NetworkUtil;
import com.tortetia.location.common.bus.RxBus;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
        {
            boolean networkConnected= NetworkUtil.isNetworkConnected(context);
            System.out.println("网络状态："+networkConnected);
            boolean wifiConnected=NetworkUtil.isWifiConnected(context);
            System.out.println("wifi状态："+wifiConnected);
            boolean mobileConnected=NetworkUtil.isMobileConnected(context);
            System.out.println("移动网络状态："+mobileConnected);
            int netWorkType=NetworkUtil.getNetworkType(context);
            System.out.println("网络连接类型："+netWorkType);
            // Only the overall flag is posted. The wifi, mobile and type values are used for
            // logging alone.
            if(networkConnected)
            {
                RxBus.getInstance().post(new NetworkState(true));
            }else
            {
                RxBus.getInstance().post(new NetworkState(false));
            }
        }
    }
}
