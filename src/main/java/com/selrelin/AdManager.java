/*
 * Singleton that gathers device, app and screen details once when it is built and joins them into
 * a query string that every server request shares. It runs each list load, status check and step
 * report on its own new thread. It also turns offer-list JSON into row maps for display and fills
 * static maps from task id, name or package name to download URLs. openAd later reads those maps
 * and rebuilds an AppTask from a URL's query parameters, so a list must be parsed before openAd is
 * called with one of its keys. CallbackHandler reaches taskCallback and installCallback through
 * this object, so the load methods store them before starting their threads.
 */
package com.selrelin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.error.ApiException;

final class AdManager {
	/**
	 * Static lookup tables shared by every caller. The parsers fill them and openAd reads them.
	 * downloadUrls holds two kinds of entry: offer name to the extended download URL, and package
	 * name to the offer's share value.
	 */
	static HashMap downloadUrls = new HashMap();
	static HashMap timeTaskUrls = new HashMap();
	static HashMap signTaskUrls = new HashMap();
	static HashMap installTaskUrls = new HashMap();
	static HashMap cooperateUrls = new HashMap();
	static HashMap bannerUrls = new HashMap();

	private AdListCallback adListCallback;
	Context appContext = null;
	OfferWallClient httpClient = null;
	TaskCallback taskCallback;
	StatusCallback statusCallback;
	DeepTaskCallback installCallback;

	/**
	 * Lowercased telephony ID, or PrefKeys.defaultDeviceId when that ID is missing,
	 * placeholder-like or unreadable.
	 */
	String deviceId = "";
	private String deviceModel = "";
	private String osType = "";
	private String osVersion = "";
	private String countryCode = "";
	private String language = "";
	private String appVersionName = "";
	/**
	 * Stays 1 when the package lookup in the constructor fails.
	 */
	private int appVersionCode = 1;
	private String libraryVersion = "";
	/**
	 * Screen fields stay empty if reading the display metrics throws; buildCommonParams then
	 * leaves out density and layout.
	 */
	private String screenDensity = "";
	private String screenLayout = "";
	private String screenWidth = "";
	private String screenHeight = "";
	private String networkType = "";
	private static AdManager instance = null;
	Map<String, String> extraParams = new HashMap<String, String>();

	/**
	 * Cached across instances; stays empty while READ_PHONE_STATE is not granted, so each later
	 * call checks the permission again.
	 */
	private static String subscriberId = "";

	/**
	 * Created with the manager, so CallbackHandler always has an owner to reach the callbacks
	 * through.
	 */
	final Handler handler = new CallbackHandler(this);

	SettingsCache adInfoLoader;
	ProfileCache adInfoUpdater;
	StatsCache offerLoader;

	long lastRetryTime = -1;
	String reportUrl = "";
	private long lastRequestTime = 0;
	String lastError = "";

	private final Runnable statusTask = new NameTask(this);
	private final Runnable checkTask = new TimeTask(this);
	private final Runnable loadTask = new ProfileNameTask(this);
	private final Runnable offerTask = new ProfileTimeTask(this);
	private final Runnable installTask = new HostNameTask(this);
	private final Runnable bannerTask = new HostTimeTask(this);

	/**
	 * The Context passed on the first call is kept; contexts passed on later calls are ignored.
	 */
	static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	private AdManager(Context context) {
		httpClient = new OfferWallClient();
		appContext = context;

		// If the package lookup throws NameNotFoundException, every step after it is skipped and
		// all descriptors keep their defaults.
		try {
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			appVersionName = packageInfo.versionName;
			appVersionCode = packageInfo.versionCode;

			osType = "android";
			// Model and release are URL-encoded here because buildCommonParams inserts them into
			// the query as they are.
			deviceModel = URLEncoder.encode(Build.MODEL);
			osVersion = URLEncoder.encode(Build.VERSION.RELEASE);

			countryCode = Locale.getDefault().getCountry();
			language = Locale.getDefault().getLanguage();
			// Every construction appends "language" to the static PrefKeys.paramNames string.
			PrefKeys.paramNames += "language";

			libraryVersion = "3.6.0.l";

			try {
				TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					// A null ID throws at toLowerCase, and the catch below then falls back to the
					// default ID as well.
					deviceId = telephonyManager.getDeviceId().toLowerCase();
				}

				boolean useDefaultId = false; // 是否需要使用默认的DeviceID

				if (deviceId == null) {
					useDefaultId = true;
				} else if (deviceId.length() == 0 || deviceId.equals("000000000000000") || deviceId.equals("0")) {
					useDefaultId = true;
				} else {
					deviceId = deviceId.toLowerCase();
				}

				if (useDefaultId) {
					deviceId = PrefKeys.defaultDeviceId;
				}
			} catch (Exception e) {
				deviceId = PrefKeys.defaultDeviceId;
			}

			try {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager mgr = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
				mgr.getDefaultDisplay().getMetrics(dm);
				Configuration config = appContext.getResources().getConfiguration();

				screenDensity = dm.densityDpi + "";
				// Keeps only the size bits of screenLayout; for example, a normal-size screen
				// gives "2".
				screenLayout = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) + "";
				screenWidth = dm.widthPixels + "";
				screenHeight = dm.heightPixels + "";
			} catch (Exception ex) {
			}

		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Each call starts a new thread, so overlapping calls run concurrently.
	 */
	final void checkStatus() {
		new Thread(new StatusCheckTask(this)).start();
	}

