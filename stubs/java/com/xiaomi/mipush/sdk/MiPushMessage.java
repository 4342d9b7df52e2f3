// Stand-in for the Xiaomi push SDK's MiPushMessage (com.xiaomi.mipush.sdk), which no registry
// serves: a pushed message, shown as a notification (passThrough 0) or handed on (passThrough 1).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only content and passThrough are carried, while the SDK's message also has an id, a title, a
 * description and extras.
 */
public class MiPushMessage implements Serializable {
    private final String content;
    private final int passThrough;

    MiPushMessage(String content, int passThrough) {
        this.content = content;
        this.passThrough = passThrough;
    }

    public String getContent() {
        return content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    @Override
    public String toString() {
        return "content=" + content + ", passThrough=" + passThrough;
    }
}
