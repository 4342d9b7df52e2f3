/*
 * Added as an OkHttp interceptor, it checks each response before Retrofit converts it.
 */
package com.tortetia.location.common.http.interceptor;

import com.tortetia.location.common.http.exception.UnHandledHttpException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns an unsuccessful HTTP answer into UnHandledHttpException, so callers see it in onError.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Any status outside 200–299 counts as a failure here.
        if (!response.isSuccessful()) {
            // The body is closed before the throw so its connection is released, since no caller
            // ever receives this response.
            response.close();
            // The message reads like "HTTP 404 " followed by the request URL.
            throw new UnHandledHttpException("HTTP " + response.code() + " " + chain.request().url());
        }
        return response;
    }
}
