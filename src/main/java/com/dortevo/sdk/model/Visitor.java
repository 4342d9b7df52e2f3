/*
 * A server answer that adds the visitor's id, kept as a string, to errorCode and result.
 */
package com.dortevo.sdk.model;

public class Visitor extends ResponseItem {
    private String visitorId;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
