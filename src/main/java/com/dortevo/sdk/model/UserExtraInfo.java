/*
 * A plain holder of the visitor's pre-chat answers; name, phone, email and qq match the fields
 * CompanyConfig.VisitorConfig can show, while address and ip are not on that form.
 */
package com.dortevo.sdk.model;

/**
 * What the visitor filled in on the pre-chat form, with the chosen topic.
 */
public class UserExtraInfo {
    private String email;
    /**
     * Corresponds to VisitorConfig's mobile and mobileReq flags under a different name.
     */
    private String phone;
    private String qq;
    private String name;
    /**
     * A Long, the same type as CompanyConfig.Topic.topicId, so an id passes between them without
     * conversion and may stay null.
     */
    private Long topicId;
    private String address;
    private String ip;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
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
}
