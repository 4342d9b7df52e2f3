/*
 * On click, posts a record PermissionBean on the default EventBus, and whichever subscriber is
 * registered for that event handles the request. The clicked view plays no part in this.
 */
package com.dortevo.sdk.chatview.widgets;

import android.view.View;

import com.dortevo.sdk.bean.PermissionBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the chat screen for the record permission, which then shows the hold-to-talk button.
 */
final class VoiceButtonClickListener implements View.OnClickListener {
    private final InputBarFragment fragment;

    VoiceButtonClickListener(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new PermissionBean(PermissionBean.RECORD));
    }
}
