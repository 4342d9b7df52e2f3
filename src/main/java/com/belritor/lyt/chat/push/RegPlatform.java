/*
 * Push platforms on which the device can have registered.
 */
package com.belritor.lyt.chat.push;

/**
 * 注册成功的推送平台
 */
public enum RegPlatform {
    XIAOMI
}
