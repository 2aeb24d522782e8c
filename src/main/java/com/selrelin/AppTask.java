/*
 * Keeps an offer's fields as strings in one private map, with typed getters that parse on each
 * read and fall back to a default on any failure. put and setValue both write that map, and
 * toString and fromJson turn it into JSON and back so a task can be stored as text. handler,
 * elapsedSeconds and taskMode live outside the map and are not kept in that round trip.
 */
package com.selrelin;

import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One offer or task to download, install and use: the fields AdManager parses from its download
 * query, as text. toString gives them as JSON, fromJson reads that back.
 */
final class AppTask {
    private final HashMap<String, String> values = new HashMap<String, String>();

    Handler handler;
    /** Seconds its app has been seen in front. */
    int elapsedSeconds;
    /** 0: the SDK opened the app after installing it; 1: opened from the list, reported done when used long enough. */
    int taskMode;

    void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Has the same effect as put; writing a key again replaces its old value.
     */
    void setValue(String key, String value) {
        values.put(key, value);
    }

    private String get(String key) {
        return values.get(key);
    }

    private int getInt(String key, int otherwise) {
        try {
            // A missing key makes trim throw on null, and that is caught, so absent, blank or
            // non-numeric values all give otherwise: " 12 " gives 12 and "abc" gives the default.
            return Integer.parseInt(get(key).trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    String getPackageName() {
        return get("pack_name");
    }

    String getTitle() {
        return get(PrefKeys.adNameKey);
    }

    String getAdId() {
        return get(PrefKeys.adIdKey);
    }

    /** The download query's link, which the offer wall answers with the APK. */
    String getDownloadUrl() {
        return get(PrefKeys.linkUrlKey);
    }

    /** The step the offer was listed under, sent back with each report. */
    String getReportParam() {
        return get("ad_source");
    }

    /** "0" until the SDK has started its install. */
    String getOpenTime() {
        return get("ad_opentime");
    }

    int getOpenReportState() {
        return getInt(Params.KEY_OPEN_STATE, 0);
    }

    /** -1 for a list offer, else 0 sign, 1 time, 2 install task. */
    int getTaskType() {
        return getInt("task_type", -1);
    }

    /** Minutes a task's app must be used; -1 for a list offer, which uses getOpenSeconds. */
    int getOpenMinutes() {
        return getInt("param", -1);
    }

    /** Seconds a list offer's app must be used to be activated. */
    int getOpenSeconds() {
        return getInt(PrefKeys.activeTimeKey, 0);
    }

    int getRemainCount() {
        return getInt("task_count", 0);
    }

    String getOpenDirect() {
        return get(PrefKeys.downKey);
    }

    @Override
    public String toString() {
        // Key order in the JSON is not fixed, because the backing map is a HashMap.
        return new JSONObject(values).toString();
    }

    static AppTask fromJson(String json) {
        AppTask task = new AppTask();
        HashMap map = PrefUtils.jsonToMap(json);
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            // Each key and value must already be a String, or the cast throws ClassCastException.
            task.put((String) entry.getKey(), (String) entry.getValue());
        }
        return task;
    }
}
