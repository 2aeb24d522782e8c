package com.bralazo.lock.net;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelin.DevInitHelper;
import com.bralazo.lock.adapter.WiFiListAdapter;
import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.bean.WifiListResult;
import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.WifiDbHelper;
import com.bralazo.lock.utils.WifiHelper;
import com.bralazo.lock.view.LayoutDialog;
import com.bralazo.lock.view.PinnedSectionListView;
import com.bralazo.lock.view.ShareDialog;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.PrivateData;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareActivity;
import com.bralazo.lock.wifi.ShareSession;
import com.evtatix.demo.sdk.IWifiinWifiCallback;
import com.evtatix.demo.sdk.WifiinSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WiFi管理核心Fragment
 * <p>
 * 涉及WIFI状态监听，连接监听和WIFI连接指令发送等相关功能。
 */
public class WiFiManagerFragment extends Fragment implements View.OnClickListener, IWifiinWifiCallback {

    /**
     * 当前连接的wifi
     */
    public static WifiItem connectedWifi;

    // 为true时不刷新wifi列表
    static boolean syncRefresh = false;

    // 新扫描到的或记录已超过6小时的wifi
    List<WifiItem> allWifiList;
    // 免密码且信号较强或当前已连接的wifi
    Set<WifiItem> strongWifis;

    // 连接超时计时
    CountDownTimer mTimer;

    /**
     * 正在连接的wifi
     */
    public WifiItem nowConWifi;

    /**
     * 连接状态提示的抽屉
     */
    LinearLayout drawerLayout;

    LinearLayout drawerContent;

    TextView disconnectText;

    /**
     * 抽屉中"不想自己的WiFi被分享?"按钮
     */
    TextView ignore;

    /**
     * 抽屉中的提示文字
     */
    TextView shareFirWifi;

    /**
     * 抽屉中的主按钮
     */
    TextView sharePwd;

    TextView checkText;

    /**
     * 连接过程中圆圈的旋转动画
     */
    Animation cornerRotate;

    /**
     * 抽屉推出动画
     */
    TranslateAnimation slideIn;

    /**
     * 抽屉收回动画
     */
    TranslateAnimation slideOut;

    private Timer timer;

    // 为-2时不更新抽屉内容
    int networkErrorCode;

    /**
     * 开启wifi时的加载动画
     */
    private AnimationDrawable animLoad;

    Activity activity;

    /**
     * wifi列表类
     */
    PinnedSectionListView pinnedListView;
    LayoutInflater inflater;
    View headView;

    /**
     * 当前登录用户的余额
     */
    TextView tv_change_number;
    /**
     * 当前登录用户的当天收益
     */
    TextView tv_today_number;
    /**
     * tv_login_register当用户未登录时显示的字样
     */
    TextView tv_login_register;
    TextView tv_balance;

    LinearLayout loginLayout;

    LinearLayout openWifiContainer;

    TextView openWifiView;

    /**
     * 当前wifi状态的提示文字
     */
    TextView connectNameView;

    WiFiListAdapter adapter;

    /**
     * wifi状态监听和连接相关接口管理类
     */
    WifiHelper wifiHelper;

    /**
     * wifi开关
     */
    ImageView iv_wifi_switch;

    /**
     * 连接过程中旋转的圆圈
     */
    ImageView circleBigView;

    ImageView drawerIcon;

    /**
     * wifi状态图标，连接时背景色渐变
     */
    ImageView wifiStateView;

    /**
     * 开启wifi动画的图片
     */
    ImageView wifiSwitchView;

    ImageView iv_phone;

    // 附近信号较强或正在连接的加密wifi
    Set<WifiItem> nearbyWifis;
    // "免费上网"分组
    List<WifiItem> displayWifis;
    // "需要密码"分组
    List<WifiItem> otherWifis;
    // displayWifis和otherWifis的合并列表，主要用于显示
    List<WifiItem> listItems;

    Intent intent = new Intent();

    String targetMac = "";

    int wifiStage = 0;

    boolean mobileDataOpened = false;

    boolean isPasswordShown = false;

    String sharePwdTip = null;

    /**
     * Index 0 holds a password that takes precedence over the stored one when sharing. Index 4 is
     * the cursor used by nextPassword.
     */
    String[] pwd = {"", "", "", "", ""};

    public boolean isDrawShow = false;

    int inviteMode = -1;

    String id = "";

    /**
     * 连接wifi时的密码输入对话框
     */
    LayoutDialog pwdCheckDialog = null;

    /**
     * 分享wifi密码的对话框
     */
    LayoutDialog pwdCheckDialogNoConnect = null;

    /**
     * 分享wifi时的密码输入对话框
     */
    LayoutDialog pwdCommentDialog = null;

    LayoutDialog invitationDialog = null;

    private ShareDialog dialogLoading = null;
    private LayoutDialog confirmDialog = null;

    LayoutDialog dialogFaile = null;

    LayoutDialog checkCodeDialog = null;

    ProgressBar progressBar = null;

    boolean isConnected = false;

    // 为true时连接失败弹出提示框
    boolean isManualConnect = false;

    boolean isAutoConnectWifi = false;

    boolean isNeedWebLogin = false;

    /**
     * 是否进行扫描wifi的标识
     */
    boolean isScanWifi = false;

    private boolean isInitSearch = false;

    boolean isAutoSearch = true;

    // 系统wifi是否开启标识
    boolean isWifiOpen = false;

    NetworkInfo.DetailedState detailedState = NetworkInfo.DetailedState.IDLE;

    boolean isFirstStart = false;

    // activity是否显示
    boolean isShow = false;

    // 为true时不更新状态提示文字
    boolean suppressStatusText = false;

    String lastStatusText = "";

    /**
     * wifi状态改变监听广播
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    Handler uiHandler = new UiHandler(this);

    // 运营商wifi连接状态监听广播
    private BroadcastReceiver receiver = new CarrierStatusReceiver(this);

    /**
     * wifi连接高亮闪烁动画
     */
    ObjectAnimator anim = null;

    int progressValue = 0;

    int progressRound = 0;

    String shareUrl = "";

    /**
     * These static methods give the listener, runnable and receiver classes access to the
     * fragment's non-public state.
     */
    static void clearFirstStart(WiFiManagerFragment fragment) {
        fragment.isFirstStart = false;
    }

    static void openSharePasswordDialog(WiFiManagerFragment fragment, Activity activity, WifiItem item) {
        fragment.showPasswordDialog(activity, item);
    }

    static void showConnectPasswordDialog(WiFiManagerFragment fragment, Context context, WifiItem item,
            boolean showTips) {
        if (fragment.pwdCheckDialog == null) {
            fragment.pwdCheckDialog = new LayoutDialog(context, 1);
        }
        // A dialog that is already showing is left as it is. It is not rebuilt or re-populated.
        if (!fragment.pwdCheckDialog.isShowing()) {
            Window dialogWindow = fragment.pwdCheckDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // With WRAP_CONTENT the dialog is sized to its content.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            fragment.pwdCheckDialog.show();
            RelativeLayout control = fragment.pwdCheckDialog.getQrContainer();
            TextView tv_tips = (TextView) control.findViewById(R.id.tv_tips);
            if (showTips) {
                tv_tips.setVisibility(View.VISIBLE);
            } else {
                tv_tips.setVisibility(View.INVISIBLE);
            }
            EditText et_pwd = (EditText) control.findViewById(R.id.et_pwd);
            // The field is cleared each time the dialog opens, because the dialog instance is
            // reused.
            et_pwd.setText("");
            ImageView iv_wifi_pwd_status = (ImageView) control.findViewById(R.id.iv_wifi_pwd_status);
            iv_wifi_pwd_status.setOnClickListener(
                    new PasswordToggleListener(fragment, et_pwd, iv_wifi_pwd_status));
            control.findViewById(R.id.ll_close_container).setOnClickListener(new DismissListener(fragment));
            ((TextView) control.findViewById(R.id.tv_ssid)).setText(item.getSsid());
            TextView tv_connect = (TextView) control.findViewById(R.id.tv_connect);
            tv_connect.setOnClickListener(new PasswordConfirmListener(fragment, item, et_pwd));
            int encryption = getSecurityType(item.getKeyMgmt());
            // The connect button starts with the disabled background, and the watcher updates it
            // as the password is typed, based on the encryption type.
            tv_connect.setBackgroundResource(R.drawable.bg_bt_unable);
            et_pwd.addTextChangedListener(new ButtonEnableWatcher(fragment, encryption, tv_connect));
        }
    }

