/*
 * Wires FilterDateFragment to its layout. The constructor finds each required view, stores the
 * calendar, month heading, arrows and fold area on the fragment, and sets click listeners that
 * call its handlers. Every view that has a listener is also kept here, so unbind can remove the
 * listeners as well as clear the fragment's fields.
 */
package com.tortetia.location.message.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

public class FilterDateFragment_ViewBinding<T extends FilterDateFragment> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so unbind can detach their listeners. Confirm and reset have no
   * field on the fragment, so they are held here alone.
   */
  private View lastMonthView;

  private View nextMonthView;

  private View foldView;

  private View confirmView;

  private View resetView;

  public FilterDateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.compactCalendarView = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view, "field 'compactCalendarView'", CompactCalendarView.class);
    target.mNow = Utils.findRequiredViewAsType(source, R.id.calendar_now, "field 'mNow'", TextView.class);
    // Both arrows go to chageMonth, which tells them apart by the id of the view passed in.
    view = Utils.findRequiredView(source, R.id.calendar_last_month, "field 'mLastMonth' and method 'chageMonth'");
    target.mLastMonth = Utils.castView(view, R.id.calendar_last_month, "field 'mLastMonth'", TextView.class);
    lastMonthView = view;
    // DebouncingOnClickListener ignores repeated clicks that come too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chageMonth(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_next_month, "field 'mNextMonth' and method 'chageMonth'");
    target.mNextMonth = Utils.castView(view, R.id.calendar_next_month, "field 'mNextMonth'", TextView.class);
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chageMonth(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_fold, "field 'viewFold' and method 'onClickFold'");
    target.viewFold = view;
    foldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFold();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClickReset'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.compactCalendarView = null;
    target.mNow = null;
    target.mLastMonth = null;
    target.mNextMonth = null;
    target.viewFold = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so these views no
    // longer keep it reachable.
    lastMonthView.setOnClickListener(null);
    lastMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;
    foldView.setOnClickListener(null);
    foldView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    resetView.setOnClickListener(null);
    resetView = null;

    this.target = null;
  }
}
