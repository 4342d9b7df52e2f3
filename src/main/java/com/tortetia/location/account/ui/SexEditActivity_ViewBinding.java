/*
 * Wires SexEditActivity to its layout. The constructor looks up each required view by id, casts it
 * into the activity's fields, and attaches debouncing click listeners that all route to confirm.
 * The three clickable views are also kept here so that unbind can detach their listeners after it
 * clears the activity's fields. unbind may run only once per binding.
 */
package com.tortetia.location.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyToolbar;

public class SexEditActivity_ViewBinding<T extends SexEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener, since unbind nulls the activity's own
   * references to these views first.
   */
  private View viewConfirm;

  private View viewMale;

  private View viewFemale;

  public SexEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    target.mEditNickname = Utils.findRequiredViewAsType(source, R.id.input, "field 'mEditNickname'", DyEditText.class);
    target.mLayoutSex = Utils.findRequiredViewAsType(source, R.id.sex_layout, "field 'mLayoutSex'", LinearLayout.class);
    // findRequiredView fails with an error naming the field and the method when the id is missing
    // from the layout. A renamed id therefore breaks at bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mBtnConfirm' and method 'confirm'");
    target.mBtnConfirm = Utils.castView(view, R.id.confirm, "field 'mBtnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.male, "field 'mMale' and method 'confirm'");
    target.mMale = Utils.castView(view, R.id.male, "field 'mMale'", ImageView.class);
    viewMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "field 'mFemale' and method 'confirm'");
    target.mFemale = Utils.castView(view, R.id.female, "field 'mFemale'", ImageView.class);
    viewFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of touching view references
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mEditNickname = null;
    target.mLayoutSex = null;
    target.mBtnConfirm = null;
    target.mMale = null;
    target.mFemale = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewMale.setOnClickListener(null);
    viewMale = null;
    viewFemale.setOnClickListener(null);
    viewFemale = null;

    this.target = null;
  }
}
