/*
 * Parses a reply whose data is a JSON array into an error code, a message and a list of the
 * requested class.
 */
package com.belritor.lyt.chat.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.List;

/**
 * data 为数组的服务端信封
 */
public class LYTResultList<T> {
    private int errorCode;
    private String errorMsg;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public static <T> LYTResultList<T> fromJson(String json, Class<T> clazz) {
        // Builds LYTResultList<clazz> so each array element is decoded as clazz; for example,
        // fromJson(json, LYTChatRoom.class) gives a List of LYTChatRoom. A new Gson is made on
        // every call.
        Type type = TypeToken.getParameterized(LYTResultList.class, clazz).getType();
        return new Gson().fromJson(json, type);
    }
}
