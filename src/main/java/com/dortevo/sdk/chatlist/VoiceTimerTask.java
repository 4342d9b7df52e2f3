/*
 * Runs every 250 ms on the adapter's Timer thread. While the message plays, it posts the next icon
 * frame to adapter.voiceAnimHandler; otherwise it posts the idle frame (3).
 */
package com.dortevo.sdk.chatlist;

import android.os.Message;

import com.dortevo.sdk.model.ChatMessage;

import java.util.TimerTask;

final class VoiceTimerTask extends TimerTask {

	/**
	 * The timer is cancelled only after playback has been seen, so a task that runs before the
	 * flag is set is not stopped on its first run.
	 */
	public boolean voiceWasPlaying = false;
	
	final ChatListAdapter adapter;
	final ChatMessage message;
	
	VoiceTimerTask(ChatListAdapter adapter, ChatMessage message) {
		super();
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void run() {
		if (message.isVoicePlaying()) {
			voiceWasPlaying = true;
			
			// Starting from 1, the frames cycle 2, 0, 1: the idle icon, then the two playing
			// frames.
			adapter.frameIndex = (adapter.frameIndex + 1) % 3;
			Message msg = new Message();
			msg.what = adapter.frameIndex;
			adapter.voiceAnimHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 3;
			adapter.voiceAnimHandler.sendMessage(msg);
			if (voiceWasPlaying) {
				adapter.stopVoiceTimer();
			}
		}
	}
}
