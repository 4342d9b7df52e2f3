/*
 * Base of most server answers: an error code and a result text, which subclasses extend with their
 * own data.
 */
package com.dortevo.sdk.model;

import java.io.Serializable;

/**
 * The customer-service server's answer: errorCode "0" is success.
 */
public class ResponseItem implements Serializable {
    private String errorCode;
    private String result;

    /**
     * The constant is compared first, so a null errorCode gives false rather than an exception;
     * "00" also counts as failure.
     */
    public boolean isSuccess() {
        return "0".equals(errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
