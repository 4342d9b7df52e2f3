/*
 * A plain ViewPager; with only the AttributeSet constructor, it is meant to be inflated from a
 * layout.
 */
package com.dortevo.sdk.pictureselector.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the picture preview.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
