/*
 * Binds DyPermissionDialog's content text and two buttons to views of its layout by id, and routes
 * both buttons' clicks to btnClick, which tells them apart by id. unbind, called from the dialog's
 * onDestroyView, nulls the dialog's view fields and detaches the listeners, after which this
 * object cannot be used again.
 */
package com.tortetia.location.common.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class DyPermissionDialog_ViewBinding<T extends DyPermissionDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public DyPermissionDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an IllegalStateException at bind time if the layout lacks R.id.content or that
    // view is not a TextView.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'btnClick'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", Button.class);
    cancelView = view;
    // Debounced: a click that arrives while an earlier one is still pending is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick((Button) Utils.castParam(p0, "doClick", 0, "btnClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'btnClick'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
    confirmView = view;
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
    // target doubles as the bound flag; null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContent = null;
    target.mCancel = null;
    target.mConfirm = null;

    // cancelView and confirmView are kept for this step, because the dialog's own button fields
    // have already been set to null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
