/*
 * Static entry points for the host app. init checks its arguments, stores the app key and an app
 * id, and then has AdManager check status. The task-loading methods first start DevInitService and
 * then hand the request to AdManager. The stored app id comes from manifest meta-data when present
 * and falls back to the id argument. Static fields hold shared settings such as the service class
 * to start and the broadcast action that DownloadActionReceiver handles.
 */
package com.selrelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Initialization entry point for the SDK.
 */
public final class DevInitHelper {
    static String appId = "";
    static String missingManifestHint = "请在AndroidMenifest.xml中声明自定义的activity和service";

    static long lastCheckTime = -1;

    static long startTime = 0;

    /**
     * Class that startService launches; being a non-final static, it can be replaced before any
     * task starts.
     */
    static Class serviceClass = DevInitService.class;

    /**
     * Action that DownloadActionReceiver matches to drop open tasks by the "pack_name" extra;
     * unlike the receiver's other actions, it carries no package-name prefix.
     */
    static String actionUpdateOpenTaskList = "action_update_open_task_list";

    /**
     * Initializes the SDK.
     */
    public static void init(Activity context, String appKey, String id) {
        if (null == context) {
            throw new IllegalArgumentException("请注意：未设置context，请参看文档");
        }
        if (null == appKey || appKey.trim().equals("")) {
            throw new IllegalArgumentException("请注意：未设置app-id，请参看文档");
        }
        Params.saveAppKey(context, appKey);
        // Manifest meta-data takes precedence over the id passed in; see resolveAppId.
        String resolvedId = resolveAppId(context, id);
        // A null or blank result is normalised to "" before it is saved.
        Params.saveAppId(context, resolvedId == null || resolvedId.trim().equals("") ? "" : resolvedId);
        AdManager adManager = AdManager.getInstance(context);
        adManager.checkStatus();
    }

    private static void startService(Context context) {
        Intent service = new Intent(context, serviceClass);
        context.startService(service);
    }

    /**
     * Both loaders are static synchronized, so concurrent startTask and startTaskWithParams calls
     * start the service and queue their loads one at a time.
     */
    public static synchronized void startTask(Context mContext, int num, int pageSize, String cate,
            TaskCallback onTaskListener) {
        startService(mContext);
        AdManager.getInstance(mContext).loadTaskList(num, pageSize, cate, onTaskListener);
    }

    public static synchronized void startTaskWithParams(Context mContext,
            DeepTaskCallback onTaskListener) {
        startService(mContext);
        AdManager.getInstance(mContext).loadAdList(mContext, onTaskListener);
    }

    /**
     * A null snuid leaves any saved value untouched, while an empty string is still saved.
     */
    public static void setUserId(Context context, String snuid) {
        if (snuid != null) {
            PrefUtils.savePref(context, "snuid", snuid);
        }
    }

    /**
     * Any exception from AdManager.openAd is printed and swallowed, so callers get no failure
     * signal.
     */
    public static void requestAds(Context context, String key, TaskListType taskListType) {
        try {
            AdManager.getInstance(context).openAd(key, taskListType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads this app's manifest meta-data and returns the value under the ApiUrls.dlw key, or the
     * value under ApiUrls.dl if the first is missing or blank. If both are blank, the metadata is
     * absent or the package lookup fails, the id argument is returned unchanged, even if it is
     * null.
     */
    private static String resolveAppId(Context context, String id) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != applicationInfo && null != applicationInfo.metaData) {
                String resolvedId;
                String dlwId = applicationInfo.metaData.getString(ApiUrls.dlw);
                if (null == dlwId || dlwId.trim().equals("")) {
                    resolvedId = applicationInfo.metaData.getString(ApiUrls.dl);
                } else {
                    resolvedId = dlwId;
                }
                if (null != resolvedId && !resolvedId.trim().equals("")) {
                    return resolvedId;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return id;
    }

}
