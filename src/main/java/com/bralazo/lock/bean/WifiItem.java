/*
 * Models a WiFi network for the scan list, the local database and the cloud calls: several alias
 * accessors share each field, passwords are kept as an array but stored as one newline-joined
 * string, and equality and hashing rest on the BSSID alone.
 */
package com.bralazo.lock.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One WiFi network: from a scan, the local database or the cloud. Two items are the same network
 * when their BSSIDs are equal. itemType: 0 a section header (its ssid is the header text), 1 a
 * network row (the default: database and cloud items never set it), 2 an empty row.
 */
public class WifiItem {
    private String ssid;
    private String bssid;
    /**
     * Starts as an empty array so getPasswords is non-null until setPasswords is given null.
     */
    private String[] passwords = new String[0];
    private String keyMgmt;
    private int level;
    /**
     * Defaults to 1, a network row; only setItemType changes it.
     */
    private int itemType = 1;
    private boolean free;
    private boolean isPublic;
    /**
     * Kept as a boolean but read only as 1 or 0 through getStatus.
     */
    private boolean wifiStatus;
    /**
     * Shared by setOnline, setLinkState and setConnectState, and read by getOnline and
     * getIsOnline.
     */
    private int online;
    private int pwdRight;
    private int wireSpeed;
    /**
     * Written by setLinkType and read only through getState.
     */
    private int linkType;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getName() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setMacAddress(String macAddress) {
        this.bssid = macAddress;
    }

    /**
     * The carrier login's reset of the connected network: the same values WiFiManagerFragment
     * writes with setSsid("-1110001") and setBssid("").
     */
    public void setStatusCode(String statusCode) {
        this.ssid = statusCode;
    }

    /**
     * Writes bssid, which decides equality: after setStatusText("") this item equals any other
     * item whose BSSID is also empty.
     */
    public void setStatusText(String statusText) {
        this.bssid = statusText;
    }

    /** The database keeps every password of a network in one column, a line each. */
    public String getPassword() {
        // Example: {"a", "b"} gives "a\nb"; an empty array gives null rather than an empty string.
        return passwords != null && passwords.length > 0 ? TextUtils.join("\n", passwords) : null;
    }

    public void setPassword(String password) {
        // Example: "a\nb" gives {"a", "b"}; null or "" gives an empty array. String.split drops
        // trailing empty pieces, so "a\n" gives {"a"}.
        this.passwords = password == null || password.length() == 0 ? new String[0] : password.split("\n");
    }

    public String[] getPasswords() {
        return passwords;
    }

    public void setPasswords(String[] passwords) {
        this.passwords = passwords;
    }

    public String getKeyMgmt() {
        return keyMgmt;
    }

    public void setKeyMgmt(String keyMgmt) {
        this.keyMgmt = keyMgmt;
    }

    /**
     * getCapabilities and getSecurity both return keyMgmt.
     */
    public String getCapabilities() {
        return keyMgmt;
    }

    public String getSecurity() {
        return keyMgmt;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSignalLevel() {
        return level;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * getViewType and getType both return itemType.
     */
    public int getViewType() {
        return itemType;
    }

    public int getType() {
        return itemType;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setWifiStatus(boolean wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    /** The stored wifi_status as its column holds it: 1 or 0. */
    public int getStatus() {
        return wifiStatus ? 1 : 0;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getIsOnline() {
        return online;
    }

    /** Whether the last connection reached the internet (1) or not (0). */
    public void setLinkState(int linkState) {
        this.online = linkState;
    }

    public void setConnectState(int connectState) {
        this.online = connectState;
    }

    public int getPwdRight() {
        return pwdRight;
    }

    public void setPwdRight(int pwdRight) {
        this.pwdRight = pwdRight;
    }

    public int getIsPwdRight() {
        return pwdRight;
    }

    public int getWireSpeed() {
        return wireSpeed;
    }

    public void setWireSpeed(int wireSpeed) {
        this.wireSpeed = wireSpeed;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getState() {
        return linkType;
    }

    /** The network as the cloud API takes it in a wifi_list. */
    public JSONObject toJson() {
        // Every value goes through String.valueOf, so each is sent as text: level -60 becomes
        // "-60" and a null ssid becomes "null". Passwords and the other fields are left out.
        JSONObject json = new JSONObject();
        try {
            json.put("ssid", String.valueOf(ssid));
            json.put("mac_address", String.valueOf(bssid));
            json.put("key_mgmt", String.valueOf(keyMgmt));
            json.put("level", String.valueOf(level));
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Builds a new object through toJson on each call.
     */
    public JSONObject getEncoded() {
        return toJson();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WifiItem)) {
            return false;
        }
        // Only the BSSID is compared: two items with the same BSSID and different SSIDs are equal,
        // and two null BSSIDs count as equal.
        String other = ((WifiItem) o).bssid;
        return bssid == null ? other == null : bssid.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: null hashes to 0. Changing bssid while the item sits in a HashSet or
        // HashMap leaves it under its old hash.
        return bssid == null ? 0 : bssid.hashCode();
    }
}
