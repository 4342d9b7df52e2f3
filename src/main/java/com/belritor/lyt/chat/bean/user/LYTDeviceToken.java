/*
 * Device token bean with public fields: an int OS code, the token, manufacturer, user id and
 * version.
 */
package com.belritor.lyt.chat.bean.user;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTDeviceToken extends LYTBaseBean {
    public int os;
    public String deviceToken;
    public String manufacture;
    public String userId;
    public String version;
}
