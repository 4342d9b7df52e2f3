/*
 * Connects the terminal editor's views to the activity. The constructor finds the required
 * toolbar, avatar and two text fields by id and assigns them with their types. It attaches
 * debounced click listeners that call chooseHeader for the avatar and confirm for the confirm
 * button. unbind clears the fields, removes both listeners and nulls the target, so calling it
 * twice throws.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyToolbar;

public class TerminalInfoEditActivity_ViewBinding<T extends TerminalInfoEditActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View headerView;

  private View confirmView;

  public TerminalInfoEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    view = Utils.findRequiredView(source, R.id.header, "field 'mHeader' and method 'chooseHeader'");
    target.mHeader = Utils.castView(view, R.id.header, "field 'mHeader'", ImageView.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseHeader();
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", DyEditText.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", DyEditText.class);
    // The confirm button has no field in the activity, so it is looked up only to attach its
    // listener.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mHeader = null;
    target.mName = null;
    target.mNickname = null;

    headerView.setOnClickListener(null);
    headerView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
