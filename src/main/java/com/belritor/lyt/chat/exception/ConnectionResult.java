/*
 * Checked exception that holds a single integer code. Its message text is just the code appended
 * to a fixed prefix.
 */
package com.belritor.lyt.chat.exception;

/**
 * 登录失败的结果码：HTTP 状态码、服务端错误码，或 9000 表示网络异常
 */
public class ConnectionResult extends Exception {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        super("connection result " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
