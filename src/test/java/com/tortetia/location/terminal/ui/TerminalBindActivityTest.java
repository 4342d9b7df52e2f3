/*
 * Robolectric tests of binding a terminal to the signed-in account. openBind seeds the stub
 * server, signs in, and opens TerminalBindActivity from the main screen, keeping the activity and
 * its decor view in fields. The tests fill the form through the scanner result, the icon picker,
 * the group dialogs and the text fields. They then check the tips, the form sent to the
 * permissions endpoint, the server's groups and TerminalManager's cached terminals. Two tests also
 * follow the list screen started once the success dialog is confirmed.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.terminal.manager.TerminalManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.server.TrackerState;

public class TerminalBindActivityTest extends TerminalScreenTest {

    /**
     * The bind screen under test and its decor view; openBind or the list test sets them before
     * any click helper uses them.
     */
    private TerminalBindActivity bind;
    private View form;

    private void openBind() throws Exception {
        seed();
        main = signIn(PHONE, PASSWORD);
        // The bind screen is opened only once TerminalManager has cached the seeded fleet's group.
        waitFor(() -> TerminalManager.groupMap.containsKey(fleet.id));
        click(main.getWindow().getDecorView(), R.id.main_bind);
        bind = next(main, TerminalBindActivity.class);
        form = bind.getWindow().getDecorView();
    }

    @Test
    public void aScannedTerminalIsBoundInANewGroupWithItsIconAndShownInTheList() throws Exception {
        openBind();
        // The new device exists on the server only after sign-in, and gets a position report.
        TrackerState.Device van = server.state.addDevice("869000000000014");
        server.state.report(van.id, 30.8, 114.6, 0);

        click(form, R.id.qrcode);
        // The scan button must start ScanActivity. The test builds that activity only to check its
        // viewfinder, then returns a scan result to the bind screen directly.
        Intent scan = shadowOf(bind).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(ScanActivity.class, scan).create().get();
        DecoratedBarcodeView barcode = scanner.findViewById(R.id.zxing_barcode_scanner);
        assertTrue(barcode.getViewFinder() instanceof CustomViewfinderView);
        shadowOf(bind).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", van.imei));
        assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
        assertEquals(van.imei, ((EditText) bind.findViewById(R.id.timei)).getText().toString());

        click(form, R.id.tlogo);
        pickIcon(bind, 5);
        // Icon 5 must show the drawable that TerminalManager.headerIconMap maps to 5, and the form
        // later sends iconid 5.
        assertEquals(TerminalManager.headerIconMap.get(5).intValue(),
                shadowOf(((ImageView) bind.findViewById(R.id.tlogo)).getDrawable()).getCreatedFromResId());

        click(form, R.id.addgroup);
        View input = dialog(bind, "TGroupAddDialog").getDialog().getWindow().getDecorView();
        ((DyEditText) input.findViewById(R.id.input)).setText("Vans");
        click(input, R.id.confirm);
        // The group created in the dialog shows up as the group field's hint once the server has
        // answered.
        waitFor(() -> "Vans".contentEquals(((EditText) bind.findViewById(R.id.tgroup)).getHint()));

        ((DyEditText) bind.findViewById(R.id.tname)).setText("Van");
        ((DyEditText) bind.findViewById(R.id.tbackname)).setText("Sue");
        click(form, R.id.bind);
        expectTip(bind, bind.getString(R.string.bind_success));
        Map<String, String> sent = server.last("POST", "api/permissions/dydevices").form();
        // The new group's id is the one key in groupMap other than the fleet's.
        int vans = TerminalManager.groupMap.keySet().stream().filter(id -> id != fleet.id).findFirst().get();
        assertEquals(String.valueOf(vans), sent.get("groupid"));
        assertEquals("5", sent.get("iconid"));
        assertTrue(server.state.groups.get(vans).deviceIds.contains(van.id));
        assertEquals("Van", terminal(van.id).getName());
        assertEquals(vans, terminal(van.id).getGroupId());

        // Confirming the success dialog finishes the bind screen and starts the list with the new
        // terminal's id as its new_bind extra.
        clickIn(bind, "DyTipsDialog", R.id.tip_confirm);
        assertTrue(bind.isFinishing());
        TerminalListActivity list = next(bind, TerminalListActivity.class);
        assertEquals(van.id, list.getIntent().getIntExtra("new_bind", -1));
        RecyclerView rows = laidOut(list.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals("Van", text(rows.getChildAt(rows.getChildCount() - 1), R.id.name));
    }

    @Test
    public void theFormIsCheckedAndTheServersRefusalsAreShown() throws Exception {
        openBind();
        click(form, R.id.bind);
        // An empty IMEI is rejected first.
        expectTip(bind, "请输入终端imei号");
        ((EditText) bind.findViewById(R.id.timei)).setText(bike.imei);
        ((DyEditText) bind.findViewById(R.id.tname)).setText("Bicycle-1");
        click(form, R.id.bind);
        // The nine-character name is refused on the device, and the following check shows that no
        // bind request was sent.
        expectTip(bind, "最多8个字符");
        assertEquals(null, server.last("POST", "api/permissions/dydevices"));

        ((DyEditText) bind.findViewById(R.id.tname)).setText("Bike");
        click(form, R.id.bind);
        // The bike is already bound, so the server refuses it.
        expectTip(bind, bind.getString(R.string.terminal_bind_again));

        ((EditText) bind.findViewById(R.id.timei)).setText("869000000000099");
        click(form, R.id.bind);
        // An IMEI the server does not know gets its own refusal tip.
        expectTip(bind, bind.getString(R.string.terminal_bind_imei_not_correct));
    }

    @Test
    public void aTerminalBoundFromTheListJoinsTheChosenGroupThere() throws Exception {
        seed();
        TrackerState.Device van = server.state.addDevice("869000000000014");
        main = signIn(PHONE, PASSWORD);
        waitFor(() -> TerminalManager.groupMap.containsKey(fleet.id) && terminal(car.id) != null);
        click(main.getWindow().getDecorView(), R.id.main_terminal_list);
        TerminalListActivity list = next(main, TerminalListActivity.class);
        click(list.getWindow().getDecorView(), R.id.action_bind_terminal);
        bind = next(list, TerminalBindActivity.class);
        form = bind.getWindow().getDecorView();

        click(form, R.id.tgroup_down);
        // Row 1 of the group chooser is the fleet; the test reads the chosen group back from the
        // hint.
        tapRow(dialog(bind, "chooseDialog"), 1);
        assertEquals("Fleet", ((EditText) bind.findViewById(R.id.tgroup)).getHint().toString());
        ((EditText) bind.findViewById(R.id.timei)).setText(van.imei);
        click(form, R.id.bind);
        expectTip(bind, bind.getString(R.string.bind_success));
        assertTrue(fleet.deviceIds.contains(van.id));
        clickIn(bind, "DyTipsDialog", R.id.tip_confirm);
        assertTrue(bind.isFinishing());

        RecyclerView rows = laidOut(list.getWindow().getDecorView(), R.id.recyclerView);
        // The list now counts three terminals: the seeded two plus the van.
        assertEquals(list.getString(R.string.terminal_all, 3), text(list.getWindow().getDecorView(), R.id.all));
        // With no name entered, the row shows the IMEI from index 10 on; for 869000000000014 that
        // is 00014.
        assertEquals(van.imei.substring(10), text(rows.getChildAt(rows.getChildCount() - 1), R.id.name));
    }
}
