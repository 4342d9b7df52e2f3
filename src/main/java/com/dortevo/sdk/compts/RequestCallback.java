/*
 * Completes an endSession request for ChatActivity by hiding its loading indicator and setting
 * sessionEnding.
 */
package com.dortevo.sdk.compts;

import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.model.ResponseItem;

final class RequestCallback extends ApiCallback {
    final ChatActivity activity;

    RequestCallback(final ChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        final ResponseItem item = (ResponseItem) o;
        if (item == null || !item.isSuccess()) {
            this.activity.hideLoading();
        }
    }

    @Override
    public final void onFinish() {
        this.activity.hideLoading();
        // Set after success and failure alike, so the next itp 7 message closes the screen instead
        // of locking the input.
        this.activity.sessionEnding = true;
    }

    @Override
    public final void onFailure(final int code, final Throwable t) {
        this.activity.hideLoading();
    }
}
