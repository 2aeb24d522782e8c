/*
 * Wraps the cloud's network list with the inherited code and message.
 */
package com.bralazo.lock.bean;

import java.util.ArrayList;

/** The cloud's answer to a WiFi match: the networks it knows, with their passwords. */
public class WifiListResult extends BaseResult {
    /**
     * Starts empty, so an answer with no networks still yields a list.
     */
    private ArrayList<WifiItem> wifiList = new ArrayList<WifiItem>();

    public ArrayList<WifiItem> getWifiList() {
        return wifiList;
    }

    public void setWifiList(ArrayList<WifiItem> wifiList) {
        this.wifiList = wifiList;
    }
}
