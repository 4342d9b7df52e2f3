/*
 * Persists SDK configuration as key/value pairs in one private SharedPreferences file, with typed
 * getters and setters per key. The MQTT settings are kept as one JSON string, written through Gson
 * by setLYTMQTTInfo or as raw text by setLYTMQTT. getUserName reads its value out of that stored
 * JSON. Unset strings read as null, unset ints as 0 and the unset flag as false. Writes are
 * asynchronous, but a read on the same instance right after a write already sees the new value.
 */
package com.belritor.lyt.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belritor.lyt.chat.bean.LYTMQTTInfo;
import com.belritor.lyt.chat.manager.util.LYTGsonUtil;

/**
 * 配置的持久化，保存在 SharedPreferences
 */
public class LYTChatConfigManager {
    private static final String LYT_MQTT = "lyt_mqtt";
    /**
     * A single preferences instance, shared by every accessor, backs all keys.
     */
    private final SharedPreferences preferences;

    public LYTChatConfigManager(Context context) {
        // All instances built from any Context share the same "lyt_chat_config" file.
        preferences = context.getSharedPreferences("lyt_chat_config", Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // Null default: callers can tell "never set" apart from an empty value.
        return preferences.getString(key, null);
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so later
        // gets see the value, but a process kill before the flush can lose it.
        preferences.edit().putString(key, value).apply();
    }

    public String getAppkey() {
        return getString("appkey");
    }

    public void setAppKey(String appkey) {
        putString("appkey", appkey);
    }

    public String getAppSecret() {
        return getString("app_secret");
    }

    public void setAppSecret(String appSecret) {
        putString("app_secret", appSecret);
    }

    public String getAppcp() {
        return getString("appcp");
    }

    public void setAppcp(String appcp) {
        putString("appcp", appcp);
    }

    public String getTokey() {
        return getString("token");
    }

    public void setTokey(String token) {
        putString("token", token);
    }

    public void setReceiveType(int receiveType) {
        // Stored as an int under its own key; no getter for it is defined in this class.
        preferences.edit().putInt("receive_type", receiveType).apply();
    }

    public String getUserId() {
        return getString("user_id");
    }

    public void setUserId(String userId) {
        putString("user_id", userId);
    }

    public int getClientType() {
        // Defaults to 0 when nothing has been stored.
        return preferences.getInt("client_type", 0);
    }

    public void setClientType(int clientType) {
        preferences.edit().putInt("client_type", clientType).apply();
    }

    public int getFunction() {
        return preferences.getInt("function", 0);
    }

    public void setFunction(int function) {
        preferences.edit().putInt("function", function).apply();
    }

    public LYTMQTTInfo getLYTMQTTInfo() {
        String json = getString(LYT_MQTT);
        // Both null and "" count as no config, so after setLYTMQTT("") this returns null without
        // calling Gson.
        return TextUtils.isEmpty(json) ? null : LYTGsonUtil.parseJsonWithGson(json, LYTMQTTInfo.class);
    }

    public void setLYTMQTTInfo(LYTMQTTInfo lytmqttInfo) {
        putString(LYT_MQTT, LYTGsonUtil.toJsonString(lytmqttInfo));
    }

    /**
     * 直接写入 MQTT 配置的 JSON，"" 清除
     */
    public void setLYTMQTT(String lytMqtt) {
        putString(LYT_MQTT, lytMqtt);
    }

    /**
     * MQTT 配置中的用户名
     */
    public String getUserName() {
        LYTMQTTInfo lytmqttInfo = getLYTMQTTInfo();
        // Null when no MQTT config is stored; otherwise the name comes from the parsed JSON, which
        // is re-parsed on every call.
        return lytmqttInfo == null ? null : lytmqttInfo.getUserName();
    }

    public boolean getUserGroupFlag() {
        return preferences.getBoolean("user_group_flag", false);
    }

    public void setUserGroupFlag(boolean userGroupFlag) {
        preferences.edit().putBoolean("user_group_flag", userGroupFlag).apply();
    }
}
