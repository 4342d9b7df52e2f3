/*
 * Connects DyPhoneTipsDialog's image, message and confirm button to its layout by id and forwards
 * confirm clicks to btnClick; unbind clears those fields and the listener. The dialog gets this
 * object from ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.tortetia.location.common.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class DyPhoneTipsDialog_ViewBinding<T extends DyPhoneTipsDialog> implements Unbinder {
  protected T target;

  private View confirmView;

  @UiThread
  public DyPhoneTipsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException if the id is missing or the view has
    // the wrong type.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.tip_image, "field 'mImage'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tip_content, "field 'mContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tip_confirm, "field 'mConfirm' and method 'btnClick'");
    target.mConfirm = Utils.castView(view, R.id.tip_confirm, "field 'mConfirm'", Button.class);
    confirmView = view;
    // Debouncing drops a second click that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick((Button) Utils.castParam(p0, "doClick", 0, "btnClick", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind runs twice, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mContent = null;
    target.mConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
