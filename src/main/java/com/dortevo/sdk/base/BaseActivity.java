/*
 * Base of the SDK's screens. A subclass calls setContentLayout with its layout and title. That
 * places the layout inside the shared title-bar frame, wires the back button to finish, and then
 * calls the subclass's initViews and initListeners in that order. A non-cancelable loading dialog
 * is shown and hidden on demand, and the openActivity helpers start other screens from this one.
 */
package com.dortevo.sdk.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevo.sdk.R;

/**
 * The SDK's screens: a title bar (back, title, a right-hand action) above the screen's own layout,
 * with a loading dialog and shortcuts to open the other screens.
 */
public abstract class BaseActivity extends FragmentActivity {
    /** The screen shown last. */
    protected static BaseActivity instance;
    /** The title bar's right-hand action, hidden until a screen shows it. */
    protected View titleRight;
    private TextView titleText;
    private ProgressDialog loadingDialog;

    protected abstract void initViews();

    protected abstract void initListeners();

    /** Shows the layout below the title bar, then finds its views and sets its listeners. */
    protected void setContentLayout(int layoutId, String title) {
        // The base layout goes in first. The screen's layout is inflated into its content
        // container, and the title views are looked up only afterwards, because they live in the
        // base layout.
        setContentView(R.layout.chat_sdk_activity_base);
        ViewGroup container = (ViewGroup) findViewById(R.id.chat_sdk_content);
        LayoutInflater.from(this).inflate(layoutId, container, true);
        titleText = (TextView) findViewById(R.id.chat_sdk_title);
        titleRight = findViewById(R.id.tv_right);
        setTitleBarTitle(title);
        // Default back behaviour. A subclass can replace it in initViews or initListeners, because
        // those run after this.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
        initListeners();
    }

    /**
     * titleText is set only by setContentLayout, so calling this earlier throws a
     * NullPointerException.
     */
    protected void setTitleBarTitle(String title) {
        titleText.setText(title);
    }

    protected void setBackListener(View.OnClickListener listener) {
        findViewById(R.id.chat_sdk_back).setOnClickListener(listener);
    }

    public void showLoading() {
        // A dialog shown over a finishing activity can fail to attach to its window, so showing is
        // skipped.
        if (isFinishing()) {
            return;
        }
        // Created once and reused. The user cannot dismiss it, so every showLoading needs a
        // matching hideLoading.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void openActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    public void openActivityWithExtras(Class<?> activity, Bundle extras) {
        startActivity(new Intent(this, activity).putExtras(extras));
    }
}
