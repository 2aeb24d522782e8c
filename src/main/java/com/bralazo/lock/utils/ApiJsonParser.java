/*
 * Converts the server's JSON replies into result beans, and keeps banner, broadcast and
 * wall-advert lists in app preferences as JSON arrays. Each parse method reads a top-level "code"
 * string and fills its bean only when that code is "0". A JSONException becomes code -4 plus an
 * error message, except in parseBroadcastList and parseWallList, which return whatever entries
 * they gathered before the failure. Each save/load pair shares a preference key ("banner_list",
 * "broadcast_list", "wall_list"): the save writes a JSON array that the matching load reads back.
 * The banner and wall loads also drop entries whose picture is not cached in the SD card's
 * bin_lock folder. Every member is static and the class holds no state.
 */
package com.bralazo.lock.utils;

import android.content.Context;

import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.Advert;
import com.bralazo.lock.bean.AppConfig;
import com.bralazo.lock.bean.Banner;
import com.bralazo.lock.bean.BannerResult;
import com.bralazo.lock.bean.BroadcastItem;
import com.bralazo.lock.bean.InfoListResult;
import com.bralazo.lock.bean.NewsBean;
import com.bralazo.lock.bean.SignInfo;
import com.bralazo.lock.bean.UpdateInfo;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.bean.WifiListResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiJsonParser {

	/********************************** 用户信息 ***********************************/

	public static UserInfo parseUserInfo(String json) {
		// Filled only on success; when "code" is not "0", the bean keeps its own defaults and no
		// error code is set.
		UserInfo result = new UserInfo();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			// "code" is read as a string, so both "0" and 0 in the reply pass the check below.
			String code = jsonObj.getString("code");
			
			if (code != null && code.trim().equals("0")) {
				result.setCode(Integer.parseInt(code));
				result.setMsg(jsonObj.getString("msg"));
				
				JSONObject dataObj = jsonObj.getJSONObject("data");
				
				// These four fields are required, and a missing one ends in the -4 branch with the
				// object partly filled. "license" and "remind_license" are optional and stay unset
				// when absent.
				result.setUid(dataObj.getInt("uid"));
				result.setIc(dataObj.getInt("ic"));
				result.setScore(dataObj.getInt("score"));
				result.setTodayScore(dataObj.getInt("today_score"));
				if (dataObj.has("license")) {					
					result.setLicense(dataObj.getString("license"));
				}
				if (dataObj.has("remind_license")) {					
					result.setRemindLicense(dataObj.getString("remind_license"));
				}
			}
		}
		catch (JSONException jsonEx) {
			result.setCode(-4);
			result.setMsg("JSON解析异常!");
		}
		
		return result;
	}
	
	/********************************** 广告条 ***********************************/
	
	public static ArrayList<Banner> loadBanners(Context context) {
		// Rebuilds banners from the JSON that saveBanners stored. An entry is kept only if its
		// picture is already cached under bin_lock.
		ArrayList<Banner> result = new ArrayList<Banner>();
		
		String value = AppHelper.getPrefString(context, "banner_list", "");
		
		if (value != null && !value.trim().equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(value);
				
				for (int i=0; i<jsonArray.length(); i++) {
					
					// Any exception, including a malformed entry, a missing key or a URL without a
					// dot, jumps to the silent catch. This ends the loop but keeps the banners
					// added so far.
					JSONObject dataObj = jsonArray.getJSONObject(i);
					
					Banner banner = new Banner();
					
					banner.setPicUrl(dataObj.getString("banner_url"));
					banner.setClickUrl(dataObj.getString("click_url"));
					banner.setName(dataObj.getString("name"));
					banner.setId(dataObj.getInt("id"));
					
					if ( dataObj.has("open_type") ) {
						banner.setOpenType(dataObj.getInt("open_type"));
					}
					
					banner.setDefault(false);
					
					// The cache file name is the last URL segment without its extension. For
					// example, ".../ab12.jpg" gives fileName "ab12.jpg" and picName "ab12".
					String fileName = banner.getPicUrl().substring(banner.getPicUrl().lastIndexOf("/") + 1);
					String picName = fileName.substring(0, fileName.lastIndexOf("."));
					
					// the cached picture is named after its MD5, so it is only used if the content matches
					String sdCardPath = AppHelper.getSdCardPath();
					File dir = new File(sdCardPath + "/bin_lock");
					File targetFile = new File(dir, picName);					
					if ( targetFile.exists() && picName.toLowerCase().equals(AppHelper.fileMd5(targetFile).toLowerCase()) ) {
						// Caps the result at ten banners; later entries are not examined.
						if ( result.size() == 10 ) break;
						result.add(banner);
					}
				}
			}
			catch (Exception ex) {}
		}
		
		// Placeholder with an empty picture URL and isDefault true. It is returned only when no
		// cached banner qualified, so callers never get an empty list.
		Banner defaultBanner = new Banner();
		
		defaultBanner.setPicUrl("");
		defaultBanner.setClickUrl("http://www.lockscreen.example/webview.php?referer=http%3A%2F%2Fwww.lockscreen.example%2Fthread-38156-1-1.html");
		defaultBanner.setId(0);
		defaultBanner.setDefault(true);
		
		if ( result.size() == 0 ) {
			result.add(defaultBanner);
		}
		
		return result;
	}
	
	public static void saveBanners(Context context, List<Banner> banners) {

		// A null list leaves the stored value untouched, while an empty list clears it.
		// loadBanners treats the cleared value as no banners.
		if ( banners == null ) return;
		
		if (banners.size() == 0) {
			AppHelper.putPrefString(context, "banner_list", "");
		}
		else if (banners.size() > 0) {
			
			try {
				JSONArray jsonArray = new JSONArray();
				
				for (int i=0; i<banners.size(); i++) {
					
					Banner banner = banners.get(i);
					
					JSONObject jsonObj = new JSONObject();
					
					// The picture URL is written under "banner_url", the key loadBanners reads.
					// The server reply parsed by parseBannerResult uses "pic_url" instead.
					jsonObj.put("banner_url", banner.getPicUrl());
					jsonObj.put("click_url", banner.getClickUrl());
					jsonObj.put("id", banner.getId());
					jsonObj.put("open_type", banner.getOpenType());
					jsonObj.put("name", banner.getName());
					
					// On a JSONException nothing is written, so the previously stored list stays
					// in place.
					jsonArray.put(i, jsonObj);
				}
				
				AppHelper.putPrefString(context, "banner_list", jsonArray.toString());
			}
			catch (JSONException e) {}
		}
	}
	
	/**
	 * Checks only the status. Code and msg are set when "code" is "0", -4 on a parse error, and
	 * left at the bean's defaults otherwise.
	 */
	public static ApiResponse parseBaseResult(String json) {
		ApiResponse result = new ApiResponse();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			if (code != null && code.trim().equals("0")) {
				result.setCode(Integer.parseInt(code));
				result.setMsg(jsonObj.getString("msg"));
			}
		}
		catch (JSONException e) {
			result.setCode(-4);
			result.setMsg("JSON解析异常!");
		}
		
		return result;
	}

	/**
	 * Reads back the texts saveBroadcasts stored under key "t". Unlike the banner and wall loads,
	 * it applies no file check and adds no default, so the list can be empty.
	 */
	public static ArrayList<BroadcastItem> loadBroadcasts(Context context) {
		ArrayList<BroadcastItem> result = new ArrayList<BroadcastItem>();
		
		String value = AppHelper.getPrefString(context, "broadcast_list", "");
		
		if (value != null && !value.trim().equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(value);
				
				for (int i=0; i<jsonArray.length(); i++) {
					
					// A bad entry stops the loop through the silent catch, keeping the items
					// already added.
					JSONObject dataObj = jsonArray.getJSONObject(i);
					
					BroadcastItem broadcast = new BroadcastItem();
					
					broadcast.setText(dataObj.getString("t"));
					
					result.add(broadcast);
				}
			}
			catch (Exception ex) {}
		}
		
		return result;
	}

	public static void saveBroadcasts(Context context,
			List<BroadcastItem> broadcasts) {

		// The null, empty and non-empty cases mirror saveBanners: null is ignored, and empty
		// stores "".
		if (broadcasts == null)
			return;

		if (broadcasts.size() == 0) {
			AppHelper.putPrefString(context, "broadcast_list", "");
		}
		else if (broadcasts.size() > 0) {

			try {
				JSONArray jsonArray = new JSONArray();

				for (int i = 0; i < broadcasts.size(); i++) {

					BroadcastItem broadcast = broadcasts.get(i);

					JSONObject jsonObj = new JSONObject();

					jsonObj.put("t", broadcast.getText());

					jsonArray.put(i, jsonObj);
				}

				AppHelper.putPrefString(context, "broadcast_list",
						jsonArray.toString());
			}
			catch (JSONException e) {
			}
		}
	}

	/**
	 * Like parseBaseResult, but a successful code also requires "data" to be a JSON object.
	 * Otherwise the result becomes -4.
	 */
	public static ApiResponse parseActionResult(String json) {
		ApiResponse result = new ApiResponse();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			if (code != null && code.trim().equals("0")) {
				
				// fails with a JSONException when "data" is missing or not an object
				new JSONObject(jsonObj.getJSONObject("data").toString());
				
				// Reached only after the data check passed, so a success code here implies that
				// the object was present.
				result.setCode(Integer.parseInt(code));
				result.setMsg(jsonObj.getString("msg"));
			}
		}
		catch (JSONException e) {
			result.setCode(-4);
			result.setMsg("JSON解析异常!");
		}
		
		return result;
	}	

	/**
	 * Returns stored wall adverts that are live now and whose picture file exists. No count cap
	 * applies and no default entry is added.
	 */
	public static List<Advert> loadWalls(Context context) {
		ArrayList<Advert> result = new ArrayList<Advert>();
		
		String value = AppHelper.getPrefString(context, "wall_list", "");
		
		if (value != null && !value.trim().equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(value);
				
				for (int i=0; i<jsonArray.length(); i++) {
					
					JSONObject dataObj = jsonArray.getJSONObject(i);
					
					Advert banner = new Advert();
					
					banner.setClickUrl(dataObj.getString("click_url"));
					banner.setEndTime(dataObj.getLong("end_time"));
					banner.setStartTime(dataObj.getLong("start_time"));
					banner.setPicUrl(dataObj.getString("pic_url"));
					banner.setId(dataObj.getInt("id"));
					banner.setOpenType(dataObj.getInt("open_type"));
					
					// start_time and end_time are compared with System.currentTimeMillis, so they
					// must be epoch milliseconds. The window is inclusive on both ends: with start
					// 1000, end 2000 and now 2000, the advert is kept.
					long currentTime = System.currentTimeMillis();
					if ( dataObj.getLong("start_time") <= currentTime && currentTime <= dataObj.getLong("end_time") ) {
						
						String picFileName = "";
						String picUrl = dataObj.getString("pic_url");
						// Derives the cache name as in loadBanners: "x/p9.png" gives "p9". An
						// empty URL leaves the name empty.
						if (picUrl != null && picUrl.length() != 0) {
							String fileName = picUrl.substring(picUrl.lastIndexOf("/") + 1);
							picFileName = fileName.substring(0, fileName.lastIndexOf("."));
						}
						
						String sdCardPath = AppHelper.getSdCardPath();
						
						boolean fileReady = false;
						// With no SD card path, fileReady stays false and the advert is skipped.
						// Unlike loadBanners, only existence is checked, not the MD5.
						if (sdCardPath != null && !sdCardPath.trim().equals("")) {
							
							File dir = new File(sdCardPath + "/bin_lock");
							File targetFile = new File(dir, picFileName);
							
							if ( targetFile.exists() ) {
								fileReady = true;
							}
						}
												
						if ( fileReady ) result.add(banner);
					}
				}
			}
			catch (Exception ex) {}
		}
		
		return result;
	}
	
	/**
	 * Same contract as saveBanners. Times are stored as longs so loadWalls can read them back with
	 * getLong.
	 */
	public static void saveWalls(Context context, List<Advert> banners) {

		if ( banners == null ) return;
		
		if (banners.size() == 0) {
			AppHelper.putPrefString(context, "wall_list", "");
		}
		else if (banners.size() > 0) {
			
			try {
				JSONArray jsonArray = new JSONArray();
				
				for (int i=0; i<banners.size(); i++) {
					
					Advert banner = banners.get(i);
					
					JSONObject jsonObj = new JSONObject();
					
					jsonObj.put("click_url", banner.getClickUrl());
					jsonObj.put("end_time", banner.getEndTime());
					jsonObj.put("id", banner.getId());
					jsonObj.put("open_type", banner.getOpenType());
					jsonObj.put("start_time", banner.getStartTime());
					jsonObj.put("pic_url", banner.getPicUrl());
					
					jsonArray.put(i, jsonObj);
				}
				
				AppHelper.putPrefString(context, "wall_list", jsonArray.toString());
			}
			catch (JSONException e) {}
		}
	}

	/**
	 * Each "data" element takes one of two shapes. A link entry has "url", and its content and
	 * image are blanked. An article entry has "content" and "info_img", and its url is blanked.
	 * Every entry starts with readState 0.
	 */
	public static InfoListResult parseInfoList(String json) {
		InfoListResult result = new InfoListResult();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			
			if (code != null && code.trim().equals("0")) {
				result.setCode(Integer.parseInt(code));
				result.setMsg(jsonObj.getString("msg"));
				
				ArrayList<NewsBean> news = new ArrayList<NewsBean>();
				JSONArray dataArr = jsonObj.getJSONArray("data");
				
				for (int i=0; i<dataArr.length(); i++) {
					
					JSONObject dataObj = dataArr.getJSONObject(i);
					
					NewsBean info = new NewsBean();
					
					if (dataObj.has("url")) {
						
						info.setContent("");
						info.setInfoImg("");
						info.setUrl(dataObj.getString("url"));
						info.setTypeName(dataObj.getString("type_name"));
						info.setId(dataObj.getInt("id"));
						info.setInfoNotify(dataObj.getInt("info_notify"));
						// The date string goes through AppHelper.parseDateTime. Any missing key in
						// either shape throws, leaving the info list unset and the code -4.
						info.setInfoTime(AppHelper.parseDateTime(dataObj.getString("info_time")));
						info.setInfoTitle(dataObj.getString("info_title"));
						info.setInfoType(dataObj.getInt("info_type"));
						info.setShareMsg(dataObj.getString("share_msg"));
						info.setReadState(0);
					}
					else {
						
						info.setContent(dataObj.getString("content"));
						info.setInfoImg(dataObj.getString("info_img"));
						info.setUrl("");
						info.setTypeName(dataObj.getString("type_name"));
						info.setId(dataObj.getInt("id"));
						info.setInfoNotify(dataObj.getInt("info_notify"));
						info.setInfoTime(AppHelper.parseDateTime(dataObj.getString("info_time")));
						info.setInfoTitle(dataObj.getString("info_title"));
						info.setInfoType(dataObj.getInt("info_type"));
						info.setShareMsg(dataObj.getString("share_msg"));
						info.setReadState(0);
					}
					
					news.add(info);
				}
				
				// The list is attached only after every element parsed, so a caller sees either
				// all entries or none.
				result.setInfoList(news);
			}
		}
		catch (JSONException e) {
			result.setCode(-4);
			result.setMsg("JSON解析异常!");
		}
		
		return result;
	}

	/********************************** APP版本更新信息 ***********************************/
	
	public static UpdateInfo parseUpdateInfo(String json) {
		// May return null. That happens when "code" is not "0" or when "data" has no
		// "update_type", which means no update is offered.
		UpdateInfo result = null;
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			
			if (code != null && code.trim().equals("0")) {
				
				JSONObject dataObj = jsonObj.getJSONObject("data");
				
				if ( dataObj.has("update_type") ) {
					
					result = new UpdateInfo();
					
					result.setDownloadUrl(dataObj.getString("download_url"));
					result.setVersion(dataObj.getString("version"));
					result.setUpdateType(dataObj.getInt("update_type"));
					result.setWhatNews(dataObj.getString("what_news"));
					result.setUpdateTime(dataObj.getString("utime"));
				}
			}
		}
		catch (JSONException e) {
			// A JSONException from a missing field after construction keeps the partly filled
			// object and marks it -4. An earlier failure creates a fresh one.
			if ( result == null ) {
				result = new UpdateInfo();
			}
			
			result.setCode(-4);
			result.setMsg("JSON解析异常!");
		}
		
		return result;
	}

	/********************************** WIFI列表 ***********************************/
	
	public static WifiListResult parseWifiList(String json) {
		WifiListResult result = new WifiListResult();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			
			if (code != null && code.trim().equals("0")) {
				result.setCode(Integer.parseInt(code));
				result.setMsg(jsonObj.getString("msg"));
				
				ArrayList<WifiItem> wifis = new ArrayList<WifiItem>();
				JSONArray dataArr = jsonObj.getJSONArray("data");
				
				for (int i=0; i<dataArr.length(); i++) {
					
					JSONObject dataObj = dataArr.getJSONObject(i);
					
					WifiItem wifi = new WifiItem();
					
					wifi.setSsid(dataObj.getString("ssid"));
					wifi.setMacAddress(dataObj.getString("mac_address"));
					
					// "password" must be an array, possibly empty. Each element goes through
					// AppHelper.decryptString, so passwords[j] matches passArr[j] in order.
					JSONArray passArr = dataObj.getJSONArray("password");
					
					String[] passwords = new String[passArr.length()];
					
					for (int j=0; j<passArr.length(); j++) {
						passwords[j] = AppHelper.decryptString(passArr.getString(j));
					}
					
					wifi.setPasswords(passwords);
					
					wifis.add(wifi);
				}
				
				result.setWifiList(wifis);
			}
		}
		catch (JSONException e) {
			result.setCode(-4);
			result.setMsg("JSON解析异常!");
		}
		
		return result;
	}
	
	/**
	 * 解析应用配置信息（邀请奖励、注册奖励、分享文案）
	 */
	public static AppConfig parseRewardInfo(String json) {
		// Holds the invite, registration and Wi-Fi-sharing rewards, the share texts and the
		// sign-in score.
		AppConfig result = new AppConfig();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			
			if (code != null && code.trim().equals("0")) {
				result.setCode(Integer.parseInt(code));
				result.setMsg(jsonObj.getString("msg"));
				
				JSONObject dataObj = jsonObj.getJSONObject("data");
				
				result.setInviteReward(dataObj.getString("invite_reward"));
				result.setRegisterReward(dataObj.getString("register_reward"));
				result.setShareWifiReward(dataObj.getString("share_wifi_reward"));
				// Stores the copywriter array as its JSON text rather than as a list.
				result.setShareCopywriter(dataObj.getJSONArray("share_copywriter").toString());
				
				// "signin_reward" is read from the top-level object next to "data", not from
				// inside it. If it is missing, the result becomes -4 even though the fields above
				// were already set.
				JSONObject signObj = jsonObj.getJSONObject("signin_reward");
				
				result.setSigninScore(signObj.getString("today_score"));
			}
		}
		catch (JSONException e) {
			result.setCode(-4);
			result.setMsg("JSON解析异常!");
		}
		
		return result;
	}
	
	/**
	 * 解析用户签到信息
	 */
	public static SignInfo parseScoreInfo(String json) {
		// On success only the four score fields are set. Code and msg keep the bean's defaults,
		// and are changed only to -4 on a parse error.
		SignInfo result = new SignInfo();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			
			if (code != null && code.trim().equals("0")) {
				
				JSONObject dataObj = jsonObj.getJSONObject("data");
				
				result.setTodayScore(dataObj.getInt("today_score"));
				result.setTomorrowScore(dataObj.getInt("tomorrow_score"));
				result.setTomorrowDesc(dataObj.getString("tomorrow_desc"));
				result.setDurationDesc(dataObj.getString("duration_desc"));
			}
		}
		catch (JSONException e) {
			result.setCode(-4);
			result.setMsg("JSON解析异常!");
		}
		
		return result;
	}
	
	/********************************** 广告条 ***********************************/

	public static BannerResult parseBannerResult(String json) {
		// Server-side banner list using "pic_url" and an optional "open_type". Unlike loadBanners,
		// it applies no file check, cap or default.
		BannerResult result = new BannerResult();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			
			if (code != null && code.trim().equals("0")) {
				result.setCode(Integer.parseInt(code));
				result.setMsg(jsonObj.getString("msg"));
				
				ArrayList<Banner> banners = new ArrayList<Banner>();
				JSONArray dataArr = jsonObj.getJSONArray("data");
				
				for (int i=0; i<dataArr.length(); i++) {
					
					JSONObject dataObj = dataArr.getJSONObject(i);
					
					Banner banner = new Banner();
					
					banner.setPicUrl(dataObj.getString("pic_url"));
					banner.setClickUrl(dataObj.getString("click_url"));
					banner.setName(dataObj.getString("name"));
					banner.setId(dataObj.getInt("id"));
					
					if ( dataObj.has("open_type") ) {
						banner.setOpenType(dataObj.getInt("open_type"));
					}
					
					banners.add(banner);
				}
				
				result.setBanners(banners);
			}
		}
		catch (JSONException e) {
			result.setCode(-4);
			result.setMsg("JSON解析异常!");
		}
		
		return result;
	}
	
	/********************************** 广播信息 ***********************************/
	
	public static List<BroadcastItem> parseBroadcastList(String json) {
		// Never returns null. A non-"0" code yields an empty list, and a parse error returns the
		// items gathered before it, without any error code.
		ArrayList<BroadcastItem> dataList = new ArrayList<BroadcastItem>();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			
			if (code != null && code.trim().equals("0")) {
				
				JSONArray dataArr = jsonObj.getJSONArray("data");
				
				for (int i=0; i<dataArr.length(); i++) {
					
					JSONObject dataObj = dataArr.getJSONObject(i);
					
					BroadcastItem broadcast = new BroadcastItem();
					
					broadcast.setText(dataObj.getString("t"));
					
					dataList.add(broadcast);
				}
			}
		}
		catch (JSONException e) {
			
		}
		
		return dataList;
	}
	
	/**
	 * Parses adverts without the time-window or file checks. Those checks happen only when the
	 * list is read back through loadWalls after saveWalls.
	 */
	public static List<Advert> parseWallList(String json) {
		ArrayList<Advert> dataList = new ArrayList<Advert>();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			String code = jsonObj.getString("code");
			
			if (code != null && code.trim().equals("0")) {
				
				JSONArray dataArr = jsonObj.getJSONArray("data");
				
				for (int i=0; i<dataArr.length(); i++) {
					
					JSONObject dataObj = dataArr.getJSONObject(i);
					
					// Every field is required here, including "open_type". A missing one stops
					// parsing and returns the earlier adverts.
					Advert banner = new Advert();
					
					banner.setClickUrl(dataObj.getString("click_url"));
					banner.setEndTime(dataObj.getLong("end_time"));
					banner.setStartTime(dataObj.getLong("start_time"));
					banner.setPicUrl(dataObj.getString("pic_url"));
					banner.setId(dataObj.getInt("id"));
					banner.setOpenType(dataObj.getInt("open_type"));
					
					dataList.add(banner);
				}
			}
		}
		catch (JSONException e) {
			
		}
		
		return dataList;
	}

}
