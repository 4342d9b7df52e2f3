/*
 * Connects HistoryOrderActivity's toolbar, order list and empty-state text to the views in its
 * layout, and nulls those fields on unbind. Each lookup throws if the id is missing or the view
 * has another type. No listeners are attached.
 */
package com.tortetia.location.terminal.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

public class HistoryOrderActivity_ViewBinding<T extends HistoryOrderActivity> implements Unbinder {
    protected T target;

    public HistoryOrderActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
        target.mRvHistoryOrder = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvHistoryOrder'", RecyclerView.class);
        target.mNoHistoryOrder = Utils.findRequiredViewAsType(source, R.id.no_order, "field 'mNoHistoryOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mRvHistoryOrder = null;
        target.mNoHistoryOrder = null;

        this.target = null;
    }
}
