/*
 * Hides the soft keyboard for a view's window and marks the input bar's keyboard as closed. It
 * then clears and runs the input bar's pending action, so work queued until the keyboard closes
 * runs exactly once.
 */
package com.dortevo.sdk.chatview.base;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dortevo.sdk.chatview.widgets.InputBarFragment;

/**
 * Hides the keyboard, then runs what waited for it to close.
 */
public final class HideKeyboardRunnable implements Runnable {
    private final InputBarFragment fragment;
    private final InputMethodManager manager;
    private final View view;

    public HideKeyboardRunnable(InputBarFragment fragment, InputMethodManager manager, View view) {
        this.fragment = fragment;
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void run() {
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Marked closed before the pending action runs, so that action sees the keyboard as
        // closed.
        fragment.keyboardVisible = false;
        Runnable pending = fragment.pendingRunnable;
        // Cleared before running, so a pending action that queues a new one keeps it, and this one
        // cannot run twice.
        fragment.pendingRunnable = null;
        if (pending != null) {
            pending.run();
        }
    }
}
