/*
 * The fields have only getters and are filled when the JSON reply is parsed, so code reads a
 * parsed reply but does not build one.
 */
package com.tortetia.location.common.http.response;

import com.tortetia.location.common.http.JsonBean;

/**
 * Reply envelope of the management server: code 0 is success, data a string such as a link.
 */
public class CommonResponse extends JsonBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
