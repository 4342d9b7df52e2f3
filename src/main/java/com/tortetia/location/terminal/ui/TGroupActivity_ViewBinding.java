/*
 * Connects TGroupActivity's toolbar and group list fields to the views with those ids in the
 * source layout, failing if either is missing. unbind nulls both fields and throws if it is called
 * a second time.
 */
package com.tortetia.location.terminal.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

public class TGroupActivity_ViewBinding<T extends TGroupActivity> implements Unbinder {
  protected T target;

  public TGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    target.mRvGroups = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvGroups'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRvGroups = null;

    this.target = null;
  }
}
