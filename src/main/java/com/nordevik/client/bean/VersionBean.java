/*
 * Version information from the server: a version code and a version name, both strings, and the
 * APK URL that AppUpdateManager downloads.
 */
package com.nordevik.client.bean;

/**
 * 服务器上的版本信息
 */
public class VersionBean {
    private String versionCode;
    private String versionName;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }
}
