/*
 * Holds the company's frequent questions and the guide line shown above them; either is null until
 * set.
 */
package com.dortevo.sdk.bean;

import com.dortevo.sdk.model.ResponseItem;

import java.util.List;

/**
 * The company's frequent questions, with the line shown above them.
 */
public class HotQuestionBean extends ResponseItem {
    private List<Questions> questions;
    private String guideMsg;

    public List<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questions> questions) {
        this.questions = questions;
    }

    public String getGuideMsg() {
        return guideMsg;
    }

    public void setGuideMsg(String guideMsg) {
        this.guideMsg = guideMsg;
    }
}
