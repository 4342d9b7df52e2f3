/*
 * Plain holder for the broker connection settings: host and port, client id, credentials and the
 * topics to subscribe to.
 */
package com.belritor.lyt.chat.bean;

import java.util.List;

/**
 * mqttConfig 返回的 MQTT 连接配置
 */
public class LYTMQTTInfo {
    private String host;
    /**
     * An int that stays 0 when the JSON has no port field.
     */
    private int port;
    private String clientId;
    private String userName;
    private String password;
    /**
     * Null, not empty, when the JSON has no topicIds field, since Gson leaves missing fields at
     * their Java default.
     */
    private List<String> topicIds;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<String> getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(List<String> topicIds) {
        this.topicIds = topicIds;
    }
}
