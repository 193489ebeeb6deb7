/*
 * Holds the app-update reply as a status code plus one nested result with the newest version code,
 * its description and its download url. ResultBean is Serializable as well, because the nested
 * result is written out together with the reply whenever the reply travels as an extra.
 */
package com.brivovo.mammoth.model;

import java.io.Serializable;

/**
 * Reply of plugins-config/appconfig/findAppInfoDetailByTenantIdAndName. HomeActivity hands
 * it to ApkDownloadService as the Serializable extra "EXTRA".
 */
public class AppVersion implements Serializable {

    /**
     * Fixed at 1 in both classes; changing it makes forms serialized earlier fail to read back.
     */
    private static final long serialVersionUID = 1L;

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The newest published version: its code and the text shown in the update dialog.
     */
    public static class ResultBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int versionCode;
        private String description;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
