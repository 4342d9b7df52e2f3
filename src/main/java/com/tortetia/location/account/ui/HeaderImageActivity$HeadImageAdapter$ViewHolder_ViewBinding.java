/*
 * Binds one avatar grid cell: the image and check mark views are looked up by id into the
 * ViewHolder's fields when the holder is created. unbind clears both, throwing if called a second
 * time.
 */
package com.tortetia.location.account.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class HeaderImageActivity$HeadImageAdapter$ViewHolder_ViewBinding<T extends HeaderImageActivity.HeadImageAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public HeaderImageActivity$HeadImageAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id makes findRequiredViewAsType fail at bind time instead of leaving a null
        // field to fail later.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
        target.mChecked = Utils.findRequiredViewAsType(source, R.id.checked, "field 'mChecked'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mHeader = null;
        target.mChecked = null;

        this.target = null;
    }
}
