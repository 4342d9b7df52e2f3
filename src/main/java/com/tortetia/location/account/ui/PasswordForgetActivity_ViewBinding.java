/*
 * Fills PasswordForgetActivity's view fields from a source view and routes taps on close and next
 * to its click method; unbind reverses this. Each view is looked up by id and cast to its field's
 * type. The two clickable views are kept in closeView and nextView so unbind can detach their
 * listeners.
 */
package com.tortetia.location.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;

public class PasswordForgetActivity_ViewBinding<T extends PasswordForgetActivity> implements Unbinder {
  protected T target;

  private View closeView;
  private View nextView;

  /**
   * Utils lookups throw when a required id is absent from source, so source must hold every id
   * used here.
   */
  public PasswordForgetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'click'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mObtainCode = Utils.findRequiredViewAsType(source, R.id.obtain_imagecode, "field 'mObtainCode'", TextView.class);
    target.mEditImageCode = Utils.findRequiredViewAsType(source, R.id.imagecode_edit, "field 'mEditImageCode'", EditText.class);
    target.mIvImageCode = Utils.findRequiredViewAsType(source, R.id.imagecode_iv, "field 'mIvImageCode'", ImageView.class);
    target.mLayoutImageCode = Utils.findRequiredViewAsType(source, R.id.imagecode_layout, "field 'mLayoutImageCode'", LinearLayout.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", DyEditText.class);
    target.mImagecodeLoading = Utils.findRequiredViewAsType(source, R.id.imagecode_loading, "field 'mImagecodeLoading'", ProgressBar.class);
    target.mVerifycode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mVerifycode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'click'");
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so these bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClose = null;
    target.mObtainCode = null;
    target.mEditImageCode = null;
    target.mIvImageCode = null;
    target.mLayoutImageCode = null;
    target.mPhone = null;
    target.mImagecodeLoading = null;
    target.mVerifycode = null;
    target.mNext = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // Clearing target last marks these bindings as released for the check above.
    this.target = null;
  }
}
