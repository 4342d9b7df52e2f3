/*
 * Binds a TInfoWindowViewHolder to a window layout and can unbind it again. The constructor finds
 * each listed id in the source view, checks its type and stores it in the holder field of the same
 * name. unbind sets those fields back to null and then drops target. It binds the same twenty ids
 * as the message variant, without the message icon.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

/**
 * The bound holder; unbind sets it to null, and it stays null afterwards.
 */
public class TInfoWindowViewHolder_ViewBinding<T extends TInfoWindowViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws, naming the field, if the id is absent or has another view type, so any
     * layout passed here needs all twenty ids.
     */
    public TInfoWindowViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
        target.mSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'mSpeed'", TextView.class);
        target.mLoctime = Utils.findRequiredViewAsType(source, R.id.loctime, "field 'mLoctime'", TextView.class);
        target.mAddr = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddr'", TextView.class);
        target.mExtraInfo = Utils.findRequiredViewAsType(source, R.id.extraInfo, "field 'mExtraInfo'", TextView.class);
        target.mTrace = Utils.findRequiredViewAsType(source, R.id.trace, "field 'mTrace'", TextView.class);
        target.mHistory = Utils.findRequiredViewAsType(source, R.id.history, "field 'mHistory'", TextView.class);
        target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", TextView.class);
        target.mControl = Utils.findRequiredViewAsType(source, R.id.control, "field 'mControl'", TextView.class);
        target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
        target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.realinfo_window_layout_info, "field 'mLayoutInfo'", LinearLayout.class);
        target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", LinearLayout.class);
        target.mExtraInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_extraInfo, "field 'mExtraInfoLayout'", LinearLayout.class);
        target.mGsmInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_gsminfo, "field 'mGsmInfoLayout'", LinearLayout.class);
        target.mSatInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_satinfo, "field 'mSatInfoLayout'", LinearLayout.class);
        target.mIvGsm = Utils.findRequiredViewAsType(source, R.id.iv_gsm, "field 'mIvGsm'", ImageView.class);
        target.mIvSat = Utils.findRequiredViewAsType(source, R.id.iv_sat, "field 'mIvSat'", ImageView.class);
        target.mTvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'mTvBattery'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind: once target is null, a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeader = null;
        target.mName = null;
        target.mNickname = null;
        target.mSpeed = null;
        target.mLoctime = null;
        target.mAddr = null;
        target.mExtraInfo = null;
        target.mTrace = null;
        target.mHistory = null;
        target.mSetting = null;
        target.mControl = null;
        target.mDistance = null;
        target.mLayoutInfo = null;
        target.mShare = null;
        target.mExtraInfoLayout = null;
        target.mGsmInfoLayout = null;
        target.mSatInfoLayout = null;
        target.mIvGsm = null;
        target.mIvSat = null;
        target.mTvBattery = null;

        // Dropped only after every field is nulled, which leaves the guard above to catch later
        // calls.
        this.target = null;
    }
}
