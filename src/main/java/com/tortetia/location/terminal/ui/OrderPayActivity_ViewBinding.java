/*
 * Connects OrderPayActivity's toolbar and order texts to the inflated layout and routes taps on
 * the pay button to its pay method. unbind reverses all of it, clearing the fields and the
 * button's listener.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

/**
 * Binds the toolbar, the order texts and the pay button. A missing id throws at bind time with the
 * field name.
 */
public class OrderPayActivity_ViewBinding<T extends OrderPayActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener that holds the activity.
     */
    private View payView;

    public OrderPayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
        target.mOrderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'mOrderNo'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'mPrice'", TextView.class);
        // Untyped lookup, since the button is only used for its click and never stored in the
        // activity.
        View pay = Utils.findRequiredView(source, R.id.pay, "method 'pay'");
        payView = pay;
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a quick double tap starts one payment.
        pay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pay();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mOrderNo = null;
        target.mPrice = null;

        // Removing the listener breaks the button's link to the activity; without it the view
        // would keep the activity alive.
        payView.setOnClickListener(null);
        payView = null;

        this.target = null;
    }
}
