/*
 * Attaches the five text views of TStayPointViewHolder by id when constructed, and sets them back
 * to null on unbind.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class TStayPointViewHolder_ViewBinding<T extends TStayPointViewHolder> implements Unbinder {

  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another type throws, and the message names
   * the field.
   */
  public TStayPointViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.mStayPointId = Utils.findRequiredViewAsType(view, R.id.staypoint_id, "field 'mStayPointId'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(view, R.id.start_time, "field 'mStartTime'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(view, R.id.end_time, "field 'mEndTime'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(view, R.id.duration, "field 'mDuration'", TextView.class);
    target.mAddr = Utils.findRequiredViewAsType(view, R.id.address, "field 'mAddr'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so calling unbind again throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStayPointId = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mDuration = null;
    target.mAddr = null;

    this.target = null;
  }
}
