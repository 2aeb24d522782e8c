/*
 * Plain holder for one wallpaper advert's values, filled through its setters and read back through
 * its getters.
 */
package com.bralazo.lock.bean;

/** A wallpaper advert: picture, click target and the window (epoch ms) in which it is shown. */
public class Advert {
    /**
     * Fields start at 0 or null until the setters run, so an advert read before filling has a zero
     * window.
     */
    private int id;
    private String picUrl;
    private String clickUrl;
    private int openType;
    private long startTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * Alias of getClickUrl: both return the same clickUrl field, and there is no separate setter.
     */
    public String getUrl() {
        return clickUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
