/*
 * Implements LYTChatConfig mostly by passing each getter and setter straight to a
 * LYTChatConfigManager. Only the user id and the MQTT info are also cached in memory. initConfig
 * creates per-appkey log and files directories on external storage. MQTT info, whether set or
 * loaded, gets the current time appended to its client id, and its first topic id becomes the
 * receive type. setLYTMQTT drops the cache so the next getLYTMQTTInfo reloads from the manager.
 */
package com.belritor.lyt.chat.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.belritor.lyt.chat.bean.LYTMQTTInfo;
import com.belritor.lyt.chat.manager.LYTChatConfigManager;

import java.io.File;

public class LYTChatConfigPrivate implements LYTChatConfig {

    private final LYTChatConfigManager lytChatConfigManager;
    private final Context context;
    private LYTMQTTInfo lytmqttInfo;
    private String userId;

    public LYTChatConfigPrivate(Context c, LYTChatConfigManager chatConfigManager) {
        this.context = c;
        this.lytChatConfigManager = chatConfigManager;
    }

    /**
     * Builds <external root>/Android/data/<package>/<appkey>/lyt_log and .../files. With package
     * "p" and appkey "k" these end in Android/data/p/k/lyt_log and Android/data/p/k/files. Nothing
     * is created unless the external root exists and is writable.
     */
    private void creatFiles(String appkey) {
        if (context == null) return;
        context.getFilesDir().getAbsolutePath();
        String packageName = context.getPackageName();
        String filesPath = null;
        String logPath = null;

        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String externalRootPath = externalStorageDirectory.getAbsolutePath();

        String extpath = "/Android/data/" + packageName + "/" + appkey + "/";
        File dir = new File(externalRootPath);
        if (dir.exists() && dir.canWrite()) {
            logPath = externalRootPath + extpath + "lyt_log";
            filesPath = externalRootPath + extpath + "files";
        }
        // Both paths are assigned together, so a non-null filesPath means logPath is also set;
        // mkdirs also creates any missing parents.
        if (filesPath != null) {
            File f = new File(logPath);
            f.mkdirs();
            f = new File(filesPath);
            f.mkdirs();
        }
    }

    @Override
    public void initConfig() {
        context.getFilesDir().getAbsolutePath();
        creatFiles(getAppkey());
    }

    @Override
    public String getAppkey() {
        return lytChatConfigManager.getAppkey();
    }

    @Override
    public void setAppkey(String appkey) {
        lytChatConfigManager.setAppKey(appkey);
    }

    @Override
    public String getAppSecret() {
        return lytChatConfigManager.getAppSecret();
    }

    @Override
    public void setAppSecret(String appSecret) {
        lytChatConfigManager.setAppSecret(appSecret);
    }

    @Override
    public String getCompanyCode() {
        return lytChatConfigManager.getAppcp();
    }

    @Override
    public void setCompanyCode(String companyCode) {
        this.lytChatConfigManager.setAppcp(companyCode);
    }

    @Override
    public String getToken() {
        return lytChatConfigManager.getTokey();
    }

    @Override
    public void setToken(String token) {
         lytChatConfigManager.setTokey(token);
    }

    public void setReceiveType(int receiveType) {
        lytChatConfigManager.setReceiveType(receiveType);
    }

    @Override
    public String getUserId() {
        // Re-read from the manager while the cache is null or empty, so an empty id is fetched
        // again on every call.
        if (TextUtils.isEmpty(userId)) {
            userId = lytChatConfigManager.getUserId();
        }
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        // Updates the cache and the manager together so both give the same answer.
        this.userId = userId;
        this.lytChatConfigManager.setUserId(userId);
    }

    @Override
    public int getClientType() {
        return  this.lytChatConfigManager.getClientType();
    }

    @Override
    public void setClientType(int clientType) {
        this.lytChatConfigManager.setClientType(clientType);
    }

    @Override
    public int getFunction() {
        return this.lytChatConfigManager.getFunction();
    }

    @Override
    public void setFunction(int function) {
        this.lytChatConfigManager.setFunction(function);
    }

    @Override
    public LYTMQTTInfo getLYTMQTTInfo() {
        // Only a non-null result stays cached; if the manager returns null, the next call asks it
        // again.
        if (lytmqttInfo != null) {
            return lytmqttInfo;
        }
        lytmqttInfo = this.lytChatConfigManager.getLYTMQTTInfo();
        if (lytmqttInfo != null) {
            // Appends the current milliseconds, e.g. client id "c" at time 1234 becomes "c1234".
            // The suffix is added once per load and is not written back here.
            lytmqttInfo.setClientId(lytmqttInfo.getClientId() + System.currentTimeMillis());
            if(lytmqttInfo.getTopicIds() != null && lytmqttInfo.getTopicIds().size() > 0) {
                // Only the first topic id is used. Integer.parseInt throws NumberFormatException
                // if it is not a decimal integer.
                setReceiveType(Integer.parseInt(lytmqttInfo.getTopicIds().get(0)));
            }
        }
        return lytmqttInfo;
    }


    @Override
    public void setLYTMQTTInfo(LYTMQTTInfo lytmqttInfo) {
        // The cache is replaced even with null, but the manager is updated only for non-null info.
        this.lytmqttInfo = lytmqttInfo;
        if (lytmqttInfo != null) {
            lytmqttInfo.setClientId(lytmqttInfo.getClientId() + System.currentTimeMillis());
            if(lytmqttInfo.getTopicIds() != null && lytmqttInfo.getTopicIds().size() > 0) {
                setReceiveType(Integer.parseInt(lytmqttInfo.getTopicIds().get(0)));
            }
            // The stored info already carries the time suffix added above.
            this.lytChatConfigManager.setLYTMQTTInfo(this.lytmqttInfo);
        }
    }

    @Override
    public void setLYTMQTT(String lytMqtt) {
        // Clearing the cache makes the next getLYTMQTTInfo reload from the manager and apply the
        // suffix and receive type again.
        lytmqttInfo = null;
        lytChatConfigManager.setLYTMQTT(lytMqtt);
    }

    @Override
    public String getUserName() {
        return this.lytChatConfigManager.getUserName();
    }

    @Override
    public boolean getUserGroupFlag() {
        return this.lytChatConfigManager.getUserGroupFlag();
    }

    @Override
    public void setUserGroupFlag(boolean userGroupFlag) {
        this.lytChatConfigManager.setUserGroupFlag(userGroupFlag);
    }
}
