/*
 * Connects BottomShareDialog's bound fields to the views in its inflated layout and sends taps on
 * the four share rows to the dialog's click method. The constructor looks up each required view,
 * casts it into the dialog's field, keeps the row view, and attaches a debouncing click listener.
 * The radio group only gets a field. unbind reverses all of this: it nulls the dialog's fields,
 * detaches and drops the row views, and finally clears target.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class BottomShareDialog_ViewBinding<T extends BottomShareDialog> implements Unbinder {
    protected T target;

    /**
     * The row views are kept here so that unbind can still detach their listeners after the
     * dialog's own fields have been nulled.
     */
    private View wechatView;
    private View weixinCircleView;
    private View qqView;
    private View qzoneView;


    public BottomShareDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and the method in that error.
        View wechat = Utils.findRequiredView(source, R.id.mRlWechat, "field 'mRlWechat' and method 'click'");
        target.mRlWechat = Utils.castView(wechat, R.id.mRlWechat, "field 'mRlWechat'", RelativeLayout.class);
        wechatView = wechat;
        // DebouncingOnClickListener ignores clicks that arrive straight after an accepted one, so
        // a fast double tap does not start two shares.
        wechat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        View weixin = Utils.findRequiredView(source, R.id.mRlWeixinCircle, "field 'mRlWeixinCircle' and method 'click'");
        target.mRlWeixinCircle = Utils.castView(weixin, R.id.mRlWeixinCircle, "field 'mRlWeixinCircle'", RelativeLayout.class);
        weixinCircleView = weixin;
        weixin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        View qq = Utils.findRequiredView(source, R.id.mRlQQ, "field 'mRlQQ' and method 'click'");
        target.mRlQQ = Utils.castView(qq, R.id.mRlQQ, "field 'mRlQQ'", RelativeLayout.class);
        qqView = qq;
        qq.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        View qzone = Utils.findRequiredView(source, R.id.mRlQzone, "field 'mRlQzone' and method 'click'");
        target.mRlQzone = Utils.castView(qzone, R.id.mRlQzone, "field 'mRlQzone'", RelativeLayout.class);
        qzoneView = qzone;
        qzone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        // The radio group gets no listener. click only reads its checked child at the moment a row
        // is tapped.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here instead of running on
        // stale references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlWechat = null;
        target.mRlWeixinCircle = null;
        target.mRlQQ = null;
        target.mRlQzone = null;
        target.mRadioGroup = null;

        wechatView.setOnClickListener(null);
        wechatView = null;
        weixinCircleView.setOnClickListener(null);
        weixinCircleView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        qzoneView.setOnClickListener(null);
        qzoneView = null;

        this.target = null;
    }
}
