/*
 * Carries a version answer's values; the extra getters are aliases, so getVersionName,
 * getForceUpdate and getDescription return version, updateType and whatNews.
 */
package com.bralazo.lock.bean;

/** A newer app version from /v1/client/version/; update type 1 is a forced update. */
public class UpdateInfo extends BaseResult {
    private String downloadUrl;
    private String version;
    /**
     * Read as getUpdateType or getForceUpdate; both return the int, not a boolean, so a forced
     * update shows as 1 in either.
     */
    private int updateType;
    private String whatNews;
    /**
     * updateTime has a setter only; no getter reads it back.
     */
    private String updateTime;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionName() {
        return version;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getForceUpdate() {
        return updateType;
    }

    /**
     * whatNews is read only through getDescription.
     */
    public void setWhatNews(String whatNews) {
        this.whatNews = whatNews;
    }

    public String getDescription() {
        return whatNews;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
