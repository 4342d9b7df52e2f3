/*
 * Immutable description of one publish: the target topic, the payload text, and an optional
 * userContext that comes back with the publish result. The two-argument constructor sets
 * userContext to null.
 */
package com.belritor.lyt.chat.mqtt.req;

/**
 * 一次发布：话题、内容，以及发布结果回调时带回的 userContext
 */
public class MqttMessageReq {
    private final String topic;
    private final String content;
    private final Object userContext;

    public MqttMessageReq(String topic, String content) {
        this(topic, content, null);
    }

    public MqttMessageReq(String topic, String content, Object userContext) {
        this.topic = topic;
        this.content = content;
        this.userContext = userContext;
    }

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }

    public Object getUserContext() {
        return userContext;
    }
}
