/*
 * Binds a list of ChatMessage rows to three layouts: outgoing, incoming (isFromCustomer) and
 * centred notices for item types 6 and 7. getItemViewType picks the layout, so a recycled view
 * always matches its row. getView fills each row and tags the content and status views with the
 * row's position, so the click listeners can fetch the message back with getItem. Tapping a voice
 * row plays or stops audio and restarts a Timer whose VoiceTimerTask drives VoiceAnimHandler to
 * cycle the speaker icon; tapping an image opens PhotoViewActivity. release must be the last call,
 * because it nulls the fields that the listeners and getView rely on.
 */
package com.dortevo.sdk.chatlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortevo.sdk.R;
import com.dortevo.sdk.base.BaseListAdapter;
import com.dortevo.sdk.bean.WdsBean;
import com.dortevo.sdk.chatview.data.ChatViewData;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmotionDrawableCache;
import com.dortevo.sdk.compts.ChatActivity;
import com.dortevo.sdk.compts.ChatService;
import com.dortevo.sdk.compts.PhotoViewActivity;
import com.dortevo.sdk.db.ChatMessageDao;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.utils.RecorderManager;
import com.dortevo.sdk.views.ChatMsgLayout;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天记录Adapter
 */
public final class ChatListAdapter extends
        BaseListAdapter<ChatMessage> {
	
	private int retryCount = 0;

	/**
	 * Set to this adapter's creation time. It serves as an identity key: it is handed to each
	 * ChatMsgLayout and later passed to EmotionDrawableCache.removeByIdentify in release.
	 */
	private Long createTime = 0L;

	Context context;
	private ChatViewData chatData;

	public ChatListAdapter(Context context, ChatViewData chatData) {
		super();
		this.context = context;
		this.createTime = System.currentTimeMillis();
		this.chatData = chatData;
	}

	/**
	 * Caches a row's child views. Fields that the row's layout lacks stay null (the notice layout
	 * fills only timeView and contentView), which is why getView checks several of them for null.
	 */
	private static final class ChatViewHolder {
		ImageView avatarView;
		TextView timeView;
		TextView statusView;
		TextView contentView;
		TextView durationView;
		ProgressBar loadingBar;
		ChatMsgLayout contentLayout;
	}

	/**
	 * Handles taps on a row's content; the position comes from the tag that getView sets on
	 * contentLayout. Image rows (itp 1) open the viewer, and voice rows (itp 3) toggle playback
	 * or, when no audio is on disk, start a download.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			final ChatMessage message = getItem(position);
			if (message != null) {
                int messageType = message.getItp();

                // 1: image message
                if (1 == messageType) {
                	String imgUrl = message.getSrc();
                	// A local file takes priority over the remote src and is passed on as a file:
                	// URI.
                	if (null != message.getLocalFile()) {
                		File imgFile = new File(message.getLocalFile());
                		imgUrl = imgFile.toURI().toString();
                	}
                    
                    Context context = v.getContext();
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("KEY_IMAGE_URL", imgUrl);
                    context.startActivity(intent);
                // 3: voice message
                } else if (3 == messageType) {
                	// 播放语音
                	ChatMsgLayout layout = (ChatMsgLayout)v;
                	final ImageView bgImage = layout.getVoiceImage();
                	
                	String localFilePath = message.getLocalFile();
                	
                	// When the message has no local path, the file that AudioFileUtil finds for
                	// its src is used, but only if it exists and is a regular file.
                	if (localFilePath == null) {
                		File anotherFile = AudioFileUtil.findLocalFile(v.getContext(), message.getSrc()); 
						if (anotherFile != null && anotherFile.exists() && anotherFile.isFile()) {
							localFilePath = anotherFile.getAbsolutePath();
						}
                	}
                	
                	if (localFilePath != null) {
                		RecorderManager recorder = RecorderManager.getInstance();
                    	// 判断是否正在播放，若正在播放返回true，若没有播放返回false
                    	if (recorder.isPlaying() && message.isVoicePlaying()) {
                    		RecorderManager.getInstance().stop();
                    		message.setVoicePlaying(false);
                    		stopVoiceTimer();
                    		// Every restart follows the same order: cancel the old timer and task,
                    		// send 3 to the previous handler so its icon returns to idle, bind a
                    		// new handler to this row's image, then poll every 250 ms. Sending 3
                    		// before replacing voiceAnimHandler is what resets the old row.
                    		voiceTimer = new Timer();
                    		if (voiceAnimHandler != null) {
                            	Message msg = new Message();
                    			msg.what = 3;
                    			voiceAnimHandler.sendMessage(msg);
                    		}
                    		voiceAnimHandler = new VoiceAnimHandler(bgImage, message);
                    		voiceTimerTask = new VoiceTimerTask(ChatListAdapter.this, message);
                    		voiceTimer.schedule(voiceTimerTask, 0, 250);
                    	} else {
                    		// onPlayComplete repeats the same reset once playback ends;
                    		// voicePlaying is already false by then, so the new task posts the
                    		// idle icon.
                    		recorder.play(new File(localFilePath), new RecorderManager.SelectableItem() {

								@Override
								public void onPlayComplete() {
									message.setVoicePlaying(false);
		                    		stopVoiceTimer();
		                    		voiceTimer = new Timer();
		                    		if (voiceAnimHandler != null) {
		                            	Message msg = new Message();
		                    			msg.what = 3;
		                    			voiceAnimHandler.sendMessage(msg);
		                    		}
		                    		voiceAnimHandler = new VoiceAnimHandler(bgImage, message);
		                    		voiceTimerTask = new VoiceTimerTask(ChatListAdapter.this, message);
		                    		voiceTimer.schedule(voiceTimerTask, 0, 250);
								}
                    			
                    		});
                    		// The flag is set before the task below is scheduled with delay 0, so
                    		// the task's first run sees the message as playing.
                    		message.setVoicePlaying(true);
                    		stopVoiceTimer();
                    		voiceTimer = new Timer();
                    		if (voiceAnimHandler != null) {
                            	Message msg = new Message();
                    			msg.what = 3;
                    			voiceAnimHandler.sendMessage(msg);
                    		}
                    		voiceAnimHandler = new VoiceAnimHandler(bgImage, message);
                    		voiceTimerTask = new VoiceTimerTask(ChatListAdapter.this, message);
                    		voiceTimer.schedule(voiceTimerTask, 0, 250);
                    		// Listening clears the unread mark of an incoming voice message both
                    		// in memory and in ChatMessageDao. The refresh removes the unread
                    		// drawable that getView puts beside the duration.
                    		if ((message.isFromCustomer()) && message.isUnread()) {
                    			message.setUnread(false);
                    			ChatMessageDao.markAsRead(v.getContext(), message.getId());
                    			notifyDataSetChanged();
                    		}
                    	}
                	} else {
                		// With no audio on disk, the message is kept in messagesBySrc under its
                		// src, and a download of that src is requested.
                		cacheMessage(message);
                		ChatService.download(v.getContext(), message.getSrc(), false);
                	}
                } 
			}
		}
	};

	/**
	 * Resends a failed message (send state 3) when its status view is tapped, unless
	 * AudioFileUtil.sessionClosed is set. Setting state 1 before the refresh makes getView show
	 * the loading bar and hide the failure marker.
	 */
	private View.OnClickListener resendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (AudioFileUtil.sessionClosed) {
				return;
			}
			
			int position = (Integer) v.getTag();
			final ChatMessage message = getItem(position);
			// 对发送失败的消息进行重发
			if (message != null && 3 == message.getSendState()) {
				
				message.setSendState(1);
				message.setReSend("reSend");
				ChatService.sendMessage2(v.getContext(), message);
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * Returns 3 for notices (itp 6 or 7), 2 for incoming messages, 1 for outgoing messages and 0
	 * when getItem yields null. getViewTypeCount must stay at 4 to cover the values 0 to 3.
	 */
	@Override
	public int getItemViewType(int position) {
		final ChatMessage message = getItem(position);
		if (message != null) {
			int msgType = message.getItp();
			
			// 6 and 7 are notice messages
			if (6 == msgType 
					|| 7 == msgType) {
				return 3;
			} else if (message.isFromCustomer()) {
				return 2;
			} else {
				return 1;
			}
		}

		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	/**
	 * Link shown in the restart notice row. It acts only when context is a ChatActivity, because
	 * ConfigCallback casts adapter.context to ChatActivity. It saves visitor info first and
	 * requests the company config only after that succeeds; a failure leaves everything unchanged.
	 */
	protected ClickableSpan reloginSpan = new ClickableSpan() {  
        
		@Override  
        public void onClick(View v) {  
			
			if (context instanceof ChatActivity) {
				RequestApi.saveVisitorInfo().enqueue(new ApiCallback() {

					@Override
					public void onFailure(int code, Throwable error) {
						
					}

					@Override
					public void onSuccess(Object result) {
						RequestApi.findCompanyConfig().enqueue(new ConfigCallback(ChatListAdapter.this));
					}

					@Override
					public void onStart() {
						
					}
				});
			}
			
        }  
          
        @Override  
        public void updateDrawState(TextPaint ds) {  
            // Forces red, underlined text in place of the default link styling.
            ds.setColor(Color.RED);
            ds.setUnderlineText(true);  
        }  
	};


	/**
	 * Number of calendar days from the day of from to the day of to, in the default time zone.
	 */
	private static long calendarDaysBetween(Date from, Date to) {
		Calendar start = Calendar.getInstance();
		start.setTime(from);
		Calendar end = Calendar.getInstance();
		end.setTime(to);
		// Both calendars are cut back to midnight, so only the date part counts. Rounding the
		// division by one day lets a 23- or 25-hour daylight-saving day still count as 1. For
		// example, 23:50 yesterday to 00:10 today gives 1, even though only 20 minutes passed.
		for (Calendar c : new Calendar[] {start, end}) {
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		return Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (24d * 60 * 60 * 1000));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Context context = parent.getContext();
		
		ChatMessage message = getItem(position);
		if (message != null) {

			// First pass: a layout and holder are inflated only when convertView is null, relying
			// on the view type to make recycled views fit. The second pass below binds the data.
			switch (getItemViewType(position)) {
			case 1:
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item_to, null, false);
					ChatViewHolder holder = new ChatViewHolder();
					holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
					holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
					holder.statusView = (TextView) convertView.findViewById(R.id.tv_stat);
					holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.pbar_loading);
					holder.durationView = (TextView) convertView.findViewById(R.id.tv_audio_duration);
					holder.contentLayout = (ChatMsgLayout) convertView.findViewById(R.id.layout_content);
					// setData is called once, at inflation; recycled views keep the chat data and
					// createTime they were given then.
					holder.contentLayout.setData(this.chatData, createTime);

					convertView.setTag(holder);
				}
				break;
			case 3:
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item_notice, null, false);
					ChatViewHolder holder = new ChatViewHolder();
					holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
					holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
					convertView.setTag(holder);
				}
				
				break;
			case 2:
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item_from, null, false);
					ChatViewHolder holder = new ChatViewHolder();
					holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
					holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
					holder.durationView = (TextView) convertView.findViewById(R.id.tv_audio_duration);
					holder.statusView = (TextView) convertView.findViewById(R.id.tv_stat);
					holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.pbar_loading);
					holder.contentLayout = (ChatMsgLayout) convertView.findViewById(R.id.layout_content);
					holder.contentLayout.setData(this.chatData, createTime);

					convertView.setTag(holder);
				}
				break;
			}
		}
		
		message = getItem(position);
		if (message != null) {

			ChatViewHolder holder = (ChatViewHolder) convertView.getTag();

			int messageType = message.getItp();
			if (6 == messageType 
					|| 7 == messageType) {
				
				String richText = message.getWds();
				if (holder.contentView != null) {
					// Only the exact restart text becomes the clickable span. LinkMovementMethod
					// is required for the span to receive taps, and the compound drawables are
					// cleared first.
					if (richText.equals("重新发起会话")) {
						holder.contentView.setCompoundDrawables(null, null, null, null);
						SpannableString sp = new SpannableString(richText);
						sp.setSpan(reloginSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						holder.contentView.setText(sp);
						holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						holder.contentView.setText(richText);
					}
				}
				
			} else {
				
				if (holder.contentLayout != null) {
					holder.contentLayout.buildViewWithData(message);
					// Tags are reset on every bind so that a recycled view points at the row it
					// now shows. statusView is handled in the same block because both message
					// layouts contain it.
					holder.contentLayout.setTag(position);
					holder.contentLayout.setOnClickListener(itemClickListener);
					holder.statusView.setTag(position);
					holder.statusView.setOnClickListener(resendClickListener);
				}

				if (3 == messageType) {
    				holder.durationView.setVisibility(View.VISIBLE);
					// A duration of 5 shows as "5″". An unread incoming voice message also gets
					// the chat_audio_unread drawable on the left.
					holder.durationView.setText(message.getAudioDuration() + "″");
					if (message.isFromCustomer() && message.isUnread()) {
						Drawable imgDrawable = parent.getResources().getDrawable(R.drawable.chat_audio_unread);
						holder.durationView.setCompoundDrawablesWithIntrinsicBounds(imgDrawable, null, null, null);
					} else {
						holder.durationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					}
				} else {
					// Non-voice rows hide the duration, since a recycled view may still show one
					// from an earlier voice row.
					if (holder.durationView != null) {
						holder.durationView.setVisibility(View.GONE);
					}
				}
				
			}

         // 发送时间显示
			Date time = null;
			Date dateTime = message.getLocalCreateTime();

			// The previous message's time is the baseline for the gap; the first row has no
			// baseline.
			if (position != 0) {
				time = getItem(position - 1).getLocalCreateTime();
			}

			String dateTimeStr = null;
			if (dateTime != null) {
				long millis = 0;
				long hours = 3;
				// millis is the gap to the previous message, or, for the first row, the message's
				// age relative to now. Only the gap case can blank the time.
				if (time != null) {
					millis = dateTime.getTime() - time.getTime();
				} else {
					millis = (new Date()).getTime() - dateTime.getTime();
				}
				// days counts calendar days from the message's day to today. A value of 3 or more
				// shows the full date; 2 and 1 get the day-word prefixes; 0 shows only HH:mm.
				long days = calendarDaysBetween(dateTime, new Date());
				long seconds = millis / 1000;
				String formatStr = "HH:mm";
				if (days >= hours) {
					formatStr = "yyyy-MM-dd HH:mm";
				} else if (days == 2) {
					formatStr = "前天 HH:mm";
				} else if (days == 1) {
					formatStr = "昨天 HH:mm";
				}

				dateTimeStr = DateFormat.format(formatStr, dateTime).toString();
				// Example: previous message at 10:00:00, this one at 10:00:45 gives 45 seconds
				// with a non-null time, so the label is blanked and hidden. At 10:02:00 the gap is
				// 120 seconds and "10:02" is shown. A message earlier than the one before it gives
				// a negative gap and is also hidden.
				if ((seconds <= 60) && (time != null)) {
					dateTimeStr = "";
				}
			}

			// The first row always keeps a visible time view: a single space passes the isEmpty
			// check below.
			if (position == 0 && TextUtils.isEmpty(dateTimeStr)) {
				dateTimeStr = " ";
			}

			holder.timeView.setText(dateTimeStr);

			if (TextUtils.isEmpty(dateTimeStr)) {
				holder.timeView.setVisibility(View.GONE);
			} else {
				holder.timeView.setVisibility(View.VISIBLE);
			}
			
			// The avatar is set only on incoming rows; outgoing rows keep whatever their layout
			// supplies.
			if (message.isFromCustomer()) {
			// 具体处理头像
				if (holder.avatarView != null) {
					if (message.isRobot()) {
						holder.avatarView.setImageResource(R.drawable.avatar_customer);
					} else {
						holder.avatarView.setImageResource(R.drawable.avatar_customer);
					}
				}
			}

			// 发送状态
			if (holder.loadingBar != null) {
				// Send state 1 shows the progress spinner.
				if (message.getSendState() == 1) {
					holder.loadingBar.setVisibility(View.VISIBLE);
				} else {
					holder.loadingBar.setVisibility(View.GONE);
				}
			}

			if (holder.statusView != null) {
				// Send state 3 shows the failure marker that resendClickListener reacts to.
				if (message.getSendState() == 3) {
					holder.statusView.setVisibility(View.VISIBLE);
				} else {
					holder.statusView.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	@Override
	public void clear() {
		// messagesBySrc is emptied together with the list, so pending entries do not outlive their
		// rows.
		super.clear();

		messagesBySrc.clear();
	}

	/**
	 * Messages waiting for an audio download, keyed by src; a later message with the same src
	 * replaces the earlier one.
	 */
	public HashMap<String, ChatMessage> messagesBySrc = new HashMap<String, ChatMessage>();

	public void cacheMessage(ChatMessage message) {
		if (message != null) {
			messagesBySrc.put(message.getSrc(), message);
		}

	}
	
	/**
	 * Ends the adapter's life: it nulls messagesBySrc, the listeners, the span and context, which
	 * getView and cacheMessage depend on. It also drops the emotion drawables cached under
	 * createTime and cancels voice polling.
	 */
	public void release() {
		clear();
		chatData = null;
		EmotionDrawableCache.removeByIdentify(createTime);
		createTime = null;
		itemClickListener = null;
		resendClickListener = null;
		reloginSpan = null;
		messagesBySrc = null;
		stopVoiceTimer();
		context = null;
	}
	
	/**
	 * Searches from the newest row by msgId and updates only the first match, then returns; with
	 * no match nothing changes. The argument's getMsgId must be non-null. Its wds is parsed as a
	 * JSON WdsBean, and the inner wds replaces the row's text.
	 */
	public void updateMessage(ChatMessage message) {
		if (message != null) {
			for (int i = getCount() - 1; i >= 0; i--) {
				
				ChatMessage msg = getItem(i);
				WdsBean vo = JSON.parseObject(message.getWds(), WdsBean.class);
				if (message.getMsgId().equals(msg.getMsgId())) {
					msg.setSendState(message.getSendState());
					msg.setSrc(message.getSrc());
					msg.setWds(vo.getWds());
					notifyDataSetChanged();
					return;
				}
			}
		}
		
	}
	
	/**
	 * Shared by successive VoiceTimerTask instances and advanced on each tick while a message
	 * plays.
	 */
	int frameIndex = 1;
	private Timer voiceTimer;
	private TimerTask voiceTimerTask;
	
	/**
	 * Cancels the timer and the task and nulls both; a second call does nothing. VoiceTimerTask
	 * also calls it from the timer thread.
	 */
	final void stopVoiceTimer() {
		if (voiceTimer != null) {
			voiceTimer.cancel();
			voiceTimer = null;
		}

		if (voiceTimerTask != null) {
			voiceTimerTask.cancel();
			voiceTimerTask = null;
		}
	}
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the constructing thread, which is
	 * the click listener's thread here. what 0 and 1 select the two playing frames; 2 and any
	 * other value select the idle icon. Left or right artwork is chosen by fromCustomer.
	 */
	final class VoiceAnimHandler extends Handler {
		ImageView voiceImage;
		boolean fromCustomer;
		
		public VoiceAnimHandler(ImageView imageView, ChatMessage message) {
			voiceImage = imageView;
			fromCustomer = message.isFromCustomer();
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				voiceImage.setImageResource(fromCustomer ? R.drawable.voice_playing_left_01 : R.drawable.voice_playing_right_01);
				break;
			case 1:
				voiceImage.setImageResource(fromCustomer ? R.drawable.voice_playing_left_02 : R.drawable.voice_playing_right_02);
				break;
			case 2:
				voiceImage.setImageResource(fromCustomer ? R.drawable.chat_msg_voice_left : R.drawable.chat_msg_voice_right);
				break;
			default:
				voiceImage.setImageResource(fromCustomer ? R.drawable.chat_msg_voice_left : R.drawable.chat_msg_voice_right);
				break;
			}
		}
	};
	
	/**
	 * Handler for the row currently animating. It is sent 3, then replaced, on every restart.
	 */
	VoiceAnimHandler voiceAnimHandler = null;

}
