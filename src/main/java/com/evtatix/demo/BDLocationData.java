/*
 * Lazily creates one shared instance under the class lock. bdLocation is private and never
 * assigned here, so getBdBDLocation returns null and callers must handle that.
 */
package com.evtatix.demo;

import com.baidu.location.a_2;

/**
 * Holds the last Baidu location fix for the SDK. Nothing in the SDK starts Baidu location, so no fix
 * is held and callers fall back to their default province and city.
 */
public class BDLocationData {

    private static BDLocationData instance = null;

    private a_2 bdLocation = null;

    public static synchronized BDLocationData getInstance() {
        if (instance == null) {
            instance = new BDLocationData();
        }
        return instance;
    }

    public a_2 getBdBDLocation() {
        return bdLocation;
    }
}
