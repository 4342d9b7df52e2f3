/*
 * Adds a typed data payload to the server's errorCode and result.
 */
package com.dortevo.sdk.model;

public class BaseResponseItem<T> extends ResponseItem {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
