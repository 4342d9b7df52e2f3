/*
 * Recharges a terminal: a year of service from the info tab, and alarm calls bought by count from
 * the settings tab. commit() taps commit and returns the payment screen that opens. The stub
 * server records each order, the test marks an order paid with payOrder, and tapping pay then
 * checks the status: an unpaid order leaves the expiry unchanged with a tip, and a paid one renews
 * the service or adds the calls.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyItemInfoRechargeView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stub.server.TrackerState;

public class TOnlineChargeActivityTest extends TerminalScreenTest {

    /** Commits the plan chosen on the recharge screen; returns the payment screen it opens. */
    private OrderPayActivity commit(TOnlineChargeActivity charge) throws Exception {
        // Tapping commit creates the order on the server before the payment screen starts.
        click(charge.getWindow().getDecorView(), R.id.commit);
        // peek leaves the intent queued so that next() can take it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(charge).peekNextStartedActivity() != null);
        return next(charge, OrderPayActivity.class);
    }

    @Test
    public void aYearIsPaidOnlyOnceTheBuyerPaysAndThenRenewsTheService() throws Exception {
        seed();
        TerminalRelatedActivity tabs = openTab(car, R.id.realinfo_window_layout_info);
        click(tabs.getWindow().getDecorView(), R.id.charge);
        TOnlineChargeActivity charge = next(tabs, TOnlineChargeActivity.class);
        View plans = charge.getWindow().getDecorView();
        // Prices of the one-year and forever plans, shown as they come from the plan data.
        assertEquals("100.0", text(plans, R.id.oneyear_tv));
        assertEquals("300.0", text(plans, R.id.forever_tv));

        OrderPayActivity pay = commit(charge);
        TrackerState.Order order = server.state.orders.get(0);
        assertEquals("year", order.ctype);
        assertEquals(car.imei, order.imei);
        // The payment screen receives the server's order info as an intent extra and shows the
        // price through the price format.
        assertEquals(order.orderInfo, pay.getIntent().getStringExtra("orderInfo"));
        assertEquals(pay.getString(R.string.price, 100.0), text(pay.getWindow().getDecorView(), R.id.order_price));

        // The expiry before paying, used as the base for the renewed date.
        String expiry = terminal(car.id).getExpireTime();
        click(pay.getWindow().getDecorView(), R.id.pay);
        // Paying before the server marks the order paid gives the not-finished tip, and the expiry
        // does not change.
        expectTip(pay, pay.getString(R.string.pay_not_finished));
        assertEquals(expiry, terminal(car.id).getExpireTime());

        server.state.payOrder(order.outTradeNo, PHONE);
        click(pay.getWindow().getDecorView(), R.id.pay);
        expectTip(pay, pay.getString(R.string.pay_success));
        // The expected expiry is the old one plus one calendar year in the same pattern, so a
        // given time of day stays the same one year later.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar renewed = Calendar.getInstance();
        renewed.setTime(format.parse(expiry));
        renewed.add(Calendar.YEAR, 1);
        assertEquals(format.format(renewed.getTime()), terminal(car.id).getExpireTime());
        // The renewal is also written to the server-side car.
        assertEquals(car.expireTime, terminal(car.id).getExpireTime());
    }

    @Test
    public void alarmCallsAreBoughtByCountFromTheSettingsTab() throws Exception {
        seed();
        // The model config and 3 already-given calls are set on the car before its settings tab
        // opens.
        car.modelConfig = "{\"control\":{},\"supportedWarningType\":{\"powerCut\":true}}";
        car.attributes.addProperty("warningPhoneCallGivedCount", 3);
        TerminalRelatedActivity tabs = openTab(car, R.id.setting);
        DyItemInfoRechargeView calls = tabs.findViewById(R.id.telSetting);
        calls.getRechargeView().performClick();
        TOnlineChargeActivity charge = next(tabs, TOnlineChargeActivity.class);
        View plans = charge.getWindow().getDecorView();
        // The per-call price arrives asynchronously and is shown as "0.50".
        waitFor(() -> "0.50".equals(text(plans, R.id.tv_recharge_count)));
        assertTrue(charge.findViewById(R.id.iv_recharge_count).isSelected());

        // With no count entered, commit is refused with a tip and no prepay request is sent.
        click(plans, R.id.commit);
        expectTip(charge, charge.getString(R.string.please_input_right_rechange_count));
        assertNull(server.last("POST", "api/traccar/chongzhi/appPrePay"));

        ((EditText) charge.findViewById(R.id.et_rechange_count)).setText("20");
        // 20 calls × 0.50 = 10.00, shown as the total.
        assertEquals("10.00", text(plans, R.id.tv_rechange_count_total));
        OrderPayActivity pay = commit(charge);
        // The order is passed on as "phoneCall-20" with a price of 10.0.
        assertEquals("phoneCall-20", pay.getIntent().getStringExtra("chargeType"));
        assertEquals(10.0, pay.getIntent().getDoubleExtra("price", 0), 0);

        server.state.payOrder(server.state.orders.get(0).outTradeNo, PHONE);
        click(pay.getWindow().getDecorView(), R.id.pay);
        // After payment the count shown is 3 given + 20 bought = 23, and the terminal holds the
        // same value.
        waitFor(() -> "23".equals(calls.getmTvValue().getText().toString()));
        assertEquals(23, terminal(car.id).getWarningPhoneCallGivedCount().intValue());
    }
}
