/*
 * An ImageView that only adds the constructor used for layout inflation; its drawing and touch
 * handling are ImageView's.
 */
package com.dortevo.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The full-screen picture of the image viewer.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
