/*
 * Prepares the SDK and opens the pre-chat screen in one call. open stores the application context,
 * the request base URL and the account details in static state before starting InfoSubmitActivity.
 * Because of this order, the screen and whatever it starts find those values already in place.
 */
package com.dortevo.sdk;

import android.content.Context;
import android.content.Intent;

import com.dortevo.sdk.chatview.common.ContextHolder;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.utils.AudioFileUtil;

/**
 * The SDK's entry for a host app: keeps the context, the customer-service server's base URL, the
 * app key, the company code and the host's user id, then opens the pre-chat screen.
 */
public final class ChatSdk {

    private ChatSdk() {
    }

    public static void open(Context context, String baseUrl, String appKey, String companyCode, long userId) {
        ContextHolder.getInstance().init(context);
        RequestApi.baseUrl = baseUrl;
        AudioFileUtil.setAccount(appKey, companyCode, userId);
        Intent intent = new Intent(context, InfoSubmitActivity.class);
        // Starting an activity from a non-Activity context, such as an Application or a Service,
        // requires a new task, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
