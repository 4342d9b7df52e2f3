/*
 * Adds nothing to Toolbar; it has only the two-argument constructor, the one used by layout
 * inflation.
 */
package com.tortetia.location.common.ui;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * The app's toolbar; screens set its title and back arrow through BaseActivity.initToolBarBack.
 */
public class DyToolbar extends Toolbar {

    public DyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
