/*
 * Turns a decoded server push into one of the typed ChatServerMsg subclasses, chosen by its
 * methodName, and records that name on the result.
 */
package com.dortevo.sdk.model.socket;

import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.model.ChatMessage;

import java.io.Serializable;

/**
 * A push of the customer-service server, by its methodName: pushChat, pushAcceptInfo,
 * pushWaitingInfo or pushVisitorInfo.
 */
public abstract class ChatServerMsg implements Serializable {
    private String methodName;

    public String getMethodName() {
        return methodName;
    }

    /**
     * Builds the push from its JSON; raw is the same push as text. Null for an unknown method.
     */
    public static ChatServerMsg getFactory(JSONObject obj, String raw) {
        String methodName = obj.getString("methodName");
        // A push without a nested content object is read from the top level, so both the flat and
        // the wrapped forms parse.
        JSONObject content = obj.getJSONObject("content");
        if (content == null) {
            content = obj;
        }
        ChatServerMsg msg;
        if ("pushChat".equals(methodName)) {
            msg = new PushChatRsp(content.toJavaObject(ChatMessage.class));
        } else if ("pushAcceptInfo".equals(methodName)) {
            msg = new PushAcceptInfoRsp(content.toJavaObject(ChatMessage.class));
        } else if ("pushWaitingInfo".equals(methodName)) {
            msg = new PushWaitingInfoRsp(content.toJavaObject(PushWaitingInfoRsp.WaitingInfo.class));
        } else if ("pushVisitorInfo".equals(methodName)) {
            // This push takes nothing from content; only its type and methodName are kept.
            msg = new PushVisitorInfoRsp();
        } else {
            // An unknown or missing methodName gives null before any object is built, so callers
            // must check the result.
            return null;
        }
        msg.methodName = methodName;
        return msg;
    }
}
