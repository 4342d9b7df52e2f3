/*
 * Connects a DyInputDialog to its layout. The constructor finds the cancel, confirm, title and
 * single input views by id, assigns them to the dialog's fields and sends both button clicks to
 * its btnClick. unbind nulls those fields and detaches the listeners. This is the Unbinder that
 * ButterKnife hands back when the dialog binds, so construction and unbind bracket the time the
 * dialog's views exist.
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

public class DyInputDialog_ViewBinding<T extends DyInputDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public DyInputDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'btnClick'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", Button.class);
    // The same view is kept in cancelView so that unbind can still remove its listener after the
    // dialog's field has been cleared.
    cancelView = view;
    // Repeat clicks that land before the previous one has been handled are dropped.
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
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The typed lookup throws if R.id.input is missing or is not a DyEditText.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", DyEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCancel = null;
    target.mConfirm = null;
    target.mTitle = null;
    target.mInput = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
