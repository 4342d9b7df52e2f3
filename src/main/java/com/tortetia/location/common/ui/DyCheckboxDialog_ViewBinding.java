/*
 * Connects DyCheckboxDialog's title, list and phone-number fields to views in its layout, and
 * routes cancel and confirm taps to btnClick through debounced listeners. Both buttons are stored
 * only so unbind can detach their listeners; they get no field on the target. unbind nulls the
 * three view fields, removes the listeners and clears the target. A second call throws
 * IllegalStateException.
 */
package com.tortetia.location.common.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class DyCheckboxDialog_ViewBinding<T extends DyCheckboxDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  public DyCheckboxDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The phone field must be a DyEditText, or the lookup throws naming phoneNumEdit.
    target.phoneNumEdit = Utils.findRequiredViewAsType(source, R.id.phoneNumEdit, "field 'phoneNumEdit'", DyEditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'btnClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to Button for btnClick, and throws with the method and
        // parameter named if it is not one.
        target.btnClick((Button) Utils.castParam(v, "doClick", 0, "btnClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'btnClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick((Button) Utils.castParam(v, "doClick", 0, "btnClick", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRecyclerView = null;
    target.phoneNumEdit = null;

    // Detaching the listeners stops the buttons from holding the dialog after its views are
    // released.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
