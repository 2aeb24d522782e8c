/*
 * Writes the values init receives to the preferences and holds two names shared by other classes.
 */
package com.selrelin;

import android.content.Context;

/**
 * Stores what DevInitHelper.init is given, and names shared by the request and task code.
 */
final class Params {
    /** Name of the device details parameter that PageFetchTask sends with each offer page. */
    static final String devInfoKey = "dev_info";

    /** AppTask field: "1" while its app is in front and watched, "0" once it has left. */
    static final String KEY_OPEN_STATE = PrefKeys.stateKey;

    /** The app key (the offer wall's app id). */
    static void saveAppKey(Context context, String appKey) {
        // Stored under appIdPref, which PrefKeys.getAppId reads back.
        PrefUtils.savePref(context, PrefKeys.appIdPref, appKey);
    }

    /** The id that init resolves: the manifest's meta-data or the channel the app passes. */
    static void saveAppId(Context context, String id) {
        // Stored under channelPref, which PrefKeys.getChannel reads back.
        PrefUtils.savePref(context, PrefKeys.channelPref, id);
    }
}
