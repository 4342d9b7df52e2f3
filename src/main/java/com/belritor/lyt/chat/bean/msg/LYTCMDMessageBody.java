/*
 * Wraps a command body, handing action and content to LYTZCMDMessageBody in swapped order.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTCMDMessageBody extends LYTMessageBody {

    public LYTCMDMessageBody(String action, String content) {
        lytObject = new LYTZCMDMessageBody(content, action);
    }
}
