/*
 * Binds CalendarDialog's calendar, title and month-label fields to the views of its layout, and
 * sends taps on either month label to chageMonth through debounced listeners. Both clickable views
 * are held so unbind can remove their listeners. unbind then nulls the target's view fields and
 * the target itself, so a second call fails.
 */
package com.tortetia.location.common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

public class CalendarDialog_ViewBinding<T extends CalendarDialog> implements Unbinder {
  protected T target;

  private View lastMonthView;

  private View nextMonthView;

  public CalendarDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field if the view is missing
    // or of the wrong type.
    target.compactCalendarView = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view, "field 'compactCalendarView'", CompactCalendarView.class);
    target.mNow = Utils.findRequiredViewAsType(source, R.id.calendar_now, "field 'mNow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calendar_last_month, "field 'mLastMonth' and method 'chageMonth'");
    target.mLastMonth = Utils.castView(view, R.id.calendar_last_month, "field 'mLastMonth'", TextView.class);
    lastMonthView = view;
    // Rapid repeat taps are debounced, so one burst of taps moves the calendar by one month.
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard makes a double unbind, for example from two onDestroyView calls, throw instead of
    // running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.compactCalendarView = null;
    target.mNow = null;
    target.mLastMonth = null;
    target.mNextMonth = null;

    // Removing the listeners keeps the views from holding the target after its views are released.
    lastMonthView.setOnClickListener(null);
    lastMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;

    this.target = null;
  }
}
