/*
 * Holds the answer of the alarm-call price request.
 */
package com.tortetia.location.terminal.http.device;

/**
 * The price of one alarm phone call; code 0 means success.
 */
public class FeeCallCount {
    private int code;
    private String msg;
    /**
     * Boxed, so it can be null; unboxing it into a double when it is null throws a
     * NullPointerException.
     */
    private Double data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Double getData() {
        return data;
    }
}
