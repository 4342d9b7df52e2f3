/*
 * Tests signing in with a device's IMEI and device password in place of a phone account. On
 * success the home screen shows only that device's terminal on the map and hides the group and
 * bind controls. A wrong password keeps the login screen open with a tip. A device list the app
 * cannot parse leaves no sign-in saved.
 */
package com.tortetia.location.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.TerminalAppTest;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.terminal.manager.TerminalManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import stub.server.TrackerState;

public class ImeiSignInTest extends TerminalAppTest {

    @Test
    public void aDeviceSignsInWithItsImeiAndSeesItsOneTerminal() throws Exception {
        seed();
        // The device password is set on the server, so the app must send the IMEI with this
        // password.
        car.password = "246810";
        MainActivity main = signIn(car.imei, "246810");
        // The terminal enters the map before its protocol and marker are filled in, and the checks
        // below need the marker on the map.
        waitFor(() -> terminal(car.id) != null && terminal(car.id).getProtocol() != null && terminal(car.id).getMarker() != null);

        assertEquals(1, TerminalManager.terminalMap.size());
        // The name is the IMEI from index 10, so "869000000000011" gives "00011".
        assertEquals(car.imei.substring(10), terminal(car.id).getName());
        MapView mapView = main.findViewById(R.id.map);
        assertTrue(mapView.getMap().getOverlays().contains(terminal(car.id).getMarker()));
        assertEquals(View.GONE, main.findViewById(R.id.main_group).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_bind).getVisibility());
    }

    @Test
    public void aWrongImeiPasswordShowsTheTip() throws Exception {
        TrackerState.Device device = server.state.addDevice("869000000000099");
        LoginActivity login = login(device.imei, "000000");
        // The tip is a dialog fragment found by its tag, not through ShadowDialog.
        waitFor(() -> login.getFragmentManager().findFragmentByTag("DyTipsDialog") != null);

        DialogFragment tip = (DialogFragment) login.getFragmentManager().findFragmentByTag("DyTipsDialog");
        assertEquals(login.getString(R.string.username_password_not_right),
                ((TextView) tip.getDialog().findViewById(R.id.tip_content)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anUnreadableDeviceListLeavesNoSignInSaved() throws Exception {
        TrackerState.Device device = server.state.addDevice("869000000000098");
        String auth = "Basic " + Base64.encodeToString((device.imei + ":123456").getBytes("UTF-8"), Base64.NO_WRAP);
        // The route answers with HTML only for the device list sent with this device's exact Basic
        // header; every other request gets null here and goes to the usual routes.
        server.addRoutes(request -> request.is("GET", "api/devices") && auth.equals(request.header("Authorization"))
                ? new MockResponse().setBody("<html>busy</html>") : null);
        LoginActivity login = login(device.imei, "123456");
        // This waits until the list was asked for and the latest dialog, the progress one, has
        // closed; getLatestDialog() must be non-null here or the wait throws.
        waitFor(() -> server.last("GET", "api/devices") != null && !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(login.isFinishing());
        // firstLogin is still true and the IMEI was not stored as the current account, so the
        // failed list undid the sign-in.
        assertTrue(AccountStore.firstLogin);
        assertFalse(device.imei.equals(SpUtil.getString2("account_current")));
    }
}
