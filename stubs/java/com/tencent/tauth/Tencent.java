// Stand-in for the QQ share SDK (com.tencent.tauth), a sign-in and share service that is not
// rebuilt here. It keeps the last share request; with no QQ app on the device, as here, it answers
// each share with an error to the listener, as the SDK does when QQ is missing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;
    public Bundle lastShare;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        lastShare = params;
        listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", appId));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // This always returns false and never calls the listener; the SDK uses this call to route
        // the result of a share in QQ back to the listener.
        return false;
    }
}
