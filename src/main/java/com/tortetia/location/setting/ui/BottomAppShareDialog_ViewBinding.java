/*
 * Wires the share dialog's four share rows and its QR image view to its fields, and routes a click
 * on any row to click(View). The constructor looks up each required view in source, casts it,
 * stores it in the dialog, and attaches a debouncing listener. unbind reverses this: it nulls the
 * fields, detaches the listeners and drops the target. After that, any further unbind throws.
 */
package com.tortetia.location.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class BottomAppShareDialog_ViewBinding<T extends BottomAppShareDialog>
        implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;
    /**
     * Each clickable row is kept so unbind can detach its listener.
     */
    private View wechatClickView;
    private View weixinCircleClickView;
    private View qqClickView;
    private View qzoneClickView;

    public BottomAppShareDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string goes
        // into that exception's message.
        view = Utils.findRequiredView(source, R.id.mRlWechat, "field 'mRlWechat' and method 'click'");
        target.mRlWechat = Utils.castView(view, R.id.mRlWechat, "field 'mRlWechat'",
                RelativeLayout.class);
        wechatClickView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one burst of clicks yields a
        // single share call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mRlWeixinCircle, "field 'mRlWeixinCircle' and method 'click'");
        target.mRlWeixinCircle = Utils.castView(view, R.id.mRlWeixinCircle, "field 'mRlWeixinCircle'",
                RelativeLayout.class);
        weixinCircleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mRlQQ, "field 'mRlQQ' and method 'click'");
        target.mRlQQ = Utils.castView(view, R.id.mRlQQ, "field 'mRlQQ'",
                RelativeLayout.class);
        qqClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mRlQzone, "field 'mRlQzone' and method 'click'");
        target.mRlQzone = Utils.castView(view, R.id.mRlQzone, "field 'mRlQzone'",
                RelativeLayout.class);
        qzoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The image view has no click handler, so it is found and cast in one step.
        target.mImageViewQr = Utils.findRequiredViewAsType(source, R.id.mImageViewQr, "field 'mImageViewQr'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference the nulled row views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRlWechat = null;
        target.mRlWeixinCircle = null;
        target.mRlQQ = null;
        target.mRlQzone = null;
        target.mImageViewQr = null;

        // Detaching each listener drops the view's reference to the dialog held by the anonymous
        // listener.
        wechatClickView.setOnClickListener(null);
        wechatClickView = null;
        weixinCircleClickView.setOnClickListener(null);
        weixinCircleClickView = null;
        qqClickView.setOnClickListener(null);
        qqClickView = null;
        qzoneClickView.setOnClickListener(null);
        qzoneClickView = null;

        this.target = null;
    }
}
