/*
 * Feeds one deep task's map into the task dialog (icon from the image cache file, name, reward and
 * text) and reacts to the dialog's close and open actions. Opening dismisses the dialog and asks
 * DevInitHelper for the task's ads with a list type chosen by task_type. Both actions clear
 * HongbaoActivity.sIsOpen, which TaskItemClickListener set before showing the dialog.
 */
package com.bralazo.lock.singin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelin.DevInitHelper;
import com.selrelin.TaskListType;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.ImageLoader;
import com.bralazo.lock.utils.ImageLockCallback;

import java.util.HashMap;

final class TaskItemViewCallback implements ImageLockCallback {
   final HongbaoActivity activity;
   private final HashMap taskMap;

   TaskItemViewCallback(HongbaoActivity activity, HashMap taskMap) {
      this.activity = activity;
      this.taskMap = taskMap;
   }

   @Override
   public final void close() {
      HongbaoActivity.sIsOpen = false;
      DialogHelper.dismissDialog();
   }

   @Override
   public final void showImage(ImageView view) {
      // Reads the icon from the file ImageLoader cached for its URL; if that file is missing,
      // decodeFile returns null and the view is left with no image.
      Bitmap icon = BitmapFactory.decodeFile(ImageLoader.getCachedFilePath((String)this.taskMap.get("icon"), false));
      view.setImageBitmap(icon);
   }

   @Override
   public final void showText(TextView view) {
      view.setText((CharSequence)this.taskMap.get("name"));
   }

   @Override
   public final void openTask() {
      DialogHelper.dismissDialog();
      // task_type 0, 1 and 2 map to ADSIGNTASKLIST, ADTIMETASKLIST and ADINSTALLTASKLIST; any
      // other number requests nothing but still clears sIsOpen, while a non-numeric value throws
      // before the flag is cleared.
      if(Integer.valueOf((String)this.taskMap.get("task_type")).intValue() == 0) {
         DevInitHelper.requestAds(this.activity.activity, (String)this.taskMap.get("task_id"), TaskListType.ADSIGNTASKLIST);
      } else if(Integer.valueOf((String)this.taskMap.get("task_type")).intValue() == 1) {
         DevInitHelper.requestAds(this.activity.activity, (String)this.taskMap.get("task_id"), TaskListType.ADTIMETASKLIST);
      } else if(Integer.valueOf((String)this.taskMap.get("task_type")).intValue() == 2) {
         DevInitHelper.requestAds(this.activity.activity, (String)this.taskMap.get("task_id"), TaskListType.ADINSTALLTASKLIST);
      }

      HongbaoActivity.sIsOpen = false;
   }

   @Override
   public final void showReward(TextView view) {
      // Appends the yuan unit after the formatted amount.
      view.setText((new StringBuilder(String.valueOf(AppHelper.formatCents(Integer.valueOf(String.valueOf(this.taskMap.get("number"))).intValue())))).append("元").toString());
   }

   @Override
   public final void showContent(TextView view) {
      view.setText((CharSequence)this.taskMap.get("text"));
   }
}
