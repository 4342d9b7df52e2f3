/*
 * Connects the avatar screen's toolbar and grid to the activity. The constructor finds both
 * required views by id and assigns them with their types. unbind clears both fields and nulls the
 * target, so a second call throws instead of clearing again.
 */
package com.tortetia.location.terminal.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

public class TerminalHeaderActivity_ViewBinding<T extends TerminalHeaderActivity> implements Unbinder {
  protected T target;

  public TerminalHeaderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvImages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRvImages = null;

    this.target = null;
  }
}
