/*
 * Turns the hot-questions answer into a local guide message for the chat screen. The answer is
 * used only when it succeeds and has at least one question. Its wds is JSON with empty content and
 * the question texts under related. The message is added to the activity's list, stored, and
 * appended to the adapter when there is one. Failures add nothing.
 */
package com.dortevo.sdk.compts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.bean.HotQuestionBean;
import com.dortevo.sdk.bean.Questions;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.db.MessageReadHelper;
import com.dortevo.sdk.utils.AudioFileUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class HotQuestionsCallback extends ApiCallback {
    HotQuestionsCallback(final ChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        final HotQuestionBean hotQuestionBean = (HotQuestionBean) o;
        // A null bean or one not flagged as successful adds no message.
        if (hotQuestionBean != null && hotQuestionBean.isSuccess()) {
            final List<Questions> questions = hotQuestionBean.getQuestions();
            final List<String> questionTexts = new ArrayList<String>();
            if (questions != null && !questions.isEmpty()) {
                final Iterator<Questions> iterator = questions.iterator();
                while (iterator.hasNext()) {
                    questionTexts.add(iterator.next().getQuestion());
                }
                // toJSON turns the list of strings into a JSONArray such as ["A","B"], so related
                // is stored as an array and not as a single string.
                final JSONArray jsonArray = (JSONArray) JSONObject.toJSON(questionTexts);
                final ChatMessage message = new ChatMessage();
                message.setCurcs(-1L);
                message.setItp(11);
                // The message is tied to the current room id and stamped with the local time at
                // arrival.
                message.setTopicId(AudioFileUtil.getRoomId());
                message.setLocalCreateTime(new Date());
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("content", "");
                jsonObject.put("related", jsonArray);
                message.setWds(jsonObject.toString());
                message.setGuideMsg(hotQuestionBean.getGuideMsg());
                // The message goes into the in-memory list and the database before the adapter, so
                // it is kept even when no adapter exists yet.
                this.activity.chatMessages.add(message);
                MessageReadHelper.saveMessage(this.activity, message);
                if (this.activity.messageAdapter != null) {
                    this.activity.messageAdapter.appendMessage(message);
                }
            }
        }
    }

    @Override
    public final void onFailure(final int code, final Throwable t) {
    }

    @Override
    public final void onFinish() {
        // ApiCall runs onFinish after success and failure alike, so the loading indicator is
        // hidden whatever the outcome.
        this.activity.hideLoading();
    }

    final ChatActivity activity;
}
