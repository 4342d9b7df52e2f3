/*
 * Connects the history playback screen's views to its fragment. The constructor finds each
 * required view by id and assigns it with its type. Six views (play, zoom in, zoom out, follow,
 * calendar and rate) also get a click listener that forwards to the fragment's single click
 * method, which must tell them apart by the clicked view's id. unbind clears every field, removes
 * those six listeners and marks the binding cleared so a second call throws.
 */
package com.tortetia.location.terminal.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.tortetia.location.R;

public class TerminalHistoryFragment_ViewBinding<T extends TerminalHistoryFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View playView;

  private View zoomInView;

  private View zoomOutView;

  private View followView;

  private View calendarView;

  private View playRateView;

  public TerminalHistoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSeekbar'", SeekBar.class);
    // Looks the view up as a plain View first so the same view can be cast into the field and also
    // given the listener. The description string names the field and method in the error if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlay' and method 'click'");
    target.mPlay = Utils.castView(view, R.id.play, "field 'mPlay'", ImageView.class);
    playView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the main thread's next
    // pass, and otherwise calls target.click with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_in, "field 'mZoomin' and method 'click'");
    target.mZoomin = Utils.castView(view, R.id.zoom_in, "field 'mZoomin'", ImageView.class);
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_out, "field 'mZoomout' and method 'click'");
    target.mZoomout = Utils.castView(view, R.id.zoom_out, "field 'mZoomout'", ImageView.class);
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'click'");
    target.mFollow = Utils.castView(view, R.id.follow, "field 'mFollow'", ImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // These views only display data and are bound without listeners.
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.mTimeSpeed = Utils.findRequiredViewAsType(source, R.id.time_speed, "field 'mTimeSpeed'", TextView.class);
    target.mLayoutHistoryInfo = Utils.findRequiredViewAsType(source, R.id.layout_history_info, "field 'mLayoutHistoryInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCalendar, "field 'mCalendar' and method 'click'");
    target.mCalendar = Utils.castView(view, R.id.tvCalendar, "field 'mCalendar'", TextView.class);
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'mPlayRate' and method 'click'");
    target.mPlayRate = Utils.castView(view, R.id.tv_rate, "field 'mPlayRate'", TextView.class);
    playRateView = view;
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
    // A second unbind fails here because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mMapView = null;
    target.mSeekbar = null;
    target.mPlay = null;
    target.mZoomin = null;
    target.mZoomout = null;
    target.mFollow = null;
    target.mDistance = null;
    target.mTimeSpeed = null;
    target.mLayoutHistoryInfo = null;
    target.mCalendar = null;
    target.mPlayRate = null;

    // The listeners are removed so the retained views stop holding the fragment through the
    // anonymous listeners.
    playView.setOnClickListener(null);
    playView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    followView.setOnClickListener(null);
    followView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
    playRateView.setOnClickListener(null);
    playRateView = null;

    this.target = null;
  }
}
