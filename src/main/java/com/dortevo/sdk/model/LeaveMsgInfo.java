/*
 * A plain holder filled through its setters; nothing here ties a NotNull flag to its show flag, so
 * each pair must be set together by the caller.
 */
package com.dortevo.sdk.model;

/**
 * The leave-message form's settings: the tip, the content hint, and which fields show and must be
 * filled in.
 */
public class LeaveMsgInfo {
    /**
     * Null until set, as is content_guide, so a screen must handle a missing tip or hint.
     */
    private String cue_content;
    private String content_guide;
    /**
     * All six flags default to false, so a fresh instance shows none of the three optional fields
     * and requires none.
     */
    private boolean isShowEmail;
    private boolean emailNotNull;
    private boolean isShowPhone;
    private boolean phoneNotNull;
    private boolean isShowName;
    private boolean nameNotNull;

    public String getCue_content() {
        return cue_content;
    }

    public void setCue_content(String cue_content) {
        this.cue_content = cue_content;
    }

    public String getContent_guide() {
        return content_guide;
    }

    public void setContent_guide(String content_guide) {
        this.content_guide = content_guide;
    }

    /**
     * Called as IsShowEmail(), with a capital I; IsShowPhone and IsShowName take the same form,
     * unlike the isXNotNull getters.
     */
    public boolean IsShowEmail() {
        return isShowEmail;
    }

    public void setIsShowEmail(boolean isShowEmail) {
        this.isShowEmail = isShowEmail;
    }

    public boolean isEmailNotNull() {
        return emailNotNull;
    }

    public void setEmailNotNull(boolean emailNotNull) {
        this.emailNotNull = emailNotNull;
    }

    public boolean IsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(boolean isShowPhone) {
        this.isShowPhone = isShowPhone;
    }

    public boolean isPhoneNotNull() {
        return phoneNotNull;
    }

    public void setPhoneNotNull(boolean phoneNotNull) {
        this.phoneNotNull = phoneNotNull;
    }

    public boolean IsShowName() {
        return isShowName;
    }

    public void setIsShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }

    public boolean isNameNotNull() {
        return nameNotNull;
    }

    public void setNameNotNull(boolean nameNotNull) {
        this.nameNotNull = nameNotNull;
    }
}
