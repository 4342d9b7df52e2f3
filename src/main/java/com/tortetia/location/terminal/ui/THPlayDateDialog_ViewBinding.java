/*
 * Connects a THPlayDateDialog to its layout. The constructor looks up each required view under
 * source and stores it in the dialog's fields. Taps on the date choices, confirm and cancel go to
 * click(View), the two time fields go to showDate(TextView), and the LBS toggle goes to
 * onCheckedChangedTbLbs(boolean). The views that carry listeners are also kept here so unbind can
 * detach those listeners and clear both sets of references, and unbind may run only once.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class THPlayDateDialog_ViewBinding<T extends THPlayDateDialog> implements Unbinder {
  /**
   * The dialog whose fields are filled and whose handlers are called. unbind sets it to null,
   * which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These views are kept only so unbind can remove the listeners attached in the constructor.
   * Confirm and cancel have no dialog field, so for them these references are the only handle.
   */
  private View lastHourView;

  private View todayView;

  private View yesterdayView;

  private View byesterdayView;

  private View customView;

  private View startTimeView;

  private View endTimeView;

  private View lbsFilterView;

  private View confirmView;

  private View cancelView;

  public THPlayDateDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the given description if the layout lacks the id, so every id here
    // must exist before the dialog can be bound. castView then checks the view's type against the
    // field.
    view = Utils.findRequiredView(source, R.id.last_hour, "field 'mLastHour' and method 'click'");
    target.mLastHour = Utils.castView(view, R.id.last_hour, "field 'mLastHour'", TextView.class);
    lastHourView = view;
    // The debouncing listener ignores further taps until the main thread has finished with the
    // first, so a quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.today, "field 'mToday' and method 'click'");
    target.mToday = Utils.castView(view, R.id.today, "field 'mToday'", TextView.class);
    todayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yesterday, "field 'mYesterday' and method 'click'");
    target.mYesterday = Utils.castView(view, R.id.yesterday, "field 'mYesterday'", TextView.class);
    yesterdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.byesterday, "field 'mByesterday' and method 'click'");
    target.mByesterday = Utils.castView(view, R.id.byesterday, "field 'mByesterday'", TextView.class);
    byesterdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom, "field 'mCustom' and method 'click'");
    target.mCustom = Utils.castView(view, R.id.custom, "field 'mCustom'", TextView.class);
    customView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The custom date container only needs a field, so it is found and typed in one call and gets
    // no listener or stored view.
    target.mLayoutCustmoDate = Utils.findRequiredViewAsType(source, R.id.date_dialog_layout_date, "field 'mLayoutCustmoDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'mTvStartTime' and method 'showDate'");
    target.mTvStartTime = Utils.castView(view, R.id.start_time, "field 'mTvStartTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam hands the tapped view to showDate as a TextView, which tells showDate whether
        // the start or the end field was tapped.
        target.showDate(Utils.<TextView>castParam(v, "doClick", 0, "showDate", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.endtime, "field 'mTvEndTime' and method 'showDate'");
    target.mTvEndTime = Utils.castView(view, R.id.endtime, "field 'mTvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDate(Utils.<TextView>castParam(v, "doClick", 0, "showDate", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_lbs, "field 'tbLbs' and method 'onCheckedChangedTbLbs'");
    target.tbLbs = Utils.castView(view, R.id.filter_lbs, "field 'tbLbs'", ToggleButton.class);
    lbsFilterView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChangedTbLbs(isChecked);
      }
    });
    // Confirm and cancel share click(View) with the date choices, so the dialog must tell them
    // apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'click'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'click'");
    cancelView = view;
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
    // A cleared target marks an earlier unbind, so a repeated call fails here instead of
    // dereferencing the views already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLastHour = null;
    target.mToday = null;
    target.mYesterday = null;
    target.mByesterday = null;
    target.mCustom = null;
    target.mLayoutCustmoDate = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.tbLbs = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
    // longer keep it reachable.
    lastHourView.setOnClickListener(null);
    lastHourView = null;
    todayView.setOnClickListener(null);
    todayView = null;
    yesterdayView.setOnClickListener(null);
    yesterdayView = null;
    byesterdayView.setOnClickListener(null);
    byesterdayView = null;
    customView.setOnClickListener(null);
    customView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    ((CompoundButton) lbsFilterView).setOnCheckedChangeListener(null);
    lbsFilterView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
