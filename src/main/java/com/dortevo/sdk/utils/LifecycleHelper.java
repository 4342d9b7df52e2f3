/*
 * Registers itself through the application for every activity's lifecycle callbacks and reacts
 * only to the one activity passed to attach; the other callbacks are left empty.
 */
package com.dortevo.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows one activity: onReady once it is first resumed, onDismiss when it is destroyed.
 */
public class LifecycleHelper implements Application.ActivityLifecycleCallbacks {
    public Callback callback;
    private Activity activity;
    /**
     * Never reset, so onReady fires at most once per helper even if the activity resumes again; if
     * no callback was set at the first resume, a later resume still fires it.
     */
    private boolean ready;

    public void attach(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void detach(Activity activity) {
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        this.activity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity && !ready && callback != null) {
            ready = true;
            callback.onReady();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            // Unregistering before onDismiss ends all further events and drops the activity
            // reference once the activity is gone.
            detach(activity);
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public interface Callback {
        void onReady();

        void onDismiss();
    }
}
