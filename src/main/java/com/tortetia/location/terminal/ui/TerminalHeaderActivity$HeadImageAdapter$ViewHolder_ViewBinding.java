/*
 * Connects the avatar grid's row holder to its layout. The constructor finds the required header
 * view in the row and assigns it as an ImageView, and unbind clears it and throws if the binding
 * was already cleared.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class TerminalHeaderActivity$HeadImageAdapter$ViewHolder_ViewBinding<T extends TerminalHeaderActivity.HeadImageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TerminalHeaderActivity$HeadImageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headImage = Utils.findRequiredViewAsType(source, R.id.header, "field 'headImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImage = null;

    this.target = null;
  }
}
