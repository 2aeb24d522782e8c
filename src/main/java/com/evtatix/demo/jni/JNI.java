/*
 * Declares the native methods that a bundled shared library supplies: certificate and key-hash
 * checks, account lookup by access point id, text encryption and decryption, a resource path
 * setter, and a long run of getters that return strings, most named as service URLs. The static
 * block loads the library once when the class is initialised. Callers reach the methods through
 * the getInstance singleton, and the class keeps no Java-side state besides that instance.
 */
package com.evtatix.demo.jni;

import android.content.Context;

import com.evtatix.demo.tools.DemoLogger;

/**
 * 
 * @desc jni 调用类
 */
public class JNI
{
    // 请求签名校验接口
    public native String getCertification(Context mContext);
    
    public native String getKeyHash(Context mContext);
    
    /**
     * Takes the access point id, while getNextAccount takes no argument, so any link between the
     * two calls is kept in native code.
     */
    public native String getFirstAccount(int parm_apid);
    
    public native String getNextAccount();
    
    public native int verified(Context mContext);
    
    /** 加解密 */
    public native String getEncrypt(String parm_text, boolean parm_onLog);
    
    /**
     * Takes the same text and boolean arguments as getEncrypt and also returns a string.
     */
    public native String getDecrypt(String parm_text, boolean parm_onLog);
    
    // 设置资源可使用路径
    public native String setResourcePath(String parm_url);
    
    /**
     * This getter and the following ones up to getURLLog take no arguments and return a String
     * produced in native code.
     */
    public native String getApiKey();
    
    public native String getClientVersionURL();
    
    public native String getClientModulesURL();
    
    public native String getLogOutURL();
    
    public native String getNotifyRecommendAppURL();
    
    public native String getRetriveAccountURL();
    
    public native String getRefreshCoins();
    
    public native String getRegistPhoneURL();
    
    public native String getForgetPasswordURL();
    
    public native String getChangeRegistPhoneURL();
    
    public native String getAccountUpdateURL();
    
    public native String getActivateURL();
    
    public native String getChangePasswordURL();
    
    public native String getUpLoadApInfoURL();
    
    public native String getSendHeartURL();
    
    public native String getVipURL();
    
    public native String getNeighboringInfoUrl();
    
    public native String getNewVipURL();
    
    public native String getOfflineURL();
    
    public native String getNearHotURL();
    
    public native String getCategoryURL();
    
    public native String getPointsURL();
    
    public native String getCheckInURL();
    
    public native String getCheckInGiftURL();
    
    public native String getUserLoginURL();
    
    public native String getDoesExistUserAccountURL();
    
    public native String getSmsCodeURL();
    
    public native String getRetriveUserInfoURL();
    
    public native String getMergeURL();
    
    public native String getNotifyConnectionURL();
    
    public native String getSocialRecommendURL();
    
    public native String getRemainderURL();
    
    public native String getEventURL();
    
    public native String getUserURL();
    
    public native String getRefreshURL();
    
    public native String getAppwallSequenceURL();
    
    public native String getRetriveURL();
    
    public native String getRetriveBeanURL();
    
    public native String getConvertGoodsListURL();
    
    public native String getBuyGoodsURL();
    
    public native String getCountUnreadURL();
    
    public native String getTuanOrderListURL();
    
    public native String getOrderDetailURL();
    
    public native String getConvertOrderListURL();
    
    public native String getRecommendAppURL();
    
    public native String getRateURL();
    
    public native String getOrderCheckInfo();
    
    public native String getOrderHistoryInfo();
    
    public native String getOrderInfo();
    
    public native String getOpenSdksURL();
    
    public native String getShowMsgURL();
    
    public native String getAbnormalPortalURL();
    
    public native String getUploadEventURL();
    
    public native String getNotifyCallbackURL();
    
    public native String getShareURL();
    
    public native String getVerifyCode(String parm_phone, String parm_type);
    
    public native String getURLLog();
    
    /**
     * Takes text together with an apid, the same kind of id that getFirstAccount takes.
     */
    public native String updateAccount(String parm_text, int parm_apid);
    
    private static JNI instance = null;
    
    /**
     * Runs once when the class is initialised, before any native method or getInstance call can
     * run.
     */
    static
    {
        try
        {
            System.loadLibrary("wifiin-jni");
        }
        catch (ExceptionInInitializerError err)
        {
            // The two log messages differ (1 and 2), so the log shows which of the two errors was
            // caught.
            DemoLogger.error("JNI", "====jni load fail==1==");
        }
        catch (UnsatisfiedLinkError err)
        {
            // System.loadLibrary throws this when the library cannot be found or linked. The error
            // is only logged, so the class still initialises, and the failure shows up later as
            // UnsatisfiedLinkError on the first native call.
            DemoLogger.error("JNI", "====jni load fail==2==");
        }
    }
    
    /**
     * Creates the instance on the first call and returns the same one afterwards; the class has no
     * instance fields, so every instance behaves the same way.
     */
    public static JNI getInstance()
    {
        if (instance == null)
            instance = new JNI();
        return instance;
    }
}