	final void loadTaskList(int pageNumber, int pageSize, String step, TaskCallback cb) {
		// Stored before the thread starts because CallbackHandler calls taskCallback when it
		// handles message 0 or 1.
		taskCallback = cb;
		new Thread(new PageFetchTask(this, pageNumber, pageSize, step)).start();
	}

	final void loadAdList(Context context, DeepTaskCallback callback) {
		// Stored first for the same reason; CallbackHandler calls installCallback when it handles
		// message 5 or 6.
		installCallback = callback;
		new Thread(new ListFetchTask(this, context)).start();
	}

	/**
	 * key must be a key already stored by a parser in the map that matches type. ADLIST adds fixed
	 * -1 task values. Cooperate and banner entries get createAdInfo's defaults.
	 */
	public final void openAd(String key, TaskListType type) {
		String urlStr = null;
		AppTask taskAd = null;
		adListCallback = null;
		// 具体打开需要传递过去
		if (type == TaskListType.ADLIST) {
			urlStr = (String) downloadUrls.get(key);
			// parseQueryParams reads only the text after the first "?", so the stored value must
			// carry its own query part. ADLIST lookups use downloadUrls, where a package-name key
			// yields the share value rather than a download URL.
			taskAd = AdManager.parseAdInfo(ApiUrls.wallUrl + "api/adlist/" + urlStr + "&task_type=-1&param=-1&date_diff=-1");
		} else if (type == TaskListType.ADSIGNTASKLIST) {
			urlStr = (String) signTaskUrls.get(key);
			taskAd = AdManager.parseAdInfo(ApiUrls.wallUrl + "api/adlist/" + urlStr);
		} else if (type == TaskListType.ADTIMETASKLIST) {
			urlStr = (String) timeTaskUrls.get(key);
			taskAd = AdManager.parseAdInfo(ApiUrls.wallUrl + "api/adlist/" + urlStr);
		} else if (type == TaskListType.ADINSTALLTASKLIST) {
			urlStr = (String) installTaskUrls.get(key);
			taskAd = AdManager.parseAdInfo(ApiUrls.wallUrl + "api/adlist/" + urlStr);
		} else if (type == TaskListType.ADCOOPERATE) {
			urlStr = (String) cooperateUrls.get(key);
			taskAd = AdManager.createAdInfo(ApiUrls.wallUrl + "api/adlist/" + urlStr);
		} else if (type == TaskListType.ADBANNER) {
			urlStr = (String) bannerUrls.get(key);
			taskAd = AdManager.createAdInfo(ApiUrls.wallUrl + "api/adlist/" + urlStr);
		}

		taskAd.handler = handler;

		// A launch intent means the package is installed and launchable. In that case an
		// add_open_app broadcast is sent and the app is started. Otherwise only an
		// add_downloading_app broadcast is sent. In both branches DevInitService.currentTask is
		// set before the broadcast.
		Intent openIntent = appContext.getPackageManager().getLaunchIntentForPackage(taskAd.getPackageName());
		if (openIntent != null) {
			Intent intent = new Intent(appContext.getPackageName() + ".j_android.intent.action.add_open_app");
			intent.putExtra("app", taskAd.toString());
			DevInitService.currentTask = taskAd;
			appContext.sendBroadcast(intent);
			appContext.startActivity(openIntent);
		} else {
			Intent intent = new Intent(appContext.getPackageName() + ".j_android.intent.action.add_downloading_app");
			intent.putExtra("app", taskAd.toString());
			DevInitService.currentTask = taskAd;
			appContext.sendBroadcast(intent);
		}

	}

