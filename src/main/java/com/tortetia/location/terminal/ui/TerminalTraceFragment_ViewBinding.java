/*
 * Binds TerminalTraceFragment's toolbar, map view and four image buttons into its fields. Clicks
 * on five views, the four buttons plus the navigation view, are routed to the fragment's
 * click(View) method. The navigation view gets a listener but no field, so the fragment reaches it
 * only through click. Clickable views are remembered here so unbind can remove their listeners
 * before dropping them; unbind clears the fragment's fields and may run only once.
 */
package com.tortetia.location.terminal.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.tortetia.location.R;

public class TerminalTraceFragment_ViewBinding<T extends TerminalTraceFragment> implements Unbinder {
  protected T target;

  private View viewZoomIn;

  private View viewZoomOut;

  private View viewTerminalLocation;

  private View viewMyLocation;

  private View viewNavigation;

  /**
   * Each lookup throws if its id is missing or the view has a different type, so mMapView is
   * non-null once this returns; the fragment's initData uses it right after binding.
   */
  public TerminalTraceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.zoom_in, "field 'mZoomin' and method 'click'");
    target.mZoomin = Utils.castView(view, R.id.zoom_in, "field 'mZoomin'", ImageView.class);
    viewZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_out, "field 'mZoomout' and method 'click'");
    target.mZoomout = Utils.castView(view, R.id.zoom_out, "field 'mZoomout'", ImageView.class);
    viewZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.terminallocation, "field 'mTerminallocation' and method 'click'");
    target.mTerminallocation = Utils.castView(view, R.id.terminallocation, "field 'mTerminallocation'", ImageView.class);
    viewTerminalLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mylocation, "field 'mMylocation' and method 'click'");
    target.mMylocation = Utils.castView(view, R.id.mylocation, "field 'mMylocation'", ImageView.class);
    viewMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Its description names only the method, since this view is bound to no field.
    view = Utils.findRequiredView(source, R.id.navigation, "method 'click'");
    viewNavigation = view;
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
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // This also nulls mMapView, so the fragment must finish with the map before unbinding, as its
    // onDestroy does.
    target.mToolbar = null;
    target.mMapView = null;
    target.mZoomin = null;
    target.mZoomout = null;
    target.mTerminallocation = null;
    target.mMylocation = null;

    // Listeners capture the fragment through the constructor parameter, so they are removed here
    // to stop clicks from reaching it after unbind.
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
    viewTerminalLocation.setOnClickListener(null);
    viewTerminalLocation = null;
    viewMyLocation.setOnClickListener(null);
    viewMyLocation = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;

    this.target = null;
  }
}
