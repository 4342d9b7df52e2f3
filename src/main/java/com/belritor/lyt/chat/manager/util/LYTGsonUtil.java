/*
 * Thin wrappers over one shared Gson instance, for parsing JSON into a class or a list and for
 * writing objects to JSON.
 */
package com.belritor.lyt.chat.manager.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LYTGsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // Builds the ArrayList<T> type at runtime from clazz, so elements come back as T rather
        // than as Gson's generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