    static void showPasswordShareDialog(WiFiManagerFragment fragment, Context context, String ssid, String bssid) {
        if (fragment.pwdCheckDialogNoConnect == null) {
            fragment.pwdCheckDialogNoConnect = new LayoutDialog(context, 3);
        }
        if (!fragment.pwdCheckDialogNoConnect.isShowing()) {
            WifiDbHelper.getInstance(fragment.activity);
            WifiItem item = WifiDbHelper.getWifiByBssid(bssid);
            String password;
            // A non-empty pwd[0] wins over the stored password. Otherwise the first stored
            // password is used, and "" when the BSSID has none.
            if (!"".equals(fragment.pwd[0])) {
                password = fragment.pwd[0];
            } else if (hasPassword(item)) {
                password = item.getPasswords()[0];
            } else {
                password = "";
            }
            fragment.shareUrl = "";
            // Only login status 0 or 1 sets a URL. Any other status leaves shareUrl empty.
            if (((LockApplication) fragment.activity.getApplication()).getLoginStatus() == 0) {
                fragment.shareUrl = "http://api.app.example/v1/download/";
            } else if (((LockApplication) fragment.activity.getApplication()).getLoginStatus() == 1) {
                fragment.shareUrl = "http://api.app.example/v1/download/?ic="
                        + ((LockApplication) fragment.activity.getApplication()).getUserInfo().getInviteCode();
            }
            String shareText = new StringBuilder(String.valueOf(password.contains("")
                    ? password.replaceAll(" ", "(\u7a7a\u683c)") : password))
                    .append("\u3010").append(ssid)
                    .append("\u7684\u5bc6\u7801\u3011\uff0c\u7ea2\u5305WiFi\uff0c7000\u4e07\u514d\u8d39WiFi\u5bc6\u7801\uff0c\u5929\u5929\u80fd\u9886\u73b0\u91d1\u7ea2\u5305\u3002\u4e0b\u8f7d\u5730\u5740\uff1a")
                    .toString();
            Window dialogWindow = fragment.pwdCheckDialogNoConnect.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            fragment.pwdCheckDialogNoConnect.show();
            RelativeLayout control = fragment.pwdCheckDialogNoConnect.getQrContainer();
            TextView tv_pwd = (TextView) control.findViewById(R.id.tv_pwd);
            if (password.contains(" ")) {
                // 高亮显示密码中的空格
                SpannableString spannable = new SpannableString(password);
                for (int i = 0; i < password.length(); i++) {
                    if (password.charAt(i) == ' ') {
                        // Each space gets its own one-character background span. The flag is
                        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted next to a space is
                        // not highlighted.
                        spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#feee6d")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tv_pwd.setText(spannable);
            } else {
                tv_pwd.setText(password);
            }
            if (password.contains(" ")) {
                control.findViewById(R.id.tv_blank_tips).setVisibility(View.VISIBLE);
            } else {
                control.findViewById(R.id.tv_blank_tips).setVisibility(View.INVISIBLE);
            }
            // setTextIsSelectable exists only from API 11. Older devices get a click listener that
            // copies the text instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tv_pwd.setTextIsSelectable(true);
            } else {
                tv_pwd.setOnClickListener(new CopyPasswordClickListener(fragment, tv_pwd));
            }
            control.findViewById(R.id.ll_close_container).setOnClickListener(new DismissPasswordShareDialogListener(fragment));
            TextView tv_ssid = (TextView) control.findViewById(R.id.tv_ssid);
            // WifiInfo.getSSID returns the name wrapped in quotes, so they are stripped. The
            // connected network's name wins over the ssid argument when it is not empty.
            if (fragment.wifiHelper.getConnectionInfo() != null
                    && AppHelper.isNotBlank(fragment.wifiHelper.getConnectionInfo().getSSID().replace("\"", ""))) {
                tv_ssid.setText(fragment.wifiHelper.getConnectionInfo().getSSID().replace("\"", "") + "\u5bc6\u7801:");
            } else {
                tv_ssid.setText(ssid + "\u5bc6\u7801:");
            }
            ImageView iv_wx = (ImageView) control.findViewById(R.id.iv_wx);
            iv_wx.setOnTouchListener(AppHelper.bindLayoutTouchListener(control));
            iv_wx.setOnClickListener(new ShareWeixinClickListener(fragment, shareText));
            ImageView iv_qq = (ImageView) control.findViewById(R.id.iv_qq);
            iv_qq.setOnTouchListener(AppHelper.bindLayoutTouchListener(control));
            iv_qq.setOnClickListener(new ShareQqClickListener(fragment, shareText));
            ImageView iv_sms = (ImageView) control.findViewById(R.id.iv_sms);
            iv_sms.setOnTouchListener(AppHelper.bindLayoutTouchListener(control));
            iv_sms.setOnClickListener(new ShareSmsClickListener(fragment, shareText));
        }
    }

    static void handleDetailedState(WiFiManagerFragment fragment, NetworkInfo.DetailedState state) {
        if (state == null) {
            return;
        }
        if (state == NetworkInfo.DetailedState.SCANNING) {
            if (!fragment.isConnected) {
                fragment.isScanWifi = true;
                fragment.detailedState = NetworkInfo.DetailedState.SCANNING;
            }
        } else if (state == NetworkInfo.DetailedState.CONNECTING) {
            // The detailedState guard makes this branch run once per attempt, because repeated
            // CONNECTING events are ignored until the state moves on. The drawer is slid out and
            // networkErrorCode is set to -2 first, so the drawer content is not refreshed
            // mid-connection.
            if (!fragment.isConnected && fragment.detailedState != NetworkInfo.DetailedState.CONNECTING) {
                fragment.slideOutView(fragment.drawerLayout, 0);
                fragment.detailedState = NetworkInfo.DetailedState.CONNECTING;
                fragment.networkErrorCode = -2;
                fragment.isScanWifi = false;
                fragment.showDrawer(true);
                fragment.sendUiMessage(null, 10);
                // cancel() followed by start() restarts the countdown, so a new attempt gets the
                // full timeout instead of the remainder of the previous one.
                if (fragment.mTimer == null) {
                    fragment.mTimer = new ConnectTimeoutTimer(fragment);
                    fragment.mTimer.start();
                } else {
                    fragment.mTimer.cancel();
                    fragment.mTimer.start();
                }
                // Carrier networks are skipped here, so their status text is never overwritten by
                // these system states.
                if (!AppHelper.isTrustedWifi(fragment.nowConWifi)) {
                    if (fragment.nowConWifi.getSsid() != null && !"".equals(fragment.nowConWifi.getSsid())) {
                        fragment.connectNameView.setText(fragment.nowConWifi.getSsid() + ":\u6b63\u5728\u8fde\u63a5...");
                    } else {
                        fragment.connectNameView.setText("\u6b63\u5728\u8fde\u63a5...");
                    }
                }
            }
        } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            // OBTAINING_IPADDR is reflected only when the previously recorded state is
            // AUTHENTICATING. From any other state the event leaves the text and fields unchanged.
            if (!fragment.isConnected && fragment.detailedState != NetworkInfo.DetailedState.OBTAINING_IPADDR
                    && fragment.detailedState == NetworkInfo.DetailedState.AUTHENTICATING) {
                fragment.detailedState = NetworkInfo.DetailedState.OBTAINING_IPADDR;
                fragment.networkErrorCode = -2;
                if (!AppHelper.isTrustedWifi(fragment.nowConWifi)) {
                    if (fragment.nowConWifi.getSsid() != null && !"".equals(fragment.nowConWifi.getSsid())) {
                        fragment.connectNameView.setText(fragment.nowConWifi.getSsid()
                                + ":\u6b63\u5728\u83b7\u53d6ip\u5730\u5740...");
                    } else {
                        fragment.connectNameView.setText("\u6b63\u5728\u83b7\u53d6ip\u5730\u5740...");
                    }
                }
                fragment.isScanWifi = false;
            }
        } else if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
            // AUTHENTICATING is reflected only directly after CONNECTING, which keeps the recorded
            // state moving forward through CONNECTING, AUTHENTICATING and OBTAINING_IPADDR.
            if (!fragment.isConnected && fragment.detailedState != NetworkInfo.DetailedState.AUTHENTICATING
                    && fragment.detailedState == NetworkInfo.DetailedState.CONNECTING) {
                fragment.detailedState = NetworkInfo.DetailedState.AUTHENTICATING;
                fragment.networkErrorCode = -2;
                if (!AppHelper.isTrustedWifi(fragment.nowConWifi)) {
                    if (fragment.nowConWifi.getSsid() != null && !"".equals(fragment.nowConWifi.getSsid())) {
                        fragment.connectNameView.setText(fragment.nowConWifi.getSsid()
                                + ":\u6b63\u5728\u9a8c\u8bc1\u5bc6\u7801");
                    } else {
                        fragment.connectNameView.setText("\u6b63\u5728\u9a8c\u8bc1\u5bc6\u7801");
                    }
                }
                fragment.isScanWifi = false;
            }
        } else if (state == NetworkInfo.DetailedState.CONNECTED) {
            fragment.isConnected = true;
            fragment.wifiStage = 2;
            fragment.isScanWifi = false;
            fragment.showDrawer(true);
            AppHelper.bindWifiinMember(fragment.activity);
        } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
            fragment.isScanWifi = true;
            // A DISCONNECTED event is ignored while an attempt is in progress or a scan is
            // recorded, so transient drops during a connection do not reset the header. FAILED
            // sets DISCONNECTED, so the next DISCONNECTED after a failure does run the full reset.
            if (fragment.detailedState != NetworkInfo.DetailedState.AUTHENTICATING
                    && fragment.detailedState != NetworkInfo.DetailedState.CONNECTING
                    && fragment.detailedState != NetworkInfo.DetailedState.OBTAINING_IPADDR
                    && fragment.detailedState != NetworkInfo.DetailedState.SCANNING) {
                fragment.detailedState = NetworkInfo.DetailedState.DISCONNECTED;
                fragment.networkErrorCode = -2;
                // The saved configuration of a network that needed web login is removed and the
                // configuration saved, so the system does not rejoin it on its own. The lookup is
                // by SSID only.
                if (fragment.isNeedWebLogin) {
                    // 移除需要网页登录的wifi配置
                    String ssid = connectedWifi.getSsid();
                    // "-1110001" is the value connectedWifi's SSID holds when nothing is connected.
                    // This check and the assignment below must use the same literal.
                    if (ssid != null && !"-1110001".equals(ssid)) {
                        WifiConfiguration configuration = fragment.wifiHelper.findConfiguredNetwork(ssid);
                        if (configuration != null) {
                            fragment.wifiHelper.removeNetwork(configuration.networkId);
                            fragment.wifiHelper.saveConfiguration();
                        }
                    }
                }
                fragment.isNeedWebLogin = false;
                fragment.isConnected = false;
                if (!fragment.suppressStatusText) {
                    fragment.connectNameView.setText("\u5df2\u7ecf\u65ad\u5f00");
                }
                // The static connectedWifi is reset to the not-connected value, and the adapter is
                // refreshed so the list drops any connected marker.
                connectedWifi.setSsid("-1110001");
                connectedWifi.setBssid("");
                fragment.wifiStage = 1;
                fragment.resetConnectAnimation();
                fragment.drawerLayout.setVisibility(View.GONE);
                fragment.adapter.notifyDataSetChanged();
            }
        } else if (state == NetworkInfo.DetailedState.FAILED) {
            fragment.isConnected = false;
            fragment.resetConnectAnimation();
            // FAILED is recorded as DISCONNECTED so the guard on the DISCONNECTED branch lets the
            // following system event through.
            fragment.detailedState = NetworkInfo.DetailedState.DISCONNECTED;
            fragment.networkErrorCode = -2;
            if (!AppHelper.isTrustedWifi(fragment.nowConWifi)) {
                if (fragment.nowConWifi.getSsid() != null && !"".equals(fragment.nowConWifi.getSsid())) {
                    fragment.connectNameView.setText(fragment.nowConWifi.getSsid() + ":\u8fde\u63a5\u5931\u8d25");
                } else {
                    fragment.connectNameView.setText("\u8fde\u63a5\u5931\u8d25");
                }
            }
            // The failure dialog appears only for connections the user started. Automatic attempts
            // fail silently apart from the status text.
            if (fragment.isManualConnect) {
                if (fragment.dialogFaile == null) {
                    fragment.dialogFaile = new LayoutDialog(fragment.activity, 2);
                }
                if (!fragment.dialogFaile.isShowing()) {
                    Window dialogWindow = fragment.dialogFaile.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    fragment.dialogFaile.show();
                    RelativeLayout control = fragment.dialogFaile.getQrContainer();
                    ((TextView) control.findViewById(R.id.tv1)).setText("\u65e0\u6cd5\u8fde\u63a5");
                    ((TextView) control.findViewById(R.id.tv2)).setVisibility(View.GONE);
                    TextView tv3 = (TextView) control.findViewById(R.id.tv3);
                    tv3.setText("\u77e5\u9053\u4e86");
                    tv3.setOnClickListener(new CloseDialogListener(fragment));
                    TextView tv4 = (TextView) control.findViewById(R.id.tv4);
                    tv4.setText("\u91cd\u8bd5");
                    tv4.setOnClickListener(new ForgetAndConnectListener(fragment));
                }
            }
        }
    }

    static void highlightView(WiFiManagerFragment fragment, View view) {
        if (fragment.anim != null) {
            fragment.anim.cancel();
        }
        view.setBackgroundColor(0xFFFF5252);
    }

    static void startShareWifi(WiFiManagerFragment fragment, WifiItem item) {
        fragment.shareWifi(item);
    }

    /**
     * Message 13 is posted before the check thread starts.
     */
    static void startConnectivityCheck(WiFiManagerFragment fragment, WifiItem item, int mode) {
        fragment.sendUiMessage(null, 13);
        new Thread(new ConnectivityCheckRunnable(fragment, item, mode)).start();
    }

    static void connectWifi(WiFiManagerFragment fragment, String ssid, String bssid, String password,
            String keyMgmt) {
        new LinkedList<WifiItem>(fragment.nearbyWifis);
        // nowConWifi is overwritten before branching, so the timeout and state handlers refer to
        // this network even if the carrier dialogs are dismissed without connecting.
        fragment.nowConWifi.setSsid(ssid);
        fragment.nowConWifi.setBssid(bssid);
        fragment.nowConWifi.setKeyMgmt(keyMgmt);
        fragment.nowConWifi.setPasswords(new String[]{password});
        if (AppHelper.isTrustedWifi(fragment.nowConWifi)) {
            // Carrier networks need login status 1. Any other status shows the check-code dialog
            // instead of connecting.
            if (((LockApplication) fragment.activity.getApplication()).getLoginStatus() == 1) {
                // The current network is disabled first, so the system does not stay on it or fall
                // back to it while the new one is joined. getCurrentNetworkId returns -1 when there is
                // none.
                int networkId = fragment.wifiHelper.getCurrentNetworkId();
                if (networkId != -1) {
                    fragment.wifiHelper.disableNetwork(networkId);
                }
                // When the preference is "1" the SDK connects directly. Any other value shows the
                // confirm dialog, whose connect button is handed the SSID.
                if (AppHelper.getPrefString(fragment.activity, "isFirstLinkCarrierWiFi", "0").equals("1")) {
                    WifiinSDK.getInstance(fragment.activity).connect(ssid, fragment, "", "", "");
                    AppHelper.putPrefString(fragment.activity, "isFirstLinkCarrierWiFi", "1");
                } else {
                    if (fragment.checkCodeDialog == null) {
                        fragment.checkCodeDialog = new LayoutDialog(fragment.activity, 5);
                    }
                    if (!fragment.checkCodeDialog.isShowing()) {
                        Window dialogWindow = fragment.checkCodeDialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialogWindow.setAttributes(lp);
                        fragment.checkCodeDialog.show();
                        RelativeLayout control = fragment.checkCodeDialog.getQrContainer();
                        ((TextView) control.findViewById(R.id.tv1))
                                .setText("\u786e\u8ba4\u8fde\u63a5\u8fd0\u8425\u5546WiFi");
                        ((TextView) control.findViewById(R.id.tv2))
                                .setText("\u5982\u679c\u4f60\u6210\u529f\u8fde\u63a5\u4e0a\u8fd0\u8425\u5546WiFi\uff0c\u5c06\u4f7f\u7528\u4e00\u5f20\u4e0a\u7f51\u5238\uff0c\u5f53\u5929\u80fd\u4e0d\u9650\u6d41\u91cf\u4e0d\u9650\u65f6\u957f\u4f7f\u7528\u8fd0\u8425\u5546WiFi\u4e0a\u7f51\u3002\u5982\u679c\u8fde\u63a5\u5931\u8d25\uff0c\u4e0d\u6263\u9664\u4e0a\u7f51\u5238\u5f20\u6570\u3002");
                        TextView tv3 = (TextView) control.findViewById(R.id.tv3);
                        tv3.setText("\u53d6\u6d88");
                        tv3.setOnClickListener(new DismissDialogClickListener(fragment));
                        TextView tv4 = (TextView) control.findViewById(R.id.tv4);
                        tv4.setText("\u786e\u8ba4\u8fde\u63a5");
                        tv4.setOnClickListener(new ConnectWifiClickListener(fragment, ssid));
                    }
                }
            } else {
                if (fragment.checkCodeDialog == null) {
                    fragment.checkCodeDialog = new LayoutDialog(fragment.activity, 5);
                }
                if (!fragment.checkCodeDialog.isShowing()) {
                    Window dialogWindow = fragment.checkCodeDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    fragment.checkCodeDialog.show();
                    RelativeLayout control = fragment.checkCodeDialog.getQrContainer();
                    control.findViewById(R.id.ll_close_container)
                            .setOnClickListener(new DismissCheckCodeDialogListener(fragment));
                    ((TextView) control.findViewById(R.id.tv3)).setOnClickListener(new OpenLoginListener(fragment));
                    ((TextView) control.findViewById(R.id.tv4)).setOnClickListener(new OpenRegisterListener(fragment));
                }
            }
        } else {
            int networkId = fragment.wifiHelper.getCurrentNetworkId();
            if (networkId != -1) {
                fragment.wifiHelper.disableNetwork(networkId);
            }
            // The password and key management given here build a fresh configuration. Nothing here
            // looks up or removes an existing saved entry for the same SSID.
            fragment.wifiHelper.addAndEnableNetwork(fragment.wifiHelper.createConfiguration(ssid, password, keyMgmt));
        }
    }

    static void updateWifiLists(WiFiManagerFragment fragment, ArrayList<WifiItem> list, boolean connectWifiFirst) {
        fragment.refreshWifiLists(list, connectWifiFirst);
    }

    static void handleScanResult(WiFiManagerFragment fragment, List<WifiItem> list) {
        if (!AppHelper.isNetworkConnected(fragment.activity)) {
            WifiDbHelper.getInstance(fragment.activity);
            fragment.refreshWifiLists(WifiDbHelper.loadAllWifi(), false);
            // When offline, the list comes only from the database. The scan is uploaded on a
            // worker thread the first time and only if it found something. Otherwise auto-connect
            // is cleared.
            if (list.size() > 0 && ShareSession.getInstance().isFirstScan()) {
                AppHelper.setMobileDataEnabled(fragment.activity, true);
                ShareSession.getInstance().setFirstScan(false);
                new Thread(new NetworkWaitRunnable(fragment, list)).start();
            } else {
                fragment.isAutoConnectWifi = false;
            }
        } else {
            // When online, the first-scan flag is cleared even though nothing is uploaded here, so
            // the offline upload path does not run later in this session.
            ShareSession.getInstance().setFirstScan(false);
            // An empty scan sends an empty result through message 1 without calling the server.
            if (list.size() == 0) {
                WifiListResult result = new WifiListResult();
                result.setWifiList(new ArrayList<WifiItem>());
                fragment.sendUiMessage(result, 1);
            } else {
                String data = fragment.buildWifiListJson(list);
                String userId = "";
                String token = "";
                String secret = "";
                if (((LockApplication) fragment.activity.getApplication()).getLoginStatus() == 1) {
                    userId = String.valueOf(((LockApplication) fragment.activity.getApplication()).getUserInfo().getUserId());
                    token = ((LockApplication) fragment.activity.getApplication()).getUserInfo().getToken();
                    secret = ((LockApplication) fragment.activity.getApplication()).getUserInfo().getSecret();
                }
                Api.matchCloudWifi(fragment.activity, data, userId, token, secret, fragment.id,
                        new ListCallback(fragment, new ArrayList<WifiItem>(list)));
            }
        }
    }

    static boolean checkHasPassword(WifiItem item) {
        return hasPassword(item);
    }

    /**
     * Matching is by SSID only, with the quotes that WifiConfiguration.SSID carries stripped, and
     * the first match wins. Returns false for an empty SSID, no saved configurations or no match.
     */
    static boolean enableSavedNetwork(WiFiManagerFragment fragment, String ssid, String bssid, String keyMgmt) {
        if (AppHelper.isNotBlank(ssid)) {
            List<WifiConfiguration> configurations = fragment.wifiHelper.getConfiguredNetworks();
            if (configurations != null && configurations.size() > 0) {
                for (WifiConfiguration configuration : configurations) {
                    if (configuration != null && AppHelper.isNotBlank(configuration.SSID)
                            && configuration.SSID.replace("\"", "").equals(ssid)) {
                        int networkId = configuration.networkId;
                        int currentId = fragment.wifiHelper.getCurrentNetworkId();
                        if (currentId != -1) {
                            fragment.wifiHelper.disableNetwork(currentId);
                        }
                        fragment.wifiHelper.enableNetwork(networkId);
                        // String.valueOf turns a null argument into the text "null". Passwords are
                        // cleared because the saved configuration supplies the key.
                        fragment.nowConWifi.setSsid(String.valueOf(ssid));
                        fragment.nowConWifi.setBssid(String.valueOf(bssid));
                        fragment.nowConWifi.setKeyMgmt(String.valueOf(keyMgmt));
                        fragment.nowConWifi.setPasswords(new String[0]);
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    static String toWifiListJson(WiFiManagerFragment fragment, List<WifiItem> list) {
        return fragment.buildWifiListJson(list);
    }

    static void startHighlight(WiFiManagerFragment fragment, View view) {
        // The highlight runs from light grey to 0xFFFF5252. highlightView sets that same end
        // colour directly.
        fragment.anim = ObjectAnimator.ofInt(fragment, "backgroundColor", new int[]{Color.LTGRAY, 0xFFFF5252});
        fragment.anim.setTarget(view);
        fragment.anim.setEvaluator(new ArgbEvaluator());
        fragment.anim.setDuration(6000L);
        fragment.anim.start();
    }

    static void saveScannedWifis(WiFiManagerFragment fragment, List<WifiItem> list) {
        if (list != null && list.size() != 0) {
            WifiDbHelper.getInstance(fragment.activity);
            WifiDbHelper.saveHistory(list);
        }
    }

    static void cancelConnectTimer(WiFiManagerFragment fragment) {
        if (fragment.mTimer != null) {
            fragment.mTimer.cancel();
            fragment.mTimer = null;
        }
    }

    static void clearScanFlag(WiFiManagerFragment fragment) {
        fragment.isScanWifi = false;
    }

    static void dismissConnectDialog(WiFiManagerFragment fragment) {
        if (fragment.pwdCheckDialog != null && fragment.pwdCheckDialog.isShowing()) {
            fragment.pwdCheckDialog.dismiss();
        }
    }

    static void showDrawerOnly(WiFiManagerFragment fragment) {
        fragment.showDrawer(false);
    }

    /**
     * Progress restarts from 0 with a maximum of 70. progressRound is incremented on each start
     * before the runnable thread is launched.
     */
    static void startProgress(WiFiManagerFragment fragment) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.setProgress(0);
        fragment.progressBar.setMax(70);
        fragment.progressRound++;
        fragment.progressValue = 0;
        // Progress advances on its own thread.
        new Thread(new WaitConnectRunnable(fragment)).start();
    }

    static void clearAutoConnectFlag(WiFiManagerFragment fragment) {
        fragment.isAutoConnectWifi = false;
    }

    static void rescanWifi(WiFiManagerFragment fragment) {
        fragment.scanWifiList(1);
    }

    static void markManualConnect(WiFiManagerFragment fragment) {
        fragment.isManualConnect = true;
    }

    static void disableAutoSearch(WiFiManagerFragment fragment) {
        fragment.isAutoSearch = false;
    }

    /**
     * 开始wifi切换动画
     */
    private void startSwitchAnimation() {
        iv_phone.setBackgroundResource(R.drawable.phone_click);
        animLoad.start();
        // The scan is started on a worker thread so the switch animation can run while it works.
        new Thread(new ScanWifiRunnable(this)).start();
    }

    public final void updateDrawerContent(View v, View content, int onlineStatus, boolean firstStart) {

        // While networkErrorCode is -2 the drawer keeps its current content. Connection progress,
        // disconnects and WiFi shutdown all set -2.
        if (networkErrorCode == -2) {
            return;
        }

        int eachInviteFriend = -1;
        String eachSharePwd = null;

        // 享有优惠政策的标识
        boolean isActivitiesSharePwd = false;

        boolean canSeePwd = false;

        LockApplication application = (LockApplication) activity.getApplication();
        if (application.appConfig != null && application.appConfig.getRegisterBonus() != null) {
            String show = application.appConfig.getRegisterBonus();
            try {
                Integer.valueOf(show);
            } catch (Exception e) {
            }

            // Bonuses in the config are in fen. The share bonus is shown in yuan through
            // formatCents. A missing or non-numeric share bonus leaves null, which selects the
            // text without an amount.
            try {
                eachSharePwd = String.valueOf(
                        AppHelper.formatCents(Integer.valueOf(application.appConfig.getShareBonus())));
            } catch (Exception e) {
            }

            try {
                eachInviteFriend = Integer
                        .valueOf(application.appConfig.getInviteBonus());
                // Integer division drops the remainder, so 250 fen shows as 2. A value that does
                // not parse leaves -1, which selects the text without an amount.
                eachInviteFriend = eachInviteFriend / 100;

            } catch (Exception e) {

            }

        }

        WifiDbHelper.getInstance(activity);
        final WifiItem mWifInfo = WifiDbHelper.getWifiByBssid(targetMac);

        // canSeePwd is true when the database holds at least one password for targetMac, and that
        // case enables the "查看密码" action.
        if (mWifInfo != null
                && mWifInfo.getPasswords() != null
                && mWifInfo.getPasswords().length > 0) {
            canSeePwd = true;
        } else {
            canSeePwd = false;
        }

        if (mWifInfo != null) {

            isActivitiesSharePwd = mWifInfo.isPublic();
        }

        boolean state = false;
        if (application.getLoginStatus() == 1) {
            state = true;
        }

        // Every drawer element is hidden and cleared first, so each branch shows only what it
        // sets.
        checkText.setVisibility(View.INVISIBLE);
        disconnectText.setVisibility(View.INVISIBLE);
        ignore.setVisibility(View.INVISIBLE);
        shareFirWifi.setVisibility(View.INVISIBLE);
        sharePwd.setVisibility(View.INVISIBLE);
        ignore.setClickable(true);
        shareFirWifi.setText("");
        shareFirWifi.setTextSize(24);
        sharePwd.setText("");
        checkText.setText("");

        // With firstStart set, a logged-in user gets the invitation dialog and the drawer itself is not
        // slid in. A user who is not logged in gets the register drawer.
        if (firstStart) {
            if (state) {
                if (invitationDialog == null) {
                    invitationDialog = new LayoutDialog(activity, 4);
                }
                if (!invitationDialog.isShowing()) {
                    Window dialogWindow = invitationDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    invitationDialog.show();
                    RelativeLayout control = invitationDialog.getQrContainer();
                    control.findViewById(R.id.tv_invite).setOnClickListener(new InviteClickListener(this));
                    control.findViewById(R.id.ll_close_container)
                            .setOnClickListener(new DismissClickListener(this));
                    int nextMoney = Integer.valueOf(((LockApplication) activity.getApplication()).appConfig
                            .getInviteBonus());
                    ((TextView) control.findViewById(R.id.tv_first_invite))
                            .setText("\u9996\u6b21\u9080\u8bf7\u597d\u53cb\u5956\u52b1"
                            + AppHelper.formatCents(nextMoney) + "\u5143\u73b0\u91d1\u54e6");
                }
            } else {
                shareFirWifi.setVisibility(View.VISIBLE);
                sharePwd.setVisibility(View.VISIBLE);
                disconnectText.setVisibility(View.VISIBLE);
                ignore.setVisibility(View.VISIBLE);
                ignore.setText("不想自己的WiFi被分享?");
                ignore.setClickable(true);
                shareFirWifi.setTextSize(17);
                shareFirWifi
                        .setText("欢迎你，新朋友！\n我们准备了一点礼物，快来注册领取它吧");
                sharePwd.setText("注册");
                sharePwd.setOnClickListener(new RegisterRedirectListener(this, v));
                if (v.getVisibility() != View.VISIBLE) {
                    v.setVisibility(View.VISIBLE);
                    content.startAnimation(slideIn);
                }
            }
        } else if (AppHelper.isTrustedWifi(connectedWifi)) {

            shareFirWifi.setText("您已经成功上网，当天可不限时长使用运营商WiFi");
            shareFirWifi.setTextSize(15);
            sharePwd.setText("断开");
            shareFirWifi.setVisibility(View.VISIBLE);
            sharePwd.setVisibility(View.VISIBLE);
            ignore.setClickable(false);

            sharePwd.setOnClickListener(new CarrierDisconnectListener(this, v));
            if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
                content.startAnimation(slideIn);
            }

        } else {
            // -1 offers only disconnect, 0 offers login and disconnect, and 1 shows the full
            // drawer. Any other value shows nothing but still slides the drawer in.
            if (onlineStatus == -1) {
                shareFirWifi.setVisibility(View.VISIBLE);
                sharePwd.setVisibility(View.VISIBLE);
                shareFirWifi.setText("此WiFi无法连接互联网");
                sharePwd.setText("断开");
                sharePwd.setOnClickListener(new DisconnectClickListener(this));
            } else if (onlineStatus == 0) {
                shareFirWifi.setVisibility(View.VISIBLE);
                sharePwd.setVisibility(View.VISIBLE);
                checkText.setVisibility(View.VISIBLE);
                shareFirWifi.setText("此WiFi需要登录才能上网");
                sharePwd.setText("登录");
                sharePwd.setOnClickListener(new WebLoginClickListener(this, v));
                checkText.setText("断开");
                checkText.setOnClickListener(new DisconnectClickListener(this));

            } else if (onlineStatus == 1) {
                shareFirWifi.setVisibility(View.VISIBLE);
                checkText.setVisibility(View.VISIBLE);
                sharePwd.setVisibility(View.VISIBLE);
                ignore.setVisibility(View.VISIBLE);
                disconnectText.setVisibility(View.VISIBLE);
                ignore.setText("不想自己的WiFi被分享?");
                ignore.setClickable(true);

                if (canSeePwd) {
                    checkText.setText("查看密码");
                    checkText.setOnClickListener(new CheckPasswordListener(this, mWifInfo));
                    if (isActivitiesSharePwd) {

                        if (state) {
                            if (eachInviteFriend == -1) {
                                shareFirWifi.setText("邀请好友秒赚红包");
                            } else {
                                shareFirWifi.setText("邀请好友奖励" + eachInviteFriend
                                        + "元");
                            }
                            sharePwd.setText("邀请好友");
                            sharePwd.setOnClickListener(new DismissPanelReloadListener(this, v));
                        } else {
                            shareFirWifi.setText("注册送现金红包哦！");
                            sharePwd.setText("注册");
                            sharePwd.setOnClickListener(new LoginRedirectListener(this, v));
                        }

                    } else {
                        if (eachSharePwd != null) {
                            shareFirWifi.setText("分享WiFi，立赚" + eachSharePwd
                                    + "元");
                        } else {
                            shareFirWifi
                                    .setText("分享WiFi，立赚红包");
                        }
                        sharePwd.setText("分享");
                        sharePwd.setOnClickListener(new ShareWifiListener(this));
                    }
                } else {
                    checkText.setVisibility(View.INVISIBLE);
                    // Without a stored password, inviteMode 3 offers inviting friends and any
                    // other mode offers sharing.
                    if (inviteMode == 3) {

                        if (state) {
                            if (eachInviteFriend == -1) {
                                shareFirWifi.setText("邀请好友秒赚红包");
                            } else {
                                shareFirWifi.setText("邀请好友奖励" + eachInviteFriend
                                        + "元");
                            }
                            sharePwd.setText("邀请好友");
                            sharePwd.setOnClickListener(new DismissPanelRefreshListener(this, v));
                        } else {
                            shareFirWifi.setText("注册送现金红包哦！");
                            sharePwd.setText("注册");
                            sharePwd.setOnClickListener(new RegisterRedirectListener(this, v));
                        }

                    } else {

                        if (eachSharePwd != null) {
                            shareFirWifi.setText("分享WiFi，立赚" + eachSharePwd
                                    + "元");
                        } else {
                            shareFirWifi
                                    .setText("分享WiFi，立赚红包");
                        }
                        sharePwd.setText("分享");
                        sharePwd.setOnClickListener(new ShareWifiClickListener(this));

                    }

                }

            }
            // The slide-in plays only when the drawer was not already visible, so repeated updates
            // do not replay it.
            if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
                content.startAnimation(slideIn);

            }

        }

    }

    private static WifiItem createSectionHeader(int filterType) {
        WifiItem item;
        // itemType 0 marks a section header. Any filterType other than 1 gives the "需要密码" header.
        switch (filterType) {
            case 1:
                item = new WifiItem();
                item.setSsid("免费上网");
                item.setItemType(0);
                return item;
            case 2:
                item = new WifiItem();
                item.setSsid("需要密码");
                item.setItemType(0);
                return item;
            default:
                item = new WifiItem();
                item.setSsid("需要密码");
                item.setItemType(0);
                return item;
        }
    }

    private static boolean hasPassword(WifiItem wifiInfo) {
        return wifiInfo != null && wifiInfo.getPasswords() != null && wifiInfo.getPasswords().length > 0;
    }

    /**
     * 检测wifi是否需要记录：历史记录为空、不在历史记录中、ssid已变化或者6小时之前扫描到时返回true，wifi为null时返回false
     *
     * @param wifiItem
     * @param history
     * @return
     */
    private static boolean isStaleWifi(WifiItem wifiItem, HashMap<Long, WifiItem> history) {
        // The empty-history check runs before the null check, so a null item with no history still
        // returns true. A null item with some history returns false.
        if (history == null || history.size() == 0) {
            // 历史记录为空的话，添加当前wifi
            return true;
        }
        if (wifiItem == null) {
            return false;
        }
        Iterator<Map.Entry<Long, WifiItem>> iterator = history.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, WifiItem> entry = iterator.next();
            Long lastScanTime = entry.getKey();
            WifiItem wifi = entry.getValue();
            if (wifi.getBssid().equals(wifiItem.getBssid())) {
                if (!wifi.getSsid().equals(wifiItem.getSsid())) {
                    return true;
                }
                long over = System.currentTimeMillis() - lastScanTime;
                // 24 * 60 * 60 * 1000 / 4 = 21,600,000 ms, which is six hours. A BSSID seen with
                // the same SSID more recently than that is not re-recorded. Only the first history
                // entry whose BSSID matches is checked, and HashMap iteration order decides which
                // entry that is when a BSSID occurs more than once.
                return over > 24 * 60 * 60 * 1000 / 4;
            }
        }
        return true;
    }

    /**
     * 为扫描结果补充附近wifi的加密方式
     *
     * @param realNearbyWifis
     * @param mWifiKeysByBssid
     */
    private static void mergeKeyMgmt(ArrayList<WifiItem> realNearbyWifis, Set<WifiItem> mWifiKeysByBssid) {
        // This copies key management, not passwords, from the set onto each scan result. It
        // matches by BSSID or by SSID and stops at the first hit. A set entry with a null BSSID
        // ends the search for that result, and any exception leaves the result unchanged.
        for (int i = 0; i < realNearbyWifis.size(); i++) {

            String bssidByScan = realNearbyWifis.get(i).getBssid();
            String ssidByScan = realNearbyWifis.get(i).getSsid();
            try {
                for (WifiItem wifiItem : mWifiKeysByBssid) {

                    if (wifiItem.getBssid() == null) {
                        break;
                    }

                    if (bssidByScan.equals(wifiItem.getBssid()) || ssidByScan.equals(wifiItem.getSsid())) {
                        realNearbyWifis.get(i).setKeyMgmt(wifiItem.getKeyMgmt());
                        break;
                    }

                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * 从扫描、连接历史和数据库中生成真实的wifi列表
     *
     * @param realNearbyWifis 扫描返回wifi列表
     */
    private void refreshWifiLists(ArrayList<WifiItem> realNearbyWifis, boolean connectWifiFirst) {

        if (realNearbyWifis == null) {
            realNearbyWifis = new ArrayList<WifiItem>();
        }

        // 按bssid同步数据库中的ssid
        syncWifiSsids(nearbyWifis);

        mergeKeyMgmt(realNearbyWifis, nearbyWifis);
        // The merged scan is stored only when the caller asks for it and it is not empty.
        if (connectWifiFirst && realNearbyWifis.size() != 0) {
            WifiDbHelper.getInstance(activity);
            WifiDbHelper.saveWifiList(realNearbyWifis);

        }

        WifiDbHelper.getInstance(activity);
        List<WifiItem> dbWifis = WifiDbHelper.loadAllWifi();
        HashSet<WifiItem> dbWifiSet = new HashSet<WifiItem>(dbWifis);
        // 相交部分 (历史连接列表 && 当前扫描列表)
        LinkedList<WifiItem> filterHistory = intersectWifis(dbWifiSet, nearbyWifis);
        // 已保存配置且不在历史和免密码列表中的wifi
        LinkedList<WifiItem> filterKeys = collectFreeWifis(
                filterHistory, strongWifis, nearbyWifis);
        // 其余的wifi
        LinkedList<WifiItem> filterNoKey = subtractNewWifis(
                filterKeys, dbWifiSet, nearbyWifis);

        // 重置
        displayWifis.clear();
        displayWifis.addAll(strongWifis);
        displayWifis.addAll(filterHistory); // 历史记录
        displayWifis.addAll(filterKeys);

        // An empty free group still gets its header plus an itemType 2 row. The header is inserted
        // only after sorting, so it stays at index 0.
        if (displayWifis.size() == 0) {
            displayWifis.add(createSectionHeader(1));
            WifiItem emptyItem = new WifiItem();
            emptyItem.setItemType(2);
            displayWifis.add(emptyItem);
        } else {
            Collections.sort(displayWifis, new SignalLevelComparator(this));
            displayWifis.add(0,
                    createSectionHeader(1));
        }

        // 重置
        otherWifis.clear();
        otherWifis.addAll(filterNoKey);
        // Unlike scanWifiList(0), the "需要密码" header is added here only when that group has
        // entries.
        if (otherWifis.size() > 0) {
            Collections.sort(otherWifis, new SignalLevelComparator(this));
            otherWifis.add(0, createSectionHeader(2));
        }

        // The list is hidden while listItems is rebuilt. setFree is overwritten per group, headers
        // included, so the flag follows the group and not the scan.
        if (!syncRefresh) {
            pinnedListView.setVisibility(View.INVISIBLE);
            listItems.clear();

            for (int i = 0; i < displayWifis.size(); i++) {
                displayWifis.get(i).setFree(true);
            }
            listItems.addAll(displayWifis);

            for (int i = 0; i < otherWifis.size(); i++) {
                otherWifis.get(i).setFree(false);
            }

            listItems.addAll(otherWifis);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            pinnedListView.setVisibility(View.VISIBLE);

            if (!suppressStatusText && isScanWifi) {
                updateScanStatus();
            }
            return;
        }
        // With syncRefresh set, the groups are rebuilt but the displayed list is left as it is,
        // and auto-connect is cleared.
        isAutoConnectWifi = false;


    }

    protected final void shareAllWifis() {
        String data = buildSharePayload();
        // A null payload means there is nothing to upload or building it failed. No request is
        // sent in either case.
        if (data == null) {
            return;
        }
        String userId = "";
        String token = "";
        String secret = "";

        // Without login the request goes out with empty user id, token and secret.
        if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
            userId = String.valueOf(((LockApplication) activity.getApplication())
                            .getUserInfo().getUserId());
            token = ((LockApplication) activity.getApplication())
                    .getUserInfo().getToken();
            secret = ((LockApplication) activity.getApplication())
                    .getUserInfo().getSecret();
        }

        Api.fetchCloudWifiStatus(activity, data, userId,
                token, secret, id, new ShareWifiSilentCallback(
                        WiFiManagerFragment.this));
    }


    /**
     * 更新wifi数量的提示文字
     */
    private void updateScanStatus() {

        int numOfScanAllFree = 0;
        int numOfScanUnFreeList = 0;

        // This also clears isDrawShow, so calling it allows the drawer to be shown again.
        resetConnectAnimation();

        if (displayWifis != null && displayWifis.size() > 0) {
            for (int i = 0; i < displayWifis.size(); i++) {
                int type = displayWifis.get(i).getItemType();
                // Only itemType 1 counts, so header (0) and empty (2) rows are never included in
                // the numbers.
                if (type == 1) {
                    numOfScanAllFree++;
                }
            }
        }

        if (otherWifis != null && otherWifis.size() > 0) {
            for (int i = 0; i < otherWifis.size(); i++) {
                int type = otherWifis.get(i).getItemType();
                if (type == 1) {
                    numOfScanUnFreeList++;
                }
            }
        }

        if (!suppressStatusText) {

            // The free count takes precedence. The encrypted count is shown only when no free
            // network was found.
            if (numOfScanAllFree > 0) {
                connectNameView.setText("发现" + numOfScanAllFree
                        + "个免费WiFi");
            } else if (numOfScanUnFreeList > 0) {
                connectNameView.setText("发现" + numOfScanUnFreeList + "个WiFi");
            } else {
                connectNameView
                        .setText("未发现任何WiFi信号，下拉重新扫描");
            }

        }
    }

    public final void onWifiStateChanged(int wifiState) {

        // Only ENABLED and DISABLED are handled. The transitional states leave the UI unchanged.
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLED:

                iv_wifi_switch.setImageResource(R.drawable.wifi_switch_open);
                // A fresh system scan is requested, and the list is rebuilt at once from the last
                // available results.
                wifiHelper.scanNetworks();
                isWifiOpen = true;
                scanWifiList(0);
                loginLayout.setVisibility(View.VISIBLE);
                pinnedListView.setVisibility(View.VISIBLE);
                openWifiContainer.setVisibility(View.GONE);

                // The loading animation is stopped and rewound to frame 0 so the next switch-on
                // starts from the beginning.
                animLoad.stop();
                animLoad.selectDrawable(0);
                iv_phone.setBackgroundResource(R.drawable.phone);
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                // WiFi关闭
                slideOutView(drawerLayout, 0);
                iv_wifi_switch.setImageResource(R.drawable.wifi_switch_close);
                wifiStage = 0;
                detailedState = NetworkInfo.DetailedState.DISCONNECTED;
                // Setting -2 keeps drawer content from being rebuilt while WiFi is off.
                networkErrorCode = -2;
                handlerWifiDeviceClose();
                break;
            default:
                break;
        }

    }


    private static LinkedList<WifiItem> intersectWifis(HashSet<WifiItem> set, Set<WifiItem> filterSet) {
        HashSet<WifiItem> filterHistory = new HashSet<WifiItem>(set);
        filterHistory.retainAll(filterSet);
        return new LinkedList<WifiItem>(filterHistory);
    }

    //差集，取search中在filterKeys和filterHistory中都不存在的
    private static LinkedList<WifiItem> subtractNewWifis(LinkedList<WifiItem> filterHistory,
                                                         HashSet<WifiItem> filterKeys, Set<WifiItem> search) {
        HashSet<WifiItem> filterNoHistory = new HashSet<WifiItem>(search);
        HashSet<WifiItem> filterHistoryWifis = new HashSet<WifiItem>(filterHistory);
        filterNoHistory.removeAll(filterKeys);
        filterNoHistory.removeAll(filterHistoryWifis);
        return new LinkedList<WifiItem>(filterNoHistory);
    }

    //取search中系统已保存配置的wifi，再去掉filterHistory和filterKeys中存在的
    private LinkedList<WifiItem> collectFreeWifis(LinkedList<WifiItem> filterHistory,
                                                  Set<WifiItem> filterKeys, Set<WifiItem> search) {
        LinkedList<WifiItem> freeWifiList = new LinkedList<WifiItem>();
        for (WifiItem wifiScanResult : search) {
            // A scan entry counts only when the system holds a configuration for its SSID. The
            // BSSID is not compared.
            if (AppHelper.isNotBlank(wifiScanResult
                    .getSsid())
                    && wifiHelper.findConfiguredNetwork(wifiScanResult
                    .getSsid()) != null) {
                freeWifiList.add(wifiScanResult);
            }
        }

        HashSet<WifiItem> filterNoHistory = new HashSet<WifiItem>(
                freeWifiList);
        HashSet<WifiItem> filterHistoryWifis = new HashSet<WifiItem>(filterHistory);
        filterNoHistory.removeAll(filterHistoryWifis);
        filterNoHistory.removeAll(filterKeys);
        return new LinkedList<WifiItem>(filterNoHistory);
    }


    private void handlerWifiDeviceClose() {
        // The shared disconnected reset runs whenever WiFi is found or turned off. It hides the
        // list and login header and shows the open-WiFi panel.
        resetConnectAnimation();
        detailedState = NetworkInfo.DetailedState.DISCONNECTED;
        networkErrorCode = -2;
        isConnected = false;

        if (!suppressStatusText) {

            connectNameView.setText("正在扫描免费WiFi...");
        }

        connectedWifi.setSsid("-1110001");
        connectedWifi.setBssid("");
        adapter.notifyDataSetChanged();

        loginLayout.setVisibility(View.GONE);
        openWifiContainer.setVisibility(View.VISIBLE);
        pinnedListView.setVisibility(View.GONE);

        // Turning WiFi off also clears the manual-connect flag, so a later automatic failure does
        // not show the dialog.
        isManualConnect = false;
    }

    public final void slideOutView(final View v, final int delayTime) {


        // Nothing happens for a view that is already GONE. Otherwise it moves up by its own height
        // over 300 ms, and the listener receives delayTime.
        if (v.getVisibility() != View.GONE) {
            slideOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            slideOut.setDuration(300);
            slideOut.setAnimationListener(new FadeOutAnimationListener(
                    WiFiManagerFragment.this, v, delayTime));
            v.startAnimation(slideOut);
        }
    }

    /**
     * 依次取出数据库中保存的下一个密码
     */
    protected final String nextPassword(String bssid) {
        String key = null;

        WifiDbHelper.getInstance(activity);
        WifiItem androidHistoryInfo = WifiDbHelper.getWifiByBssid(bssid);
        // With no stored entry or no passwords the cursor is also reset, so a later BSSID that has
        // passwords starts from its first one.
        if (androidHistoryInfo == null || androidHistoryInfo.getPasswords() == null
                || androidHistoryInfo.getPasswords().length == 0) {
            pwd[4] = "";
            return key;
        }
        // pwd[4] is a cursor into the stored password array, kept as a decimal string, and ""
        // means no password has been tried yet. With passwords {a, b, c}, successive calls return
        // a ("0"), b ("1"), c ("2"), then null with the cursor reset to "". The call after that
        // starts over at a.
        if ("".equals(pwd[4])) {
            pwd[4] = "0";
            key = androidHistoryInfo.getPasswords()[0];
        } else {
            int pwdLength = Integer.valueOf(pwd[4]);
            if (pwdLength < androidHistoryInfo.getPasswords().length - 1) {
                pwd[4] = String.valueOf(pwdLength + 1);
                key = androidHistoryInfo.getPasswords()[pwdLength + 1];
            } else {
                pwd[4] = "";
            }
        }

        return key;

    }

    /**
     * 生成连接过的wifi的状态上报数据
     */
    private String buildSharePayload() {
        String payload = null;
        JSONArray wifiList = new JSONArray();
        JSONObject result = new JSONObject();

        try {
            WifiDbHelper.getInstance(activity);
            ArrayList<WifiItem> linkUpWifiList = WifiDbHelper.loadLinkStatus();
            if (linkUpWifiList == null || linkUpWifiList.size() == 0) {
                return null;
            }

            for (WifiItem ap : linkUpWifiList) {
                JSONObject wifi = new JSONObject();
                wifi.put("mac_address", ap.getBssid());
                wifi.put("ssid", ap.getSsid());
                // Only the first stored password is uploaded, encrypted. An entry without
                // passwords sends "".
                if (ap.getPasswords() == null || ap.getPasswords().length == 0) {
                    wifi.put("password", "");
                } else {
                    wifi.put("password",
                            AppHelper.encryptString(ap
                                    .getPasswords()[0]));
                }
                wifi.put("wire_speed", ap.getWireSpeed());
                wifi.put("is_online", ap.getIsOnline());
                wifi.put("is_pwd_right", ap.getIsPwdRight());
                wifi.put("key_mgmt", ap.getKeyMgmt() + "");
                wifi.put("state", ap.getState());
                wifiList.put(wifi);
            }

            result.put("wifi_list", wifiList);
            // The same timestamp is used both to build wifi_token and as the timestamp field.
            long timeStamp = System.currentTimeMillis();
            result.put(
                    "wifi_token",
                    PrivateData.getInstance().getToken(
                            activity,
                            String.valueOf(timeStamp),
                            DeviceInfo.getDeviceId(activity)));
            result.put(
                    "timestamp",
                    String.valueOf(timeStamp));
            payload = result.toString();
        } catch (Exception e) {
        }
        return payload;
    }


    /**
     * 将wifi信息保存到服务端
     *
     * @param ap
     */
    private void shareWifi(WifiItem ap) {

        try {
            JSONObject wifi = new JSONObject();
            // String.valueOf sends "null" for a missing BSSID or SSID. is_public is always "1" for
            // this request.
            wifi.put("mac_address", String.valueOf(ap.getBssid()));
            wifi.put("ssid", String.valueOf(ap.getSsid()));
            if (ap.getPasswords() == null || ap.getPasswords().length == 0) {
                wifi.put("password", "");
            } else {
                wifi.put("password", AppHelper.encryptString(ap
                        .getPasswords()[0]));
            }
            wifi.put("wire_speed", String.valueOf(ap.getWireSpeed()));
            wifi.put("is_public", String.valueOf(1));
            wifi.put("key_mgmt", ap.getKeyMgmt() + "");

            JSONObject result = new JSONObject();

            long timeStamp = System.currentTimeMillis();
            result.put(
                    "wifi_token",
                    PrivateData.getInstance().getToken(
                            activity,
                            String.valueOf(timeStamp),
                            DeviceInfo.getDeviceId(activity)));
            result.put(
                    "timestamp",
                    String.valueOf(timeStamp));
            result.put("wifi", wifi);


            String userId = "";
            String token = "";
            String secret = "";

            if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
                userId = String.valueOf(((LockApplication) activity
                                .getApplication()).getUserInfo().getUserId());
                token = ((LockApplication) activity.getApplication())
                        .getUserInfo().getToken();
                secret = ((LockApplication) activity.getApplication())
                        .getUserInfo().getSecret();
            }

            Api.uploadCloudWifi(activity, result.toString(), userId,
                    token, secret, id, new ShareWifiCallback(
                            WiFiManagerFragment.this, ap));
        } catch (Exception e) {
        }

    }

    final void inviteFriends() {
        // Users who are not logged in get a login prompt and nothing is shared.
        if (((LockApplication) activity.getApplication()).getLoginStatus() != 1) {
            DialogHelper.showDialog(activity, new LoginPromptCallback(this));
            return;
        }
        String mList = ((LockApplication) activity.getApplication())
                .appConfig.getRedPacketList();

        try {
            // One banner is chosen at random from the config list, and every "$" in its title and
            // text is replaced by the user's invite code.
            JSONArray banners = new JSONArray(mList);
            Random r = new Random();

            JSONObject bannerObj = banners.getJSONObject(r
                    .nextInt(banners.length()));


            ShareSession.getInstance().resetShareText();
            ShareSession.getInstance().setShareUrl("http://api.app.example/v1/download/");
            ShareSession.getInstance().setShareTitle(
                    bannerObj.getString("title").replace(
                            "$",
                            ((LockApplication) activity
                                    .getApplication()).getUserInfo()
                                    .getInviteCode() + ""));
            ShareSession.getInstance().setShareText(bannerObj.getString("write").replace("$",
                    ((LockApplication) activity.getApplication())
                            .getUserInfo().getInviteCode() + ""));

        } catch (JSONException e) {
        }

        Bundle bundle = new Bundle();
        bundle.putString("eventType", "TYPE_A2");
        bundle.putString("from", "main_activity");

        AppHelper.startActivityWithExtras(activity, ShareActivity.class, bundle);
    }

    //密码输入(用于分享)
    private void showPasswordDialog(Activity activity, final WifiItem mWifInfo) {


        if (pwdCommentDialog == null) {

            pwdCommentDialog = new LayoutDialog(activity, 1);
        }

        if (!pwdCommentDialog.isShowing()) {

            Window dialogWindow = pwdCommentDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            pwdCommentDialog.show();
            RelativeLayout control = pwdCommentDialog.getQrContainer();
            final EditText et_pwd = (EditText) control.findViewById(R.id.et_pwd);
            et_pwd.setText("");
            ImageView iv_wifi_pwd_status = (ImageView) control
                    .findViewById(R.id.iv_wifi_pwd_status);
            iv_wifi_pwd_status.setOnClickListener(new PasswordVisibilityListener(this, et_pwd, iv_wifi_pwd_status));

            control.findViewById(R.id.ll_close_container)
                    .setOnClickListener(new DismissDialogListener(this));

            TextView tv_ssid = (TextView) control.findViewById(R.id.tv_ssid);
            tv_ssid.setText(mWifInfo.getSsid());

            final TextView result = (TextView) control
                    .findViewById(R.id.tv_connect);
            // This reuses the type-1 password layout used for connecting, with the button
            // relabelled for sharing.
            result.setText("分享");

            result.setOnClickListener(new ConnectWithPasswordListener(this, mWifInfo, et_pwd));

            final int encryption = getSecurityType(mWifInfo.getKeyMgmt() + "");

            // The button starts with the disabled background. The watcher gets the encryption type
            // derived from key management.
            result.setBackgroundResource(R.drawable.bg_bt_unable);
            et_pwd.addTextChangedListener(new ConfirmButtonWatcher(this, encryption, result));
        }
    }

    private void syncWifiSsids(Set<WifiItem> nearbyWifiList) {
        for (WifiItem nearbyWifi : nearbyWifiList) {

            // 根据bssid同步一次ssid
            WifiDbHelper.getInstance(activity);
            WifiItem savedWifi = WifiDbHelper.getWifiByBssid(nearbyWifi.getBssid());
            // Only the SSID is rewritten in the database, keyed by BSSID. Stored passwords are not
            // touched.
            if (savedWifi != null && !nearbyWifi.getSsid().equals(savedWifi.getSsid())) {
                WifiDbHelper.getInstance(activity);
                WifiDbHelper.updateSsidByBssid(nearbyWifi.getBssid(), nearbyWifi.getSsid());
            }
        }
    }

    public final void sendUiMessage(Object message, int status) {

        // UI work is posted to uiHandler, so this can be called from the worker threads; what each
        // code does is decided in UiHandler.
        Message msg = new Message();
        msg.what = status;
        msg.obj = message;
        uiHandler.sendMessage(msg);
    }


    final void resetConnectAnimation() {
        // 恢复到初始状态
        sendUiMessage(null, 13);
        // The rotation is cancelled and the circle hidden only when an animation is attached.
        if (circleBigView.getAnimation() != null) {
            circleBigView.getAnimation().cancel();
            circleBigView
                    .setVisibility(View.GONE);
        }

        ObjectAnimator valueAnimator = ObjectAnimator.ofInt(
                WiFiManagerFragment.this, "backgroundColor", new int[]{0xFFFF5252, Color.LTGRAY});
        valueAnimator.setTarget(wifiStateView);

        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.setDuration(1000L);
        valueAnimator.start();
        isDrawShow = false;
    }

    private void showDrawer(boolean updateContent) {

        // isDrawShow makes this run once per connection cycle until resetConnectAnimation clears
        // it. Message 11 asks for a content update and 15 does not.
        if (!isDrawShow) {

            if (updateContent) {
                sendUiMessage(null, 11);

            } else {
                sendUiMessage(null, 15);
            }
            isDrawShow = true;
            circleBigView.setVisibility(View.VISIBLE);
            circleBigView.startAnimation(cornerRotate);

        }
    }

    public static void copyToClipboard(Context context, String s) {
        ClipboardManager mClipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed, so a password that starts or ends with a
        // space is copied without it.
        mClipboardManager.setText(s.trim());
    }

    public static void hideView(final View view) {
        view.setVisibility(View.GONE);
    }

    private String buildWifiListJson(List<WifiItem> list) {
        JSONArray wifiList = new JSONArray();
        for (WifiItem item : list) {
            // Only real network rows (itemType 1) are sent. If the JSON cannot be built, the
            // result is "{}".
            if (item.getItemType() == 1) {
                wifiList.put(item.toJson());
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("wifi_list", wifiList);
            long timeStamp = System.currentTimeMillis();
            result.put("wifi_token",
                    PrivateData.getInstance().getToken(activity, String.valueOf(timeStamp),
                            DeviceInfo.getDeviceId(activity)));
            result.put("timestamp", String.valueOf(timeStamp));
        } catch (JSONException e) {
            return new JSONObject().toString();
        }
        return result.toString();
    }

    private static int getSecurityType(String keyMgmt) {
        int type = 0;
        // WEP is tested before PSK, and EAP last. A null or unmatched value gives 0.
        if (keyMgmt != null) {
            if (keyMgmt.contains("WEP")) {
                type = 1;
            } else if (keyMgmt.contains("PSK")) {
                type = 2;
            } else if (keyMgmt.contains("EAP")) {
                type = 3;
            }
        }
        return type;
    }

    /**
     * 扫描wifi并分组，mode为1时表示手动刷新
     */
    void scanWifiList(int mode) {
        // Mode 1 (manual refresh) turns on auto-connect. In mode 1 only the sets are rebuilt, and
        // the display lists are left to a later refresh.
        if (mode == 1) {
            isAutoConnectWifi = true;
        }
        List<ScanResult> scanResults = wifiHelper.getScanResults();
        WifiDbHelper.getInstance(activity);
        HashMap<Long, WifiItem> history = WifiDbHelper.loadHistory();
        // Collections are cleared and reused when they already exist, so other holders of these
        // references see the new scan.
        if (allWifiList != null) {
            allWifiList.clear();
        } else {
            allWifiList = Collections.synchronizedList(new ArrayList<WifiItem>());
        }
        if (strongWifis != null) {
            strongWifis.clear();
        } else {
            strongWifis = Collections.synchronizedSet(new HashSet<WifiItem>());
        }
        if (nearbyWifis != null) {
            nearbyWifis.clear();
        } else {
            nearbyWifis = Collections.synchronizedSet(new HashSet<WifiItem>());
        }
        if (scanResults != null && scanResults.size() != 0) {
            WifiInfo info = wifiHelper.getWifiInfo();
            String currentSsid;
            if (info != null && AppHelper.isNotBlank(info.getSSID())) {
                currentSsid = info.getSSID().replace("\"", "");
            } else {
                currentSsid = null;
            }
            for (int i = 0; i < scanResults.size(); i++) {
                String ssid = scanResults.get(i).SSID;
                String bssid = scanResults.get(i).BSSID;
                // Entries with an invalid BSSID or an empty SSID are dropped before anything else.
                if (AppHelper.isNonEmptyTrimmed(bssid) && AppHelper.isNotBlank(ssid)) {
                    WifiItem item = new WifiItem();
                    item.setSsid(ssid.replace("\"", ""));
                    item.setItemType(1);
                    item.setLevel(scanResults.get(i).level);
                    item.setBssid(bssid);
                    item.setKeyMgmt(WifiHelper.getSecurityName(scanResults.get(i).capabilities));
                    // Every valid entry is checked against the history, whatever its encryption or
                    // signal.
                    if (isStaleWifi(item, history)) {
                        allWifiList.add(item);
                    }
                    // Encryption type 1 is handled as an open network, marked free and public.
                    if (WifiHelper.getSecurityType(item.getKeyMgmt()) == 1) {
                        item.setFree(true);
                        item.setPublic(true);
                        // && binds tighter than ||, so the condition reads as "is the connected
                        // SSID" or "signal level at least 20".
                        if (currentSsid != null && item.getSsid().equals(currentSsid)
                                || WifiHelper.rssiToPercent(item.getLevel()) >= 20) {
                            // Carrier networks get level 1000 so they compare above any real scan
                            // level.
                            if (AppHelper.isTrustedWifi(item)) {
                                item.setLevel(1000);
                            }
                            item.setFree(true);
                            strongWifis.add(item);
                        }
                    } else if (AppHelper.isNotBlank(item.getSsid())) {
                        // The network matching targetMac is always kept and copied into
                        // nowConWifi, whatever its signal. Other encrypted networks need level 20
                        // or more.
                        if (item.getBssid().equals(targetMac)) {
                            nowConWifi.setBssid(targetMac);
                            nowConWifi.setSsid(item.getSsid());
                            nowConWifi.setKeyMgmt(item.getKeyMgmt());
                            if (!nearbyWifis.contains(item)) {
                                nearbyWifis.add(item);
                            }
                        } else if (WifiHelper.rssiToPercent(item.getLevel()) >= 20) {
                            nearbyWifis.add(item);
                        }
                    }
                }
            }
            if (mode == 0) {
                WifiDbHelper.getInstance(activity);
                ArrayList<WifiItem> dbWifis = WifiDbHelper.loadAllWifi();
                HashSet<WifiItem> dbWifiSet = new HashSet<WifiItem>(dbWifis);
                LinkedList<WifiItem> filterHistory = intersectWifis(dbWifiSet, nearbyWifis);
                LinkedList<WifiItem> filterKeys = collectFreeWifis(filterHistory, strongWifis, nearbyWifis);
                LinkedList<WifiItem> filterNoKey = subtractNewWifis(filterKeys, dbWifiSet, nearbyWifis);
                if (displayWifis != null) {
                    displayWifis.clear();
                } else {
                    displayWifis = Collections.synchronizedList(new LinkedList<WifiItem>());
                }
                if (otherWifis != null) {
                    otherWifis.clear();
                } else {
                    otherWifis = Collections.synchronizedList(new LinkedList<WifiItem>());
                }
                if (strongWifis != null && strongWifis.size() > 0) {
                    displayWifis.addAll(strongWifis);
                }
                if (filterHistory != null && filterHistory.size() > 0) {
                    displayWifis.addAll(filterHistory);
                }
                if (filterKeys != null && filterKeys.size() > 0) {
                    displayWifis.addAll(filterKeys);
                }
                // Sorting happens before the headers are inserted, so each header stays at index
                // 0.
                Collections.sort(displayWifis, new SignalLevelComparator(this));
                if (displayWifis.size() == 0) {
                    WifiItem emptyItem = new WifiItem();
                    emptyItem.setItemType(2);
                    displayWifis.add(0, emptyItem);
                }
                displayWifis.add(0, createSectionHeader(1));
                if (filterNoKey != null && filterNoKey.size() != 0) {
                    otherWifis.addAll(filterNoKey);
                }
                Collections.sort(otherWifis, new SignalLevelComparator(this));
                otherWifis.add(0, createSectionHeader(2));
                pinnedListView.setVisibility(View.INVISIBLE);
                for (int i = 0; i < displayWifis.size(); i++) {
                    displayWifis.get(i).setFree(true);
                }
                listItems.clear();
                listItems.addAll(displayWifis);
                for (int i = 0; i < otherWifis.size(); i++) {
                    otherWifis.get(i).setFree(false);
                }
                listItems.addAll(otherWifis);
                adapter.notifyDataSetChanged();
                pinnedListView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // An empty scan shows the free header and one empty row, unless syncRefresh is set.
        if (!syncRefresh) {
            pinnedListView.setVisibility(View.INVISIBLE);
            listItems.clear();
            listItems.add(createSectionHeader(1));
            WifiItem emptyItem = new WifiItem();
            emptyItem.setItemType(2);
            listItems.add(emptyItem);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pinnedListView.setVisibility(View.VISIBLE);
        }
    }

    void updateUserInfo() {
        try {
            if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
                tv_balance.setVisibility(View.VISIBLE);
                tv_today_number.setVisibility(View.VISIBLE);
                tv_change_number.setVisibility(View.VISIBLE);
                tv_login_register.setVisibility(View.GONE);
                // Amounts are in fen and are formatted as yuan for display.
                tv_today_number.setText("(+"
                        + AppHelper.formatCents(((LockApplication) activity.getApplication()).getUserInfo().getTodayIncome())
                        + ")");
                tv_change_number.setText(
                        AppHelper.formatCents(((LockApplication) activity.getApplication()).getUserInfo().getBalance()));
                DevInitHelper.setUserId(activity,
                        String.valueOf(((LockApplication) activity.getApplication()).getUserInfo().getUserId()));
            } else {
                tv_balance.setVisibility(View.GONE);
                tv_today_number.setVisibility(View.GONE);
                tv_change_number.setVisibility(View.GONE);
                if (((LockApplication) activity.getApplication()).appConfig != null
                        && ((LockApplication) activity.getApplication()).appConfig.getRegisterBonus() != null) {
                    String bonus = ((LockApplication) activity.getApplication()).appConfig.getRegisterBonus();
                    try {
                        // Integer division drops the remainder, so a bonus of 550 fen shows as 5.
                        // A bonus that is not numeric falls back to the login text.
                        int yuan = Integer.valueOf(bonus).intValue() / 100;
                        tv_login_register.setText("\u6ce8\u518c\u9001" + yuan + "\u5143");
                    } catch (Exception e) {
                        tv_login_register.setText("\u767b\u5f55");
                    }
                } else {
                    tv_login_register.setText("\u767b\u5f55");
                }
                tv_login_register.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ((LockApplication) activity.getApplication()).setLoginStatus(0);
            tv_balance.setVisibility(View.GONE);
            tv_today_number.setVisibility(View.GONE);
            tv_change_number.setVisibility(View.GONE);
            if (((LockApplication) activity.getApplication()).appConfig != null
                    && ((LockApplication) activity.getApplication()).appConfig.getRegisterBonus() != null) {
                String bonus = ((LockApplication) activity.getApplication()).appConfig.getRegisterBonus();
                try {
                    int yuan = Integer.valueOf(bonus).intValue() / 100;
                    tv_login_register.setText("\u6ce8\u518c\u9001" + yuan + "\u5143");
                } catch (Exception e2) {
                    tv_login_register.setText("\u767b\u5f55");
                }
            } else {
                tv_login_register.setText("\u767b\u5f55");
            }
            tv_login_register.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void heartbeat(int time) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_wifi:
                startSwitchAnimation();
                break;
            case R.id.tv_invite:
                // On networks that need web login this button opens sharePwdTip instead, and does
                // nothing when that is null.
                if (isNeedWebLogin) {
                    if (sharePwdTip != null) {
                        AppHelper.openUrl(activity, sharePwdTip);
                    }
                    break;
                }
                inviteFriends();
                break;
            case R.id.tv_share:
                if (targetMac != null && !"".equals(targetMac)) {
                    // An open network matching targetMac ends the search with a message. Once the
                    // list is exhausted without that, the database entry decides what happens.
                    Iterator<WifiItem> iterator = listItems.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            new WifiItem();
                            WifiDbHelper.getInstance(activity);
                            WifiItem savedWifi = WifiDbHelper.getWifiByBssid(targetMac);
                            // With no stored entry, the password dialog opens for the static
                            // connectedWifi rather than for a database item.
                            if (savedWifi == null) {
                                showPasswordDialog(activity, connectedWifi);
                                break;
                            }
                            if (savedWifi.isPublic()) {
                                sendUiMessage("\u6b64WIFI\u5df2\u7ecf\u88ab\u516c\u5f00\uff0c\u65e0\u9700\u518d\u5206\u4eab", 8);
                                break;
                            }
                            // A stored password is shared directly. Otherwise the user is asked to
                            // type one.
                            if (hasPassword(savedWifi)) {
                                shareWifi(savedWifi);
                                sendUiMessage("\u6b63\u5728\u5206\u4eab", 8);
                                break;
                            }
                            showPasswordDialog(activity, savedWifi);
                            break;
                        }
                        WifiItem item = iterator.next();
                        if (item.getItemType() == 1) {
                            String bssid = String.valueOf(item.getBssid());
                            String keyMgmt = String.valueOf(item.getKeyMgmt());
                            if (bssid.equals(targetMac) && WifiHelper.getSecurityType(keyMgmt) == 1) {
                                sendUiMessage("\u6ca1\u6709\u5bc6\u7801\u7684WiFi\u65e0\u9700\u5206\u4eab", 8);
                                break;
                            }
                        }
                    }
                }
                break;
            case R.id.tv_register:
                // The same web-login redirect applies to the register button.
                if (isNeedWebLogin) {
                    if (sharePwdTip != null) {
                        AppHelper.openUrl(activity, sharePwdTip);
                    }
                    break;
                }
                AppHelper.startActivity(activity, RegisterActivity.class);
                drawerLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_wifi_switch:
                int wifiState = wifiHelper.getWifiState();
                // WifiManager states 0 and 1 are disabling and disabled, and 2 and 3 are enabling
                // and enabled. Off or turning-off starts the switch animation, on or turning-on
                // closes WiFi on a thread, and any other state also starts the animation.
                if (wifiState != WifiManager.WIFI_STATE_DISABLING && wifiState != WifiManager.WIFI_STATE_DISABLED) {
                    if (wifiState != WifiManager.WIFI_STATE_ENABLING && wifiState != WifiManager.WIFI_STATE_ENABLED) {
                        startSwitchAnimation();
                        break;
                    }
                    new Thread(new ReleaseWifiRunnable(this)).start();
                    break;
                }
                startSwitchAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectError(int code, String message) {
        // Code 2013 is handled like a successful connection. Code 2009 shows the exchange dialog
        // and still broadcasts linkerror below.
        if (code == 2013) {
            AppHelper.bindWifiinMember(activity);
        } else if (code == 2009) {
            intent.putExtra("progress", "\u60a8\u7684\u514d\u8d39\u4e0a\u7f51\u6b21\u6570\u4e0d\u8db3");
            intent.setAction("com.evtatix.carrier.linkerror");
            if (dialogFaile == null) {
                dialogFaile = new LayoutDialog(activity, 2);
            }
            if (!dialogFaile.isShowing()) {
                Window dialogWindow = dialogFaile.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
                dialogFaile.show();
                RelativeLayout control = dialogFaile.getQrContainer();
                ((TextView) control.findViewById(R.id.tv1))
                        .setText("\u60a8\u7684\u514d\u8d39\u4e0a\u7f51\u6b21\u6570\u4e0d\u8db3");
                ((TextView) control.findViewById(R.id.tv2))
                        .setText("\u4f7f\u7528\u7ea2\u5305\u4f59\u989d\u7acb\u5373\u5151\u6362\u4e0a\u7f51\u6b21\u6570");
                TextView tv3 = (TextView) control.findViewById(R.id.tv3);
                tv3.setText("\u53d6\u6d88");
                tv3.setOnClickListener(new CancelDialogListener(this));
                TextView tv4 = (TextView) control.findViewById(R.id.tv4);
                tv4.setText("\u7acb\u5373\u5151\u6362");
                tv4.setOnClickListener(new OpenExchangeTabListener(this));
            }
        } else {
            // intent is a shared field, so a "progress" extra set here stays on it for later
            // broadcasts, including success.
            intent.putExtra("progress", message);
            intent.setAction("com.evtatix.carrier.linkerror");
        }
        activity.sendBroadcast(intent);
    }

    @Override
    public void onConnectProgress(int progress, String message) {
        intent.putExtra("progress", message);
        intent.setAction("com.evtatix.carrier.linkprogress");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onConnectSuccess() {
        intent.setAction("com.evtatix.carrier.linksuccess");
        activity.sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.layout_wifimanager_fragment, null);
        activity = getActivity();
        // The package restriction delivers the carrier broadcasts only to this app.
        intent.setPackage(activity.getPackageName());
        networkErrorCode = -2;
        // The first-start flag is read before it is marked, so isFirstStart is true only on the
        // first launch.
        isFirstStart = AppHelper.isFirstComeToWifi(activity);
        if (isFirstStart) {
            AppHelper.clearFirstComeFlag(activity);
        }
        id = DeviceInfo.getDeviceId(activity);
        cornerRotate = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        cornerRotate.setInterpolator(new LinearInterpolator());
        cornerRotate.setFillAfter(true);
        cornerRotate.setDuration(3000L);
        // Animation.INFINITE: the circle rotates until the animation is cancelled.
        cornerRotate.setRepeatCount(Animation.INFINITE);
        Animation reverseRotate = new RotateAnimation(0.0F, -360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        reverseRotate.setInterpolator(new LinearInterpolator());
        reverseRotate.setFillAfter(true);
        reverseRotate.setDuration(2500L);
        reverseRotate.setRepeatCount(Animation.INFINITE);
        drawerIcon = (ImageView) view.findViewById(R.id.iv_drawer);
        drawerIcon.setOnClickListener(new ToggleDetailClickListener(this));
        pinnedListView = (PinnedSectionListView) view.findViewById(R.id.listView);
        wifiSwitchView = (ImageView) view.findViewById(R.id.im_wifi_switch);
        animLoad = (AnimationDrawable) wifiSwitchView.getBackground();
        iv_phone = (ImageView) view.findViewById(R.id.im_wifi_phone);
        openWifiView = (TextView) view.findViewById(R.id.tv_open_wifi);
        openWifiView.setOnClickListener(this);
        openWifiContainer = (LinearLayout) view.findViewById(R.id.ll_container_openwifi);
        inflater = activity.getLayoutInflater();
        wifiHelper = new WifiHelper(activity);
        sharePwd = (TextView) view.findViewById(R.id.tv_draw_share);
        shareFirWifi = (TextView) view.findViewById(R.id.tv_draw_title);
        ignore = (TextView) view.findViewById(R.id.tv_draw_not_share);
        ignore.setOnClickListener(new NotShareListener(this));
        disconnectText = (TextView) view.findViewById(R.id.tv_draw_disconnect);
        disconnectText.setOnClickListener(new DisconnectClickListener(this));
        checkText = (TextView) view.findViewById(R.id.tv_draw_check_pwd);
        checkText.setOnClickListener(new ShareDialogClickListener(this));
        drawerLayout = (LinearLayout) view.findViewById(R.id.ll_drawer);
        drawerLayout.setOnClickListener(new CloseDrawerClickListener(this));
        drawerContent = (LinearLayout) view.findViewById(R.id.ll_drawer_content);
        drawerContent.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.my_progress);
        nearbyWifis = Collections.synchronizedSet(new HashSet<WifiItem>());
        displayWifis = Collections.synchronizedList(new LinkedList<WifiItem>());
        otherWifis = Collections.synchronizedList(new LinkedList<WifiItem>());
        listItems = Collections.synchronizedList(new LinkedList<WifiItem>());
        strongWifis = Collections.synchronizedSet(new HashSet<WifiItem>());
        allWifiList = Collections.synchronizedList(new ArrayList<WifiItem>());
        wifiHelper.scanNetworks();
        iv_wifi_switch = (ImageView) view.findViewById(R.id.iv_wifi_switch);
        iv_wifi_switch.setOnClickListener(this);
        headView = view.findViewById(R.id.ll_header);
        headView.setOnClickListener(new ConnectedWifiClickListener(this));
        headView.setOnTouchListener(AppHelper.bindViewTouchListener(headView));
        connectNameView = (TextView) headView.findViewById(R.id.tv_con_name);
        connectNameView.setText("正在扫描免费WiFi...");
        loginLayout = (LinearLayout) headView.findViewById(R.id.ll_login);
        wifiStateView = (ImageView) headView.findViewById(R.id.iv_wifi_state);
        pinnedListView.setOnRefreshListener(new WifiRefreshListener(this));
        adapter = new WiFiListAdapter(activity, listItems);
        pinnedListView.setAdapter(adapter);
        pinnedListView.setOnScrollListener(new WifiListScrollListener(this));
        circleBigView = (ImageView) view.findViewById(R.id.iv_wifi_circle_big);
        pinnedListView.setOnItemClickListener(new WifiItemClickListener(this));
        tv_balance = (TextView) view.findViewById(R.id.tv_yue);
        tv_today_number = (TextView) view.findViewById(R.id.tv_today_money);
        tv_change_number = (TextView) view.findViewById(R.id.tv_money);
        tv_login_register = (TextView) view.findViewById(R.id.tv_login);
        tv_login_register.setOnClickListener(new LoginClickListener(this));
        // connectedWifi and nowConWifi are set up before the receivers are registered and before
        // scanWifiList runs, because both paths dereference them.
        connectedWifi = new WifiItem();
        connectedWifi.setBssid("");
        connectedWifi.setSsid("-1110001");
        connectedWifi.setFree(false);
        connectedWifi.setKeyMgmt("");
        nowConWifi = new WifiItem();
        nowConWifi.setBssid("");
        nowConWifi.setSsid("");
        nowConWifi.setKeyMgmt("");
        nowConWifi.setPasswords(new String[0]);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        activity.registerReceiver(wifiReceiver, filter);
        IntentFilter carrierFilter = new IntentFilter();
        carrierFilter.addAction("com.evtatix.carrier.linksuccess");
        carrierFilter.addAction("com.evtatix.carrier.linkprogress");
        carrierFilter.addAction("com.evtatix.carrier.linkerror");
        carrierFilter.addAction("com.evtatix.carrier.disconnect_error");
        carrierFilter.addAction("com.evtatix.carrier.disconnect_success");
        activity.registerReceiver(receiver, carrierFilter);
        if (timer == null) {
            timer = new Timer();
        }
        // The scan task runs immediately and then every 15,000 ms until onDestroy cancels the
        // timer.
        timer.schedule(new ScanTimerTask(this), 0L, 15000L);
        scanWifiList(0);
        // If WiFi is already off at creation, the off-state layout is applied at once, because no
        // WIFI_STATE_CHANGED event may arrive.
        if (((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            iv_wifi_switch.setImageResource(R.drawable.wifi_switch_close);
            wifiStage = 0;
            handlerWifiDeviceClose();
        }
        ((MainActivity) activity).setBackHandler(new DrawerStateCallback(this));
        // The drawer slides down from one of its own heights above into place over 300 ms.
        slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        slideIn.setDuration(300L);
        slideIn.setAnimationListener(new DrawerAnimationListener(this, drawerLayout));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is not registered, so any failure here is
        // ignored and the timer is still cancelled.
        try {
            if (wifiReceiver != null) {
                activity.unregisterReceiver(wifiReceiver);
            }
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDisconnectError(String message) {
        intent.setAction("com.evtatix.carrier.disconnect_error");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onDisconnectSuccess() {
        intent.setAction("com.evtatix.carrier.disconnect_success");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // When hidden, the drawer is removed outright without the slide-out animation.
            drawerLayout.setVisibility(View.GONE);
        }
        if (!hidden) {
            isShow = true;
            updateUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        isShow = true;
        wifiHelper.scanNetworks();
        // WiFi is marked open on every resume, whatever the actual radio state.
        isWifiOpen = true;
        scanWifiList(0);
        NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The web-login check runs on a worker thread, and only when WiFi is connected and the
        // current network was flagged as needing web login.
        if (networkInfo != null && networkInfo.isConnected() && isNeedWebLogin) {
            new Thread(new CheckBaiduRedirectRunnable(this)).start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isShow = false;
    }

    @Override
    public void onUpdateTime(long time) {
    }

    @Override
    public void wifiFound() {
    }

    @Override
    public void wifiLose() {
    }

}
