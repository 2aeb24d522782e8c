/*
 * Holds the server endpoints and signing-related strings the SDK uses, all read once from the
 * PrivateData singleton when this class is first initialized. Every endpoint is the wall base
 * address with a fixed relative PHP path appended. Each ends in "?" so callers can add a query
 * string directly. Because the fields are static finals, later changes inside PrivateData are not
 * seen here.
 */
package com.selrelin;

import com.bralazo.lock.wifi.PrivateData;

public final class ApiUrls {
    /**
     * dlw and dl are used by DevInitHelper.resolveAppId as manifest meta-data key names, tried in
     * that order.
     */
    final static String dlw = PrivateData.getInstance().getDLW();
    final static String dl = PrivateData.getInstance().getDL();
    final static String signToken = PrivateData.getInstance().getSignToken();
    final static String encodePreString = PrivateData.getInstance().getEncodePreString();

    /**
     * Paths below are appended with no separator of their own, so this base must carry its
     * trailing slash for the URLs to be well formed.
     */
    static final String wallUrl = PrivateData.getInstance().getWallUrl(0);
    static final String promotionUrl = wallUrl + "api/hongbao/promotion.php?";
    static final String bannerUrl = wallUrl + "api/hongbao/banner.php?";

    public static final String promotionAdviewUrl = wallUrl + "api/hongbao/promotion_adview.php?";
    public static final String bannerAdviewUrl = wallUrl + "api/hongbao/banner_adview.php?";

    static final String adlistUrl = wallUrl + "api/adlist/adlist.php?";
    static final String clickAdlistUrl = wallUrl + "api/hongbao/click_adlist.php?";

    static final String userAccountUrl = wallUrl + "api/user_account.php?";

    static final String adAccountUrl = wallUrl + "api/ad_account.php?";

    static final String spendUrl = wallUrl + "api/spend.php?";

    static final String giveUrl = wallUrl + "api/give.php?";

    static final String paramUrl = wallUrl + "api/param.php?";

    static final String connectUrl = wallUrl + "api/connect.php?";
    static final String downokUrl = wallUrl + "api/downok.php?";
    static final String installUrl = wallUrl + "api/install.php?";
    static final String adnotifyUrl = wallUrl + "api/adnotify.php?";

    static final String taskNotifyUrl = wallUrl + "api/adlist/task_notify.php?";

}
