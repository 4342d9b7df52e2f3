/*
 * Fills a TLableWindowViewHolder's label field from the given view, failing if lablename is
 * missing or not a TextView. unbind nulls that field and then drops target.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class TLableWindowViewHolder_ViewBinding<T extends TLableWindowViewHolder> implements Unbinder {
    protected T target;

    public TLableWindowViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.mLableName = Utils.findRequiredViewAsType(view, R.id.lablename, "field 'mLableName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLableName = null;

        this.target = null;
    }
}
