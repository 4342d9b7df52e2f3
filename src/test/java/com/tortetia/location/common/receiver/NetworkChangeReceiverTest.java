/*
 * Tests that connectivity changes reach the home screen. The shadow connectivity manager's active
 * network is set or cleared, and then the connectivity broadcast is sent. The home screen's
 * network tip shows when the network is gone and hides when it comes back.
 */
package com.tortetia.location.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkChangeReceiverTest extends AccountTest {

    private void connectivity(MainActivity main, boolean connected) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection, and a connected Wi-Fi network stands for
        // one.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Changing the shadow does not notify anyone by itself, so the connectivity broadcast is
        // sent to reach the receiver.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
    }

    @Test
    public void connectivityChangesReachTheHomeScreen() throws Exception {
        MainActivity main = signedIn();
        View tip = main.findViewById(R.id.main_network_tip);
        connectivity(main, false);
        // The tip shows when the network is lost, and the next step hides it again when the
        // connection returns.
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        connectivity(main, true);
        waitFor(() -> tip.getVisibility() == View.GONE);
    }
}
