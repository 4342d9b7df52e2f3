/*
 * Root layout that reports soft keyboard changes from its own size changes. When the height drops
 * by more than 100 px at the same width, it reports the keyboard opening, with the drop as its
 * size; a matching rise reports it closing. For example, going from 1800 to 1100 gives
 * onSoftKeyboardOpened(700), and going back to 1800 gives onSoftKeyboardClosed.
 */
package com.dortevo.sdk.chatview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The chat screen's root: it shrinks when the soft keyboard opens and grows back when it closes.
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout {
    private OnSoftKeyboardListener listener;

    public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change of height of more than 100 px with the same width is the keyboard.
        if (listener == null || oldh == 0 || w != oldw || Math.abs(oldh - h) <= 100) {
            return;
        }
        if (h < oldh) {
            listener.onSoftKeyboardOpened(oldh - h);
        } else {
            listener.onSoftKeyboardClosed();
        }
    }

    public interface OnSoftKeyboardListener {
        void onSoftKeyboardOpened(int keyboardSize);

        void onSoftKeyboardClosed();
    }
}
