/*
 * Holds one banner's values; the extra getters are aliases over the same fields, so each field has
 * one setter and up to two readers.
 */
package com.bralazo.lock.bean;

/** A banner of the sign-in tab: picture, click target, and whether it is the built-in default. */
public class Banner {
    private int id;
    private String picUrl;
    private String clickUrl;
    private String name;
    private int openType;
    private boolean isDefault;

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

    /**
     * Returns picUrl, as getPicUrl does.
     */
    public String getImageUrl() {
        return picUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * Returns clickUrl, as getClickUrl does.
     */
    public String getUrl() {
        return clickUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name, as getName does.
     */
    public String getContent() {
        return name;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * Returns openType, as getOpenType does.
     */
    public int getOpenMode() {
        return openType;
    }

    /**
     * The flag set here is read back only through isCutBanner; there is no isDefault getter.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isCutBanner() {
        return isDefault;
    }
}
