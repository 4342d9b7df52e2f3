/*
 * Connects LoginActivity's layout to its fields and clicks. It fills the close button and both
 * input fields by id, and gives the forgot-password, login and WeChat buttons each a debounced
 * listener that forwards the clicked view to click, which switches on its id. unbind clears fields
 * and listeners once and throws on a second call.
 */
package com.tortetia.location.account.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyEditText;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the three listeners; none of these views is exposed as a
     * field of the activity.
     */
    private View passwordForgetView;
    private View loginView;
    private View wechatLoginView;

    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
        target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", DyEditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", DyEditText.class);
        View view = Utils.findRequiredView(source, R.id.password_forget, "method 'click'");
        passwordForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // The same local variable is reused for each button, so each view is saved to its own
        // field before the next lookup replaces it.
        view = Utils.findRequiredView(source, R.id.login, "method 'click'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_login, "method 'click'");
        wechatLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mClose = null;
        target.mUsername = null;
        target.mPassword = null;

        // Removing the listeners drops their references to the activity, along with the nulled
        // fields.
        passwordForgetView.setOnClickListener(null);
        passwordForgetView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        wechatLoginView.setOnClickListener(null);
        wechatLoginView = null;

        this.target = null;
    }
}
