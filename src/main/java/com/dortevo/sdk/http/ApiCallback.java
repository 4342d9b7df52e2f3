/*
 * Base for request callbacks, with empty default steps, so subclasses override only the steps they
 * need; RequestApi's ApiCall calls them in order.
 */
package com.dortevo.sdk.http;

/**
 * A request's outcome. onStart runs where the request is made; onSuccess or onFailure, then
 * onFinish, run on the main thread.
 */
public abstract class ApiCallback<T> {

    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    /**
     * code is the HTTP status, or -1 when there was no answer.
     */
    public void onFailure(int code, Throwable error) {
    }

    public void onFinish() {
    }
}
