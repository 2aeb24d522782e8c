/*
 * Checks for, downloads and offers app updates. checkUpdate starts UpdateFetchTask at most once
 * per interval; that task calls requestUpdateInfo, then autoDownloadUpdate downloads the APK over
 * Wi-Fi if it is not already stored. showUpdateDialog later reads the cached reply and shows the
 * dialog only when the stored APK matches that version and the version is newer than the installed
 * one. The preferences "update_time" and "update_message" carry state between these steps.
 */
package com.bralazo.lock.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelin.FileDownloader;
import com.bralazo.lock.bean.UpdateInfo;
import com.bralazo.lock.net.ApiHttpClient;
import com.bralazo.lock.view.LayoutDialog;
import com.bralazo.lock.wifi.R;

import java.io.File;

/**
 * 升级检查类.<br/>
 * 
 */
public final class UpdateChecker {
	/**
	 * 24*3600*1000 is 86400000 ms, computed in int arithmetic, where it fits.
	 */
	private static long updateIntervalMs = 24*3600*1000; // 更新信息检查间隔，默认1天

	public static void checkUpdate(final Context context) {
		String strTime = AppHelper.getPrefString(context, "update_time", "0");
		// A missing key reads as "0", so the first call always starts a fetch.
		long time = Long.parseLong(strTime);
		
		if(System.currentTimeMillis() - time > updateIntervalMs) {
			new Thread(new UpdateFetchTask(context)).start();
		}
	}
	
	/**
	 * 用以判断是否需要自动更新.<br/>
	 * @param context 程序上下文
	 * @param update 更新实体对象
	 */
	public static synchronized void autoDownloadUpdate(Context context, UpdateInfo update) {
		// Three checks in order: the reply reports an update, the matching APK is not yet stored,
		// and Wi-Fi is active. The class-level lock stops two fetch threads from downloading at
		// the same time.
		if(isUpdateAvailable(update)) {
			if(!isApkDownloaded(context, update)) {
				if(AppHelper.isWifiActive(context)) {
					downloadUpdate(context, update);
				}
			}
		}
	}
	
	private static boolean  isVersionGreater(String[] currentVersionstrs, String[] versionstrs) {
        int version1 = 0;
        int version2 = 0;
        boolean result = false;
        // Compares at most three numeric parts and stops at the first difference. "1.2.10" against
        // an installed "1.2.9" is newer at the third part; "1.3" against "1.3.0" hits a missing
        // part and counts as not newer.
        for (int i = 0; i < 3; i++) {
            try {
                version1 = Integer.parseInt(versionstrs[i]);
                version2 = Integer.parseInt(currentVersionstrs[i]);
            } catch (Exception ex) {
                // A missing or non-numeric part ends the loop while result is still false.
                break;
            }
            if (version1 == version2) {
            	continue;
            } else if (version1 > version2) {
            	result = true;
            	break;
            } else {
            	break;
            }
        }
        
        return result;
   }

	/**
	 * 是否需要升级.
	 * @param update 升级实体
	 * @return true 表明需要升级
	 */
	public static boolean isUpdateAvailable(UpdateInfo update) {
		// Only a non-null reply with code 0 counts as an available update, and every other method
		// here checks this first.
		return (update != null && (update.getCode() == 0));
	}
	
	/**
	 * 获取最新的升级信息.
	 * @param context 程序上下文
	 * @return 升级实体信息
	 */
	public static UpdateInfo getLatestUpdate(Context context) {
		return requestUpdateInfo(context);
	}
	/**
	 * 下载升级.
	 * @param context 程序上下文
	 * @param update 升级实体信息
	 * @return true 表示已下载完成
	 */
	public static boolean downloadUpdate(Context context, UpdateInfo update) {
		// The file is named after the package plus ".apk", the same name isApkDownloaded checks.
		FileDownloader downloader = new FileDownloader(context, update.getDownloadUrl(), context.getPackageName() + ".apk", "");
		return downloader.download(2);
	}
	
