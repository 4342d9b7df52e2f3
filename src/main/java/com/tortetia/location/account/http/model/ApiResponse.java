/*
 * Read-only JSON reply: code, msg and a nested data object are exposed only through getters, with
 * no setters.
 */
package com.tortetia.location.account.http.model;

import com.tortetia.location.common.http.JsonBean;

/**
 * Reply to an SMS code request: code 0 sent, 1 refused with msg, 2 phone already registered; data
 * holds the session id that the following request sends back.
 */
public class ApiResponse extends JsonBean {

    private int code;
    private String msg;
    private SmsData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SmsData getData() {
        return data;
    }

    /**
     * Static nested, so it can be built without an enclosing ApiResponse instance.
     */
    public static class SmsData {
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }
    }
}
