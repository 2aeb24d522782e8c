/*
 * A singleton that binds a partner user to a local account, connects to supported hotspots and
 * keeps background sync running. getInstance builds it once, and init registers a broadcast
 * receiver, creates the AccountController and, if a binding is already stored, starts a local-data
 * upload. memberBind and connect are the public entry points: both check isBind, which compares a
 * partner user id with stored preferences, and both report through the caller's callbacks, with
 * bind results arriving as MemberBindHandler messages. Network work runs on plain threads or in
 * ConnectionTask, and shared flags such as connecting, loading, uploading and relogin stop each
 * job from starting twice. release unregisters the receiver, clears the singleton and stops the
 * heartbeat timer.
 */
package com.evtatix.demo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.evtatix.demo.BDLocationData;
import com.evtatix.demo.common.util.HotspotValidator;
import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.common.util.LocalStore;
import com.evtatix.demo.controller.AccountController;
import com.evtatix.demo.core.SharedPrefsHelper;
import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.entity.EventList;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.jni.JNI;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;
import com.evtatix.demo.tools.LoginParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WifiinSDK {

    Context mContext;
    String tag = "WifiinSDK";
    AccountController controller = null;
    /**
     * Set false by removeSSID and returned by isConnected().
     */
    boolean isConnected = false;
    /**
     * Guard for connect(): while true, further taps get error 1004 instead of starting a second
     * ConnectionTask.
     */
    boolean connecting = false;
    IWifiinWifiCallback mIWifiinWifiCallback;
    /**
     * Receives the results posted to memberHandler; memberBind replaces it on every call.
     */
    IWifiinMemberBindCallback mIWifiinMemberBindCallback = null;
    private static WifiinSDK wifiinSDK = null;
    private String partnerKey = null;
    private String partnerUserId = null;

    ConnectionTask mTask = null;

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates the SDK, so
     * bind callbacks run on that thread rather than on the worker thread that posts them.
     */
    private Handler memberHandler = new MemberBindHandler(WifiinSDK.this);

    Map<Integer, String> map = new HashMap<Integer, String>();

    private final int LOAD_PROGRESS = 0x00;

    private Timer mTimer = null;

    private TimerTask mTimerTask = null;
    /**
     * Reset to 0 by closeTimer, so each new startTimer run begins counting from zero.
     */
    int mTimerSeconds = 0;
    Handler handler = new TimerMessageHandler(WifiinSDK.this);

    /**
     * Single-flight flag for uploadEvent; it is cleared here only when the upload cannot start.
     */
    boolean loading = false;
    /**
     * Single-flight flag for upLocalDate, with the same pattern as loading.
     */
    boolean uploading = false;

    private BroadcastReceiver sdkReceiver = new WifiStateReceiver(this);


    /**
     * Guard for reLogin, so that only one ReconnectTask thread is started.
     */
    boolean relogin = false;

    private WifiinSDK(Context context) {
        init(context);
    }

    /**
     * Runs on a worker thread and always ends by posting exactly one message: 1 when already bound
     * or when both activation and login return status 1, and 0 on any null reply or other status.
     * Synchronized, so concurrent bind attempts run one after another.
     */
    final synchronized void activateAndLogin(final String partnerUserId) {
        if (isBind(partnerUserId)) {
            memberHandler.sendEmptyMessage(1);
            return;
        }
        String requestStr = JsonUtil.toJson(LoginParams.buildBaseParams(mContext));
        ServiceDate activation = controller.requestActivate(requestStr);
        if (activation != null) {
            if (1 == activation.getStatus()) {
                // Activation must store the user id and partner ids before the login params are
                // built, because buildLoginParams reads from the same preferences.
                SharedPrefsHelper.putInt(mContext, "KEY_USERID", activation.getFields().getUserId());
                SharedPrefsHelper.putString(mContext, "KEY_LOGINTYPE", "-1");

                SharedPrefsHelper.putString(mContext, "sdkpartnerkey", partnerKey);
                SharedPrefsHelper.putString(mContext, "sdkpartneruserid", this.partnerUserId);

                String loginParams = JsonUtil.toJson(LoginParams.buildLoginParams(mContext));
                ServiceDate loginObj = controller.requestUserLogin(loginParams);

                if (loginObj != null) {
                    if (1 == loginObj.getStatus()) {
                        LoginParams.saveLoginInfo(mContext, loginObj, true);
                        // Starts the local-data upload only after saveLoginInfo has stored the new
                        // login.
                        upLocalDate(mContext);
                        memberHandler.sendEmptyMessage(1);
                    } else {
                        memberHandler.sendEmptyMessage(0);
                    }
                } else {
                    memberHandler.sendEmptyMessage(0);
                }
            } else {
                memberHandler.sendEmptyMessage(0);
            }
        } else {
            memberHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns true only in WIFI_STATE_ENABLED; states such as enabling or disabling count as
     * unavailable.
     */
    private boolean checkWiFi(Context context) {
        if (context != null) {
            return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getWifiState() == WifiManager.WIFI_STATE_ENABLED;
        } else {
            DemoLogger.info(tag, "context 为空了");
        }
        return false;
    }

    /**
     * Safe to call repeatedly: each step checks for null, and the seconds counter is always reset.
     */
    final void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask = null;
        }
        mTimerSeconds = 0;
        DemoLogger.error(tag, "closeTimer==========");
    }

    /**
     * Uploads the account version only when the stored timestamp passes
     * AppUtils.isOlderThanTwoHours; a missing timestamp is read as 0L.
     */
    final synchronized void updateLocalAccounts(Context context) {
        long lastUpdate = SharedPrefsHelper.getLong(context, "KEY_UPDATE_LAST_TIME", 0L);
        if (AppUtils.isOlderThanTwoHours(lastUpdate)) {
            if (controller != null)
                controller.uploadAccountVersion(context);
        } else {
            DemoLogger.verbose(tag, "Already updated local account!");
        }
    }

    /**
     * Events are stored under the key userId + "Event" (user 42 gives "42Event"). Without a log or
     * a controller, nothing is sent.
     */
    final synchronized void uploadEventLog(Context context, int userId) {
        LocalStore ls = new LocalStore(context, WifiInConstants.DB_PATH_FORMAT);
        String jsonEvents = ls.queryValue(userId + "Event");
        if (jsonEvents == null || "".equals(jsonEvents) || controller == null) {
            DemoLogger.verbose(tag, "No event log!");
            return;
        }

        ServiceDate result = controller.uploadEvent(jsonEvents);

        if (result != null && 1 == result.getStatus()) {
            // Only the events sent are dropped: the connect flow may have saved more during the upload.
            synchronized (AppUtils.class) {
                // Worked example: 5 events were sent and 2 more were added during the upload, so
                // the stored list holds 7. subList(0, 5).clear() leaves 2, which are written back;
                // if 0 remained, the key would be deleted.
                EventList left = JsonUtil.fromJson(ls.queryValue(userId + "Event"), EventList.class);
                left.getEvent().subList(0, JsonUtil.fromJson(jsonEvents, EventList.class).getEvent().size()).clear();
                if (left.getEvent().isEmpty()) {
                    ls.deleteValue(userId + "Event");
                } else {
                    ls.updateValue(userId + "Event", JsonUtil.toJson(left));
                }
            }
        } else {
            // drop the stored log once it exceeds 1 MB even if the upload failed
            if (jsonEvents.length() > 1024 * 1024) {
                ls.deleteValue(userId + "Event");
            }
        }
    }

    /**
     * Returns the SSID with its quotes removed on WiFi (the quoted name "Cafe" becomes Cafe), the
     * type name on mobile, and the literal string "null" for no context, no manager, no active
     * network or any other network type.
     */
    final String getCurrentNetType(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiMgr = (WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);
                        String ssid = wifiMgr.getConnectionInfo().getSSID();
                        return ssid.replace("\"", "");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return info.getTypeName();
                    }
                } else {
                    return "null";
                }
            } else {
                return "null";
            }
        }
        return "null";
    }

    /**
     * Creates the instance on the first call only, but replaces mContext on every call, so later
     * calls see the newest context. Not synchronized.
     */
    public static WifiinSDK getInstance(Context context) {
        if (wifiinSDK == null) {
            wifiinSDK = new WifiinSDK(context);
        }
        wifiinSDK.mContext = context;
        return wifiinSDK;
    }

    /**
     * Starts NotifyConnectionTask only when the controller holds a non-empty notifyConnection.
     */
    final void getNotifyConnection() {
        if (controller == null || controller.notifyConnection == null
                || controller.notifyConnection.isEmpty()) {
            return;
        }
        new Thread(new NotifyConnectionTask(WifiinSDK.this)).start();
    }

    /**
     * Order matters here. The DB path must be set and the prefix formatted with the package name before
     * registerSdkReceiver, because the receiver filter uses the prefix as an action.
     */
    private void init(Context context) {

        this.mContext = context;

        try {
            // Link or static-init errors from the native library are logged and swallowed, so init
            // carries on without verification.
            JNI.getInstance().verified(mContext);
        } catch (UnsatisfiedLinkError err) {
            DemoLogger.error(tag, "===jni init fail==1=");
        } catch (ExceptionInInitializerError e) {
            DemoLogger.error(tag, "===jni init fail==2=");
        }

        WifiInConstants.DB_PATH_FORMAT = mContext.getDatabasePath("wifiin.db").getPath();
        // Formats the shared static constant in place, replacing the template with the
        // package-specific action.
        WifiInConstants.DB_PREFIX_FORMAT = String.format(WifiInConstants.DB_PREFIX_FORMAT, mContext.getPackageName());
        DemoLogger.info(tag, "copy数据库的地址是：" + WifiInConstants.DB_PATH_FORMAT);
        DemoLogger.info(tag, "要传递的广播地址是：" + WifiInConstants.DB_PREFIX_FORMAT);
        // On the application context: getInstance swaps mContext per screen, and release() must
        // unregister where this registered.
        registerSdkReceiver(mContext.getApplicationContext());

        // The controller is created after the receiver is registered, so a broadcast that arrives
        // first can find controller still null.
        controller = new AccountController();
        controller.initialize(mContext);
        MobclickAgent.onResume(context, "YOUR_UMENG_APPKEY", null);

        String oldPartnerUserId = SharedPrefsHelper.getString(mContext,
                "sdkpartneruserid");
        // On start-up a stored binding is checked against itself, so an account bound in an
        // earlier session starts a local-data upload straight away.
        if (isBind(oldPartnerUserId)) {
            upLocalDate(mContext);
        }

    }

    /**
     * Retries only for an SSID with a non-zero carrier id that also equals the controller's
     * current apSsid; any other SSID is ignored.
     */
    final void reLogin(final String ssid, final int seconds) {
        DemoLogger.info(tag, "心跳失败开启重试");
        if (controller == null) {
            return;
        }
        if (AppUtils.getCarrierId(ssid) == 0 || (!ssid.equals(controller.apSsid))) {
            return;
        } else {
            DemoLogger.info(tag, "是wifiin支持的热点可以开始重试");
        }

        // relogin is not reset in this class, so one retry thread per flag cycle.
        if (relogin) {
            DemoLogger.info(tag, "已经开启了重试，请返回");
        } else {
            DemoLogger.info(tag, "首次心跳失败，可以开启重试");
            relogin = true;
            new Thread(new ReconnectTask(WifiinSDK.this, ssid, seconds)).start();
        }
    }

    private void registerSdkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Listens both for WiFi state changes and for the package-specific action built in init.
        filter.addAction(WifiInConstants.DB_PREFIX_FORMAT);
        context.registerReceiver(sdkReceiver, filter);
        DemoLogger.info(tag, "=======开始注ce广播接收者==========");
    }

    /**
     * Marks the SDK disconnected and removes the current SSID through the controller.
     */
    final void removeSSID() {
        isConnected = false;
        if (controller != null) {
            controller.removeSsid(controller.apSsid);
            // An empty apSsid is the "not connected" marker that ConnectionTask checks by length.
            controller.apSsid = "";
        }
    }

    /**
     * Starts a heartbeat thread only for a stored user id above 0 and a token longer than 5
     * characters; otherwise the call does nothing.
     */
    final void sendHeart(final int seconds) {
        if (mContext == null) {
            return;
        }
        final int userid = LoginParams.getUserId(mContext);
        final String token = LoginParams.getToken(mContext);

        if (userid > 0 && token != null && token.length() > 5) {
            new Thread(new HeartbeatTask(WifiinSDK.this, userid, token, seconds)).start();
        }
    }

    /**
     * The null check on mTimer stops a second timer from starting; the task first runs after 1 s
     * and then every 1 s until closeTimer.
     */
    final void startTimer() {
        DemoLogger.error(tag, "startTimer==========");
        if (mTimer == null) {
            mTimerTask = new HeartbeatTimerTask(WifiinSDK.this);
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
    }

    /**
     * Must receive the same context used at registration, which is why release passes the
     * application context.
     */
    private void unRegisterSdkReceiver(Context context) {
        DemoLogger.info(tag, "=======开始注销广播接收者==========");
        context.unregisterReceiver(sdkReceiver);
    }

    final void upLoadApInfo() {
        new Thread(new LocalApInfoTask(WifiinSDK.this)).start();
    }

    /**
     * If context is null, the flag is reset at once so that a later call can still start the
     * upload.
     */
    final void upLocalDate(Context context) {
        if (!uploading) {
            uploading = true;
            if (context != null) {
                new Thread(new LocalDataUploadTask(WifiinSDK.this, context)).start();
            } else {
                uploading = false;
                DemoLogger.info(tag, "upLocalDate context 为空");
            }
        } else {
            DemoLogger.info(tag, "Is being updated local account,please back!");
        }
    }

    /**
     * Saves the latest location only when it exists and its first address field is non-empty;
     * otherwise the stored address is left unchanged.
     */
    final void updataBdLocation() {
        com.baidu.location.a_2 bdBDLocation = BDLocationData.getInstance().getBdBDLocation();
        if (bdBDLocation != null && bdBDLocation.b.a != null && bdBDLocation.b.a.length() > 0) {
            AppUtils.saveLocationAddress(mContext, bdBDLocation.b.a, bdBDLocation.b.c, bdBDLocation.b.b, bdBDLocation.b.d, bdBDLocation.b.e,
                                         bdBDLocation.a(), bdBDLocation.b(), 0);
        }
    }

    /**
     * The user id comes from mContext while the task gets the context argument; a user id of 0
     * means nobody is logged in, so nothing is sent.
     */
    final void uploadEvent(Context context) {
        int userId = LoginParams.getUserId(mContext);
        if (!loading) {
            loading = true;
            if (context != null && userId != 0) {
                new Thread(new EventUploadTask(WifiinSDK.this, context, userId)).start();
            } else {
                loading = false;
            }
        } else {
            DemoLogger.verbose(tag, "Uploading event log,please back!");
        }
    }


    /**
     * Bound means: stored user id non-zero; stored partner key, partner user id and token all
     * present and non-empty; and the given id equal to the stored partner user id. On a match it
     * also starts the local-data and event uploads, so every positive check has these side
     * effects. Example: stored "u1" with "u1" returns true and starts both uploads, while "u2"
     * returns false.
     */
    public boolean isBind(String partnerUserId) {
        if (partnerUserId == null) {
            return false;
        }
        int userId = LoginParams.getUserId(mContext);
        String ansSdkpartnerkey = SharedPrefsHelper.getString(mContext, "sdkpartnerkey");
        String ansSdkpartneruserid = SharedPrefsHelper.getString(mContext,
                "sdkpartneruserid");
        String ansToken = SharedPrefsHelper.getString(mContext, "STRING_TOKEN");
        if (userId != 0 && ansSdkpartnerkey != null && ansSdkpartneruserid != null
                && ansToken != null) {
            if ("".equals(ansSdkpartnerkey) || "".equals(ansSdkpartneruserid)
                    || "".equals(ansToken)) {
                DemoLogger.error(tag, "sdkpartneruserid  为空了，认为没有绑定过  sdkpartneruserid="
                        + ansSdkpartneruserid);
                return false;
            }
        } else {
            DemoLogger.error(tag, "sdkpartneruserid  为空了，认为没有绑定过  sdkpartneruserid=" + ansSdkpartneruserid);
            return false;
        }

        if (partnerUserId.equals(ansSdkpartneruserid)) {
            DemoLogger.error(tag, "partnerUserId 相同认为已经绑定过    oldId=" + ansSdkpartneruserid
                    + "   newid=" + partnerUserId);
            upLocalDate(mContext);
            uploadEvent(mContext);
            return true;
        } else {

            DemoLogger.error(tag, "partnerUserId 不相同认为没有绑定过    oldId=" + ansSdkpartneruserid
                    + "   newid=" + partnerUserId);

            return false;
        }
    }






    /**
     * Uses the current location when it has a non-empty first address field and saves it;
     * otherwise it falls back to the default province and city, and defaultStreet is only logged.
     * The checks run in a fixed order, each with its own error code: not bound 2013, already
     * connecting 1004, SSID not in the supported list 2001, WiFi not enabled 2002.
     */
    public void connect(String ssid, IWifiinWifiCallback wifiinWifiCallback, String defaultStreet, String defaultProvince, String defaultCity) {
        com.baidu.location.a_2 bdBDLocation = BDLocationData.getInstance().getBdBDLocation();
        String province;
        String city;
        if (bdBDLocation != null && bdBDLocation.b.a != null && bdBDLocation.b.a.length() > 0) {
            province = bdBDLocation.b.a;
            city = bdBDLocation.b.b;
            String district = bdBDLocation.b.c;
            String street = bdBDLocation.b.d;
            String number = bdBDLocation.b.e;
            double lat = bdBDLocation.a();
            double lon = bdBDLocation.b();
            AppUtils.saveLocationAddress(mContext, province, district, city, street, number, lat, lon, 0);
        } else {
            DemoLogger.info(tag, "没有获取到定位信息");
            province = defaultProvince;
            city = defaultCity;
        }
        DemoLogger.info(tag, "Get parameter：" + ssid + "--" + province + "--" + city + "--" + defaultStreet);
        DemoLogger.info(tag, "2.4.26");
        mIWifiinWifiCallback = wifiinWifiCallback;
        // Passing the stored id to isBind makes this a check that a complete binding is stored,
        // not a comparison with a caller's id.
        String ansSdkpartneruserid = SharedPrefsHelper.getString(mContext, "sdkpartneruserid");
        if (!isBind(ansSdkpartneruserid)) {
            if (mIWifiinWifiCallback != null) {
                mIWifiinWifiCallback.onConnectError(2013, "未绑定，请绑定后重试");
            }
        } else {
            if (connecting) {
                if (mIWifiinWifiCallback != null) {
                    mIWifiinWifiCallback.onConnectError(1004, "已经在努力连接了，请不要重复点击");
                    DemoLogger.info(tag, "已经在努力连接了，请不要重复点击");
                }
            } else {
                if (HotspotValidator.isInSsidList(ssid)) {
                    if (checkWiFi(mContext)) {
                        DemoLogger.info(tag, "开始连接了吗？");
                        // Set before the task starts so repeated taps get 1004. ConnectionTask clears it
                        // when the connect result arrives.
                        connecting = true;
                        if (mIWifiinWifiCallback != null) {
                            mIWifiinWifiCallback.onConnectProgress(1002, "正在向运营商请求IP地址...");
                        }
                        // apSsid must be set before the task runs, because the connection flow and
                        // reLogin read it from the controller.
                        controller.apSsid = ssid;
                        mTask = new ConnectionTask(this);
                        mTask.execute(21);
                    } else {
                        if (mIWifiinWifiCallback != null) {
                            DemoLogger.error(tag, "当前wifi不可用");
                            mIWifiinWifiCallback.onConnectError(2002, "当前wifi不可用");
                        }
                    }
                } else {
                    if (mIWifiinWifiCallback != null) {
                        DemoLogger.error(tag, "不是wifiin支持的热点");
                        mIWifiinWifiCallback.onConnectError(2001, "不是WiFiinSDK 支持的热点");
                    }
                }
            }
        }
    }

    /**
     * Stops the heartbeat timer first, then runs ConnectionTask with argument 25; the connecting
     * flag is not checked here.
     */
    public void disConnect() {
        closeTimer();
        mTask = new ConnectionTask(this);
        mTask.execute(25);
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Returns "" when there is no controller or after removeSSID has cleared apSsid.
     */
    public String getCurentSSID() {
        if (controller != null) {
            return controller.apSsid;
        } else {
            return "";
        }
    }


    /**
     * Clearing the static instance makes the next getInstance build a new SDK and run init again.
     * If mContext is already null, the receiver is not unregistered.
     */
    public void release() {
        if (mContext != null) {
            unRegisterSdkReceiver(mContext.getApplicationContext());
            mContext = null;
        }
        if (wifiinSDK != null) {
            wifiinSDK = null;
        }
        closeTimer();
    }

    /**
     * Reorders the caller's arguments into saveLocationAddress order (province, district, city,
     * street, place, lat, lng, type); provinceCode is not used.
     */
    public void setLocationInfo(String provinceCode, String street, String district, String cityName, String provinceName, String placeName, double lat,
                                double lng, int Type) {
        AppUtils.saveLocationAddress(mContext, provinceName, district, cityName, street, placeName, lat, lng, Type);
    }

    /**
     * Stores the partner key and user id in fields for activateAndLogin, which persists them. A
     * null id fails at once with 2029; an existing binding posts success without a network call;
     * otherwise MemberBindTask runs on a new thread.
     */
    public void memberBind(String partnerKey, String partnerUserId,
            IWifiinMemberBindCallback callback) {
        DemoLogger.error(tag, "传递过来的参数 memberId=" + partnerUserId);
        this.partnerKey = partnerKey;
        this.partnerUserId = partnerUserId;
        mIWifiinMemberBindCallback = callback;
        if (partnerUserId == null) {
            DemoLogger.error(tag, "memberId 为空不让绑定");
            if (mIWifiinMemberBindCallback != null) {
                mIWifiinMemberBindCallback.onFail(2029, "memberId为空，不允许绑定");
            }

        } else {
            if (isBind(partnerUserId)) {
                memberHandler.sendEmptyMessage(1);
            } else {
                new Thread(new MemberBindTask(this, partnerUserId)).start();
            }
        }
    }
}
