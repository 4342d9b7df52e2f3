/*
 * Binds WechatBindActivity's fields to its layout and routes taps on the close and confirm views
 * to click, each through a debouncing listener. The views that get listeners are stored so that
 * unbind can detach them after it clears the activity's fields. A second unbind throws.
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

public class WechatBindActivity_ViewBinding<T extends WechatBindActivity> implements Unbinder {
  protected T target;

  private View viewClose;

  /**
   * Confirm has a listener but no field in the activity, so this is the only reference kept to it.
   */
  private View viewConfirm;

  public WechatBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'click'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The send-code text and the captcha image get fields only. Their taps are handled by the
    // activity's RxView subscriptions, not here.
    target.mObtainCode = Utils.findRequiredViewAsType(source, R.id.obtain_imagecode, "field 'mObtainCode'", TextView.class);
    target.mEditImageCode = Utils.findRequiredViewAsType(source, R.id.imagecode_edit, "field 'mEditImageCode'", EditText.class);
    target.mIvImageCode = Utils.findRequiredViewAsType(source, R.id.imagecode_iv, "field 'mIvImageCode'", ImageView.class);
    target.mLayoutImageCode = Utils.findRequiredViewAsType(source, R.id.imagecode_layout, "field 'mLayoutImageCode'", LinearLayout.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", DyEditText.class);
    target.mImagecodeLoading = Utils.findRequiredViewAsType(source, R.id.imagecode_loading, "field 'mImagecodeLoading'", ProgressBar.class);
    target.mVerifycode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mVerifycode'", EditText.class);
    // The description names only the method, because the activity declares no field for the
    // confirm view.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'click'");
    viewConfirm = view;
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
    // Checked before anything is cleared, so a repeated unbind fails without touching the view
    // references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClose = null;
    target.mObtainCode = null;
    target.mEditImageCode = null;
    target.mIvImageCode = null;
    target.mLayoutImageCode = null;
    target.mPhone = null;
    target.mImagecodeLoading = null;
    target.mVerifycode = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
