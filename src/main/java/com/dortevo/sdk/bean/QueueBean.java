/*
 * Immutable queue-position event; the value is fixed at construction.
 */
package com.dortevo.sdk.bean;

/**
 * Event: the visitor's place in the agents' queue, -1 when not queued.
 */
public class QueueBean {
    private final int queue;

    public QueueBean(int queue) {
        this.queue = queue;
    }

    public int getQueue() {
        return queue;
    }
}
