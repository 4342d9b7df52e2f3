/*
 * Binds NodisturbTimeDialog's two seek bars and two time labels to its fields. No listeners are
 * attached here. unbind nulls those four fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.tortetia.location.setting.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class NodisturbTimeDialog_ViewBinding<T extends NodisturbTimeDialog>
    implements Unbinder {
  protected T target;

  public NodisturbTimeDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not the
    // requested type.
    target.seekBar_startTime = Utils.findRequiredViewAsType(source, R.id.seek_start_time, "field 'seekBar_startTime'",
        SeekBar.class);
    target.seekBar_endTime = Utils.findRequiredViewAsType(source, R.id.seek_end_time, "field 'seekBar_endTime'",
        SeekBar.class);
    target.textView_startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'textView_startTime'",
        TextView.class);
    target.textView_endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'textView_endTime'",
        TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once the target is cleared, a later unbind is rejected rather than clearing the fields
    // again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.seekBar_startTime = null;
    target.seekBar_endTime = null;
    target.textView_startTime = null;
    target.textView_endTime = null;

    this.target = null;
  }
}
