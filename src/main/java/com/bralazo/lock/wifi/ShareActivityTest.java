/*
 * Reads share content from the launching intent, picks a target by the integer "platform" extra (1
 * Weibo, 2 QQ, 3 QQ zone, 4 WeChat chat, 5 WeChat timeline, 6 SMS, anything else ends at once),
 * and passes the content to the matching SDK or to the SMS app. onCreate and onNewIntent fill the
 * same instance fields and dispatch through the same switch. SDK handles sit in static fields, so
 * they outlive one instance and are created lazily. Results come back through onActivityResult,
 * the Weibo onResponse callback, or, for QQ, through onResume seeing a started share. Finished
 * paths call finishShare.
 */
package com.bralazo.lock.wifi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.ImageLoader;
import com.bralazo.lock.utils.ToastUtil;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专门用于分享的 Activity
 */
public class ShareActivityTest extends Activity implements IWeiboHandler.Response {
	/**
	 * Created anew for each Weibo share. It is static so that the static sendWeiboMessage can
	 * reach it, and once set it is offered every later intent in onNewIntent.
	 */
	static IWeiboShareAPI weiboApi;

	private static WeiboAuth weiboAuth;
	private static SsoHandler ssoHandler;
	private static Tencent tencentApi;
	/**
	 * Created once per process by initWeChatApi and then reused; sendWeChatWebpage expects it to
	 * be non-null.
	 */
	public static IWXAPI wxApi = null;

	/**
	 * -999 is also the fallback when the intent has no "platform" extra, which sends the switch to
	 * its default branch; onActivityResult routes callbacks by this value too.
	 */
	int platform = -999; // 默认设置为 未知
	String title = null;
	String description = null;
	String shareUrl = null;
	/**
	 * event, result, platform and message together form one EventReporter.reportStatus call in
	 * recordShareEvent.
	 */
	int event = 0;
	String message = null;

	String shareIconUrl;

	// -1 表示未开始，0 表示已发起 qq / qq 空间分享
	int qqShareStarted = -1;
	int qzoneShareStarted = -1;

	/**
	 * Filled in onCreate from the encrypted "bin" preference, with placeholder fallbacks for blank
	 * values; uid ends up in the SMS download link.
	 */
	private String uid;
	private String userName;
	private String password;

	private Handler handler = new LotteryResultHandler(this);

	/**
	 * 分享状态为 "1" 时处理并清理分享状态
	 */
	public static void syncShareState() {
		// Constant-first equals keeps a null state from throwing; any state other than "1" leaves
		// the session untouched.
		if("1".equals(ShareSession.getInstance().getShareState())){

			ShareSession.getInstance().commitShareState();

			ShareSession.getInstance().clearShareState();

		}
	}

	/**
	 * 记录参与活动事件
	 */
	void recordShareEvent(int result) {
		EventReporter.getInstance();

		// Result codes used in this class: 1 for a Weibo success or an SMS launch, 2 for a Weibo
		// cancel, 0 for a Weibo failure.
		EventReporter.reportStatus(event, result, platform, message);
	}

	/**
	 * Each call gets a fresh GUID as its identify. shareIconUrl must be non-null because it is
	 * trimmed; every caller here normalises a missing extra to "".
	 */
	static WebpageObject buildWeiboWebpage(String title, String des, String shareUrl, Activity activity, String shareIconUrl) {
		WebpageObject mediaObject = new WebpageObject();

		mediaObject.identify = Utility.generateGUID();

		mediaObject.title = title;
		mediaObject.description = des;

		// 设置缩略图，没有时使用默认图标
		Bitmap bitmap = null;

		// decodeFile returns null for a missing or undecodable cache file, so that case falls
		// through to the bundled share_icon_j image, as a blank URL does.
		if(!shareIconUrl.trim().equals("")) bitmap = BitmapFactory.decodeFile(ImageLoader.getCachePath(shareIconUrl));

		mediaObject.setThumbImage(bitmap == null ? BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.share_icon_j) : bitmap);

		mediaObject.actionUrl = shareUrl;

		// The description doubles as the default text of the Weibo post.
		mediaObject.defaultText = des;

