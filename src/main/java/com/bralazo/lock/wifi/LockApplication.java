/*
 * Application object that keeps the login status in preferences, the user in memory and the app
 * configuration loaded at start. onCreate rebuilds the user from an encrypted preference of
 * query-style pairs and loads init parameters from the local database. Only in the main process,
 * it also calls Api.fetchInit when the stored init time is more than three hours old.
 */
package com.bralazo.lock.wifi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.AppConfig;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.WifiDbHelper;

import java.util.HashMap;
import java.util.List;

public class LockApplication extends Application {
	private int loginStatus;
	public AppConfig appConfig;
    /**
     * 获取用户的登陆状态
     * 
     * @return
     */
	public final int getLoginStatus() {
		// The value is read afresh on each call; a stored value that isn't a number throws
		// NumberFormatException.
		loginStatus = Integer.valueOf(AppHelper.getPrefString(this,
				"login_status", "0"));
		return loginStatus;
	}
/**
 * 设置用户的登陆状态
 * @param loginStatus
 */
	public final void setLoginStatus(int loginStatus) {
		AppHelper.putPrefString(this, "login_status",
				String.valueOf(loginStatus));
		this.loginStatus = loginStatus;
	}

	private UserInfo user;
    /**
     * 设置用户信息
     * @param user
     */
	public final void setUser(UserInfo user) {

		// A null user is ignored, so this cannot clear the user; clearUser only drops the
		// in-memory copy.
		if (user != null) {
			this.user = user;
			UserInfo.save(this.getApplicationContext(), user);
		}

	}
/**
 * 获取用户信息
 * @return
 */
	public final UserInfo getUserInfo() {
		return user;
	}
/**
 * 清空用户信息
 */
	public final void clearUser() {
		this.user = null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/***********
         *
         *  获取用户信息，更新用户资料
         */
		String userInfo = AppHelper.getEncryptedPref(
				this.getApplicationContext(), "bin");
		if (userInfo != null && !userInfo.trim().equals("")) {
			//解析字符
			HashMap<String, String> params = DeviceInfo
					.parseQueryString(userInfo);
			// Once uid is set, the other five keys must also be present and the id and score
			// values must be numeric, or a trim or parse call throws.
			if (params.get("uid") != null
					&& !params.get("uid").trim().equals("")) {
				user = new UserInfo();

				user.setUid(Integer.valueOf(params.get("uid").trim()).intValue());
				user.setInviteId(Integer.valueOf(params.get("invite_id").trim())
						.intValue());
				user.setUserName(params.get("user_name").trim());
				user.setPassword(params.get("password").trim());
				user.setTotalScore(Integer.valueOf(params.get("total_score").trim())
						.intValue());
				user.setTodayScore(Integer.valueOf(params.get("today_score").trim())
						.intValue());

			}
		}
       /*********
        *
        * 加载应用初始化参数
        */
		WifiDbHelper.getInstance(this.getApplicationContext());
		appConfig = WifiDbHelper.loadInitParams();

		long initTime = Long.valueOf(AppHelper.getPrefString(
				this.getApplicationContext(), "init_time", "0"));

		// Three hours is 10,800,000 ms; with no stored init_time, the default 0 makes this true on
		// first launch.
		if (System.currentTimeMillis() - initTime > 3 * 60 * 60 * 1000L) {
			String processName = null;
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager
					.getRunningAppProcesses();
			if (runningProcesses != null) {
				// Application.onCreate runs in every process of the app, so this pid's name is
				// looked up and only the process named com.bralazo.lock.wifi fetches.
				for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
					if (appProcess.pid == pid) {
						processName = appProcess.processName;
						break;
					}
				}
			}
			if (processName != null && processName.equals("com.bralazo.lock.wifi")) {
				Api.fetchInit(this,new AppInitCallback(this)); 
            }                                      
			

		}

	}

}
