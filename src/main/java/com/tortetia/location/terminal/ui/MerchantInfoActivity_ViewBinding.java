/*
 * Connects MerchantInfoActivity's toolbar and its name, contact, tel and address rows to the
 * inflated layout, and clears them on unbind. The activity's fields stay null until this
 * constructor runs, and are null again after unbind.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyItemInfoView;
import com.tortetia.location.common.ui.DyToolbar;

/**
 * Binds the toolbar and the four merchant rows. A missing id throws at bind time with the field
 * name.
 */
public class MerchantInfoActivity_ViewBinding<T extends MerchantInfoActivity> implements Unbinder {
    protected T target;

    public MerchantInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup also casts the view, so an id whose view is of another class throws too, not
        // only a missing id.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", DyItemInfoView.class);
        target.mContact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'mContact'", DyItemInfoView.class);
        target.mTel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'mTel'", DyItemInfoView.class);
        target.mAddr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'mAddr'", DyItemInfoView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field drops the activity's links to its views, so they can be freed once
        // the screen is gone.
        target.mToolbar = null;
        target.mName = null;
        target.mContact = null;
        target.mTel = null;
        target.mAddr = null;

        // Cleared last; a second unbind then finds it null and throws.
        this.target = null;
    }
}
