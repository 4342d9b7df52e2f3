/*
 * Wires DyInputDialog2's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id, stores it in the dialog's fields and routes both button
 * clicks to btnClick, and unbind reverses this. ButterKnife.bind in the dialog creates an instance
 * and returns it as the Unbinder, so the constructor runs in onCreateView and unbind runs in
 * onDestroyView.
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

public class DyInputDialog2_ViewBinding<T extends DyInputDialog2> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public DyInputDialog2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException naming the field and method if the layout has no view with
    // this id, so a missing id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'btnClick'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", Button.class);
    cancelView = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so a quick double tap calls btnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a Button before passing it to btnClick, and
        // throws if it is not.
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
    target.mInput1 = Utils.findRequiredViewAsType(source, R.id.input1, "field 'mInput1'", DyEditText.class);
    target.mInput2 = Utils.findRequiredViewAsType(source, R.id.input2, "field 'mInput2'", DyEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCancel = null;
    target.mConfirm = null;
    target.mTitle = null;
    target.mInput1 = null;
    target.mInput2 = null;

    // Removing the listeners stops the views from referencing this binding and, through it, the
    // dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
