/*
 * Connects TOnlineChargeActivity's view fields and handlers to a laid-out view tree. The
 * constructor looks up each id under source, casts the view to the field's type and stores it on
 * the target. Each clickable id gets a DebouncingOnClickListener whose doClick forwards to the
 * single target.click dispatcher. The count EditText gets a TextWatcher that forwards only
 * onTextChanged to onEtChange. Views carrying listeners are also kept in private fields, so unbind
 * can detach those listeners after the target's fields are cleared; unbind runs once, and a second
 * call throws.
 */
package com.tortetia.location.terminal.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

/**
 * Set by the constructor and nulled by unbind; a null here is how unbind detects that it already
 * ran.
 */
public class TOnlineChargeActivity_ViewBinding<T extends TOnlineChargeActivity> implements Unbinder {
  protected T target;

  /**
   * Each listener-holding view is kept here, because the target's fields are cleared in unbind
   * before its listeners are removed.
   */
  private View oneyearIvView;

  private View foreverIvView;

  private View ivRechargeCountView;

  private View llRechargeCountView;

  private View etRechangeCountView;

  /**
   * The same watcher instance is kept so unbind can remove exactly this listener.
   */
  private TextWatcher etRechangeCountTextWatcher;

  private View oneyearLayoutView;

  private View foreverLayoutView;

  private View commitView;

  private View tvRechargeStatementView;

  public TOnlineChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field, and the methods, that need this view, so a missing
    // id or wrong view type can be traced to its binding.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mImei = Utils.findRequiredViewAsType(source, R.id.imei, "field 'mImei'", TextView.class);
    // For ids that are both a field and a click target, lookup and cast are separate steps so the
    // same View keeps both the field and the listener.
    view = Utils.findRequiredView(source, R.id.oneyear_iv, "field 'mIvOneyear' and method 'click'");
    target.mIvOneyear = Utils.castView(view, R.id.oneyear_iv, "field 'mIvOneyear'", ImageView.class);
    oneyearIvView = view;
    // The debouncing listener forwards to click(View), which tells the sources apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTvOneyear = Utils.findRequiredViewAsType(source, R.id.oneyear_tv, "field 'mTvOneyear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forever_iv, "field 'mIvForever' and method 'click'");
    target.mIvForever = Utils.castView(view, R.id.forever_iv, "field 'mIvForever'", ImageView.class);
    foreverIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTvForever = Utils.findRequiredViewAsType(source, R.id.forever_tv, "field 'mTvForever'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_recharge_count, "field 'ivRechargeCount' and method 'click'");
    target.ivRechargeCount = Utils.castView(view, R.id.iv_recharge_count, "field 'ivRechargeCount'", ImageView.class);
    ivRechargeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvRechargeCount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_count, "field 'tvRechargeCount'", TextView.class);
    target.llSpanRechargeCount = Utils.findRequiredViewAsType(source, R.id.ll_span_recharge_count, "field 'llSpanRechargeCount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge_count, "field 'llRechargeCount' and method 'click'");
    target.llRechargeCount = Utils.castView(view, R.id.ll_recharge_count, "field 'llRechargeCount'", LinearLayout.class);
    llRechargeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The EditText is both a field and the source of onEtChange; only onTextChanged forwards,
    // while beforeTextChanged and afterTextChanged are empty.
    view = Utils.findRequiredView(source, R.id.et_rechange_count, "field 'etRechangeCount' and method 'onEtChange'");
    target.etRechangeCount = Utils.castView(view, R.id.et_rechange_count, "field 'etRechangeCount'", EditText.class);
    etRechangeCountView = view;
    etRechangeCountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEtChange(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etRechangeCountTextWatcher);
    // The total label is field-only and gets no listener.
    target.tvRechageCountTotal = Utils.findRequiredViewAsType(source, R.id.tv_rechange_count_total, "field 'tvRechageCountTotal'", TextView.class);
    // oneyear_layout, forever_layout, commit and tv_recharge_statement have no field on the
    // activity; only the view is kept, for listener removal.
    view = Utils.findRequiredView(source, R.id.oneyear_layout, "method 'click'");
    oneyearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forever_layout, "method 'click'");
    foreverLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'click'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge_statement, "method 'click'");
    tvRechargeStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the activity's view references so it no longer holds the views after unbind.
    target.mToolbar = null;
    target.mHeader = null;
    target.mName = null;
    target.mImei = null;
    target.mIvOneyear = null;
    target.mTvOneyear = null;
    target.mIvForever = null;
    target.mTvForever = null;
    target.ivRechargeCount = null;
    target.tvRechargeCount = null;
    target.llSpanRechargeCount = null;
    target.llRechargeCount = null;
    target.etRechangeCount = null;
    target.tvRechageCountTotal = null;

    // Each anonymous listener captures target, so removing it breaks the path from the views back
    // to the activity; each reference is dropped only after its listener is removed.
    oneyearIvView.setOnClickListener(null);
    oneyearIvView = null;
    foreverIvView.setOnClickListener(null);
    foreverIvView = null;
    ivRechargeCountView.setOnClickListener(null);
    ivRechargeCountView = null;
    llRechargeCountView.setOnClickListener(null);
    llRechargeCountView = null;
    ((TextView) etRechangeCountView).removeTextChangedListener(etRechangeCountTextWatcher);
    // The watcher has just been removed through the same instance that was added, so its reference
    // can now be dropped.
    etRechangeCountTextWatcher = null;
    etRechangeCountView = null;
    oneyearLayoutView.setOnClickListener(null);
    oneyearLayoutView = null;
    foreverLayoutView.setOnClickListener(null);
    foreverLayoutView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    tvRechargeStatementView.setOnClickListener(null);
    tvRechargeStatementView = null;

    // Marks these bindings as cleared for the check at the top.
    this.target = null;
  }
}