	/**
	 * 显示更新类对话框(必须在UI线程中执行).<br/>
	 * @param context 程序上下文
	 */
	public static void showUpdateDialog(Context context) {
		// Uses only the reply cached by requestUpdateInfo; with nothing stored there is nothing to
		// show.
		String um = AppHelper.getPrefString(context, "update_message", "");
		if(um == null || um.trim().equals("")) {
			return ;
		}
		UpdateInfo update = ApiJsonParser.parseUpdateInfo(um);
		// 已下载包，且有比当前版本新的版本
		if(isApkDownloaded(context, update) && hasNewerVersion(context)) {
			final LayoutDialog mdlg=new LayoutDialog(context,2);
			final Window mwin=mdlg.getWindow();
			WindowManager.LayoutParams mwlp = mwin.getAttributes();
			mwlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			mwlp.height= WindowManager.LayoutParams.WRAP_CONTENT;
			mwin.setAttributes(mwlp);

			// A forced update cannot be dismissed with back or an outside tap, so only the buttons
			// close the dialog.
			if(update.getForceUpdate() == 1) {
				// 强制升级
				mdlg.setCancelable(false);
			}
			mdlg.show();
			final RelativeLayout mlayout=mdlg.getQrContainer();
			TextView mmainTv1=(TextView)mlayout.findViewById(R.id.tv1);
			mmainTv1.setText("红包WiFi更新至 v" + update.getVersionName());
			TextView mmainTv2=(TextView)mlayout.findViewById(R.id.tv2);
			mmainTv2.setText(update.getDescription());
			TextView mmainTv3=(TextView)mlayout.findViewById(R.id.tv3);
			mmainTv3.setText("取消");
			// The cancel handler gets the update so it can check the forced flag.
			mmainTv3.setOnClickListener(new CancelClickListener(mdlg,update));
			TextView mmainTv4=(TextView)mlayout.findViewById(R.id.tv4);
			mmainTv4.setText("确定");
			mmainTv4.setOnClickListener(new ConfirmClickListener(mdlg,context));
		}
	}
	
	public static boolean isApkDownloaded(Context context, UpdateInfo update) {
		if(isUpdateAvailable(update)) {
			String downloadRootPath = AppHelper.getSdCardPath();
			File currentApk = new File(downloadRootPath + "/download/", context.getPackageName() + ".apk");
			if(currentApk.exists()) {
				PackageInfo pak = context.getPackageManager().getPackageArchiveInfo(downloadRootPath + "/download/" + context.getPackageName() + ".apk" , PackageManager.GET_ACTIVITIES);
				// Matches by prefix, so an offered "2.1" accepts an archive whose version is
				// "2.1.3".
				if(pak != null && pak.versionName.startsWith(update.getVersionName())) {
					return true;
				} else {
					// A missing or mismatched archive is deleted, so the next autoDownloadUpdate
					// downloads a fresh one.
					currentApk.delete();
				}
			}
		}
		return false;
	}

	public static UpdateInfo requestUpdateInfo(Context context) {
		String queryString = DeviceInfo.buildRequestParams(context);
		// The code parameter is an MD5 of the package name joined with a fixed suffix.
		String url = "http://api.service.example/v1/client/version/?code=" + AppHelper.md5(context.getPackageName() + "API_CODE_SALT_PLACEHOLDER");
		UpdateInfo update = null;
		try {
			// The check time is saved once the request returns and before parsing, so an
			// unparsable reply still delays the next check; a request that throws does not.
			String updateJson = ApiHttpClient.request(context, url, queryString, "");
			// 保存更新检查时间
			AppHelper.putPrefString(context, "update_time", System.currentTimeMillis()+"");
			update = ApiJsonParser.parseUpdateInfo(updateJson);
			// Only a code-0 reply replaces the cached message; any other reply leaves the earlier
			// one in place.
			if(isUpdateAvailable(update)) {
				// 保存更新信息
				AppHelper.putPrefString(context, "update_message", updateJson);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return update;
	}
	
	public static boolean hasNewerVersion(Context context) {
		String um = AppHelper.getPrefString(context, "update_message", "");
		if(um == null || um.trim().equals("")) {
			return false;
		}
		UpdateInfo update = ApiJsonParser.parseUpdateInfo(um);
		if(isUpdateAvailable(update)) {
			// split takes a regex, so the dot is escaped. A null version name becomes "null",
			// fails numeric parsing and counts as not newer.
			String versionstr = update.getVersionName() + "";
			String currentVersionstr = DeviceInfo.getAppVersion(context, 1) +"";
			String[] versionstrs = versionstr.trim().split("\\.");
			String[] currentVersionstrs = currentVersionstr.trim().split("\\.");
			if(isVersionGreater(currentVersionstrs, versionstrs)) {
				return true;
			}
		}
		
		return false;
	}
}
