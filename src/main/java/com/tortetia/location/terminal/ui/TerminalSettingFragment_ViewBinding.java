/*
 * Wires TerminalSettingFragment's layout into its fields. The constructor looks up thirteen views
 * in the given root and stores them on the target. Clicks on eight of them go to the target's
 * single click(View) method, which has to tell them apart by view id. The toolbar, the three
 * toggle buttons and the phone-setting layout are only looked up and get no listener. Each
 * clickable view is also kept in a private field so unbind can detach its listener; unbind must
 * run once, after construction.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyItemInfoRechargeView;
import com.tortetia.location.common.ui.DyToolbar;

/**
 * The type parameter lets the same binding fill the fields of TerminalSettingFragment or any
 * subclass of it; target stays non-null from construction until unbind.
 */
public class TerminalSettingFragment_ViewBinding<T extends TerminalSettingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener; the other seven private view fields
   * below serve the same purpose for their views.
   */
  private View viewOverspeedText;

  private View viewOverspeedKeyText;

  private View viewOutareaKeyText;

  private View viewFenceKeyText;

  private View viewFenceExist;

  private View viewOutareaText;

  private View viewTelSetting;

  private View viewPhoneTips;

  /**
   * Every lookup throws with its description string if the id is missing from source or the view
   * has a different type. A layout change that drops or retypes one of these ids therefore fails
   * here, at bind time.
   */
  public TerminalSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    target.mTbOverspeed = Utils.findRequiredViewAsType(source, R.id.overspeed_toggle, "field 'mTbOverspeed'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.overspeed_textview, "field 'mTvOverspeed' and method 'click'");
    target.mTvOverspeed = Utils.castView(view, R.id.overspeed_textview, "field 'mTvOverspeed'", TextView.class);
    viewOverspeedText = view;
    // The listener captures the final constructor parameter, not this.target, so it would keep
    // reaching the fragment even after the field is nulled; that is why unbind removes every
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.overspeed_key_textview, "field 'mTvKeyOverspeed' and method 'click'");
    target.mTvKeyOverspeed = Utils.castView(view, R.id.overspeed_key_textview, "field 'mTvKeyOverspeed'", TextView.class);
    viewOverspeedKeyText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.outarea_key_textview, "field 'mTvKeyOutarea' and method 'click'");
    target.mTvKeyOutarea = Utils.castView(view, R.id.outarea_key_textview, "field 'mTvKeyOutarea'", TextView.class);
    viewOutareaKeyText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence_key_textview, "field 'mTvKeyFenc' and method 'click'");
    target.mTvKeyFenc = Utils.castView(view, R.id.fence_key_textview, "field 'mTvKeyFenc'", TextView.class);
    viewFenceKeyText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence_exist, "field 'mTvFence' and method 'click'");
    target.mTvFence = Utils.castView(view, R.id.fence_exist, "field 'mTvFence'", TextView.class);
    viewFenceExist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The toggle buttons get no listener here; any reaction to a toggle change has to be set up by
    // the fragment itself.
    target.mTbFence = Utils.findRequiredViewAsType(source, R.id.fence_toggle, "field 'mTbFence'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.outarea_textview, "field 'mTvOutarea' and method 'click'");
    target.mTvOutarea = Utils.castView(view, R.id.outarea_textview, "field 'mTvOutarea'", TextView.class);
    viewOutareaText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTbOutarea = Utils.findRequiredViewAsType(source, R.id.outarea_toggle, "field 'mTbOutarea'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.telSetting, "field 'mTelSetting' and method 'click'");
    target.mTelSetting = Utils.castView(view, R.id.telSetting, "field 'mTelSetting'", DyItemInfoRechargeView.class);
    viewTelSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mLayoutTelSetting = Utils.findRequiredViewAsType(source, R.id.layout_telSetting, "field 'mLayoutTelSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_tips, "field 'tvPhoneTips' and method 'click'");
    target.tvPhoneTips = Utils.castView(view, R.id.tv_phone_tips, "field 'tvPhoneTips'", TextView.class);
    viewPhoneTips = view;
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
    // After the first unbind, target is null, so a second call throws IllegalStateException; each
    // binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // instance lives on; fragment code touching these fields afterwards sees null.
    target.mToolbar = null;
    target.mTbOverspeed = null;
    target.mTvOverspeed = null;
    target.mTvKeyOverspeed = null;
    target.mTvKeyOutarea = null;
    target.mTvKeyFenc = null;
    target.mTvFence = null;
    target.mTbFence = null;
    target.mTvOutarea = null;
    target.mTbOutarea = null;
    target.mTelSetting = null;
    target.mLayoutTelSetting = null;
    target.tvPhoneTips = null;

    // Listeners are detached before the view references are dropped, so no click is routed to the
    // fragment after its fields have been cleared.
    viewOverspeedText.setOnClickListener(null);
    viewOverspeedText = null;
    viewOverspeedKeyText.setOnClickListener(null);
    viewOverspeedKeyText = null;
    viewOutareaKeyText.setOnClickListener(null);
    viewOutareaKeyText = null;
    viewFenceKeyText.setOnClickListener(null);
    viewFenceKeyText = null;
    viewFenceExist.setOnClickListener(null);
    viewFenceExist = null;
    viewOutareaText.setOnClickListener(null);
    viewOutareaText = null;
    viewTelSetting.setOnClickListener(null);
    viewTelSetting = null;
    viewPhoneTips.setOnClickListener(null);
    viewPhoneTips = null;

    // Clearing target last is what the null check at the top of unbind relies on to detect a
    // repeated call.
    this.target = null;
  }
}
