package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyItemInfoRechargeView;
import com.tortetia.location.terminal.model.Terminal;

import org.junit.Test;

public class TerminalSettingFragmentTest extends TerminalScreenTest {

    private TerminalRelatedActivity tabs;
    private View screen;

    private void openSettings() throws Exception {
        tabs = openTab(car, R.id.setting);
        screen = tabs.getWindow().getDecorView();
    }

    @Test
    public void theSpeedLimitIsSetInKilometresAnHourAndSentInKnots() throws Exception {
        seed();
        openSettings();
        assertFalse(((ToggleButton) tabs.findViewById(R.id.overspeed_toggle)).isChecked());

        click(screen, R.id.overspeed_toggle);
        DialogFragment input = dialog(tabs, "TSOverSpeedDialog");
        ((DyEditText) input.getDialog().findViewById(R.id.input)).setText("401");
        click(input.getDialog().getWindow().getDecorView(), R.id.confirm);
        assertEquals(tabs.getString(R.string.input_max_speed_too_large),
                text(dialog(tabs, "tipdialog").getDialog().getWindow().getDecorView(), R.id.tip_content));
        assertNull(server.last("PUT", "api/device/warning/speedLimit"));

        ((DyEditText) input.getDialog().findViewById(R.id.input)).setText("80");
        click(input.getDialog().getWindow().getDecorView(), R.id.confirm);
        waitFor(() -> terminal(car.id).getMaxSpeed() == 80);
        assertEquals(80 / 1.852, Double.parseDouble(car.attributes.get("speedLimit").getAsString()), 0.001);
        assertEquals("80", text(screen, R.id.overspeed_textview));
        assertTrue(((ToggleButton) tabs.findViewById(R.id.overspeed_toggle)).isChecked());
    }

    @Test
    public void thePhoneWarningsAreChosenAndSaved() throws Exception {
        seed();
        car.modelConfig = "{\"control\":{},\"supportedWarningType\":{\"powerCut\":true,\"vibration\":true}}";
        car.attributes.addProperty("warningPhoneCallGivedCount", 3);
        openSettings();
        DyItemInfoRechargeView calls = tabs.findViewById(R.id.telSetting);
        assertEquals("3", calls.getmTvValue().getText().toString());
        assertEquals(View.VISIBLE, calls.getRechargeView().getVisibility());

        click(screen, R.id.telSetting);
        DialogFragment options = dialog(tabs, "DyCheckboxDialog");
        ((DyEditText) options.getDialog().findViewById(R.id.phoneNumEdit)).setText("13800000000");
        RecyclerView rows = laidOut(options.getDialog().getWindow().getDecorView(), R.id.recyclerView);
        assertEquals(tabs.getString(R.string.vibration_tel), text(rows.getChildAt(0), R.id.tv_title));
        click(rows.getChildAt(0), R.id.iv_checkbox);
        click(options.getDialog().getWindow().getDecorView(), R.id.confirm);
        expectTip(tabs, tabs.getString(R.string.save_success));
        assertEquals("13800000000", car.attributes.get("warningPhoneNO").getAsString());
        assertTrue(car.attributes.get("callWhenVibration").getAsBoolean());
        assertFalse(car.attributes.get("callWhenPowerCut").getAsBoolean());
        assertTrue(terminal(car.id).getCallWhenVibration());
    }

    @Test
    public void theFencesAndTheOutAreaDistrictAreListedAndOpenTheirScreens() throws Exception {
        seed();
        server.state.addFence(car, "Home", 30.5, 114.3, 200, 1);
        server.state.addFence(car, "School", 30.6, 114.4, 300, 2);
        server.state.addDistrict("420106", "武昌区", java.util.Arrays.asList(new double[]{30.5, 114.3}, new double[]{30.6, 114.4}, new double[]{30.5, 114.4}));
        server.state.bindDistrict(car, "420106");
        openSettings();
        waitFor(() -> "Home,School".equals(text(screen, R.id.fence_exist)));
        assertEquals("武昌区", text(screen, R.id.outarea_textview));

        click(screen, R.id.fence_exist);
        Intent fences = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TSFenceActivity.class.getName(), fences.getComponent().getClassName());
        assertEquals(car.id, ((Terminal) fences.getParcelableExtra("terminal")).getId());

        click(screen, R.id.outarea_textview);
        Intent outArea = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TSOutareaActivity.class.getName(), outArea.getComponent().getClassName());

        click(screen, R.id.fence_toggle);
        assertEquals("", text(screen, R.id.fence_exist));
        assertFalse(tabs.findViewById(R.id.fence_exist).isClickable());
    }
}
