/*
 * Gathers a message the visitor leaves: the contact fields that LeaveMsgInfo can show and require,
 * plus the company code, topic, and the visitor's address and IP. It is filled only through
 * setters and runs no checks of its own.
 */
package com.dortevo.sdk.model;

public class LeaveMsgItem {
    private String companyCode;
    private String address;
    private String ip;
    /**
     * A boxed Long like CompanyConfig.Topic.topicId, so it can stay null when no topic is set
     * instead of defaulting to 0.
     */
    private Long topicId;
    private String content;
    /**
     * email, name and telephone are plain strings; nothing here checks whether a field the form
     * marked as required was filled in.
     */
    private String email;
    private String name;
    private String telephone;
    private String reason;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
