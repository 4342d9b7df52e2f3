/*
 * Connects five LinearLayout tabs of a TerminalRelatedActivity to the views in a root layout,
 * storing each in the activity's matching field and routing its clicks to the matching select
 * method. The constructor binds each tab in turn: it looks up the view by id, casts it, keeps its
 * own reference, and attaches a click listener. unbind reverses this by nulling the activity's
 * fields, detaching every listener and dropping the target, so it must run only once, after
 * construction.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class TerminalRelatedActivity_ViewBinding<T extends TerminalRelatedActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mLayoutInfo so unbind can still detach the listener after the
   * activity's field has been nulled; the other four view fields serve the same role.
   */
  private View viewInfo;

  private View viewTrace;

  private View viewHistory;

  private View viewControl;

  private View viewSetting;

  public TerminalRelatedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method if the layout lacks
    // the id, so a missing tab stops binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tr_actvity_layout_info, "field 'mLayoutInfo' and method 'selectInfo'");
    target.mLayoutInfo = Utils.castView(view, R.id.tr_actvity_layout_info, "field 'mLayoutInfo'", LinearLayout.class);
    viewInfo = view;
    // Butterknife's debouncing listener collapses rapid repeat taps into one call, so a tab's
    // select method does not fire twice for one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_actvity_layout_trace, "field 'mLayoutTrace' and method 'selectTrace'");
    target.mLayoutTrace = Utils.castView(view, R.id.tr_actvity_layout_trace, "field 'mLayoutTrace'", LinearLayout.class);
    viewTrace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTrace();
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_actvity_layout_history, "field 'mLayoutHistory' and method 'selectHistory'");
    target.mLayoutHistory = Utils.castView(view, R.id.tr_actvity_layout_history, "field 'mLayoutHistory'", LinearLayout.class);
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_actvity_layout_control, "field 'mLayoutControl' and method 'selectControl'");
    target.mLayoutControl = Utils.castView(view, R.id.tr_actvity_layout_control, "field 'mLayoutControl'", LinearLayout.class);
    viewControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_actvity_layout_setting, "field 'mLayoutSetting' and method 'selectSetting'");
    target.mLayoutSetting = Utils.castView(view, R.id.tr_actvity_layout_setting, "field 'mLayoutSetting'", LinearLayout.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutInfo = null;
    target.mLayoutTrace = null;
    target.mLayoutHistory = null;
    target.mLayoutControl = null;
    target.mLayoutSetting = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable.
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewTrace.setOnClickListener(null);
    viewTrace = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewControl.setOnClickListener(null);
    viewControl = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;

    this.target = null;
  }
}
