/*
 * Central string constants: the parameter names requests carry, the JSON field names of an
 * AppTask, and preference names. Two getters read back the values init stored. OfferWallClient and
 * Params refer to these names rather than their own literals.
 */
package com.selrelin;

import android.content.Context;

/**
 * Names of the parameters the SDK sends, of the fields of an AppTask, and of its stored
 * preferences.
 */
final class PrefKeys {
    /** Names of the device details collected, in the order they were added. */
    static String paramNames = "";

    static final String deviceIdKey = "device_id";
    static final String subscriberIdKey = "imsi";
    static final String appIdKey = "app_id";
    static final String channelKey = "channel";
    static final String versionNameKey = "app_version_name";
    static final String versionCodeKey = "app_version_code";
    static final String verifyKey = "verify";
    /** Sent as the device id when the phone gives none. */
    static final String defaultDeviceId = "default_device_id";

    /** The pending device details that StatusCheckTask sends to connect.php. */
    static final String pendingParamKey = "pending_params";

    /**
     * Field names of an AppTask's JSON. stateKey is also exposed as Params.KEY_OPEN_STATE.
     */
    static final String sourceUrlKey = "ad_source_url";
    static final String downKey = "ad_down";
    static final String shortcutKey = "ad_shortcut";
    static final String adIdKey = "ad_id";
    static final String adNameKey = "ad_name";
    static final String activeTimeKey = "ad_active_time";
    static final String linkUrlKey = "ad_link_url";
    static final String setupTipsKey = "ad_setup_tips";
    static final String beforeTipsKey = "ad_before_tips";
    static final String categoryKey = "ad_cate";
    static final String stateKey = "ad_state";
    static final String numberKey = "ad_number";

    /** Preference names of the values init stores. */
    static final String appIdPref = "sdk_app_id";
    static final String channelPref = "sdk_channel";

    /** The app id given to DevInitHelper.init. */
    static String getAppId(Context context) {
        // Returns whatever PrefUtils.loadPref gives when init has not stored a value yet.
        return PrefUtils.loadPref(context, appIdPref);
    }

    /** The channel given to DevInitHelper.init, or the one named in the manifest's meta-data. */
    static String getChannel(Context context) {
        return PrefUtils.loadPref(context, channelPref);
    }
}
