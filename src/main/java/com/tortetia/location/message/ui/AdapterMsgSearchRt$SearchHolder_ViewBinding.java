/*
 * Looks up the single text view of a terminal search row and stores it on the holder. unbind
 * clears it and the target, so a second unbind throws.
 */
package com.tortetia.location.message.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class AdapterMsgSearchRt$SearchHolder_ViewBinding<T extends AdapterMsgSearchRt.SearchHolder> implements Unbinder {
  protected T target;

  public AdapterMsgSearchRt$SearchHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvSearchContent = Utils.findRequiredViewAsType(source, R.id.tv_search_content, "field 'tvSearchContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSearchContent = null;

    this.target = null;
  }
}
