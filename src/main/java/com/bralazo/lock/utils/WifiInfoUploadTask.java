/*
 * Runnable that fetches the message list for the current user through AppHelper.fetchMessageList.
 * It sends the stored os type and token only while the application reports login status 1, passes
 * withInterval on unchanged, and swallows any exception.
 */
package com.bralazo.lock.utils;

import android.app.Activity;

import com.bralazo.lock.wifi.LockApplication;

final class WifiInfoUploadTask implements Runnable {
  private final Activity activity;
  private final boolean withInterval;

  WifiInfoUploadTask(Activity activity, boolean withInterval) {
    this.activity = activity;
    this.withInterval = withInterval;
  }
  
  @Override
  public final void run() {
    try {
      String userId = AppHelper.getCurrentUserId(activity);
      String os_type = "";
      String os_token = "";
      // When logged out, os_type and os_token are sent as empty strings.
      if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
        os_type = ((LockApplication) activity.getApplication()).getUserInfo().getOsType();
        os_token = ((LockApplication) activity.getApplication()).getUserInfo().getOsToken();
      }
      AppHelper.fetchMessageList(activity,userId,os_type,os_token,withInterval);
    } catch(Exception ex) {
    }
  }
}
