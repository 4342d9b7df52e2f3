/*
 * Fills the six TextView fields of a history-order row holder from its item view, and clears them
 * again on unbind. findRequiredViewAsType throws if any id is missing or has another view type, so
 * every item layout must contain all six. No listeners are attached, so unbind only has to null
 * the fields and the target.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class HistoryOrderActivity$HistoryOrderAdapter$HistoryOrderViewHolder_ViewBinding<T extends HistoryOrderActivity.HistoryOrderAdapter.HistoryOrderViewHolder> implements Unbinder {
    protected T target;

    public HistoryOrderActivity$HistoryOrderAdapter$HistoryOrderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mOrderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'mOrderNo'", TextView.class);
        target.mPayType = Utils.findRequiredViewAsType(source, R.id.order_pay_type, "field 'mPayType'", TextView.class);
        target.mOrderContent = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'mOrderContent'", TextView.class);
        target.mOrderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'mOrderState'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'mDate'", TextView.class);
        target.mPayAccount = Utils.findRequiredViewAsType(source, R.id.order_pay_account, "field 'mPayAccount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mOrderNo = null;
        target.mPayType = null;
        target.mOrderContent = null;
        target.mOrderState = null;
        target.mDate = null;
        target.mPayAccount = null;

        this.target = null;
    }
}
