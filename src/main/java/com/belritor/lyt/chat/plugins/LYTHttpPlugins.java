/*
 * Turns JSON response strings into typed objects with Gson and reports the outcome through an
 * OnResponseListener callback rather than a return value. Each serialization method first parses
 * the text with JsonParser only to check its top-level shape, then decodes either the payload or
 * an error object. Unhandled shapes, and org.json failures in the object variants, reach no
 * listener, so callers must not rely on a callback arriving.
 */
package com.belritor.lyt.chat.plugins;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.belritor.lyt.chat.bean.LYTResult;
import com.belritor.lyt.chat.bean.LYTResultList;
import com.belritor.lyt.chat.exception.LYTCError;
import com.belritor.lyt.chat.exception.LYTError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 请求返回数据解析插件
 */
public class LYTHttpPlugins {

    /**
     * 获取错误对象
     *
     * @param errorCode
     * @param errorMsg
     * @return
     */
    public static LYTError getLYTError(int errorCode, String errorMsg) {
        LYTError lytError = new LYTError();
        lytError.setErrorCode(errorCode);
        lytError.setErrorMsg(errorMsg);
        return lytError;
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // Decodes in two passes: first the text into a list of JsonObject nodes, then each node
        // into clazz. The TypeToken keeps the list's element type, which erasure would otherwise
        // drop. For [{"id":1},{"id":2}] the result holds two clazz instances in the same order.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);
        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

    private static <T> T parseJsonWithGson(String jsonData, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, clazz);
    }


    /**
     * 响应监听
     *
     * @param <T>
     */
    public interface OnResponseListener<T> {
        /**
         * 响应成功
         *
         * @param data
         */
        void onResponseSuccess(T data);

        /**
         * 响应失败
         *
         * @param throwable
         */
        void onResponseError(Throwable throwable);
    }

    /**
     * 数组解析方式一
     *
     * @param jsonData 解析的数据字符串
     * @param clazz    类字节码文件
     * @param l        结果
     * @param <T>      结果类型
     */
    public static <T> void serializationArray(String jsonData, Class<T> clazz, OnResponseListener<List<T>> l) {
        // JsonParser throws on malformed text, and that exception reaches the caller, not the
        // listener.
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonData);

        // An array counts as success and an object as an error body, so "[]" yields an empty list.
        // Any other shape, such as a bare number, calls neither listener method.
        if (jsonElement.isJsonArray()) {
            List<T> list = jsonToArrayList(jsonData, clazz);
            l.onResponseSuccess(list);
        } else if (jsonElement.isJsonObject()) {
            LYTError error = parseJsonWithGson(jsonData, LYTError.class);
            l.onResponseError(error);
        }
    }


    /**
     * 数组解析方式二
     *
     * @param jsonData 解析的数据字符串
     * @param clazz    类字节码文件
     * @param l        结果
     * @param <T>      结果类型
     */
    public static <T> void serializationArray2(String jsonData, Class<T> clazz, OnResponseListener<List<T>> l) {
        // Expects an envelope object whose error code, message and data list are read back through
        // the LYTResultList getters, with clazz as the element type.
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonData);//返回的应该是json字符串，不能用于避免异常情况

        if (jsonElement.isJsonObject()) {
            LYTResultList<T> resultList = LYTResultList.fromJson(jsonData, clazz);
            //默认0表示成
            if (resultList.getErrorCode() == 0) {
                l.onResponseSuccess(resultList.getData());
            } else {
                // A non-zero code, say 1001 with message m, reaches the listener as new
                // LYTCError(1001, m).
                l.onResponseError(new LYTCError(resultList.getErrorCode(), resultList.getErrorMsg()));
            }
        }
    }


    /**
     * 普通对象方式一
     * 此方式解析错误返回格式，存在异常情况
     *
     * @param jsonData 解析的数据字符串
     * @param clazz    类字节码文件
     * @param l        结果
     * @param <T>      结果类型
     */
    public static <T> void serializationObjects(String jsonData, Class<T> clazz, OnResponseListener<T> l) {
        // Expects the bare object on success and tells an error body apart only by whether it has
        // an errorCode key, which is checked with org.json.
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonData);

        if (jsonElement.isJsonObject()) {
            //解析数据
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // Presence of the key alone decides, so {"errorCode":0} still goes to
                // onResponseError.
                if (jsonObject.has("errorCode")) {
                    LYTError error = parseJsonWithGson(jsonData, LYTError.class);
                    l.onResponseError(error);
                } else {
                    T result = parseJsonWithGson(jsonData, clazz);
                    l.onResponseSuccess(result);
                }
            } catch (JSONException e) {
                // A JSONException is only printed, so no listener method runs for that input.
                e.printStackTrace();
            }


        }
    }


    /**
     * 普通对象方式二
     *
     * @param jsonData 解析的数据字符串
     * @param clazz    类字节码文件
     * @param l        结果
     * @param <T>      结果类型
     */
    public static <T> void serializationObjects2(String jsonData, Class<T> clazz, OnResponseListener<T> l) {
        // Follows the same envelope rule as serializationArray2, but for a single data object:
        // code 0 delivers getData, and any other code delivers a new LYTCError.
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonData);

        if (jsonElement.isJsonObject()) {
            //解析数据
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                LYTResult<T> result = LYTResult.fromJson(jsonData, clazz);
                //默认0表示成
                if (result.getErrorCode() == 0) {
                    l.onResponseSuccess(result.getData());
                } else {
                    l.onResponseError(new LYTCError(result.getErrorCode(), result.getErrorMsg()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
