/*
 * Read-only JSON reply with a status code and a message, exposed only through getters.
 */
package com.tortetia.location.account.http.model;

import com.tortetia.location.common.http.JsonBean;

/**
 * Reply to a password reset: code 0 is success, otherwise msg says why.
 */
public class ResetPasswordResponse extends JsonBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
