/*
 * Maps a packet type code to a message body type name; the shown method returns an empty string
 * for every input.
 */
package com.belritor.lyt.chat.manager;

/**
 * 报文类型码与消息体类型的对应
 */
public class MesgUtils {

    /**
     * 消息体的类型就是报文里的类型码，没有别名，返回 "" 时调用方使用原类型
     */
    public static String getMessageType(String type) {
        return "";
    }
}
