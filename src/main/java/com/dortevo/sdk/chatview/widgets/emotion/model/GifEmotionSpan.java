/*
 * Wraps a GifDrawable as a text span that draws it as a square, with the side converted from dp to
 * pixels once in the constructor.
 */
package com.dortevo.sdk.chatview.widgets.emotion.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.dortevo.sdk.chatview.util.DisplayUtil;
import pl.droidsonroids.gif.GifDrawable;

public final class GifEmotionSpan extends DynamicDrawableSpan {
    int size = 0;
    private GifDrawable gifDrawable;

    public GifEmotionSpan(Context context, GifDrawable gifDrawable, int sizeDp) {
        this.size = DisplayUtil.dp2px(context, sizeDp);
        this.gifDrawable = gifDrawable;
    }

    @Override
    public final Drawable getDrawable() {
        // The bounds are reset on every call, so the span always measures and draws at size by
        // size pixels.
        this.gifDrawable.setBounds(0, 0, this.size, this.size);
        return this.gifDrawable;
    }
}
