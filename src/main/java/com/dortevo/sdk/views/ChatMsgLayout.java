/*
 * Rebuilds its children from scratch for each message, choosing by itp: a picture, a voice icon,
 * the hot question lines, or one text view for everything else. Text passes through text(), which
 * turns a structured wds into lines, before a CustomTextView shows it with setEmotionText. setData
 * must come first, because identify is handed to every text view.
 */
package com.dortevo.sdk.views;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.data.ChatViewData;
import com.dortevo.sdk.chatview.widgets.CustomTextView;
import com.dortevo.sdk.model.ChatMessage;

import java.io.File;

/**
 * A chat bubble: the text, the picture or the voice icon of one message. A text's wds is either
 * plain or {"style":..., "type":..., "content":[lines]} with HTML entities in its lines; hot
 * questions (itp 11) are {"content", "related":[questions]} under their guide line.
 */
public class ChatMsgLayout extends LinearLayout {
    private ChatViewData chatData;
    private Long identify;
    private ImageView voiceImage;

    public ChatMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(ChatViewData chatData, Long identify) {
        this.chatData = chatData;
        this.identify = identify;
    }

    public ImageView getVoiceImage() {
        return voiceImage;
    }

    public void buildViewWithData(ChatMessage message) {
        // The layout is reused for other messages, so old children and the voice icon are cleared
        // first; getVoiceImage is null unless the current message is a voice one.
        removeAllViews();
        voiceImage = null;
        switch (message.getItp()) {
            case 1:
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                // Pictures are capped at half the screen width, and adjustViewBounds keeps their
                // aspect ratio.
                image.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
                addView(image);
                // A local file, set when the visitor sends a file, wins over the remote src.
                Object picture = message.getLocalFile() != null ? new File(message.getLocalFile()) : message.getSrc();
                Glide.with(getContext()).load(picture).into(image);
                break;
            case 3:
                voiceImage = new ImageView(getContext());
                // The drawable depends on whether the message came from the customer.
                voiceImage.setImageResource(message.isFromCustomer() ? R.drawable.chat_msg_voice_left : R.drawable.chat_msg_voice_right);
                addView(voiceImage);
                break;
            case 11:
                if (!TextUtils.isEmpty(message.getGuideMsg())) {
                    addText(message.getGuideMsg());
                }
                // Here wds must be a JSON object, or parseObject throws out of this method; with
                // no related array, only the guide line shows.
                JSONArray related = JSON.parseObject(message.getWds()).getJSONArray("related");
                for (int i = 0; related != null && i < related.size(); i++) {
                    addText(related.getString(i));
                }
                break;
            default:
                addText(text(message.getWds()));
                break;
        }
    }

    private void addText(CharSequence text) {
        CustomTextView view = new CustomTextView(getContext());
        view.setIdentify(identify);
        view.setEmotionText(text);
        addView(view);
    }

    /**
     * Only content is read. Plain text, text that fails to parse, or an object without content is
     * returned unchanged.
     */
    private static CharSequence text(String wds) {
        if (wds == null) {
            return "";
        }
        JSONArray lines = null;
        if (wds.startsWith("{")) {
            try {
                JSONObject object = JSON.parseObject(wds);
                lines = object.getJSONArray("content");
            } catch (Exception ignored) {
            }
        }
        if (lines == null) {
            return wds;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.getString(i);
            // A "\n" line stands for a blank line and gets no separator of its own: ["Hello &amp;
            // you", "\n", "Bye"] gives "Hello & you\n\nBye".
            if (builder.length() > 0 && !"\n".equals(line)) {
                builder.append('\n');
            }
            builder.append("\n".equals(line) ? "\n" : Html.fromHtml(line));
        }
        return builder;
    }
}
