/*
 * Carries an app update notice: an int version code, a version name, release text and a download
 * address, all read-only.
 */
package com.torralor.cjh.model;

public class AppUpdate {
    /**
     * An int, so it reads 0, not null, when unset.
     */
    private int versionCode;
    private String versionName;
    private String content;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
