/*
 * Adapts Retrofit's two callbacks into one success hook and one failure hook, turning a non-2xx
 * reply into an LYTCError built from its status code and error text.
 */
package com.belritor.lyt.chat.api;

import com.belritor.lyt.chat.exception.LYTCError;

import java.io.IOException;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调：2xx 交给 doSuccessCallback，其余状态码与网络错误交给 doFailureCallback（网络错误的 code 为 -1）
 */
public abstract class APICallBack<T> implements Callback<T> {

    public abstract void doSuccessCallback(Headers headers, T body);

    public abstract void doFailureCallback(int code, Headers headers, String errorBody, Throwable throwable);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // body() can be null on a successful reply, for example a 204, so subclasses must
            // allow for it.
            doSuccessCallback(response.headers(), response.body());
            return;
        }
        String errorBody = null;
        try {
            // The error body can be read only once; if reading fails, the failure is still
            // reported, with a null errorBody.
            errorBody = response.errorBody() == null ? null : response.errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        doFailureCallback(response.code(), response.headers(), errorBody, new LYTCError(response.code(), errorBody));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Headers and error text are both null on this path, so doFailureCallback must not assume
        // them.
        doFailureCallback(-1, null, null, t);
    }
}
