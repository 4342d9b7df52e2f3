/*
 * Holds one member's numeric user id; SessionInfo keeps a list of these.
 */
package com.dortevo.sdk.model;

/**
 * A member of the room asked for.
 */
public class Members {
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
