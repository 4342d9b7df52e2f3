/*
 * Attaches TWirelessPointViewHolder's id, time and address views when constructed, and clears them
 * on unbind.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class TWirelessPointViewHolder_ViewBinding<T extends TWirelessPointViewHolder> implements Unbinder {
  protected T target;

  /**
   * A missing view, or one of the wrong type, makes its lookup throw with the field name in the
   * message.
   */
  public TWirelessPointViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mWirelessPointId = Utils.findRequiredViewAsType(source, R.id.wirelesspoint_id, "field 'mWirelessPointId'", TextView.class);
    target.mLocTime = Utils.findRequiredViewAsType(source, R.id.loc_time, "field 'mLocTime'", TextView.class);
    target.mAddr = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddr'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once the bindings are cleared, target is null, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWirelessPointId = null;
    target.mLocTime = null;
    target.mAddr = null;

    this.target = null;
  }
}
