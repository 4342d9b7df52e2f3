/*
 * Connects TSFenceActivity's map view, toolbar, three fence tabs, seek bar, radius label, zoom,
 * save, delete and two location buttons to a laid-out view tree. Each fence tab gets a debounced
 * click listener forwarding to target.click and a long-click listener forwarding to
 * target.longclick. The zoom, save, delete and location views get only the click listener. Map
 * view, toolbar, seek bar and radius label are stored on the target with no listener. unbind
 * clears the fields, detaches every listener it installed and then drops the target, throwing if
 * it is called again.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

public class TSFenceActivity_ViewBinding<T extends TSFenceActivity> implements Unbinder {
  /**
   * Nulled by unbind; a null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The three fence tab views are kept because each has both a click and a long-click listener to
   * detach later.
   */
  private View fence1View;

  private View fence2View;

  private View fence3View;

  /**
   * The remaining kept views carry only a click listener.
   */
  private View zoominView;

  private View zoomoutView;

  private View saveView;

  private View delView;

  private View mylocationView;

  private View terminallocationView;

  public TSFenceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The map view is bound like any other view, with no listener attached here.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    // The description string lists the field and both methods tied to this id, so a failed lookup
    // names everything that depends on it.
    view = Utils.findRequiredView(source, R.id.fence1, "field 'mFenceTab1', method 'click', and method 'longclick'");
    target.mFenceTab1 = Utils.castView(view, R.id.fence1, "field 'mFenceTab1'", TextView.class);
    fence1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The boolean from longclick goes straight back to the framework; returning true consumes the
    // long press, and Android then skips the click that would follow the release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.longclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence2, "field 'mFenceTab2', method 'click', and method 'longclick'");
    target.mFenceTab2 = Utils.castView(view, R.id.fence2, "field 'mFenceTab2'", TextView.class);
    fence2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.longclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence3, "field 'mFenceTab3', method 'click', and method 'longclick'");
    target.mFenceTab3 = Utils.castView(view, R.id.fence3, "field 'mFenceTab3'", TextView.class);
    fence3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.longclick(v);
      }
    });
    // The seek bar and radius label are only stored; no listener is set on them here.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mRadius = Utils.findRequiredViewAsType(source, R.id.radius, "field 'mRadius'", TextView.class);
    // Zoom, save, delete and both location buttons all route through the same click(View) method,
    // which has to tell them apart by id.
    view = Utils.findRequiredView(source, R.id.fence_activity_zoomin, "field 'mZoomin' and method 'click'");
    target.mZoomin = Utils.castView(view, R.id.fence_activity_zoomin, "field 'mZoomin'", ImageView.class);
    zoominView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence_activity_zoomout, "field 'mZoomout' and method 'click'");
    target.mZoomout = Utils.castView(view, R.id.fence_activity_zoomout, "field 'mZoomout'", ImageView.class);
    zoomoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'click'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.del, "field 'mDel' and method 'click'");
    target.mDel = Utils.castView(view, R.id.del, "field 'mDel'", Button.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mylocation, "field 'mMylocation' and method 'click'");
    target.mMylocation = Utils.castView(view, R.id.mylocation, "field 'mMylocation'", ImageView.class);
    mylocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.terminallocation, "field 'mTerminallocation' and method 'click'");
    target.mTerminallocation = Utils.castView(view, R.id.terminallocation, "field 'mTerminallocation'", ImageView.class);
    terminallocationView = view;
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

    // The activity's view fields are cleared first; the kept views below still allow the listeners
    // to be removed.
    target.mMapView = null;
    target.mToolbar = null;
    target.mFenceTab1 = null;
    target.mFenceTab2 = null;
    target.mFenceTab3 = null;
    target.mSeekBar = null;
    target.mRadius = null;
    target.mZoomin = null;
    target.mZoomout = null;
    target.mSave = null;
    target.mDel = null;
    target.mMylocation = null;
    target.mTerminallocation = null;

    // Fence tabs have two listeners each, and both are cleared because each captures target.
    fence1View.setOnClickListener(null);
    fence1View.setOnLongClickListener(null);
    fence1View = null;
    fence2View.setOnClickListener(null);
    fence2View.setOnLongClickListener(null);
    fence2View = null;
    fence3View.setOnClickListener(null);
    fence3View.setOnLongClickListener(null);
    fence3View = null;
    zoominView.setOnClickListener(null);
    zoominView = null;
    zoomoutView.setOnClickListener(null);
    zoomoutView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    delView.setOnClickListener(null);
    delView = null;
    mylocationView.setOnClickListener(null);
    mylocationView = null;
    terminallocationView.setOnClickListener(null);
    terminallocationView = null;

    // Marks these bindings as cleared for the check at the top.
    this.target = null;
  }
}
