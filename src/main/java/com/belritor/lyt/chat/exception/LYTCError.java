/*
 * Subclass that fills both the code and the message fields when it is constructed.
 */
package com.belritor.lyt.chat.exception;

/**
 * 带错误码的错误，如服务端信封中非 0 的 errorCode
 */
public class LYTCError extends LYTError {

    public LYTCError(int errorCode, String errorMsg) {
        setErrorCode(errorCode);
        setErrorMsg(errorMsg);
    }
}
