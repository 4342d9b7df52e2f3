/*
 * Holds the SDK's chat state in static fields, read and written from anywhere without an instance.
 * Most values live only in memory and are lost with the process. The visitor id and the room id go
 * through SdkPrefs into shared preferences, using ContextHolder's context, so that context must be
 * set before either is touched. setRoomId marks a session active and clearSession undoes the
 * session parts; the account, visitor and company stay. The class also lays out the private
 * folders for voice and image files.
 */
package com.dortevo.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dortevo.sdk.chatview.common.ContextHolder;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.CompanyInfo;
import com.dortevo.sdk.model.UserExtraInfo;

import java.io.File;

/**
 * The SDK's session store: the host's account, the visitor, the company, the room (the session id)
 * with its agent, queue and rating state, and the folders of the voice and image files.
 */
public final class AudioFileUtil {

    private static String appKey;
    private static String companyCode;
    private static long userId;
    private static String avatarPath;
    /** The action of the typing command, the topic the agents' consoles listen on. */
    private static String cmdAction = "typing";

    private static String visitorName;
    private static String userName;
    private static String cachedText;
    private static UserExtraInfo userExtraInfo = new UserExtraInfo();

    private static CompanyInfo.Company company;
    private static CompanyConfig companyConfig;
    private static int processId;

    private static boolean sessionActive;
    /** Set once the session has ended or could not be opened: no resend, the end button closes. */
    public static boolean sessionClosed;
    private static boolean transferred;
    private static String lastMsgId;
    private static String csName;
    private static long curcs;
    /**
     * -1 means no place in the queue, and clearSession puts it back to this.
     */
    private static int queueIndex = -1;
    private static String evaluateState;

    public static void setAccount(String appKey, String companyCode, long userId) {
        AudioFileUtil.appKey = appKey;
        AudioFileUtil.companyCode = companyCode;
        AudioFileUtil.userId = userId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getCompanyCode() {
        return companyCode;
    }

    public static long getUserId() {
        return userId;
    }

    public static String getAvatarPath() {
        return avatarPath;
    }

    public static String getCmdAction() {
        return cmdAction;
    }

    /** The chat client's user is the host's user. */
    public static String getLoginName() {
        // Before setAccount runs, userId is 0 and the login name is "0"; with userId 42 it is
        // "42".
        return String.valueOf(userId);
    }

    public static boolean isTransferEnabled() {
        return true;
    }

    /**
     * Persisted, so the visitor id is kept across restarts of the app.
     */
    public static void setVisitorId(String visitorId) {
        SdkPrefs.putString(ContextHolder.getInstance().getContext(), "prefs_visitor_id", visitorId);
    }

    public static String getVisitorId() {
        return SdkPrefs.getString(ContextHolder.getInstance().getContext(), "prefs_visitor_id");
    }

    public static void setVisitorName(String name) {
        visitorName = name;
    }

    public static String getVisitorName() {
        return visitorName;
    }

    public static UserExtraInfo getUserExtraInfo() {
        return userExtraInfo;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setCachedText(String text) {
        cachedText = text;
    }

    public static void setCompany(CompanyInfo.Company company) {
        AudioFileUtil.company = company;
    }

    /** The company's name once known, else the given title. */
    public static String formatTitle(String title) {
        // A missing or empty company name falls back to the title; a name with surrounding spaces
        // is shown trimmed.
        if (company != null && !TextUtils.isEmpty(company.getCompanyName())) {
            return company.getCompanyName().trim();
        }
        return title;
    }

    public static void setCompanyConfig(CompanyConfig config) {
        companyConfig = config;
    }

    public static CompanyConfig getCompanyConfig() {
        return companyConfig;
    }

    public static int getProcessId() {
        return processId;
    }

    public static void setProcessId(int pid) {
        processId = pid;
    }

    /** Storing the room marks the session active. */
    public static void setRoomId(String roomId) {
        // Only the room id is persisted; sessionActive lives in memory, so after a restart
        // getRoomId can still return the old room while isChatting is false.
        SdkPrefs.putString(ContextHolder.getInstance().getContext(), "prefs_roomId", roomId);
        sessionActive = true;
    }

    public static String getRoomId() {
        return SdkPrefs.getString(ContextHolder.getInstance().getContext(), "prefs_roomId");
    }

    /** The session is addressed by its room. */
    public static String getSeId() {
        return getRoomId();
    }

    public static boolean isChatting() {
        return sessionActive;
    }

    public static void setSessionActive(boolean active) {
        sessionActive = active;
    }

    public static boolean isTransferred() {
        return transferred;
    }

    public static void setTransferred(boolean transferred) {
        AudioFileUtil.transferred = transferred;
    }

    public static void setLastMsgId(String msgId) {
        lastMsgId = msgId;
    }

    public static String getCsName() {
        return csName;
    }

    public static void setCsName(String name) {
        csName = name;
    }

    /** The agent serving the session, -1 for the robot. */
    public static void setCustomerId(long id) {
        curcs = id;
    }

    public static long getCurcs() {
        return curcs;
    }

    public static int getQueueIndex() {
        return queueIndex;
    }

    public static void setQueueIndex(int index) {
        queueIndex = index;
    }

    public static String getEvaluateState() {
        return evaluateState;
    }

    public static void setEvaluateState(String state) {
        evaluateState = state;
    }

    /** Forgets the session: its room, agent, queue place, transfer and closed state. */
    public static void clearSession() {
        // The agent id goes back to 0, not -1; the visitor, company, evaluate state and files are
        // left as they are.
        SdkPrefs.remove(ContextHolder.getInstance().getContext(), "prefs_roomId");
        sessionActive = false;
        sessionClosed = false;
        transferred = false;
        csName = null;
        curcs = 0;
        queueIndex = -1;
    }

    private static File dir(Context context, String name) {
        // Every file helper below goes through here, so the folder is made again if it was
        // removed; the mkdirs result is not checked.
        File dir = new File(context.getFilesDir(), "dortevo/" + name);
        dir.mkdirs();
        return dir;
    }

    public static File createAudioFile(Context context) {
        // Named by the current milliseconds, so two recordings in the same millisecond share a
        // file.
        return new File(dir(context, "audio"), System.currentTimeMillis() + ".mp3");
    }

    public static File getAudioFile(Context context, String url) {
        // The name is the MD5 of the URL, so the same URL always maps to the same file;
        // getTempAudioFile gives the same name with a .tmp ending.
        return new File(dir(context, "audio"), Md5Util.md5(url) + ".mp3");
    }

    public static File getTempAudioFile(Context context, String url) {
        return new File(dir(context, "audio"), Md5Util.md5(url) + ".tmp");
    }

    public static File findLocalFile(Context context, String src) {
        // The file is returned whether or not it exists, so callers must check exists(); a null or
        // empty src gives null.
        return TextUtils.isEmpty(src) ? null : getAudioFile(context, src);
    }

    public static File getImageDir(Context context) {
        return dir(context, "image");
    }

    /** Deletes the downloaded and recorded files. */
    public static void clearLocalState(Context context) {
        for (String name : new String[]{"audio", "image"}) {
            // Only direct entries are deleted; listFiles gives null when the folder can't be
            // listed, and a folder that is not empty is not removed.
            File[] files = dir(context, name).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }
}
