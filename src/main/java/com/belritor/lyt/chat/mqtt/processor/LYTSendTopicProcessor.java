/*
 * Base for topics that are only published to. Subscribe and unsubscribe results are ignored,
 * leaving subclasses to handle received and published messages.
 */
package com.belritor.lyt.chat.mqtt.processor;

/**
 * 只用于发布的话题：没有订阅结果要处理
 */
public abstract class LYTSendTopicProcessor extends LYTTopicProcessor {

    public LYTSendTopicProcessor(String topic) {
        super(topic);
    }

    @Override
    public void onSubscribe(Throwable throwable) {
    }

    @Override
    public void onUnsubscribe(Throwable throwable) {
    }
}
