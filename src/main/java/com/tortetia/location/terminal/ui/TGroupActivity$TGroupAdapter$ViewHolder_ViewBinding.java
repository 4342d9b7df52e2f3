/*
 * Connects a TGroupAdapter row holder to its views under ButterKnife's Unbinder contract. The
 * constructor looks up the row's title text and puts debounced click listeners on the delete and
 * edit buttons, which call the holder's showDel and showEdit. unbind undoes all of this once.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class TGroupActivity$TGroupAdapter$ViewHolder_ViewBinding<T extends TGroupActivity.TGroupAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View delView;

  private View editView;

  public TGroupActivity$TGroupAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.item_tv_title, "field 'mTextView'", TextView.class);
    delView = Utils.findRequiredView(source, R.id.tgroup_item_del, "method 'showDel'");
    // Debounced, so rapid repeated taps are filtered out and do not queue several showDel calls.
    delView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDel();
      }
    });
    editView = Utils.findRequiredView(source, R.id.tgroup_item_edit, "method 'showEdit'");
    editView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEdit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws instead of clearing views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView = null;

    delView.setOnClickListener(null);
    delView = null;
    editView.setOnClickListener(null);
    editView = null;

    this.target = null;
  }
}
