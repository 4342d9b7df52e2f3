/*
 * Fills NicknameEditActivity's toolbar, input, sex layout and confirm button from the root view by
 * id and forwards debounced confirm clicks to confirm. unbind must be called at most once; it
 * nulls the four fields, removes the click listener and drops the target.
 */
package com.tortetia.location.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyToolbar;

public class NicknameEditActivity_ViewBinding<T extends NicknameEditActivity> implements Unbinder {
    protected T target;

    private View confirmView;

    public NicknameEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
        target.mEditInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mEditInput'", DyEditText.class);
        target.mLayoutSex = Utils.findRequiredViewAsType(source, R.id.sex_layout, "field 'mLayoutSex'", LinearLayout.class);
        // One lookup serves both the button field and the click listener, so the view is cast
        // separately and kept in confirmView for unbind.
        View view = Utils.findRequiredView(source, R.id.confirm, "field 'mBtnConfirm' and method 'confirm'");
        target.mBtnConfirm = Utils.castView(view, R.id.confirm, "field 'mBtnConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Checking the target first makes a second unbind fail with IllegalStateException instead
        // of a NullPointerException on confirmView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mToolbar = null;
        target.mEditInput = null;
        target.mLayoutSex = null;
        target.mBtnConfirm = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
