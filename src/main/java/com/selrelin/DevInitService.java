/*
 * Keeps three task lists (downloading, downloaded, open), reloads them from the preferences on
 * create and writes all three back after each change. DownloadActionReceiver starts downloads and
 * open tasks from broadcasts, PackageAddedReceiver reacts to installs, and a daemon timer runs
 * RunningTaskChecker every second. A download runs as DownloadTask on its own thread, and
 * installApk then hands the file to the system installer. openInstalledApp or addOpenTask puts a
 * task in openTasks, and reportAppOpened notifies the offer wall and starts an AppOpenWatchTask on
 * watchTimer.
 */
package com.selrelin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs an offer from download to use: downloads the APK that AdManager.openAd asks for, has it
 * installed, notices the install, opens the app and times how long it is used. The task lists are
 * kept in the preferences, so they survive a restart of the service.
 */
public final class DevInitService extends Service {
    /** The task AdManager.openAd last asked for; its broadcast says what to do with it. */
    static AppTask currentTask;
    /** Set while an install is started or a watched app is in front. */
    static boolean busy;

    /**
     * Copy-on-write lists let receivers, timer tasks and download threads read while another
     * thread adds or removes, and their iteration never throws ConcurrentModificationException.
     */
    final List<AppTask> downloadingTasks = new CopyOnWriteArrayList<AppTask>();
    final List<AppTask> downloadedTasks = new CopyOnWriteArrayList<AppTask>();
    final List<AppTask> openTasks = new CopyOnWriteArrayList<AppTask>();

    /**
     * Bound to the main looper so that showHint works from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A daemon timer shared by the running-task checker and the unknown-sources hint, and
     * cancelled in onDestroy.
     */
    private final Timer timer = new Timer(true);
    /** Runs the AppOpenWatchTasks apart from the checker; made anew if a watch has ended it. */
    private Timer watchTimer = new Timer(true);
    private DownloadActionReceiver actionReceiver;
    private PackageAddedReceiver packageReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The keys match the ones saveTasks writes, so entries come back in their saved order.
        downloadingTasks.addAll(PrefUtils.loadTaskList(this, "downloading_tasks"));
        downloadedTasks.addAll(PrefUtils.loadTaskList(this, "downloaded_tasks"));
        openTasks.addAll(PrefUtils.loadTaskList(this, "open_tasks"));

        IntentFilter actions = new IntentFilter();
        // The two add actions carry the package name as a prefix, so each host package listens on
        // an action of its own. The stop action and the list update have no prefix.
        actions.addAction(getPackageName() + ".j_android.intent.action.add_downloading_app");
        actions.addAction(getPackageName() + ".j_android.intent.action.add_open_app");
        actions.addAction("j_android.intent.action.stop_downloading_app");
        actions.addAction(DevInitHelper.actionUpdateOpenTaskList);
        actionReceiver = new DownloadActionReceiver(this);
        registerReceiver(actionReceiver, actions);

        IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries the package as a package: URI, and without this data scheme
        // the filter matches nothing.
        added.addDataScheme("package");
        packageReceiver = new PackageAddedReceiver(this);
        registerReceiver(packageReceiver, added);

        // The first run comes one second after create, and then one every second.
        timer.schedule(new RunningTaskChecker(this), 1000, 1000);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        watchTimer.cancel();
        // Both receivers registered in onCreate must be unregistered here, or the service leaks
        // them.
        unregisterReceiver(actionReceiver);
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    /**
     * Synchronized so that two threads saving at once cannot interleave their writes of the three
     * keys.
     */
    synchronized void saveTasks() {
        PrefUtils.savePref(this, "downloading_tasks", toJson(downloadingTasks));
        PrefUtils.savePref(this, "downloaded_tasks", toJson(downloadedTasks));
        PrefUtils.savePref(this, "open_tasks", toJson(openTasks));
    }

    private static String toJson(List<AppTask> tasks) {
        JSONArray array = new JSONArray();
        for (AppTask task : tasks) {
            try {
                // Relies on AppTask.toString returning JSON text. A task whose text does not parse
                // is left out of the saved list.
                array.put(new JSONObject(task.toString()));
            } catch (JSONException e) {
            }
        }
        return array.toString();
    }

    /** Downloads the task's APK on a thread of its own, unless it is being downloaded already. */
    void startDownload(AppTask task) {
        // Duplicates are found by package name, so a second request for a package already
        // downloading is ignored.
        for (AppTask t : downloadingTasks) {
            if (t.getPackageName().equals(task.getPackageName())) {
                return;
            }
        }
        downloadingTasks.add(task);
        // Saved before the thread starts, so the entry is still there if the service dies
        // mid-download.
        saveTasks();
        new Thread(new DownloadTask(this, task)).start();
    }

    void onDownloadFailed() {
        showHint("下载失败，请检查网络后重试");
    }

    /** Opens the system installer for the APK; a hint follows if unknown sources are not allowed. */
    @SuppressWarnings("deprecation")
    void installApk(File file, AppTask task) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // 0 is the default when the setting is absent, so a missing value also shows the hint, one
        // second after the installer opens.
        if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 0) {
            timer.schedule(new UnknownSourceHintTask(this), 1000);
        }
    }

    boolean isAppInstalled(AppTask task) {
        try {
            getPackageManager().getPackageInfo(task.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An installed offer opened from the list: timed, and reported done once used long enough. */
    void addOpenTask(AppTask task) {
        // Mode 1 marks a task opened from the list, while openInstalledApp sets 0 for one the SDK
        // installed.
        task.taskMode = 1;
        replaceOpenTask(task);
    }

    /** An offer the SDK just installed: timed, and opened now. */
    void openInstalledApp(AppTask task, Context context) {
        task.taskMode = 0;
        replaceOpenTask(task);
        new Thread(new OpenAppTask(this, task, context)).start();
    }

    private void replaceOpenTask(AppTask task) {
        // Removal during the loop is allowed because the iterator walks a snapshot. Every entry
        // for the package goes before the new task is appended.
        for (AppTask t : openTasks) {
            if (t.getPackageName().equals(task.getPackageName())) {
                openTasks.remove(t);
            }
        }
        openTasks.add(task);
        saveTasks();
    }

    void launchApp(AppTask task, Context context) {
        // This is null when the package has no launcher activity, and then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(task.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The task's app came to the front: tell the offer wall, and watch it until it leaves. */
    void reportAppOpened(final AppTask task) {
        final AdManager adManager = AdManager.getInstance(this);
        // The blocking POST runs off the caller's thread, and its failure is ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OfferWallClient.send(ApiUrls.adnotifyUrl, adManager.buildCommonParams() + "&ad_id=" + task.getAdId() + "&step=" + task.getReportParam());
                } catch (Exception e) {
                }
            }
        }).start();
        try {
            watchTimer.schedule(new AppOpenWatchTask(this, task), 1000, 1000);
        } catch (IllegalStateException e) {
            // schedule throws IllegalStateException once the timer is cancelled, so a fresh timer
            // replaces it and the watch is scheduled again.
            watchTimer = new Timer(true);
            watchTimer.schedule(new AppOpenWatchTask(this, task), 1000, 1000);
        }
    }

    void showHint(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, because a service can outlive any activity.
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
