/*
 * Replaces bracketed emotion codes in chat text with animated emotion pictures. setEmotionText
 * pairs a resource list of codes with a drawable list of the same order. For each code found in
 * the text, it takes the matching drawable from a shared cache and registers this view with that
 * drawable, so every new frame redraws the view. It then spans the picture over the code's
 * characters. The identify value is only stored and returned.
 */
package com.dortevo.sdk.chatview.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmotionDrawableCache;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A chat text that shows each "[1fXXX]" code as its emotion; identify is the chat list it
 * belongs to.
 */
public class CustomTextView extends TextView {
    /**
     * Group 1 holds the hex digits after "1f"; for "[1f600]" it is "600", which is compared with
     * each code in the list without regard to case.
     */
    private static final Pattern EMOTION = Pattern.compile("\\[1f([0-9a-fA-F]+)\\]");
    private Long identify;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Long getIdetify() {
        return identify;
    }

    public void setIdentify(Long identify) {
        this.identify = identify;
    }

    /** Sets the text with its emotion codes drawn as pictures. */
    public void setEmotionText(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String[] codes = getResources().getStringArray(R.array.emotion_dec);
        TypedArray drawables = getResources().obtainTypedArray(R.array.emotion_array);
        Matcher matcher = EMOTION.matcher(text);
        while (matcher.find()) {
            // Codes and drawables are paired by index, and the loop stops at the shorter list, so
            // extra entries in either list are never matched.
            for (int i = 0; i < codes.length && i < drawables.length(); i++) {
                if (codes[i].equalsIgnoreCase(matcher.group(1))) {
                    EmotionDrawable drawable = EmotionDrawableCache.getDrawable(getResources(), drawables.getResourceId(i, 0));
                    if (drawable != null) {
                        // The view is keyed by its identity hash and held weakly, so the drawable
                        // can redraw it on each frame without keeping it alive; calling this again
                        // for the same view replaces its entry.
                        drawable.viewCache.put(System.identityHashCode(this), new WeakReference<>(this));
                        builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Stops at the first matching code even when no drawable was loaded, so in
                    // that case the code stays as plain text.
                    break;
                }
            }
        }
        // The typed array is released only after all matches, because getResourceId reads from it
        // on every match.
        drawables.recycle();
        setText(builder);
    }
}
