/*
 * Connects a SettingActivity to its layout through ButterKnife. The constructor looks up each
 * required view in source and stores typed references in the activity's fields. It also routes
 * clicks from eight views to target.click(View). unbind() reverses all of this: it nulls those
 * fields, removes every click listener and drops the target, so it can run only once per binding.
 */
package com.tortetia.location.setting.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null here to detect a second call.
   */
  protected T target;

  /**
   * Each of these view fields keeps a view that received a click listener; they are read only by
   * unbind, to detach that listener.
   */
  private View view2131296712;

  private View view2131296730;

  private View view2131296731;

  private View view2131296772;

  private View view2131296697;

  private View view2131297047;

  private View view2131296266;

  private View view2131296308;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from source, and the quoted text names the
    // field in that error, so a layout lacking any of these ids fails here, during construction.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    // One lookup serves both the field and the click binding; castView checks that the view is a
    // ToggleButton before it is stored.
    view = Utils.findRequiredView(source, R.id.message_receive_toggle, "field 'mBtnReceive' and method 'click'");
    target.mBtnReceive = Utils.castView(view, R.id.message_receive_toggle, "field 'mBtnReceive'", ToggleButton.class);
    view2131296712 = view;
    // All eight listeners are debounced and call the same target.click, so the activity must tell
    // the views apart by the View argument, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views bound only to a field get no listener and are not tracked for unbind.
    target.mLayoutNodisturb = Utils.findRequiredViewAsType(source, R.id.no_disturb_layout, "field 'mLayoutNodisturb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.no_disturb_time, "field 'mTvNodisturb' and method 'click'");
    target.mTvNodisturb = Utils.castView(view, R.id.no_disturb_time, "field 'mTvNodisturb'", TextView.class);
    view2131296730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_disturb_toggle, "field 'mBtnNodisturb' and method 'click'");
    target.mBtnNodisturb = Utils.castView(view, R.id.no_disturb_toggle, "field 'mBtnNodisturb'", ToggleButton.class);
    view2131296731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mLayoutNotification = Utils.findRequiredViewAsType(source, R.id.notification, "field 'mLayoutNotification'", LinearLayout.class);
    target.mLayoutTip = Utils.findRequiredViewAsType(source, R.id.imeiTip, "field 'mLayoutTip'", LinearLayout.class);
    // Click-only bindings set no activity field; the view is kept here only so unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.password_change, "method 'click'");
    view2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_type, "method 'click'");
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_offline, "method 'click'");
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'click'");
    view2131297047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'click'");
    view2131296266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mBtnReceive = null;
    target.mLayoutNodisturb = null;
    target.mTvNodisturb = null;
    target.mBtnNodisturb = null;
    target.mLayoutNotification = null;
    target.mLayoutTip = null;

    // Listeners are cleared through the stored views rather than through target, so this still
    // works after the activity's fields were nulled above.
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
    view2131296730.setOnClickListener(null);
    view2131296730 = null;
    view2131296731.setOnClickListener(null);
    view2131296731 = null;
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131297047.setOnClickListener(null);
    view2131297047 = null;
    view2131296266.setOnClickListener(null);
    view2131296266 = null;

    this.target = null;
  }
}
