/*
 * A server answer whose room stays as unparsed text, so callers must parse data themselves before
 * reading topicId or the visitor fields.
 */
package com.dortevo.sdk.model;

/**
 * data holds the room as a JSON text: {"topicId":..., "visitor":{"visitorName", "visitorCode"}}.
 */
public class GetRoomIdBean extends ResponseItem {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
