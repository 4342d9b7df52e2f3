/*
 * Process-wide holder for the application context. init stores getApplicationContext, so no
 * Activity is kept alive, and getContext returns null until init runs.
 */
package com.dortevo.sdk.chatview.common;

import android.content.Context;

/**
 * Holds the application context that the SDK's services and helpers use.
 */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
