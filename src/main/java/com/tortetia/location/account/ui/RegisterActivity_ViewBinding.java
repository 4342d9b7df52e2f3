/*
 * Fills RegisterActivity's view fields from a source view and sends taps on close, register_agree
 * and next to its click method; unbind undoes all of it. The clickable views are held in
 * closeView, registerAgreeView and nextView so their listeners can be removed later.
 */
package com.tortetia.location.account.ui;

import android.view.View;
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View closeView;
  private View registerAgreeView;
  private View nextView;

  /**
   * Lookups throw when source lacks a required id, so the layout must contain all of them.
   */
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'click'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores clicks until the main thread re-enables it, so a double
    // tap reaches click once.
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
    view = Utils.findRequiredView(source, R.id.register_agree, "field 'mRegisterAgree' and method 'click'");
    target.mRegisterAgree = Utils.castView(view, R.id.register_agree, "field 'mRegisterAgree'", TextView.class);
    registerAgreeView = view;
    // RegisterActivity.click has no case for this id, so these taps reach its default branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // next is bound only as a click source. RegisterActivity has no field for it, so nothing is
    // cast or cleared for it.
    view = Utils.findRequiredView(source, R.id.next, "method 'click'");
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
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClose = null;
    target.mObtainCode = null;
    target.mEditImageCode = null;
    target.mIvImageCode = null;
    target.mLayoutImageCode = null;
    target.mPhone = null;
    target.mImagecodeLoading = null;
    target.mVerifycode = null;
    target.mRegisterAgree = null;

    // Detaching each listener stops the views from calling into the released activity.
    closeView.setOnClickListener(null);
    closeView = null;
    registerAgreeView.setOnClickListener(null);
    registerAgreeView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // Nulling target last lets the check above detect a repeat call.
    this.target = null;
  }
}
