/*
 * Attaches TSOutareaActivity's toolbar, map button and current-area label to the views with
 * matching ids, and detaches them again on unbind.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

public class TSOutareaActivity_ViewBinding<T extends TSOutareaActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing or if the view has a different type, and the message
   * names the field.
   */
  public TSOutareaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    target.mShowInMap = Utils.findRequiredViewAsType(source, R.id.show_in_map, "field 'mShowInMap'", Button.class);
    target.mCurrentOutarea = Utils.findRequiredViewAsType(source, R.id.current_outarea, "field 'mCurrentOutarea'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mShowInMap = null;
    target.mCurrentOutarea = null;

    this.target = null;
  }
}
