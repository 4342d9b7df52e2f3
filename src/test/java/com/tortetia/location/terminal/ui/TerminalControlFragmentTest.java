/*
 * Robolectric tests of the commands tab of TerminalRelatedActivity. openCommands gives the seeded
 * car and bike a model config that enables every command row, then opens the control tab. The
 * tests click rows, which send commands to the stub server. They feed command results back through
 * server.feed and check how the rows, the cached terminal and the toasts react. The schedule and
 * listening tests also check what is saved in the car's attributes and the text each mustache
 * template yields.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.TrackerState;

public class TerminalControlFragmentTest extends TerminalScreenTest {

    /** A wireless model with every command of the screen; its alarm clock, tracking and weekly schedules are templates. */
    private static final String CONFIG = "{'info':{'type':'wireless','realTimeTrackingInterval':{'min':1,'max':60}},'control':{"
            + "'dyd':{'desc':'断开油电','auto':false,'type':'engineStop','attributes':{}},"
            + "'hfyd':{'desc':'恢复油电','auto':false,'type':'engineResume','attributes':{}},"
            + "'sf':{'desc':'设防','auto':false,'type':'custom','attributes':{'data':{'desc':'d','valueType':'string','value':'SF#'}}},"
            + "'cf':{'desc':'撤防','auto':false,'type':'custom','attributes':{'data':{'desc':'d','valueType':'string','value':'CF#'}}},"
            + "'setRealTimeTrackingMode':{'desc':'追踪模式','auto':false,'type':'positionPeriodic','attributes':{}},"
            + "'setAutoMode':{'desc':'自动模式','auto':false,'type':'locMode','attributes':{}},"
            + "'jt':{'desc':'远程聆听','auto':false,'type':'listen','attributes':{}},"
            + "'setLingTingPhone':{'desc':'聆听号码','auto':false,'type':'listenNumber','attributes':{'phone':{'desc':'p','valueType':'string','value':''}}},"
            + "'alarmClock':{'desc':'闹钟定位','auto':false,'type':'alarm','attributes':{'data':{'desc':'d','valueType':'mustache','mustache':{'template':'A,B','params':{}}}}},"
            + "'tracking':{'desc':'追踪定位','auto':false,'type':'track','attributes':{'data':{'desc':'d','valueType':'mustache','mustache':{'template':'T,{{interval}}#','params':{}}}}},"
            + "'week':{'desc':'每周定位','auto':false,'type':'week','attributes':{'data':{'desc':'d','valueType':'mustache','mustache':{'template':'W,{{time}},{{xingqi}}#','params':{}}}}}},"
            + "'locateModeSetting':{'alarmClock':{'on':false,'setting':{'time1':'-1','time2':'-1','time3':'-1','time4':'-1'}},"
            + "'tracking':{'on':false,'setting':{'interval':0}},'week':{'on':false,'setting':{'time':'00:00','xingqi':'','xq':{}}}}}";

    /**
     * The opened tabs screen and its decor view, set by openCommands for the click helpers.
     */
    private TerminalRelatedActivity tabs;
    private View screen;

    /** The commands tab of the car, or of the offline bike. */
    private void openCommands(boolean bike) throws Exception {
        seed();
        // CONFIG is written with single quotes; swapping them for double quotes makes it JSON,
        // since none of its values contains a quote.
        car.modelConfig = CONFIG.replace('\'', '"');
        // The bike gets the same config, so offline is the only thing that differs between the
        // two.
        this.bike.modelConfig = car.modelConfig;
        tabs = openTab(bike ? this.bike : car, R.id.control);
        screen = tabs.getWindow().getDecorView();
    }

    private TrackerState.Command lastCommand() {
        // Commands are appended as the server receives them, so the last one is the newest; this
        // fails if none was sent.
        return server.state.commands.get(server.state.commands.size() - 1);
    }

    @Test
    public void armAndCutOilAreSentAndTheDevicesResultSwitchesTheRows() throws Exception {
        openCommands(false);
        assertTrue(tabs.findViewById(R.id.tr_actvity_layout_control).isSelected());

        click(screen, R.id.layout_shf);
        expectTip(tabs, "指令已下发");
        TrackerState.Command arm = lastCommand();
        assertEquals(car.id, arm.deviceId);
        // A custom command carries the value from its config entry, SF#, as its data attribute.
        assertEquals("SF#", arm.attributes.get("data").getAsString());

        // A successful result disables the arm row, enables disarm, sets the cached defence flag
        // and shows a toast naming the terminal.
        server.feed.positions(server.state.commandResult(arm.flowId, true));
        waitFor(() -> !tabs.findViewById(R.id.layout_shf).isEnabled());
        assertTrue(tabs.findViewById(R.id.layout_chf).isEnabled());
        assertTrue(terminal(car.id).getDefence());
        assertEquals("Car, 设防执行成功", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.layout_dyd);
        // Cutting the oil needs confirmation, so no second command exists until the confirm
        // dialog's button is clicked.
        assertEquals(1, server.state.commands.size());
        clickIn(tabs, "DyConfirmDialog", R.id.confirm);
        waitFor(() -> server.state.commands.size() == 2);
        assertEquals("engineStop", lastCommand().type);
    }

    @Test
    public void aFailedCommandLeavesTheRowsAndTheTerminalAsTheyWere() throws Exception {
        openCommands(false);
        click(screen, R.id.layout_shf);
        expectTip(tabs, "指令已下发");

        server.feed.positions(server.state.commandResult(lastCommand().flowId, false));
        waitFor(() -> "Car, 设防执行失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tabs.findViewById(R.id.layout_shf).isEnabled());
        // Boolean.TRUE.equals holds for both false and null, so this checks that defence was not
        // turned on.
        assertFalse(Boolean.TRUE.equals(terminal(car.id).getDefence()));
    }

    @Test
    public void commandsToAnOfflineDeviceAreRefused() throws Exception {
        openCommands(true);
        click(screen, R.id.layout_shf);
        expectTip(tabs, "设备不在线");
        assertTrue(server.state.commands.isEmpty());

        // The app still sees the car online when the server finds it offline.
        TerminalRelatedActivity carTabs = openTab(car, R.id.control);
        // The server marks the car offline after its tab has opened, so the refusal comes back
        // from the server and not from the app's view.
        car.status = "offline";
        click(carTabs.getWindow().getDecorView(), R.id.layout_chf);
        expectTip(carTabs, "设备不在线");
        assertTrue(server.state.commands.isEmpty());
    }

    @Test
    public void traceModeIsSavedThenCommanded() throws Exception {
        openCommands(false);
        // Auto mode starts disabled, and it swaps with trace mode only once the trace command
        // succeeds.
        assertFalse(tabs.findViewById(R.id.layout_auto_model).isEnabled());

        click(screen, R.id.layout_trace_model);
        expectTip(tabs, "指令已下发");
        // The mode is saved in the car's attributes and in the cached terminal before the command
        // is sent.
        JsonObject saved = car.attributes.getAsJsonObject("locateModeSetting").getAsJsonObject("statusModeSetting");
        assertEquals("positionPeriodic", saved.get("type").getAsString());
        assertEquals("positionPeriodic", terminal(car.id).getLocateModeSetting().getStatusModeSetting().getType());
        assertEquals("positionPeriodic", lastCommand().type);

        server.feed.positions(server.state.commandResult(lastCommand().flowId, true));
        waitFor(() -> tabs.findViewById(R.id.layout_auto_model).isEnabled());
        assertFalse(tabs.findViewById(R.id.layout_trace_model).isEnabled());
    }

    @Test
    public void listeningStoresTheNumbersAndDialsTheDevice() throws Exception {
        // The phone's own number carries +86; the dialog below prefills the first field with the
        // 11 digits that follow it.
        shadowOf((TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613800000000");
        openCommands(false);

        click(screen, R.id.layout_ycjt);
        // The numbers dialog is looked up with an empty tag.
        android.app.DialogFragment numbers = dialog(tabs, "");
        assertEquals("13800000000", ((DyEditText) numbers.getDialog().findViewById(R.id.input1)).getEditText());
        ((DyEditText) numbers.getDialog().findViewById(R.id.input2)).setText("13900000001");
        click(numbers.getDialog().getWindow().getDecorView(), R.id.confirm);
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent dial = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        // The number to dial is both saved on the server and cached on the terminal.
        assertEquals("13900000001", car.attributes.get("jtPhoneTo").getAsString());
        assertEquals("13900000001", terminal(car.id).getMonitorSimNo());
    }

    @Test
    public void theMonitorNumbersAreSavedAndSentToTheDevice() throws Exception {
        openCommands(false);
        ((EditText) tabs.findViewById(R.id.et_jtFrom)).setText("13800000000");
        ((EditText) tabs.findViewById(R.id.et_jtTo)).setText("1390000");
        click(screen, R.id.btnEdit);
        // A seven-digit number is refused with the phone format tip, and nothing is sent.
        expectTip(tabs, tabs.getString(R.string.input_correct_phone_tip));

        ((EditText) tabs.findViewById(R.id.et_jtTo)).setText("13900000001");
        click(screen, R.id.btnEdit);
        expectTip(tabs, "指令已下发");
        assertEquals("13800000000", car.attributes.get("jtPhoneFrom").getAsString());
        assertEquals("listenNumber", lastCommand().type);
        assertEquals("13800000000", lastCommand().attributes.get("phone").getAsString());
        // After saving, the button switches back to edit and the fields are locked.
        assertEquals(tabs.getString(R.string.command_edit), ((android.widget.Button) tabs.findViewById(R.id.btnEdit)).getText().toString());
        assertFalse(tabs.findViewById(R.id.et_jtFrom).isEnabled());
    }

    @Test
    public void theAlarmClockScheduleIsSavedWithItsCheckedTimes() throws Exception {
        openCommands(false);
        // The wireless type in CONFIG is what shows the schedule section.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.layout_wireless).getVisibility());
        click(screen, R.id.alarm_toggle);
        pickTime(R.id.first_naozhong, 8, 0);
        pickTime(R.id.third_naozhong, 12, 30);

        click(screen, R.id.sendCommand);
        expectTip(tabs, "指令已下发");
        // The template A,B is followed by the count of checked times, the times in slot order, and
        // a closing #. Slots one and three are set, so the data is 2, 08:00, 12:30.
        assertEquals("A,B,2,08:00,12:30#", lastCommand().attributes.get("data").getAsString());
        JsonObject alarm = car.attributes.getAsJsonObject("locateModeSetting").getAsJsonObject("alarmClock");
        assertTrue(alarm.get("on").getAsBoolean());
        // The unset second slot keeps -1, while the third stores its time.
        assertEquals("-1", alarm.getAsJsonObject("setting").get("time2").getAsString());
        assertEquals("12:30", alarm.getAsJsonObject("setting").get("time3").getAsString());
    }

    @Test
    public void schedulesWithRepeatedTimesOrAnIntervalOutOfRangeAreNotSaved() throws Exception {
        openCommands(false);
        click(screen, R.id.alarm_toggle);
        pickTime(R.id.first_naozhong, 8, 0);
        pickTime(R.id.second_naozhong, 8, 0);
        click(screen, R.id.sendCommand);
        // Two alarms at 08:00 are refused before any command is sent.
        expectTip(tabs, "闹钟时间不能相同");

        click(screen, R.id.track_toggle);
        ((EditText) tabs.findViewById(R.id.track_duration)).setText("61");
        click(screen, R.id.sendCommand);
        expectTip(tabs, tabs.getString(R.string.tips_range_mins, 1, 60));
        assertTrue(server.state.commands.isEmpty());
        // Neither refused attempt saves a schedule or sends a command.
        assertFalse(car.attributes.has("locateModeSetting"));
    }

    /** Taps the time text and picks the time in the picker. */
    private void pickTime(int id, int hour, int minute) {
        click(screen, id);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker dialog's view holds the TimePicker as its first child.
        TimePicker time = (TimePicker) ((android.view.ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        time.setHour(hour);
        time.setMinute(minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the tab apply the picked time before the next step reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
