/*
 * Uses the application as context, so no activity is needed; each call shows a new short toast.
 */
package com.tortetia.location.common.ui;

import android.widget.Toast;

import com.tortetia.location.DyApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(DyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
