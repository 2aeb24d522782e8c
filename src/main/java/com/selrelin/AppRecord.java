/*
 * Builds a string map from stored JSON by copying everything that PrefUtils.jsonToMap returns; no
 * keys are checked or required.
 */
package com.selrelin;

import java.util.HashMap;

/**
 * A stored record of an app, its fields as text, read back by PrefUtils.loadAppList.
 */
final class AppRecord extends HashMap<String, String> {
    static AppRecord fromJson(String json) {
        AppRecord record = new AppRecord();
        record.putAll(PrefUtils.jsonToMap(json));
        return record;
    }
}
