package com.dortevo.sdk.model.event;

/**
 * An event of the chat service for the chat screen.
 */
public class BaseEvent {
}
