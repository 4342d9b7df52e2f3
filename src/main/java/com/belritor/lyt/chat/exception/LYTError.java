/*
 * Checked exception whose code and message are set through setters after construction.
 */
package com.belritor.lyt.chat.exception;

/**
 * 服务端返回的错误
 */
public class LYTError extends Exception {
    private int errorCode;
    private String errorMsg;

    public LYTError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Ignores the Exception message and returns code:message. For example, 500 and "busy" give
     * "500:busy", and an unset error gives "0:null".
     */
    @Override
    public String getMessage() {
        return errorCode + ":" + errorMsg;
    }
}
