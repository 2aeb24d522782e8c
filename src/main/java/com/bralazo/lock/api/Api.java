/*
 * Static request builders for the app's server API, all sharing one HttpHelper. Each method
 * assembles a URL, a body string (empty, or JSON from DeviceInfo.toJsonString), an HTTP verb, a
 * device query string and an optional Authorization value. The device string usually comes from
 * DeviceInfo.buildRequestParams and is sometimes supplied by the caller. Everything then goes to
 * httpClient.request together with a callback object, which parses the reply with ApiJsonParser
 * and reports to the caller's ResultListener, so no method returns a value. The class keeps no
 * state besides the client, and its calls need no particular order.
 */
package com.bralazo.lock.api;

import android.content.Context;
import android.text.TextUtils;

import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.AppConfig;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Api {

    /**
     * One client instance serves every request made through this class; Java creates it when the
     * class is first initialised, and all methods reuse it.
     */
    static final com.bralazo.lock.net.HttpHelper httpClient = new com.bralazo.lock.net.HttpHelper();

    /**
     * 获取信息详情
     *
     * @param context
     * @param index     信息索引
     * @param authName  认证标识
     * @param password  认证密码
     */
    public static void fetchMessage(Context context, int index, String authName, String password,String token, ResultListener<ApiResponse> listener) {
        // GET requests here send an empty body; the data travels in the URL path or query and in
        // the device query string instead.
        final String PARAM_EMPTY_JSON = "";
        String authorization = "";

        // The Authorization value is built only when all three credentials are non-empty, and is
        // then plain text joined by #, e.g. name u, password p and token t give "Basic u#p#t";
        // otherwise an empty string is sent. A null argument throws NullPointerException from
        // equals, and the other methods using equals share this rule.
        if (!authName.equals("") && !password.equals("")&& !token.equals("")) {
            authorization = "Basic " + authName + "#" + password + "#" + token;
        }
        String params = DeviceInfo.buildRequestParams(context);
        // The index becomes the last path segment, so index 42 makes the path end in message/42/.
        httpClient.request(context, "http://api.service.example/v1/message/" + index + "/",
                PARAM_EMPTY_JSON, "get", params, authorization, new MessageCallback(listener));
    }

    /**
     * 应用初始化
     *
     * @param context
     */
    public static void fetchInit(Context context, ResultListener<AppConfig> listener) {
        final String PARAM_EMPTY_JSON = "";
        String params = DeviceInfo.buildRequestParams(context);
        // Initialisation sends no Authorization value and also hands the context to
        // InitResultCallback, not just the listener.
        httpClient.request(context, "http://api.service.example/v1/init/", PARAM_EMPTY_JSON,
                "get", params, "", new InitResultCallback(listener, context));
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param phoneNumber 接收短信的手机号码
     */
    public static void sendVerifyCode(Context context, String phoneNumber, String verifyCodeUrl, int type,ResultListener<ApiResponse> listener) {
        String PARAM_EMPTY_JSON = "";
        String params = DeviceInfo.buildRequestParams(context);
        String url = "";
        // verifyCodeUrl must already end with ? or &, because pnum= is appended directly and the
        // phone number is not URL-encoded. Type 0 sends only the phone number, type 1 adds
        // validate_type=1, and any other type leaves url as the empty string, which is still
        // passed to request.
        if (type == 0) {
            url = verifyCodeUrl + "pnum=" + phoneNumber;
        } else if(type == 1){
            url = verifyCodeUrl + "pnum=" + phoneNumber + "&validate_type=1";
        }

        httpClient.request(context, url, PARAM_EMPTY_JSON,
                "get", params, "", new CallbackForwarder(listener));
    }

    /**
     * 用户登录
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param activeCode  登陆密码
     */
    public static void login(Context context, String phoneNumber, String activeCode,
            ResultListener<UserInfo> listener) {
        // Delegates to loginWithPassword at the fixed login path; PasswordLoginCallback reports to
        // a FieldSettingListener that is given the same phone number and code, and the caller's
        // listener is handed to that wrapper.
        loginWithPassword(context, "http://api.service.example/v1/user/login/", phoneNumber, activeCode,
                new FieldSettingListener(phoneNumber, activeCode, listener));
    }

    /**
     * 获取户信信息列表
     *
     * @param context
     * @param lastId    上一次最后一条信息的Id
     * @param authName  认证标识
     * @param password  认证密码
     */
    public static void fetchMessageList(Context context, String authName, String password, String token,
            int lastId, ResultListener<com.bralazo.lock.bean.InfoListResult> listener) {
        String authorization = "";
        final String PARAM_EMPTY_JSON = "";
        if (!authName.equals("") && !password.equals("")&& !token.equals("")) {
            authorization = "Basic " + authName + "#" + password + "#" +token;
        }
        String params = DeviceInfo.buildRequestParams(context);
        // lastId is appended as the lastid query value, e.g. lastId 0 gives ?lastid=0; the device
        // fields still go separately through params.
        httpClient.request(context, "http://api.service.example/v1/message/?lastid=" + lastId, PARAM_EMPTY_JSON,
                "get", params, authorization, new MessageListCallback(listener, context));
    }

    /**
     * 密码登陆
     *
     * @param context
     * @param url         api地址
     * @param phoneNumber 手机号码
     * @param password
     */
    public static void loginWithPassword(Context context, String url, String phoneNumber, String password,
            ResultListener<UserInfo> callback) {
        String params = DeviceInfo.buildRequestParams(context);
        String authorization = "";
        // Credentials go in a JSON POST body under the keys pnum and pw; the password is sent as
        // given, with no hashing here, and the Authorization value stays empty.
        Map<String, String> loginParams = new HashMap<String, String>();
        loginParams.put("pnum", phoneNumber);
        loginParams.put("pw", password);
        String loginParamsStr = DeviceInfo.toJsonString(loginParams);
        // PasswordLoginCallback parses the reply with parseUserInfo, which is why the listener is
        // typed ResultListener<UserInfo>.
        httpClient.request(context, url, loginParamsStr,
                "post", params, authorization, new PasswordLoginCallback(callback));
    }

    /**
     * 使用验证码登陆
     *
     * @param context
     * @param url         api地址
     * @param phoneNumber 手机号码
     * @param verifyCode
     */
    public static void loginWithCode(Context context, String url, String phoneNumber, String password,
            String verifyCode, ResultListener<ApiResponse> callback) {
        String params = DeviceInfo.buildRequestParams(context);
        String authorization = "";
        // Adds the SMS code under vc next to pnum and pw; unlike loginWithPassword, the reply is
        // parsed as a base result rather than as UserInfo.
        Map<String, String> loginParams = new HashMap<String, String>();
        loginParams.put("pnum", phoneNumber);
        loginParams.put("pw", password);
        loginParams.put("vc", verifyCode);
        String loginParamsStr = DeviceInfo.toJsonString(loginParams);
        httpClient.request(context, url, loginParamsStr,
                "post", params, authorization, new VerifyCodeCallback(callback));
    }

    /**
     * 使用验证码与图形验证码登陆
     *
     * @param context
     * @param url         api地址
     * @param phoneNumber 手机号码
     * @param verifyCode
     */
    public static void loginWithCaptcha(Context context, String url, String phoneNumber,
            String activcode, String verifyCode, String captchaCode, ResultListener<ApiResponse> callback) {
        String params = DeviceInfo.buildRequestParams(context);
        String authorization = "";
        // The same body as loginWithCode plus the image code under ic; CaptchaLoginCallback parses
        // the reply with parseActionResult.
        Map<String, String> loginParams = new HashMap<String, String>();
        loginParams.put("pnum", phoneNumber);
        loginParams.put("pw", activcode);
        loginParams.put("vc", verifyCode);
        loginParams.put("ic", captchaCode);
        String loginParamsStr = DeviceInfo.toJsonString(loginParams);
        httpClient.request(context, url, loginParamsStr,
                "post", params, authorization, new CaptchaLoginCallback(callback));
    }

    /**
     * 检测验证码是否正确
     *
     * @param context
     * @param phoneNum
     * @param verifyCode 验证码
     */
    public static void checkVerifyCode(Context context, String phoneNum, String verifyCode, String verifyCodeUrl,
            ResultListener<ApiResponse> listener) {

        String params = DeviceInfo.buildRequestParams(context);
        // As in sendVerifyCode, verifyCodeUrl must end in ? or &; a URL ending in ? with phone P
        // and code 1234 becomes ...?pnum=P&vc=1234, with both values concatenated unencoded.
        String url = verifyCodeUrl + "pnum=" + phoneNum + "&vc=" + verifyCode;
        httpClient.request(context, url, "",
                "get", params, "", new CheckVerifyCodeCallback(listener));
    }

    /**
     * 重置用户密码
     *
     * @param context
     * @param phone       手机号码
     * @param verifyCode  验证码
     * @param newPassword 新密码
     */
    public static void resetPassword(Context context, String phone, String verifyCode,
            String newPassword, String url, ResultListener<ApiResponse> listener) {
        String params = DeviceInfo.buildRequestParams(context);
        // The device query string is parsed back into a map so that the device fields and the
        // reset fields travel together in one JSON body.
        Map<String,String> map = DeviceInfo.parseQueryString(params);
        map.put("pnum", phone);
        map.put("vc", verifyCode);
        // Only the MD5 digest of the new password plus a fixed suffix is sent; changePassword and
        // the login methods send passwords as given.
        map.put("pw", AppHelper.md5(newPassword+"PASSWORD_SALT_PLACEHOLDER"));

        String requestParams = DeviceInfo.toJsonString(map);
        // The JSON body goes out with the verb get, and the original device string is also passed
        // on as params.
        httpClient.request(context, url, requestParams, "get", params, "", new PasswordResetCallback(listener));
    }

    /**
     * Posts phone, current password, new password and user id as JSON keys pnum, pw, npw and uid,
     * all as given, with an empty Authorization value and a URL chosen by the caller.
     */
    public static void changePassword(Context context, String url, String phone, String password, String newPassword,
            String uid, ResultListener<ApiResponse> listener) {
        String params = DeviceInfo.buildRequestParams(context);
        final Map<String, String> args = new HashMap<String, String>();
        args.put("pnum", phone);
        args.put("pw", password);
        args.put("npw", newPassword);
        args.put("uid", uid);
        String loginParamsStr = DeviceInfo.toJsonString(args);
        httpClient.request(context, url, loginParamsStr, "post", params, "", new ChangePasswordCallback(listener));
    }

    /**
     * 签到
     *
     * @param context
     * @param authName  认证标识
     * @param password  认证密码
     */
    public static void fetchSignIn(Context context, String authName, String password, String token, ResultListener<com.bralazo.lock.bean.SignInfo> listener) {
        String params = DeviceInfo.buildRequestParams(context);
        // Unlike the other authorised calls, sign-in builds the Authorization value without
        // checking its parts, so empty credentials produce "Basic ##" and null ones insert the
        // text null.
        String authorization = "Basic " + authName + "#" + password + "#" +token;
        final String PARAM_EMPTY_JSON = "";
        httpClient.request(context, "http://api.service.example/v1/signin/", PARAM_EMPTY_JSON,
                "get", params, authorization, new SignInCallback(listener));
    }

    /**
     * 提交信息
     *
     * @param context
     * @param params    提交数据
     * @param authName  认证标识
     * @param password  认证密码
     */
    public static void postMessage(Context context, String params, String authName, String password, String token,
            ResultListener<ApiResponse> listener) {
        String url = "http://api.service.example/v1/message/";
        String authorization = "";
        if (!authName.equals("") && !password.equals("")&& !token.equals("")) {
            authorization = "Basic " + authName + "#" + password + "#" + token;
        }
        String requestParams=DeviceInfo.buildRequestParams(context);
        // Here params is a body the caller has already prepared and is posted as is; the device
        // query string is built separately as requestParams.
        httpClient.request(context, url, params, "post", requestParams, authorization, new PostMessageCallback(listener));
    }

    /**
     * 匹配云WIFI
     *
     * @param context
     * @param params    上传数据
     */
    public static void matchCloudWifi(Context context, String params,  String authName, String password, String token, String requestParams,
            ResultListener<com.bralazo.lock.bean.WifiListResult> listener) {
        String url = "http://api.service.example/v1/wifi/cloud/match/";
        String authorization = "";
        // TextUtils.isEmpty treats null as empty, so null credentials leave Authorization empty
        // instead of throwing as the equals checks do.
        if (!TextUtils.isEmpty(authName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(token)) {
            authorization = "Basic " + authName + "#" + password + "#" + token;
        }
        // The caller supplies both the body and the device query string; the context is used only
        // by request.
        httpClient.request(context, url, params, "post", requestParams, authorization, new CloudMatchCallback(listener));
    }

    /**
     * 获取广告列表
     *
     * @param authName 认证用户名
     * @param password 认证密码
     */
    public static void fetchBanners(Context context, String authName, String password, String token,
            ResultListener<com.bralazo.lock.bean.BannerResult> listener) {
        String params = DeviceInfo.buildRequestParams(context);
        String authorization = "";
        final String PARAM_EMPTY_JSON = "";
        if (!authName.equals("") && !password.equals("")&& !token.equals("")) {
            authorization = "Basic " + authName + "#" + password + "#" + token;
        }
        // BannerCallback turns the reply into the BannerResult expected by this listener.
        httpClient.request(context, "http://api.service.example/v1/banner/", PARAM_EMPTY_JSON,
                "get", params, authorization, new BannerCallback(listener));
    }

    /**
     * 提交startup数据
     *
     * @param context   application内容
     * @param params    startup数据
     * @param authName  认证标识
     * @param password  认证密码
     */
    public static void fetchStartup(Context context, String params, String authName, String password, String token,
            ResultListener<ApiResponse> listener) {
        String url = "http://api.service.example/v1/startup/";
        String authorization = "";
        if (!authName.equals("") && !password.equals("")&& !token.equals("")) {
            authorization = "Basic " + authName + "#" + password+ "#" + token;
        }
        String requestParams=DeviceInfo.buildRequestParams(context);
        // As in postMessage, the startup body is the caller's own string and the device string is
        // built from the context.
        httpClient.request(context, url, params, "post", requestParams, authorization, new StartupCallback(listener));
    }

    /**
     * 提交云wifi状态
     *
     * @param context   application内容
     * @param params    云wifi数据
     * @param authName  认证标识
     * @param password  认证密码
     */
    public static void fetchCloudWifiStatus(Context context, String params, String authName, String password, String token, String requestParams,
            ResultListener<ApiResponse> listener) {
        String url = "http://api.service.example/v1/wifi/cloud/status/";
        String authorization = "";
        if (!authName.equals("") && !password.equals("")&& !token.equals("")) {
            authorization = "Basic " + authName + "#" + password + "#" + token;
        }
        // Like matchCloudWifi, the device string comes from the caller, but the credential check
        // uses equals and so needs non-null arguments.
        httpClient.request(context, url, params, "post", requestParams, authorization, new CloudStatusCallback(listener));
    }

    /**
     * 获取广播列表
     *
     * @param authName 认证用户名
     * @param password 认证密码
     */
    public static void fetchBroadcasts(Context context, String authName, String password, String token,
            ResultListener<List<com.bralazo.lock.bean.BroadcastItem>> listener) {
        String params = DeviceInfo.buildRequestParams(context);
        String authorization = "";
        final String PARAM_EMPTY_JSON = "";
        if (!authName.equals("") && !password.equals("")&& !token.equals("")) {
            authorization = "Basic " + authName + "#" + password+ "#" + token;
        }
        // BroadcastCallback parses the reply into the list of BroadcastItem this listener expects.
        httpClient.request(context, "http://api.service.example/v1/broadcast/", PARAM_EMPTY_JSON,
                "get", params, authorization, new BroadcastCallback(listener));
    }

    /**
     * 上传云wifi
     *
     * @param context   application内容
     * @param params    云wifi数据
     * @param authName  认证标识
     * @param password  认证密码
     * @param token     登陆标识
     */
    public static void uploadCloudWifi(Context context, String params, String authName, String password, String token, String requestParams,
            ResultListener<ApiResponse> listener) {
        String url = "http://api.service.example/v1/wifi/cloud/";
        String authorization = "";
        if (!authName.equals("") && !password.equals("")&& !token.equals("")) {
            authorization = "Basic " + authName + "#" + password+ "#" + token;
        }
        // Differs from fetchCloudWifiStatus only in its path and callback; both replies are parsed
        // by parseBaseResult.
        httpClient.request(context, url, params, "post", requestParams, authorization, new CloudWifiCallback(listener));
    }

    /**
     * 获取壁纸广告列表
     *
     * @param context
     * @param authName 认证标识
     * @param password 认证密码
     * @param token 登陆标识
     */
    public static void fetchWallpapers(Context context, String authName, String password, String token,
            ResultListener<List<com.bralazo.lock.bean.Advert>> listener) {
        String params = DeviceInfo.buildRequestParams(context);
        String authorization = "";
        final String PARAM_EMPTY_JSON = "";
        if (!TextUtils.isEmpty(authName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(token)) {
            authorization = "Basic " + authName + "#" + password + "#" + token;
        }
        // The URL already ends in ?, while the device fields travel separately in params;
        // WallpaperCallback produces the Advert list.
        httpClient.request(context, "http://api.service.example/v1/wallpaper/?", PARAM_EMPTY_JSON,
                "get", params, authorization, new WallpaperCallback(listener));
    }

    /**
     * 刷新登录状态：以手机号和登陆标识重新取得用户信息
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param token       登陆标识
     */
    public static void refreshLogin(Context context, String phoneNumber, String token,
            ResultListener<UserInfo> listener) {
        String params = DeviceInfo.buildRequestParams(context);
        // The stored token takes the place of the password in the JSON body, and the reply goes
        // through PasswordLoginCallback, so the listener receives UserInfo parsed the same way as
        // after a password login.
        Map<String, String> loginParams = new HashMap<String, String>();
        loginParams.put("pnum", phoneNumber);
        loginParams.put("token", token);
        httpClient.request(context, "http://api.service.example/v1/user/refresh/", DeviceInfo.toJsonString(loginParams),
                "post", params, "", new PasswordLoginCallback(listener));
    }
}