		return mediaObject;
	}

	/**
	 * type 0 shares to a chat session, and any other value shares to the timeline. The activity is
	 * finished right after sendReq, so no result is waited for and no event is recorded here.
	 */
	private void sendWeChatWebpage(Activity act, int type, String title, String des, String shareUrl, String shareIconUrl) {
		if (!wxApi.isWXAppInstalled()) {
			AppHelper.showToastShort(act, "您的手机未安装微信");

			finishShare(this);
		} else if (wxApi.getWXAppSupportAPI() < 0x21020001) {
			AppHelper.showToastShort(act, "您的微信版本过低,暂不支持分享朋友圈");

			finishShare(this);
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = des;

			// 设置缩略图，没有时使用默认图标
			Bitmap bitmap = null;

			if (!shareIconUrl.trim().equals(""))
				bitmap = BitmapFactory.decodeFile(ImageLoader.getCachePath(shareIconUrl));

			msg.setThumbImage(bitmap == null ? BitmapFactory.decodeResource(act.getResources(),
					R.drawable.share_icon_j) : bitmap);

			SendMessageToWX.Req req = new SendMessageToWX.Req();

			// The current time in milliseconds serves as a unique transaction id for the request.
			req.transaction = String.valueOf(System.currentTimeMillis());

			req.message = msg;

			// For example, platform 4 passes 0 and gets WXSceneSession, and platform 5 passes 1
			// and gets WXSceneTimeline.
			req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

			wxApi.sendReq(req);

			finishShare(this);
		}
	}

	/**
	 * type 0 builds a QQ share with a local image file; any other type builds a QQ zone share with
	 * remote image URLs. The parameters are assembled on the calling thread, and the share itself
	 * is handed to a runnable on a new thread.
	 */
	private void shareViaQq(final Activity activity, String title, String description, String shareUrl, int type, String shareIconUrl) {
		final QQShare qqShare = new QQShare(activity, tencentApi.getQQToken());

		final QzoneShare qzoneShare = new QzoneShare(activity, tencentApi.getQQToken());

		final Bundle params = new Bundle();

		if (type == 0) {
			// A blank icon URL skips saveImageToBinLock. A null or blank result then falls back to
			// bin_lock/wifi_share_icon.png on the SD card, which is written from the share_icon
			// resource the first time it is missing.
			String imageLocalUrl = shareIconUrl.trim().equals("") ? "" : AppHelper.saveImageToBinLock(shareIconUrl);

			if (imageLocalUrl == null || imageLocalUrl.trim().equals("")) {
				// 没有本地图片，此时从默认路径取
				String rootPath = AppHelper.getSdCardPath();

				File iconFile = new File(rootPath + "/bin_lock/wifi_share_icon.png");

				if (!iconFile.exists()) {
					Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);

					AppHelper.saveBitmapPng(rootPath + "/bin_lock", "wifi_share_icon.png", bitmap);
				}

				// Rebuilds the same path that iconFile checked, so QQ is given that file.
				imageLocalUrl = AppHelper.getSdCardPath() + "/bin_lock/wifi_share_icon.png";
			}

			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageLocalUrl);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);

			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "红包WiFi");
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);

			// Marks the share as started so that onResume finishes the activity.
			qqShareStarted = 0;

			new Thread(new QqShareRunnable(this, qqShare, activity, params)).start();
		} else {
			// 分享到 QZone
			params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
			params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, description);
			params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);

			params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareUrl);

			ArrayList<String> imageUrls = new ArrayList<String>();

			// QQ zone takes image URLs rather than a local file, so a blank icon falls back to a
			// fixed hosted icon address.
			if (shareIconUrl == null || shareIconUrl.trim().equals("")) {
				imageUrls.add("http://www.img" + " ".trim() + "host" + " ".trim()
						+ ".example/dev/upload/pic_path/wifi_512icon.png");
			} else {
				imageUrls.add(shareIconUrl);
			}

			params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);

			qzoneShareStarted = 0;

			new Thread(new QzoneShareRunnable(this, qzoneShare, activity, params)).start();
		}
	}

	/**
	 * 发送微博消息，新版客户端使用多消息请求
	 */
	static void sendWeiboMessage(Activity activity, String title, String description, String shareUrl, String shareIconUrl) {
		// registerApp runs before each send. When the client does not support the API, nothing is
		// sent and this method does not finish the activity.
		weiboApi.registerApp();

		if (weiboApi.isWeiboAppSupportAPI()) {
			// Clients at or above this support level get the multi-message request; older ones get
			// the single-message form with the same webpage object.
			if (weiboApi.getWeiboAppSupportAPI() >= 10351) {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				weiboMessage.mediaObject = buildWeiboWebpage(title, description, shareUrl, activity, shareIconUrl);

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;

				weiboApi.sendRequest(request);
			} else {
				WeiboMessage weiboMessage = new WeiboMessage();
				weiboMessage.mediaObject = buildWeiboWebpage(title, description, shareUrl, activity, shareIconUrl);

				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;

				weiboApi.sendRequest(request);
			}
		}
	}

	/**
	 * 使用微博进行授权
	 */
	private void authorizeWeibo(String title, String description, String shareUrl, String shareIconUrl) {
		// ssoHandler must already be set by initWeiboSdk; both callers run it just before this
		// call. The share content is carried by the callback.
		ssoHandler.authorize(new WeiboAuthCallback(this, title, description, shareUrl, shareIconUrl));
	}

	/**
	 * 初始化微信
	 */
	private void initWeChatApi() {
		// Creation and registration happen only on first use, so later shares reuse the registered
		// instance.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
	}

	/**
	 * 初始化微博 sdk
	 */
	private static void initWeiboSdk(Activity activity) {
		// Rebuilt on every Weibo share and bound to the given activity, so ssoHandler, used by
		// onActivityResult, always belongs to the latest one.
		weiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		ssoHandler = new SsoHandler(activity, weiboAuth);
	}

	/**
	 * 发送短信
	 */
	private void sendSms(Activity activity, String message) {
		// Success is recorded before the SMS app opens, because no result returns to this
		// activity. The smsto: URI carries no number, so only the body is prefilled.
		recordShareEvent(1);

		Uri smsToUri = Uri.parse("smsto:");

		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

		intent.putExtra("sms_body", message);

		activity.startActivity(intent);

		finishShare(this);
	}

	/**
	 * 初始化 tencentApi
	 */
	private void initTencentApi() {
		// Created once per process and shared by the QQ and QQ zone paths.
		if (tencentApi == null) tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	/**
	 * 结束分享流程
	 */
	static void finishShare(Activity act) {
		// Every path that ends a share goes through here, so the activity is closed by
		// SessionManager, the same place that registered it in onCreate.
		SessionManager.removeActivity(act);
	}

	/**
	 * Callable from any thread, because the tip is posted to the given activity's UI thread.
	 */
	public final void showTipOnMainThread(final Activity activity, final String tip) {
		activity.runOnUiThread(new ShowTipRunnable(this, activity, tip));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only platform 1 (Weibo SSO) and platforms 2 and 3 (QQ) forward results; the other
		// platforms ignore them.
		if (platform == 1) {
			// 微博客户端回调
			if (ssoHandler != null) ssoHandler.authorizeCallBack(requestCode, resultCode, data);

		} else if (platform == 2 || platform == 3) {
			// qq 分享回调
			if (tencentApi != null) tencentApi.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered first, so finishShare can remove the activity even on the earliest exit paths
		// below.
		SessionManager.addActivity(this);

		// The preference holds a query string; uid, user_name and password are read from it, and
		// blank values get placeholders.
		final HashMap<String, String> params = DeviceInfo.parseQueryString(AppHelper.getEncryptedPref(this, "bin"));

		// 获取 uid
		uid = params.get("uid");

		if (uid == null || uid.trim().equals("")) {
			uid = "88888888";
		}

		userName = params.get("user_name");

		if (userName == null || userName.trim().equals("")) {
			userName = "not_login";
		}

		password = params.get("password");

		if (password == null || password.trim().equals("")) {
			password = "not_login";
		}

		title = getIntent().getStringExtra("title");

		if (title == null) title = "";

		description = getIntent().getStringExtra("des");

		if (description == null) description = "";

		shareUrl = getIntent().getStringExtra("share_url");

		// A missing or empty share_url falls back to the download address.
		if (shareUrl == null || "".equals(shareUrl))
			shareUrl = "http://api.app.example/v1/download/";

		// The invite code is added only when login status is 1. For example, ".../download/"
		// becomes ".../download/?ic=CODE", and "...?a=1" becomes "...?a=1&ic=CODE".
		if (((LockApplication) (getApplication())).getLoginStatus() != 0
				&& ((LockApplication) (getApplication())).getLoginStatus() == 1) {
			// 在分享链接上添加邀请码参数
			if (shareUrl.contains("?")) {
				shareUrl = shareUrl + "&ic=" + ((LockApplication) (getApplication())).getUserInfo().getInviteCode();
			} else {
				shareUrl = shareUrl + "?ic=" + ((LockApplication) (getApplication())).getUserInfo().getInviteCode();
			}
		}

		message = getIntent().getStringExtra("message");

		if (message == null) message = "";

		event = getIntent().getIntExtra("event", 0);

		platform = getIntent().getIntExtra("platform", -999);

		shareIconUrl = getIntent().getStringExtra("share_icon_url");

		if (shareIconUrl == null) shareIconUrl = "";

		// In each SDK branch, the share call is wrapped so that a thrown exception still ends the
		// activity.
		switch (platform) {
			case 1:
				weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

				if (!weiboApi.isWeiboAppInstalled()) {
					AppHelper.showToastShort(this, "未安装微博客户端");

					finishShare(this);
				} else {
					// A non-null saved state means the activity was recreated, so a Weibo response
					// carried on the intent is handled before authorizing again.
					if (savedInstanceState != null) {
						weiboApi.handleWeiboResponse(getIntent(), this);
					}

					initWeiboSdk(this);

					try {
						authorizeWeibo(title, description, shareUrl, shareIconUrl);
					} catch (Exception e) {
						finishShare(this);
					}
				}

				break;
			case 2:
				initTencentApi();

				try {
					shareViaQq(this, title, description, shareUrl, 0, shareIconUrl);
				} catch (Exception e) {

					finishShare(this);
				}

				break;
			case 3:
				initTencentApi();

				try {
					shareViaQq(this, title, description, shareUrl, 1, shareIconUrl);
				} catch (Exception e) {
					finishShare(this);
				}

				break;
			case 4:
				initWeChatApi();

				try {
					sendWeChatWebpage(this, 0, title, description, shareUrl, shareIconUrl);
				} catch (Exception e) {
					finishShare(this);
				}

				break;
			case 5:
				initWeChatApi();

				try {
					sendWeChatWebpage(this, 1, title, description, shareUrl, shareIconUrl);
				} catch (Exception e) {
					finishShare(this);
				}

				break;
			case 6:
				// The link is appended straight onto the description. For example, with no stored
				// uid, it ends in "?ic=88888888".
				description = description + "http://api.app.example/v1/download/" + "?ic=" + uid;

				sendSms(this, description);

				break;
			default:
				finishShare(this); // 结束分享流程
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the intent makes the getIntent reads below see the new extras.
		setIntent(intent);

		title = getIntent().getStringExtra("title");

		if (title == null) title = "";

		description = getIntent().getStringExtra("des");

		if (description == null) description = "";

		shareUrl = getIntent().getStringExtra("share_url");

		if (shareUrl == null) shareUrl = "";

		message = getIntent().getStringExtra("message");

		if (message == null) message = "";

		event = getIntent().getIntExtra("event", 0);

		platform = getIntent().getIntExtra("platform", -999);

		shareIconUrl = getIntent().getStringExtra("share_icon_url");

		if (shareIconUrl == null) shareIconUrl = "";

		switch (platform) {
			case 1:
				weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

				if (!weiboApi.isWeiboAppInstalled()) {
					AppHelper.showToastShort(this, "未安装微博客户端");

					finishShare(this);

					return;
				} else {
					initWeiboSdk(this);
					authorizeWeibo(title, description, shareUrl, shareIconUrl);
				}

				break;
			case 2:
				initTencentApi();

				shareViaQq(this, title, description, shareUrl, 0, shareIconUrl);

				break;
			case 3:
				initTencentApi();

				shareViaQq(this, title, description, shareUrl, 1, shareIconUrl);

				break;
			case 4:
				initWeChatApi();

				sendWeChatWebpage(this, 0, title, description, shareUrl, shareIconUrl);

				break;
			case 5:
				initWeChatApi();

				sendWeChatWebpage(this, 1, title, description, shareUrl, shareIconUrl);

				break;
			case 6:
				sendSms(this, "我在用红包WiFi，一个神奇的锁屏软件，新用户送5块，你也来下载吧！http://b.download.example/download.do?ic="
						+ uid);

				break;
		}

		// weiboApi stays set from any earlier Weibo share, so every new intent is offered to the
		// Weibo handler, whichever platform it targets.
		if (weiboApi != null) weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Ends the analytics page before pausing, pairing with the start in onResume.
		MobclickAgent.onPageEnd("ShareActivityTest");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Maps the Weibo result to event codes (OK 1, cancel 2, fail 0) and a toast. Each of these
		// codes resets the share subject to "0" and finishes; any other code does nothing.
		switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				recordShareEvent(1);
				// Only a successful share syncs the session share state.
				syncShareState();
				AppHelper.showToastShort(this, "成功分享到新浪微博");

				ShareSession.getInstance().setSubject("0");

				finishShare(this);

				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				recordShareEvent(2);
				ToastUtil.showToast(this, "取消分享新浪微博", Toast.LENGTH_SHORT);

				ShareSession.getInstance().setSubject("0");

				finishShare(this);

				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				recordShareEvent(0);

				ToastUtil.showToast(this, "新浪微博分享失败: " + baseResp.errMsg, Toast.LENGTH_SHORT);

				ShareSession.getInstance().setSubject("0");

				finishShare(this);

				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("ShareActivityTest");
		MobclickAgent.onResume(this);

		// A QQ or QQ zone share marked as started ends the share flow on any later resume.
		if (qqShareStarted == 0 || qzoneShareStarted == 0) {
			// 已发起 qq / qq 空间分享，返回时结束分享流程
			finishShare(this);
		}
	}
}
