/*
 * Closes the update dialog and hands the downloaded upgrade package, stored in the SD card's
 * download folder and named after this app's package, to the system installer.
 */
package com.bralazo.lock.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralazo.lock.view.LayoutDialog;

import java.io.File;

/** 更新对话框的确定按钮: 安装已下载的升级包 */
final class ConfirmClickListener implements View.OnClickListener {
  private final LayoutDialog dialog;
  private final Context context;

  ConfirmClickListener(LayoutDialog dialog, Context context) {
    this.dialog = dialog;
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    File apk = new File(AppHelper.getSdCardPath() + "/download/", context.getPackageName() + ".apk");
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Needed because the context may not be an Activity, and starting an activity from a
    // non-Activity context requires a new task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
    context.startActivity(intent);
  }
}
