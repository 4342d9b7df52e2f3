/*
 * Robolectric tests of a terminal's info tab, run against a stub tracker server. Each test seeds
 * the server, calls openInfo for a device and drives the screen through clicks and named dialogs.
 * It then checks both the views and the server's stored state. openInfo must run first because it
 * sets tabs and screen, which every later lookup reads. The order helper adds recharge records to
 * server.state before the history screen loads them.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.terminal.manager.TerminalManager;

import org.junit.Test;

import stub.server.TrackerState;

public class TerminalInfoFragmentTest extends TerminalScreenTest {

    /**
     * Both fields are reassigned by every openInfo call, so a test that opens a second device
     * works on that device's window from then on.
     */
    private TerminalRelatedActivity tabs;
    private View screen;

    /**
     * Only the activity's decor view is cached. Dialogs live in their own windows, which is why
     * the tests reach them through dialog(...).getDialog().
     */
    private void openInfo(TrackerState.Device device) throws Exception {
        tabs = openTab(device, R.id.realinfo_window_layout_info);
        screen = tabs.getWindow().getDecorView();
    }

    @Test
    public void theInfoTabShowsTheTerminalAndItsImeiAsAQrCode() throws Exception {
        seed();
        openInfo(car);
        assertTrue(tabs.findViewById(R.id.tr_actvity_layout_info).isSelected());
        assertEquals("Car", text(screen, R.id.name));
        assertEquals("Tom", text(screen, R.id.nickname));
        assertEquals(car.imei, value(screen, R.id.imei));
        assertEquals("Fleet", value(screen, R.id.group));
        assertEquals("Tracker Shop", value(screen, R.id.merchant));
        assertEquals(car.expireTime, value(screen, R.id.end_time));

        // Clicking the IMEI opens the tip dialog. The test then reads back what its QR image
        // encodes rather than comparing bitmaps.
        click(screen, R.id.imei);
        ImageView image = dialog(tabs, "DyTipsDialog").getDialog().findViewById(R.id.tip_image);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The buffer holds width*height ints and the stride equals the width, so rows are packed
        // without gaps for RGBLuminanceSource.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white, and QRCodeReader must decode
        // exactly the car's IMEI.
        assertEquals(car.imei, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void theTerminalMovesToTheDefaultGroupAndBack() throws Exception {
        seed();
        openInfo(car);
        click(screen, R.id.group);
        // Row 0 of the chooser is the default group, which the next line checks as group id 0.
        tapRow(dialog(tabs, "chooseDialog"), 0);
        // The move reaches the app only after the server answers, so the cached terminal is polled
        // instead of asserted at once.
        waitFor(() -> terminal(car.id).getGroupId() == 0);
        assertEquals(tabs.getString(R.string.default_group), value(screen, R.id.group));
        // Leaving the group must also drop the car from the server-side fleet's device list.
        assertFalse(fleet.deviceIds.contains(car.id));

        click(screen, R.id.group);
        // Row 1 is Fleet, listed after the default group.
        tapRow(dialog(tabs, "chooseDialog"), 1);
        waitFor(() -> terminal(car.id).getGroupId() == fleet.id);
        assertEquals("Fleet", value(screen, R.id.group));
        assertTrue(fleet.deviceIds.contains(car.id));
    }

    @Test
    public void unbindingRemovesTheTerminalUnlessTheServerHasItUnboundAlready() throws Exception {
        seed();
        openInfo(car);
        // The marker is taken before unbinding, because afterwards terminal(car.id) no longer
        // reaches it.
        com.baidu.mapapi.map.Marker marker = terminal(car.id).getMarker();
        // Removing the user from the bike on the server only sets up the second half. The app
        // still lists the bike, but the server treats it as already unbound.
        bike.users.remove(user.id);
        click(screen, R.id.unbind);
        clickIn(tabs, "dialog", R.id.confirm);
        expectTip(tabs, tabs.getString(R.string.unbind_success));
        assertFalse(TerminalManager.terminalMap.containsKey(car.id));
        assertFalse(car.users.contains(user.id));
        // The car's marker must be gone from the main screen's map overlays too.
        assertFalse(((com.baidu.mapapi.map.MapView) main.findViewById(R.id.map)).getMap().getOverlays().contains(marker));
        // Confirming the success tip is what closes the tabs.
        clickIn(tabs, "DyTipsDialog", R.id.tip_confirm);
        assertTrue(tabs.isFinishing());

        // openInfo reassigns tabs and screen, so the lines below act on the bike.
        openInfo(bike);
        click(screen, R.id.unbind);
        clickIn(tabs, "dialog", R.id.confirm);
        expectTip(tabs, tabs.getString(R.string.terminal_not_bind));
        // The terminal_not_bind reply leaves the bike in terminalMap.
        assertTrue(TerminalManager.terminalMap.containsKey(bike.id));
    }

    @Test
    public void aDeviceSignedInWithItsImeiSeesItsInfoReadOnly() throws Exception {
        seed();
        // Signing in with the car's own IMEI and password replaces main, and this session gets the
        // read-only view.
        main = signIn(car.imei, car.password);
        openInfo(car);
        for (int id : new int[]{R.id.unbind, R.id.charge, R.id.group, R.id.history_order}) {
            assertEquals(View.GONE, tabs.findViewById(id).getVisibility());
        }
        assertFalse(tabs.findViewById(R.id.header_layout).isClickable());
    }

    @Test
    public void nameNicknameAndIconAreEdited() throws Exception {
        seed();
        openInfo(car);
        click(screen, R.id.header_layout);
        TerminalInfoEditActivity edit = next(tabs, TerminalInfoEditActivity.class);
        View form = edit.getWindow().getDecorView();
        ((DyEditText) edit.findViewById(R.id.name)).setText("Car-of-Tom");
        click(form, R.id.confirm);
        assertEquals("最多8个字符", text(dialog(edit, "tipdialog").getDialog().getWindow().getDecorView(), R.id.tip_content));
        // server.last returning null shows that no PUT to bindInfo was sent for the refused name.
        assertEquals(null, server.last("PUT", "api/permissions/dydevices/bindInfo"));

        click(form, R.id.header);
        pickIcon(edit, 3);
        // The header's drawable must be created from the resource that headerIconMap maps to icon
        // 3.
        assertEquals(TerminalManager.headerIconMap.get(3).intValue(),
                shadowOf(((ImageView) edit.findViewById(R.id.header)).getDrawable()).getCreatedFromResId());

        ((DyEditText) edit.findViewById(R.id.name)).setText("Car2");
        click(form, R.id.confirm);
        expectTip(edit, edit.getString(R.string.modify_success));
        // The info field joins name, nickname and header id with commas: "Car2", "Tom" and 3 give
        // "Car2,Tom,3".
        assertEquals("Car2,Tom,3", server.last("PUT", "api/permissions/dydevices/bindInfo").form().get("info"));
        assertEquals("Car2", terminal(car.id).getName());
        assertEquals(3, terminal(car.id).getHeaderId());
        clickIn(edit, "DyTipsDialog", R.id.tip_confirm);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void thePickedIconOutlivesTheEditScreensRecreation() throws Exception {
        seed();
        openInfo(car);
        click(screen, R.id.header_layout);
        // A controller is built from the intent that tabs started, so the edit screen can be
        // recreated below.
        org.robolectric.android.controller.ActivityController<TerminalInfoEditActivity> controller =
                org.robolectric.Robolectric.buildActivity(TerminalInfoEditActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        click(controller.get().getWindow().getDecorView(), R.id.header);
        pickIcon(controller.get(), 3);

        // recreate() destroys and rebuilds the activity, and icon 3 must still be shown afterwards
        // and still be sent.
        TerminalInfoEditActivity edit = controller.recreate().get();
        assertEquals(TerminalManager.headerIconMap.get(3).intValue(),
                shadowOf(((ImageView) edit.findViewById(R.id.header)).getDrawable()).getCreatedFromResId());
        ((DyEditText) edit.findViewById(R.id.name)).setText("Car2");
        click(edit.getWindow().getDecorView(), R.id.confirm);
        expectTip(edit, edit.getString(R.string.modify_success));
        assertEquals("Car2,Tom,3", server.last("PUT", "api/permissions/dydevices/bindInfo").form().get("info"));
    }

    @Test
    public void theMerchantAndTheRechargeHistoryOpenFromTheInfoTab() throws Exception {
        seed();
        // Three orders are seeded: one with trade number and status, one with trade number only,
        // and one with neither.
        order("P1", "TRADE_SUCCESS");
        order("P2", null);
        order(null, null);
        openInfo(car);

        click(screen, R.id.merchant);
        Activity merchant = next(tabs, MerchantInfoActivity.class);
        View shown = merchant.getWindow().getDecorView();
        assertEquals("Tracker Shop", value(shown, R.id.name));
        assertEquals("Li", value(shown, R.id.contact));
        assertEquals("02700000000", value(shown, R.id.tel));
        assertEquals("1 Example Road", value(shown, R.id.addr));

        click(screen, R.id.history_order);
        HistoryOrderActivity orders = next(tabs, HistoryOrderActivity.class);
        // Orders load asynchronously, so the test waits until the adapter holds two items; the
        // order with no trade number is not among them.
        waitFor(() -> ((RecyclerView) orders.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView list = laidOut(orders.getWindow().getDecorView(), R.id.recyclerView);
        // Row 0 is P1, and its number is shown behind a fixed label prefix.
        assertEquals("订单号：P1", text(list.getChildAt(0), R.id.order_no));
        assertEquals(orders.getString(R.string.payed_success), text(list.getChildAt(0), R.id.order_state));
        assertEquals(orders.getString(R.string.not_payed), text(list.getChildAt(1), R.id.order_state));
        // The no_order placeholder stays hidden while the list has rows.
        assertEquals(View.GONE, orders.findViewById(R.id.no_order).getVisibility());
    }

    /** A recharge of the car: pre-paid only (no trade number), placed, or paid. */
    private void order(String tradeNo, String status) {
        TrackerState.Order order = new TrackerState.Order();
        // Prefixing nextId() with "T" gives each order its own outTradeNo.
        order.outTradeNo = "T" + server.state.nextId();
        order.imei = car.imei;
        order.ctype = "year";
        order.tradeNo = tradeNo;
        order.tradeStatus = status;
        // chongZhiStatus is true exactly when a status is given, so only P1's record has it set.
        order.chongZhiStatus = status != null;
        server.state.orders.add(order);
    }
}
