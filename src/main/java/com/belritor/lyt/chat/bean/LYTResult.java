/*
 * Parses a server reply into an error code, a message and a data payload of the requested class,
 * using a fresh Gson on each call.
 */
package com.belritor.lyt.chat.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

/**
 * 服务端信封 {"errorCode":0,"errorMsg":"","data":...}，errorCode 为 0 表示成功
 */
public class LYTResult<T> {
    private int errorCode;
    private String errorMsg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static <T> LYTResult<T> fromJson(String json, Class<T> clazz) {
        // getParameterized builds the type LYTResult<clazz>, so Gson decodes data into clazz
        // instead of a generic map; for example, fromJson(json, LYTMQTTInfo.class) yields data as
        // an LYTMQTTInfo.
        Type type = TypeToken.getParameterized(LYTResult.class, clazz).getType();
        return new Gson().fromJson(json, type);
    }
}
