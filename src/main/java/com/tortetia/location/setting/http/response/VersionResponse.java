/*
 * Carries the server's answer to a version check: a status code and, inside DataBean, the
 * published version name, its description and the address its APK is downloaded from.
 */
package com.tortetia.location.setting.http.response;

import com.tortetia.location.common.http.JsonBean;

/**
 * The latest published version of the app; code 200 means data holds it.
 */
public class VersionResponse extends JsonBean {

    private int code;
    /**
     * Read getCode first; with any code other than 200 this may be absent and read as null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String description;
        private String apkDownloadUrl;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getApkDownloadUrl() {
            return apkDownloadUrl;
        }
    }
}
