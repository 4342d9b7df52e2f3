/*
 * Carries the company's chat settings as the server returns them, on top of ResponseItem's
 * errorCode and result. Two nested types hold the grouped parts: Topic for each selectable topic
 * with its own agent count, and VisitorConfig for the pre-chat form, whose two helpers turn its
 * string flags into yes or no. Nothing here is checked or derived, and values stay as parsed until
 * a setter replaces them.
 */
package com.dortevo.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's chat settings: agents online, topics, the visitor form and the chat client's
 * account (antAppkey, antAppsecret, antPartner).
 */
public class CompanyConfig extends ResponseItem {
    /**
     * A company-wide count, separate from the per-topic serviceNum in each Topic; nothing here
     * keeps the two consistent.
     */
    private int serviceTotal;
    /**
     * Starts as an empty list, so getTopics is empty rather than null until something sets it;
     * setTopics(null) would undo that.
     */
    private List<Topic> topics = new ArrayList<>();
    /**
     * Unlike topics, this has no default and stays null until set, so callers must check it before
     * reading any form flag.
     */
    private VisitorConfig visitorConfig;
    private String antAppkey;
    private String antAppsecret;
    private String antPartner;

    public int getServiceTotal() {
        return serviceTotal;
    }

    public void setServiceTotal(int serviceTotal) {
        this.serviceTotal = serviceTotal;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public VisitorConfig getVisitorConfig() {
        return visitorConfig;
    }

    public void setVisitorConfig(VisitorConfig visitorConfig) {
        this.visitorConfig = visitorConfig;
    }

    public String getAntAppkey() {
        return antAppkey;
    }

    public void setAntAppkey(String antAppkey) {
        this.antAppkey = antAppkey;
    }

    public String getAntAppsecret() {
        return antAppsecret;
    }

    public void setAntAppsecret(String antAppsecret) {
        this.antAppsecret = antAppsecret;
    }

    public String getAntPartner() {
        return antPartner;
    }

    public void setAntPartner(String antPartner) {
        this.antPartner = antPartner;
    }

    public static class Topic {
        /**
         * Boxed, so it can be null when no id is given; UserExtraInfo and LeaveMsgItem carry their
         * topicId as the same Long type.
         */
        private Long topicId;
        private String topicName;
        private int serviceNum;

        public Long getTopicId() {
            return topicId;
        }

        public void setTopicId(Long topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public int getServiceNum() {
            return serviceNum;
        }

        public void setServiceNum(int serviceNum) {
            this.serviceNum = serviceNum;
        }
    }

    /**
     * The visitor form. Each flag is "0" for yes: isShow shows the form's fields, userName shows
     * the name field, userNameReq makes it required, and so on.
     */
    public static class VisitorConfig {
        private String isShow;
        private String welcomeWord;
        private String userName;
        private String userNameReq;
        private String mobile;
        private String mobileReq;
        private String email;
        private String emailReq;
        private String qq;
        private String qqReq;

        /**
         * True only for the exact string "0"; null, "1", " 0" or any other text all mean the field
         * is hidden.
         */
        public boolean needShow(String flag) {
            return "0".equals(flag);
        }

        /**
         * Applies needShow's exact "0" test to the Req flags; null or any other text means the
         * field is optional, e.g. userNameReq "1".
         */
        public boolean notNull(String flag) {
            return "0".equals(flag);
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getWelcomeWord() {
            return welcomeWord;
        }

        public void setWelcomeWord(String welcomeWord) {
            this.welcomeWord = welcomeWord;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserNameReq() {
            return userNameReq;
        }

        public void setUserNameReq(String userNameReq) {
            this.userNameReq = userNameReq;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobileReq() {
            return mobileReq;
        }

        public void setMobileReq(String mobileReq) {
            this.mobileReq = mobileReq;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmailReq() {
            return emailReq;
        }

        public void setEmailReq(String emailReq) {
            this.emailReq = emailReq;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getQqReq() {
            return qqReq;
        }

        public void setQqReq(String qqReq) {
            this.qqReq = qqReq;
        }
    }
}
