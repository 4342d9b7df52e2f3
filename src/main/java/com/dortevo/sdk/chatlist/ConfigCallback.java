/*
 * Handles the company config fetched after a restart tap. On success it stores the config and
 * clears sessionClosed. It then opens LeaveMsgActivity when getServiceTotal is 0, or a new
 * ChatActivity otherwise, clears the session and finishes the current activity.
 */
package com.dortevo.sdk.chatlist;

import com.dortevo.sdk.compts.ChatActivity;
import com.dortevo.sdk.compts.LeaveMsgActivity;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.utils.AudioFileUtil;

final class ConfigCallback extends ApiCallback {

	final ChatListAdapter adapter;
	
	ConfigCallback(ChatListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(Object result) {
		final CompanyConfig config = (CompanyConfig) result;
		
		if (config != null && config.isSuccess()) {
			AudioFileUtil.setCompanyConfig(config);
			AudioFileUtil.sessionClosed = false;
			// jump
			if (config.getServiceTotal() == 0) {
				// The cast holds because reloginSpan enqueues this callback only when context is a
				// ChatActivity.
				ChatActivity activity = (ChatActivity) adapter.context;
				activity.openActivity(LeaveMsgActivity.class);
				AudioFileUtil.clearSession();
				activity.finish();
			} else {
				ChatActivity activity = (ChatActivity) adapter.context;
				activity.openActivity(ChatActivity.class);
				AudioFileUtil.clearSession();
				activity.finish();
			}
		}
	}

	@Override
	public void onFailure(int code, Throwable error) {
		
	}

}
