/*
 * GIF drawable that remembers the resource id it was decoded from as cacheKey and gives itself its
 * intrinsic frame size as bounds. Chat text views add themselves to viewCache, and each call to
 * invalidateSelf passes the redraw on to every view that is still alive.
 */
package com.dortevo.sdk.chatview.widgets;

import android.content.res.Resources;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * An emotion GIF shown inside chat texts; each new frame redraws the texts that show it.
 */
public class EmotionDrawable extends GifDrawable {
    /** The texts showing this drawable, by their identity hash. */
    public ConcurrentHashMap<Integer, WeakReference<CustomTextView>> viewCache = new ConcurrentHashMap<>();
    public Object cacheKey;

    public EmotionDrawable(Resources resources, int resId) throws IOException {
        super(resources, resId);
        cacheKey = resId;
        // An ImageSpan draws its drawable at the drawable's bounds, so the bounds must be set
        // before the drawable is placed in text.
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        for (WeakReference<CustomTextView> ref : viewCache.values()) {
            // Views that have been garbage collected leave a cleared reference, which is skipped.
            CustomTextView view = ref.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
