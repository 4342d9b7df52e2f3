/*
 * A LinearLayout whose children can be cut off from touches: while the flag is set,
 * onInterceptTouchEvent claims every event for the row itself, so none reaches its children.
 */
package com.dortevo.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row that can keep every touch from its children, as the input bar does once the session ends.
 */
public class ShieldLinearLayout extends LinearLayout {
    /**
     * False by default, so the row behaves like a plain LinearLayout until setNeedIntercept(true)
     * is called.
     */
    private boolean needIntercept;

    public ShieldLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    public boolean isNeedIntercept() {
        return needIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is clear, LinearLayout's own interception decision stands.
        return needIntercept || super.onInterceptTouchEvent(ev);
    }
}
