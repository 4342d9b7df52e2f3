/*
 * Assigns HeaderImageActivity's toolbar and grid fields from the given root view by id, failing if
 * either id is absent. unbind nulls both once; calling it again throws IllegalStateException.
 */
package com.tortetia.location.account.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

public class HeaderImageActivity_ViewBinding<T extends HeaderImageActivity> implements Unbinder {
    protected T target;

    public HeaderImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
        target.mRvImages = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvImages'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target marks a binding that was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mToolbar = null;
        target.mRvImages = null;

        this.target = null;
    }
}
