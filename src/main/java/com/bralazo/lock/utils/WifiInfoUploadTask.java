package com.bralazo.lock.utils;

import android.app.Activity;

import com.bralazo.lock.wifi.LockApplication;

final class WifiInfoUploadTask implements Runnable {
  private final Activity activity;
  private final boolean autoConnect;

  WifiInfoUploadTask(Activity activity, boolean autoConnect) {
    this.activity = activity;
    this.autoConnect = autoConnect;
  }
  
  @Override
  public final void run() {
    try {
      String userId = AppHelper.getCurrentUserId(activity);
      String os_type = "";
      String os_token = "";
      if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
        os_type = ((LockApplication) activity.getApplication()).getUserInfo().getOsType();
        os_token = ((LockApplication) activity.getApplication()).getUserInfo().getOsToken();
      }
      AppHelper.fetchMessageList(activity,userId,os_type,os_token,autoConnect);
    } catch(Exception ex) {
    }
  }
}
