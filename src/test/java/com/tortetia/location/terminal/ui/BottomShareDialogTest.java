/*
 * Shares a terminal's live location: tapping the car's marker on the home map and its info
 * window's share button opens a bottom sheet, where a duration and then a channel are tapped. The
 * stub server records a share whose URL, duration and imei are checked against what reached WeChat
 * through the started intent, or QQ through DyApplication.tencent.lastShare. share() returns only
 * once a share is recorded and the sheet is gone, so callers can read shares.get(0).
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BottomShareDialogTest extends TerminalScreenTest {

    /** Opens the share sheet from the car's info window, picks the duration and taps the channel. */
    private void share(int duration, int channel) throws Exception {
        MapView mapView = main.findViewById(R.id.map);
        tap(mapView, terminal(car.id).getMarker());
        click(mapView, R.id.share);
        // The sheet window's decor view is the root that both the duration and the channel rows
        // are found under.
        View sheet = dialog(main, "bottomDialog").getDialog().getWindow().getDecorView();
        click(sheet, duration);
        click(sheet, channel);
        // The wait covers both the server's record and the sheet's removal, since either can
        // finish first.
        waitFor(() -> server.state.shares.size() > 0 && main.getFragmentManager().findFragmentByTag("bottomDialog") == null);
    }

    @Test
    public void aTerminalsLocationIsSharedForTheChosenHoursToWechatOrQq() throws Exception {
        seed();
        main = signIn(PHONE, PASSWORD);
        // Markers exist only after the terminals have loaded, so tapping earlier would find none.
        waitFor(() -> terminal(car.id) != null && terminal(car.id).getMarker() != null);
        installWechat();

        share(R.id.share_one_hour, R.id.mRlWechat);
        // peek leaves the intent in place; the next line then takes it off the queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWechat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(server.state.shares.get(0).url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The card title is the car's name, "Car", followed by "的实时位置".
        assertEquals("Car的实时位置", req.message.title);
        // The one-hour choice is recorded as a duration of 1.
        assertEquals(1, server.state.shares.get(0).duration);
        assertEquals(car.imei, server.state.shares.get(0).imei);

        // Clearing the list makes the next share land at index 0 and makes share() wait for a new
        // record.
        server.state.shares.clear();
        share(R.id.share_three_hour, R.id.mRlQQ);
        waitFor(() -> DyApplication.tencent.lastShare != null);
        assertEquals(3, server.state.shares.get(0).duration);
        assertEquals(server.state.shares.get(0).url, DyApplication.tencent.lastShare.getString("targetUrl"));
        // The QQ bundle holds the shared URL as targetUrl, but the share still ends in the
        // not-installed toast.
        assertEquals(main.getString(R.string.share_failed) + "QQ is not installed", ShadowToast.getTextOfLatestToast());
    }
}
