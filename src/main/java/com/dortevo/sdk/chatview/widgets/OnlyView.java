/*
 * Frame layout that keeps exactly the child given to setChildView visible and sets every other
 * child to GONE, so hidden children take no space.
 */
package com.dortevo.sdk.chatview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children at a time.
 */
public class OnlyView extends FrameLayout {

    public OnlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildView(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Passing a view that is not one of the children hides them all.
            child.setVisibility(child == view ? VISIBLE : GONE);
        }
    }
}
