/*
 * Update check result: the version code kept as a string, the download URL and the release notes
 * shown in the offer dialog.
 */
package com.minovia.sports.bean;

/**
 * 版本更新接口返回的数据
 */
public class UpDateBean {
    private String versionCode;
    private String url;
    private String versionContent;

    public String getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionContent() {
        return versionContent;
    }
}
