/*
 * ButterKnife view binding for TerminalBindActivity. The constructor looks up each required view
 * in source, casts it into the activity's fields, and gives six views a DebouncingOnClickListener
 * that forwards to target.click. The clickable views are kept in fields so unbind can detach their
 * listeners. unbind clears everything, and a second call throws.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.ClearEditText;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyToolbar;

public class TerminalBindActivity_ViewBinding<T extends TerminalBindActivity> implements Unbinder {
    /**
     * Set to null by unbind; this is what makes a repeat unbind fail.
     */
    protected T target;

    /**
     * References kept only so unbind can remove the click listeners; bind, addgroup and
     * tgroup_down have no matching field in the activity.
     */
    private View logoView;
    private View qrcodeView;
    private View bindView;
    private View addGroupView;
    private View groupView;
    private View groupDownView;

    public TerminalBindActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout, naming the field in
        // its message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);

        View logo = Utils.findRequiredView(source, R.id.tlogo, "field 'mLogo' and method 'click'");
        target.mLogo = Utils.castView(logo, R.id.tlogo, "field 'mLogo'", ImageView.class);
        logoView = logo;
        // Repeated rapid clicks are filtered before click() is reached, so one tap cannot start
        // two bind requests.
        logo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mImei = Utils.findRequiredViewAsType(source, R.id.timei, "field 'mImei'", ClearEditText.class);

        View qrcode = Utils.findRequiredView(source, R.id.qrcode, "field 'mQrcode' and method 'click'");
        target.mQrcode = Utils.castView(qrcode, R.id.qrcode, "field 'mQrcode'", ImageView.class);
        qrcodeView = qrcode;
        qrcode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mName = Utils.findRequiredViewAsType(source, R.id.tname, "field 'mName'", DyEditText.class);
        target.mBackname = Utils.findRequiredViewAsType(source, R.id.tbackname, "field 'mBackname'", DyEditText.class);

        View group = Utils.findRequiredView(source, R.id.tgroup, "field 'mGroup' and method 'click'");
        target.mGroup = Utils.castView(group, R.id.tgroup, "field 'mGroup'", EditText.class);
        groupView = group;
        group.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // No field is assigned here: bind, addgroup and tgroup_down exist only as click targets.
        View bind = Utils.findRequiredView(source, R.id.bind, "method 'click'");
        bindView = bind;
        bind.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        View addGroup = Utils.findRequiredView(source, R.id.addgroup, "method 'click'");
        addGroupView = addGroup;
        addGroup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View groupDown = Utils.findRequiredView(source, R.id.tgroup_down, "method 'click'");
        groupDownView = groupDown;
        groupDown.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mLogo = null;
        target.mImei = null;
        target.mQrcode = null;
        target.mName = null;
        target.mBackname = null;
        target.mGroup = null;

        // Detaching each listener drops the views' references to the activity through these
        // anonymous classes.
        logoView.setOnClickListener(null);
        logoView = null;
        qrcodeView.setOnClickListener(null);
        qrcodeView = null;
        bindView.setOnClickListener(null);
        bindView = null;
        addGroupView.setOnClickListener(null);
        addGroupView = null;
        groupView.setOnClickListener(null);
        groupView = null;
        groupDownView.setOnClickListener(null);
        groupDownView = null;

        this.target = null;
    }
}
