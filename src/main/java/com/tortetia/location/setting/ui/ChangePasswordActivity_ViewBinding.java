/*
 * Binds the toolbar, the three password inputs and the confirm button of ChangePasswordActivity,
 * and sends confirm clicks to click(). unbind nulls the bound fields, detaches the listener and
 * drops the target, so a later unbind throws.
 */
package com.tortetia.location.setting.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyToolbar;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity>
    implements Unbinder {
  protected T target;
  private View confirmClickView;

  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    target.mPasswordOld = Utils.findRequiredViewAsType(source, R.id.password_old, "field 'mPasswordOld'",
        DyEditText.class);
    target.mPasswordNew = Utils.findRequiredViewAsType(source, R.id.password_new, "field 'mPasswordNew'",
        DyEditText.class);
    target.mPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.password_confirm,
        "field 'mPasswordConfirm'",
        DyEditText.class);
    // The confirm button is the only view here that is both stored and kept for its listener, so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'click'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
    confirmClickView = view;
    // Debouncing keeps rapid repeat taps from starting more than one password request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeated unbind is rejected because the stored target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mToolbar = null;
    target.mPasswordOld = null;
    target.mPasswordNew = null;
    target.mPasswordConfirm = null;
    target.mConfirm = null;

    confirmClickView.setOnClickListener(null);
    confirmClickView = null;

    this.target = null;
  }
}
