/*
 * Attaches a search-history row holder to its views. The constructor looks up the content text and
 * the delete icon in the row view and stores them on the holder. unbind clears both fields and the
 * target, so a second unbind throws.
 */
package com.tortetia.location.message.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class AdapterMsgSearchHistory$SearchHolder_ViewBinding<T extends AdapterMsgSearchHistory.SearchHolder> implements Unbinder {
  protected T target;

  public AdapterMsgSearchHistory$SearchHolder_ViewBinding(T target, View source) {
    this.target = target;

    // This fails when the row has no view with this id or the view has another type; the quoted
    // text names the field in that error.
    target.tvSearchContent = Utils.findRequiredViewAsType(source, R.id.tv_search_content, "field 'tvSearchContent'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSearchContent = null;
    target.ivDelete = null;

    this.target = null;
  }
}
