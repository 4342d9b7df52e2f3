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
        if (hotQuestionBean != null && hotQuestionBean.isSuccess()) {
            List<String> list = new ArrayList<String>();
            final List<Questions> questions = hotQuestionBean.getQuestions();
            final List<String> list2 = new ArrayList<String>();
            if (questions != null && !questions.isEmpty()) {
                final Iterator<Questions> iterator2 = questions.iterator();
                while (iterator2.hasNext()) {
                    list2.add(iterator2.next().getQuestion());
                }
                final JSONArray jsonArray = (JSONArray) JSONObject.toJSON(list2);
                final ChatMessage message1 = new ChatMessage();
                message1.setCurcs(-1L);
                message1.setItp(11);
                message1.setTopicId(AudioFileUtil.getRoomId());
                message1.setLocalCreateTime(new Date());
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("content", "");
                jsonObject.put("related", jsonArray);
                message1.setWds(jsonObject.toString());
                message1.setGuideMsg(hotQuestionBean.getGuideMsg());
                this.activity.chatMessages.add(message1);
                MessageReadHelper.saveMessage(this.activity, message1);
                if (this.activity.messageAdapter != null) {
                    this.activity.messageAdapter.appendMessage(message1);
                }
            }
        }
    }

    @Override
    public final void onFailure(final int code, final Throwable t) {
    }

    @Override
    public final void onFinish() {
        this.activity.hideLoading();
    }

    final ChatActivity activity;
}
