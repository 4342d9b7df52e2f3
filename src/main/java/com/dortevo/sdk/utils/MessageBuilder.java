/*
 * Every outgoing message goes through build, which fills the fields all messages share, and then
 * through send, which saves it with MessageReadHelper and then passes it to
 * ChatService.sendMessage2.
 */
package com.dortevo.sdk.utils;

import android.content.Context;

import com.dortevo.sdk.SelectableItem;
import com.dortevo.sdk.compts.ChatService;
import com.dortevo.sdk.db.MessageReadHelper;
import com.dortevo.sdk.model.ChatMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.UUID;

/**
 * Builds the visitor's outgoing messages, stores them and hands them to the chat service.
 */
public final class MessageBuilder {

    private static ChatMessage build(Context context, int itp, String wds) {
        ChatMessage message = new ChatMessage();
        // A random UUID with its hyphens removed: 32 hex characters.
        message.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        message.setItp(itp);
        message.setWds(wds);
        message.setSendState(1);
        // The topic is the room stored in preferences, and it is null when no room has been set.
        message.setTopicId(AudioFileUtil.getRoomId());
        message.setLocalCreateTime(new Date());
        return message;
    }

    private static ChatMessage send(Context context, ChatMessage message) {
        // Saved before it is handed over, so the local copy exists whatever the service does next.
        MessageReadHelper.saveMessage(context, message);
        ChatService.sendMessage2(context, message);
        return message;
    }

    public static ChatMessage buildTextMessage(Context context, String text) {
        return send(context, build(context, 0, text));
    }

    /**
     * A picture (1), file (2) or voice (3) message; the service uploads the local file before it
     * sends. count is the number of files chosen together.
     */
    public static ChatMessage buildFileMessage(Context context, int itp, String wds, String localPath,
                                               String src, int flag, int count) {
        ChatMessage message = build(context, itp, wds);
        message.setLocalFile(localPath);
        message.setSrc(src);
        return send(context, message);
    }

    /** Sends the visitor's rating of the session and shows it in the chat. */
    public static void sendEvaluateMessage(Context context, int score, Object extra) {
        // itp 5 carries the score as a decimal string, so 4 is sent as "4". The saved message is
        // then posted on the default EventBus, wrapped in a SelectableItem.
        ChatMessage message = send(context, build(context, 5, String.valueOf(score)));
        EventBus.getDefault().post(new SelectableItem(message));
    }
}
