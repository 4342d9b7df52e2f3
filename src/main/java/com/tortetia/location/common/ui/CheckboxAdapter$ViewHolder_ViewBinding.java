/*
 * Fills a checkbox row holder's ivCheck and tvName fields from the row view, throwing with the
 * field name if either ID is missing or of the wrong type. unbind nulls both fields and throws if
 * the binding was already cleared.
 */
package com.tortetia.location.common.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class CheckboxAdapter$ViewHolder_ViewBinding<T extends CheckboxAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CheckboxAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'ivCheck'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheck = null;
    target.tvName = null;

    // Clearing the target is what makes a later unbind throw.
    this.target = null;
  }
}
