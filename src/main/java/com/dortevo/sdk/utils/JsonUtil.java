/*
 * Thin wrappers over fastjson that parse objects and arrays and serialize objects.
 */
package com.dortevo.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtil {

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    /** The session ids of a queue command, first in line first. */
    public static List<String> getQueueText(String wds) {
        List<String> queue = JSON.parseArray(wds, String.class);
        // A missing array comes back as an empty list, so callers can iterate without a null
        // check.
        return queue != null ? queue : new ArrayList<String>();
    }

    public static String toJsonString(JSONObject object) {
        return object.toJSONString();
    }
}
