/*
 * Contract for the SDK settings read after login: identity (appkey, secret, company code), session
 * (token, user id, client type), the function choice and the MQTT connection info. initConfig is
 * the hook that fills an implementation before these getters are used.
 */
package com.belritor.lyt.chat.config;

import com.belritor.lyt.chat.bean.LYTMQTTInfo;

/**
 * SDK 配置：appkey、用户、token 与 MQTT 连接信息
 */
public interface LYTChatConfig {

    void initConfig();

    String getAppkey();

    void setAppkey(String appkey);

    String getAppSecret();

    void setAppSecret(String appSecret);

    String getCompanyCode();

    void setCompanyCode(String companyCode);

    String getToken();

    void setToken(String token);

    String getUserId();

    void setUserId(String userId);

    int getClientType();

    void setClientType(int clientType);

    /**
     * 登录后加载：1 聊天室，2 离线消息与群组，3 两者
     */
    int getFunction();

    void setFunction(int function);

    LYTMQTTInfo getLYTMQTTInfo();

    void setLYTMQTTInfo(LYTMQTTInfo lytmqttInfo);

    /**
     * Takes the MQTT info as a String, next to the object setter above. How the String is turned
     * into the object is up to the implementation.
     */
    void setLYTMQTT(String lytMqtt);

    String getUserName();

    boolean getUserGroupFlag();

    void setUserGroupFlag(boolean userGroupFlag);
}
