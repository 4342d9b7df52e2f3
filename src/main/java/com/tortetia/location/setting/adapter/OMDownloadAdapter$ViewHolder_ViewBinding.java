/*
 * Looks up the six views of an OMDownloadAdapter row by id, stores them in the ViewHolder's
 * fields, and clears them again in unbind().
 */
package com.tortetia.location.setting.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class OMDownloadAdapter$ViewHolder_ViewBinding<T extends OMDownloadAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when an id is missing from the row or the view has another type,
   * and names the field in its message.
   */
  public OMDownloadAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pbDownload, "field 'mProgress'", ProgressBar.class);
    target.mBtnDown = Utils.findRequiredViewAsType(source, R.id.btnDown, "field 'mBtnDown'", TextView.class);
    target.mBtnDel = Utils.findRequiredViewAsType(source, R.id.btnRemove, "field 'mBtnDel'", TextView.class);
    target.mTvCityname = Utils.findRequiredViewAsType(source, R.id.tvCityname, "field 'mTvCityname'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'mTvStatus'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'mTvSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgress = null;
    target.mBtnDown = null;
    target.mBtnDel = null;
    target.mTvCityname = null;
    target.mTvStatus = null;
    target.mTvSize = null;

    this.target = null;
  }
}
