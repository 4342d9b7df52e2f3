/*
 * Fills RegisterPasswordActivity's close, password and confirm fields from a source view and
 * routes taps on confirm to its no-argument click; unbind clears them. Only confirm gets a
 * listener here.
 */
package com.tortetia.location.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;

public class RegisterPasswordActivity_ViewBinding<T extends RegisterPasswordActivity> implements Unbinder {
  protected T target;

  private View confirmView;

  public RegisterPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", DyEditText.class);
    target.mPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'mPasswordConfirm'", DyEditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'click'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
    confirmView = view;
    // The listener is debounced, so a quick double tap sends only one register request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClose = null;
    target.mPassword = null;
    target.mPasswordConfirm = null;
    target.mConfirm = null;

    // Removing the listener keeps the button from calling into the released activity.
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