	/**
	 * Scans every installed package, including those flagged by GET_UNINSTALLED_PACKAGES, and
	 * returns false only after the scan finds no matching name.
	 */
	private static boolean isPackageInstalled(Context context, String packageName) {
		boolean status = false;
		PackageManager packageManager = context.getPackageManager();
		Iterator iterator = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES).iterator();
		while (true) {
			if (!iterator.hasNext())
				return status;
			if (((PackageInfo) iterator.next()).packageName.equals(packageName))
				return true;
		}
	}

	/**
	 * Builds key=value pairs joined by "&", with no leading or trailing "&", so callers add "&"
	 * before their own pairs. Values are inserted without encoding. Width, height, snuid and net
	 * are always present even when empty, for example "screen_width=&".
	 */
	final String buildCommonParams() {
		String str = "";
		str += PrefKeys.deviceIdKey + "=" + deviceId + "&";
		str += PrefKeys.subscriberIdKey + "=" + getSubscriberId(appContext) + "&";
		str += "device_name=" + deviceModel + "&";
		str = new StringBuilder(String.valueOf(str)).append("os_type=").append(osType).append("&").toString();
		str += "os_version=" + osVersion + "&";
		str += "country_code=" + countryCode + "&";
		str = new StringBuilder(String.valueOf(str)).append("language=").append(language).append("&").toString();
		str += PrefKeys.appIdKey + "=" + PrefKeys.getAppId(appContext) + "&";
		str += "app_package_name=" + appContext.getPackageName() + "&";
		str += PrefKeys.channelKey + "=" + PrefKeys.getChannel(appContext) + "&";
		str = new StringBuilder(String.valueOf(str)).append(PrefKeys.versionNameKey).append("=").append(appVersionName).append("&").toString();
		str += PrefKeys.versionCodeKey + "=" + appVersionCode + "&";
		str += "library_version=" + libraryVersion;

		// Density and layout are emitted only as a pair, and only when both were read in the
		// constructor.
		if (screenDensity.length() > 0 && screenLayout.length() > 0) {
			str += "&";
			str += "screen_density=" + screenDensity + "&";
			str += "screen_layout_size=" + screenLayout;
		}

		str += "&" + PrefKeys.verifyKey + "=verify_id";
		
		str += "&";
		str = str+"screen_width="+screenWidth;
		
		
		str +="&";
		str = str+"screen_height="+screenHeight
				;
				str +="&";
				str = str+"snuid="+PrefUtils.loadPref(appContext, "snuid");
				str +="&";
				str = str+"net="+NetworkUtils.getNetworkDescriptor(appContext);
		return str;
	}

	/**
	 * Fire-and-forget: neither report method gives its caller a result.
	 */
	final void reportDownloadedAd(String adId, String step) {
		new Thread(new DownedAdReportTask(this, adId, step)).start();
	}

	final void reportAdStep(String adId, String step) {
		new Thread(new AdStepReportTask(this, adId, step)).start();
	}

	// Helper functions
	static String getJsonValue(String response, String key) {
		String str = "";
		try {
			if (response == null || response == "" || response.trim() == "") {
				str = "-1";
				return str;
			}

			if (response.indexOf("{") == -1 || response.indexOf("}") == -1) {
				str = "-1";
			} else {
				response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
				str = new JSONObject(response).optString(key);
				if (str == null || "".equals(str)) {
				}
			}
		} catch (Exception e) {
		}

		return str;
	}

	/**
	 * Builds one map per offer and keys its download URL by task_id into the sign, time or install
	 * table for task type "0", "1" or "2". A missing field or wrong type anywhere fails the whole
	 * list with ApiException 10001.
	 */
	static List parseOfferList(Context context, String response) throws ApiException {
		List rs = new ArrayList();

		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray offersJA = (JSONArray) jsonObj.get("offers");

			for (int i = 0; i < offersJA.length(); ++i) {
				HashMap map = new HashMap();
				JSONObject offerJO = (JSONObject) offersJA.get(i);
				String name = (String) offerJO.get("name");
				String download = (String) offerJO.get("download");

				// 过滤广告
				if (offerJO.get("task_type").equals("2") || offerJO.get("task_type").equals("0")) {
					// For example, due_date 5 and date_diff 0 add "&due_date=5&date_diff=0".
					// Offers with date_diff above 0 are skipped before any table entry is stored.
					download = download + "&due_date=" + offerJO.get("due_date") + "&date_diff=" + offerJO.get("date_diff");
					// 日期差大于0 则 不在列表中显示该任务
					if (Integer.parseInt(offerJO.get("date_diff").toString()) > 0)
						continue;

					map.put("text", offerJO.get("text"));

				} else {
					map.put("text", offerJO.get("text"));
				}
				//任务id与任务下载url映射
				if (offerJO.get("task_type").equals("0")) {
					signTaskUrls.put(offerJO.get("task_id"), download);
				} else if (offerJO.get("task_type").equals("1")) {
					timeTaskUrls.put(offerJO.get("task_id"), download);
				} else if (offerJO.get("task_type").equals("2")) {
					installTaskUrls.put(offerJO.get("task_id"), download);
				}

				map.put("icon", offerJO.get("icon"));
				map.put("size", offerJO.get("size"));
				map.put("ver", offerJO.get("ver"));
				map.put("name", name);
				map.put("adid", offerJO.get("ad_id"));
				map.put("task_id", offerJO.get("task_id"));
				map.put("number", offerJO.get("number"));
				map.put("seq", offerJO.get("seq"));
				map.put("cate", offerJO.get("cate"));
				map.put("task_type", offerJO.get("task_type"));
				map.put("param", offerJO.get("param"));

				// Splits on "?" or "&", so "h/p?a=1&pack_name=com.x" gives h/p, a=1 and
				// pack_name=com.x. The first pack_name pair wins, and its value ends at any second
				// "=".
				String[] pairs = download.split("\\?|\\&");
				for (int j = 0; j < pairs.length; ++j) {
					String[] pair = pairs[j].split("=");
					if (pair != null && pair.length >= 2 && pair[0].equals("pack_name")) {
						map.put("pack_name", pair[1]);
						break;
					}
				}
				map.put("due_date", offerJO.get("due_date"));

				map.put("date_diff", offerJO.get("date_diff"));

				// 只返回本地已安装应用的安装包列表
				if (offerJO.get("task_type").equals("2")) {
					// Install offers are returned only when their package is installed. Without a
					// pack_name this call throws, which fails the whole list.
					if (isPackageInstalled(context, map.get("pack_name").toString()))
						rs.add(map);
				} else {
					rs.add(map);
				}
			}
			return rs;
		} catch (Exception ex) {
			throw new ApiException(new ApiError(10001, "未能获取列表，请稍后重试"));
		}
	}

	/**
	 * Keeps only offers whose notInstalled is true and copies the page number and total into every
	 * row. For each offer it stores the download URL, extended with task progress, in downloadUrls
	 * under the offer name, and the share value under the package name.
	 */
	static List parseNotInstalledOffers(String resp) throws ApiException {
		List result = new ArrayList();

		try {
			JSONObject root = new JSONObject(resp);
			String currentPage = root.getString("pn");
			String totalPages = root.getString("total");
			JSONArray offersJA = (JSONArray) root.get("offers");

			for (int i = 0; i < offersJA.length(); ++i) {
				JSONObject offerJO = (JSONObject) offersJA.get(i);
				boolean notInstalled = (Boolean) offerJO.get("notInstalled");

				if (!notInstalled)
					continue;
				String name = (String) offerJO.get("name");

				HashMap map = new HashMap();
				map.put("icon", offerJO.get("icon"));
				map.put("size", offerJO.get("size"));
				map.put("ver", offerJO.get("ver"));
				map.put("name", name);
				map.put("text", offerJO.get("text"));
				map.put("description", offerJO.get("description"));
				map.put("number", offerJO.get("number"));
				map.put("seq", offerJO.get("seq"));
				map.put("cate", offerJO.get("cate"));
				map.put("task_count", offerJO.get("task_count"));
				map.put("lock_img", offerJO.get("lock_img"));
				map.put("money", offerJO.get("money"));
				map.put("all_down_count", PrefUtils.formatPeopleCount(offerJO.get("all_down_count").toString()));
				map.put("total_number", offerJO.get("total_number"));
				map.put("param", "-1");
				map.put("currentPage", currentPage);
				map.put("totalPage", totalPages);
				map.put("thumbnail", ((JSONArray) offerJO.get("thumbnail")).toString());
				
				String a_href = offerJO.getString("href").toString();

				HashMap<String, String> querys = parseQueryParams(a_href);
				String setup_tips = querys.get("setup_tips");
				// A decoded value of "00" is replaced by the offer's cate; if decoding fails, cate
				// is used as well.
				if (setup_tips != null) {
					try {
						setup_tips = URLDecoder.decode(setup_tips, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						setup_tips = offerJO.getString("cate");
					}
					if (setup_tips.equals("00")) {
						map.put("setup_tips", offerJO.getString("cate"));
					} else {
						map.put("setup_tips", setup_tips);
					}
				}

				map.put("share_number", offerJO.get("share_number").toString());

				String share = offerJO.getString("share");
				String completed = "-1";
				int totalScore = 0;
				// A task_count of "-1" means the tasks array is not read, so completed stays "-1"
				// and the score stays 0.
				if (!String.valueOf(offerJO.get("task_count")).trim().equals("-1")) {
					JSONArray tasks = (JSONArray) offerJO.get("tasks");
					map.put("tasks", tasks.toString());
					
					int taskLen = tasks.length();
					for (int j = 0; j < taskLen; ++j) {
						JSONObject task = tasks.getJSONObject(j);
						// Tasks with delta 0, 3 and -1 and step_rmb 5, 7 and 2 give completed "1"
						// and a score of 5 + 2 = 7.
						if (task.get("delta") != null && Integer.parseInt(task.get("delta").toString()) <= 0) {
							completed = "1";
							totalScore += Integer.parseInt(task.get("step_rmb").toString());
						}
					}
				}

				//包名与下载地址
				String download_real = offerJO.get("download") + "&task_count=" + completed + "&task_score=" + totalScore;
				
				downloadUrls.put(name, download_real);
				String[] pairs = download_real.split("\\?|\\&"); // 用"?"或"&"做分隔符


				for (int j = 0; j < pairs.length; ++j) {
					String strPair = pairs[j];
					String[] pair = strPair.split("=");
					if (pair != null && pair.length >= 2 && pair[0].equals("pack_name")) {
						map.put("pack_name", pair[1]);
						downloadUrls.put(pair[1], share);
						break;

					}
				}

				result.add(map);

			}

			return result;
		} catch (Exception ex) {
			throw new ApiException(new ApiError(10001, "未能获取列表，请稍后重试"));
		}
	}

	/**
	 * Uses the text after the first "?", or the whole string if there is none, since indexOf gives
	 * -1. Splits on "&" and then "="; a key with no value or an empty value maps to "", and a
	 * later duplicate overwrites an earlier one. For example, "a?x=1&y&x=2" gives x=2 and y="".
	 */
	private static HashMap<String, String> parseQueryParams(String paramsStr) {
		paramsStr = paramsStr.substring(paramsStr.indexOf("?") + 1);
		String[] params = paramsStr.split("&");
		HashMap<String, String> args = new HashMap<String, String>();

		for (String param : params) {
			String[] paramTokens = param.split("=");
			if (paramTokens.length == 1) {
				args.put(paramTokens[0], "");
			} else {
				args.put(paramTokens[0], paramTokens[1]);
			}
		}

		return args;
	}

	/**
	 * Only ad_id, ad_name, pack_name and step come from the URL; every other field gets a fixed
	 * default, and ad_type is "1". A missing ad_name becomes the text "null" through the +""
	 * concatenation.
	 */
	private static AppTask createAdInfo(String url) {
		HashMap<String, String> args = parseQueryParams(url);
		String ad_name_tmp = args.get("ad_name")+"";


		// 汉字处理
		try {
			ad_name_tmp = URLDecoder.decode(ad_name_tmp, "utf-8");
		} catch (Exception e) {
		}

		String step = "";
		try {
			step = args.get("step");
		} catch (Exception e) {
		}

		AppTask ad = new AppTask();
		ad.put("ad_source", step);
		ad.put("ad_type", "1");

		ad.put(PrefKeys.sourceUrlKey, url);
		ad.put(PrefKeys.downKey, "");
		ad.put(PrefKeys.shortcutKey, "");
		ad.put(PrefKeys.adIdKey, args.get("ad_id"));
		ad.put(PrefKeys.adNameKey, ad_name_tmp);
		ad.put("pack_name", args.get("pack_name"));

		ad.put(PrefKeys.activeTimeKey, "0");

		ad.put(PrefKeys.linkUrlKey, url);
		ad.put(PrefKeys.setupTipsKey, "");
		ad.put(PrefKeys.beforeTipsKey, "");
		ad.put(PrefKeys.categoryKey, "");

		ad.put("ad_opentime", "0");
		ad.put(PrefKeys.stateKey,  "0");
		ad.put("ad_size", "0");

		ad.put("task_type", "-1");
		ad.put("param", "-1");

		ad.put(PrefKeys.numberKey, "0");
		ad.put("total_number", "0");

		ad.put("date_diff", "-1");

		return ad;
	}

	/**
	 * Copies nearly every query parameter into an AppTask with ad_type "-1". All four decodes
	 * share one try, so if one fails the values after it stay encoded.
	 */
	private static AppTask parseAdInfo(String url) {
		HashMap<String, String> args = parseQueryParams(url);

		// 汉字处理
		String ad_name = args.get("ad_name")+"";
		String setup_tips = args.get("setup_tips")+"";
		String befour_tips = args.get("befour_tips") + "";
		String cate = args.get("cate")+""; // 分类

		try {
			ad_name = URLDecoder.decode(ad_name, "utf-8");
			befour_tips = URLDecoder.decode(befour_tips, "utf-8");
			setup_tips = URLDecoder.decode(setup_tips, "utf-8");
			cate = URLDecoder.decode(cate, "utf-8");
		} catch (Exception e) {
		}

		// "00" marks an absent tip and becomes null.
		if (setup_tips != null && setup_tips.equals("00")) {
			setup_tips = null;
		}
		if (befour_tips != null && befour_tips.equals("00")) {
			befour_tips = null;
		}

		AppTask ad = new AppTask();
		ad.put("ad_source", args.containsKey("step") ? args.get("step") : "");
		ad.put("ad_type", "-1");

		ad.put(PrefKeys.sourceUrlKey, url);
		ad.put(PrefKeys.downKey, args.get("down"));
		ad.put(PrefKeys.shortcutKey, args.get("add_kj"));
		ad.put(PrefKeys.adIdKey, args.get("ad_id"));
		ad.put(PrefKeys.adNameKey, ad_name);
		ad.put("pack_name", args.get("pack_name"));

		ad.put(PrefKeys.activeTimeKey, args.get("active_time"));

		ad.put(PrefKeys.linkUrlKey, url);
		ad.put(PrefKeys.setupTipsKey, setup_tips);
		ad.put(PrefKeys.beforeTipsKey, befour_tips);
		ad.put(PrefKeys.categoryKey, cate);

		ad.put("ad_opentime", "0");
		ad.put(PrefKeys.stateKey, "0");
		ad.put("ad_size", args.get("ad_size"));

		ad.put("task_type", args.get("task_type"));
		ad.put("param", args.get("param"));

		ad.put("task_id", args.get("task_id"));
		ad.put("task_number", args.get("number"));
		ad.put(PrefKeys.numberKey, args.get("number"));
		ad.put("total_number", args.get("total_number"));

		if (args.containsKey("task_count")) {
			String task_count = args.get("task_count");
			try {
				if (!TextUtils.isEmpty(task_count)) {
					// The parse only validates: "12" is stored unchanged, while "1a" or an empty
					// value becomes "0".
					Integer.parseInt(task_count);
				} else {
					task_count = "0";
				}
			} catch (Exception e) {
				task_count = "0";
			}
			ad.put("task_count", task_count);
		} else {
			ad.put("task_count", "0");
		}

		if (args.containsKey("task_score")) {
			String task_score = args.get("task_score");
			try {
				if (!TextUtils.isEmpty(task_score)) {
					Integer.parseInt(task_score);
				} else {
					task_score = "0";
				}
			} catch (Exception e) {
				task_score = "0";
			}
			ad.put("task_score", task_score);
		} else {
			ad.put("task_score", "0");
		}

		// A task_type parameter must be present, or this line throws. due_date is copied only for
		// types "2" and "0", the types whose URLs parseOfferList extended with it.
		if (args.get("task_type").equals("2") || args.get("task_type").equals("0")) {
			ad.put("due_date", args.get("due_date"));
		}

		ad.put("date_diff", args.get("date_diff"));

		return ad;
	}

	/**
	 * Reads the subscriber ID only when READ_PHONE_STATE is granted, caches a non-empty result
	 * statically and turns null into "".
	 */
	static String getSubscriberId(Context context) {
		if (subscriberId == null || "".equals(subscriberId)) {
			if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					subscriberId = telephonyManager.getSubscriberId();
				}
				if (subscriberId == null) {
					subscriberId = "";
				}
			}
		}
		return subscriberId;
	}

}
