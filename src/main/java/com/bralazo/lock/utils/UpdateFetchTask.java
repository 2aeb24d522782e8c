/*
 * Background work started by UpdateChecker.checkUpdate. It requests the latest update info, then
 * passes the result, possibly null, to autoDownloadUpdate, which does nothing for null.
 */
package com.bralazo.lock.utils;

import android.content.Context;

import com.bralazo.lock.bean.UpdateInfo;

final class UpdateFetchTask implements Runnable {
  private final Context context;

  UpdateFetchTask(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    UpdateInfo update=UpdateChecker.requestUpdateInfo(context);
    UpdateChecker.autoDownloadUpdate(context, update);
  }
}
