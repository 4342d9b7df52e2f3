/*
 * Connects TerminalInfoFragment's view fields to views in an inflated layout and routes clicks to
 * its click method. The constructor looks up each id in source and casts the view to the field's
 * type. For the seven clickable ids it also keeps the view and attaches a
 * DebouncingOnClickListener that forwards to target.click. unbind reverses this: it nulls every
 * field on the target, detaches the kept views' listeners and clears target, so a second call
 * throws.
 */
package com.tortetia.location.terminal.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyItemInfoView;

public class TerminalInfoFragment_ViewBinding<T extends TerminalInfoFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled. It is null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View headerLayoutView;

    private View chargeView;

    private View imeiView;

    private View groupView;

    private View unbindView;

    private View merchantView;

    private View historyOrderView;

    /**
     * Every lookup is required: a missing id or a wrong view type makes Utils throw, and the
     * quoted string names the field and method in that error.
     */
    public TerminalInfoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // For a clickable id, the view is found once, then cast into the field, stored, and given
        // a listener, in that order.
        view = Utils.findRequiredView(source, R.id.header_layout, "field 'mLayoutHeader' and method 'click'");
        target.mLayoutHeader = Utils.castView(view, R.id.header_layout, "field 'mLayoutHeader'", LinearLayout.class);
        headerLayoutView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks and calls doClick, which
        // passes the clicked view to target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mTerminalHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTerminalHeader'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.charge, "field 'mCharge' and method 'click'");
        target.mCharge = Utils.castView(view, R.id.charge, "field 'mCharge'", Button.class);
        chargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imei, "field 'mImei' and method 'click'");
        target.mImei = Utils.castView(view, R.id.imei, "field 'mImei'", DyItemInfoView.class);
        imeiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", DyItemInfoView.class);
        target.mStarttime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStarttime'", DyItemInfoView.class);
        target.mEndtime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndtime'", DyItemInfoView.class);
        target.mRemainingTime = Utils.findRequiredViewAsType(source, R.id.remaining_time, "field 'mRemainingTime'", DyItemInfoView.class);
        target.mCost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'mCost'", DyItemInfoView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.group, "field 'mGroup' and method 'click'");
        target.mGroup = Utils.castView(view, R.id.group, "field 'mGroup'", DyItemInfoView.class);
        groupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The dividers are plain Views, so they need no cast.
        target.mGroupDivider = Utils.findRequiredView(source, R.id.group_divider, "field 'mGroupDivider'");
        view = Utils.findRequiredView(source, R.id.merchant, "field 'mMerchant' and method 'click'");
        target.mMerchant = Utils.castView(view, R.id.merchant, "field 'mMerchant'", DyItemInfoView.class);
        merchantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mCardDivider = Utils.findRequiredView(source, R.id.card_divider, "field 'mCardDivider'");
        target.mStarttimeDivider = Utils.findRequiredView(source, R.id.starttime_divider, "field 'mStarttimeDivider'");
        target.mEndtimeDivider = Utils.findRequiredView(source, R.id.endtime_divider, "field 'mEndtimeDivider'");
        view = Utils.findRequiredView(source, R.id.history_order, "field 'mHistoryOrder' and method 'click'");
        target.mHistoryOrder = Utils.castView(view, R.id.history_order, "field 'mHistoryOrder'", DyItemInfoView.class);
        historyOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.unbind, "field 'mUnbind' and method 'click'");
        target.mUnbind = Utils.castView(view, R.id.unbind, "field 'mUnbind'", TextView.class);
        unbindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mHistoryOrderDivider = Utils.findRequiredView(source, R.id.history_order_divider, "field 'mHistoryOrderDivider'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of this method, so this check makes a second unbind throw
        // instead of failing on the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to the destroyed view tree.
        target.mToolbar = null;
        target.mLayoutHeader = null;
        target.mTerminalHeader = null;
        target.mCharge = null;
        target.mName = null;
        target.mNickname = null;
        target.mImei = null;
        target.mType = null;
        target.mStarttime = null;
        target.mEndtime = null;
        target.mRemainingTime = null;
        target.mCost = null;
        target.mStatus = null;
        target.mGroup = null;
        target.mGroupDivider = null;
        target.mMerchant = null;
        target.mCardDivider = null;
        target.mStarttimeDivider = null;
        target.mEndtimeDivider = null;
        target.mHistoryOrder = null;
        target.mUnbind = null;
        target.mHistoryOrderDivider = null;

        // Removing the listeners stops the views from holding the fragment through target.click.
        headerLayoutView.setOnClickListener(null);
        headerLayoutView = null;
        chargeView.setOnClickListener(null);
        chargeView = null;
        imeiView.setOnClickListener(null);
        imeiView = null;
        groupView.setOnClickListener(null);
        groupView = null;
        merchantView.setOnClickListener(null);
        merchantView = null;
        historyOrderView.setOnClickListener(null);
        historyOrderView = null;
        unbindView.setOnClickListener(null);
        unbindView = null;

        this.target = null;
    }
}
