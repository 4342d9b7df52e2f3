/*
 * Connects CalendarDialog2's annotated view fields and click methods to views in its inflated
 * layout. The constructor looks up each view by ID, casts it, assigns it to the target and
 * installs debounced click listeners that call chageMonth or onClickViewFold. The three clickable
 * views are kept so unbind can remove their listeners. unbind clears the target's view fields,
 * detaches those listeners and drops the target, so each binding can be undone once.
 */
package com.tortetia.location.common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

public class CalendarDialog2_ViewBinding<T extends CalendarDialog2> implements Unbinder {
  protected T target;

  private View lastMonthView;

  private View nextMonthView;

  private View foldView;

  public CalendarDialog2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the ID is absent or the view has another type, with the quoted
    // field text in the message.
    target.compactCalendarView = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view, "field 'compactCalendarView'", CompactCalendarView.class);
    target.mNow = Utils.findRequiredViewAsType(source, R.id.calendar_now, "field 'mNow'", TextView.class);
    // One view serves as both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.calendar_last_month, "field 'mLastMonth' and method 'chageMonth'");
    target.mLastMonth = Utils.castView(view, R.id.calendar_last_month, "field 'mLastMonth'", TextView.class);
    lastMonthView = view;
    // The debouncing listener drops a repeated tap that comes in before the previous click has
    // finished, so a quick double tap scrolls a single month.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chageMonth(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_next_month, "field 'mNextMonth' and method 'chageMonth'");
    target.mNextMonth = Utils.castView(view, R.id.calendar_next_month, "field 'mNextMonth'", TextView.class);
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chageMonth(v);
      }
    });
    // view_fold has a click method but no field, so it is kept only for detaching its listener.
    view = Utils.findRequiredView(source, R.id.view_fold, "method 'onClickViewFold'");
    foldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewFold();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.compactCalendarView = null;
    target.mNow = null;
    target.mLastMonth = null;
    target.mNextMonth = null;

    lastMonthView.setOnClickListener(null);
    lastMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;
    foldView.setOnClickListener(null);
    foldView = null;

    // A null target is what marks this binding as already cleared.
    this.target = null;
  }
}
