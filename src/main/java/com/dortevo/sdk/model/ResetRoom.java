package com.dortevo.sdk.model;

/**
 * Event: the stored room has no live session, so the chat screen asks for a new room.
 */
public class ResetRoom {
}
