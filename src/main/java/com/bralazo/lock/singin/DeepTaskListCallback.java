/*
 * Receives the deep-task request result and updates the activity's list, adapter, empty-state
 * layout and loading bar. A non-empty result replaces the list, scrolls to the top and saves the
 * request time under "deep_task_request_time"; failure and an empty result both clear the list and
 * show the empty layout with a message. Every path ends with HongbaoActivity.resetDeepTaskLoading.
 */
package com.bralazo.lock.singin;

import android.view.View;

import com.selrelin.DeepTaskCallback;
import com.bralazo.lock.utils.AppHelper;

import java.util.List;

final class DeepTaskListCallback implements DeepTaskCallback {
   final HongbaoActivity activity;

   DeepTaskListCallback(HongbaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDeepTaskFailed() {
      this.activity.loadingBar.setVisibility(View.GONE);
      // Clearing before notifying keeps the grid from still showing a previous load after a
      // failure.
      this.activity.deepTaskList.clear();
      this.activity.deepTaskAdapter.notifyDataSetChanged();
      this.activity.deepTaskEmptyLayout.setVisibility(View.VISIBLE);
      this.activity.deepTaskLoadingText.setText("暂时没有获取到数据,请稍后再试...");
      HongbaoActivity.resetDeepTaskLoading(this.activity);
   }

   @Override
   public final void onDeepTaskLoaded(List tasks) {
      this.activity.deepTaskEmptyLayout.setVisibility(View.GONE);
      this.activity.loadingBar.setVisibility(View.GONE);
      // Only the size picks the branch; zero items goes to the empty-state path below.
      if(tasks.size() > 0) {
         if(this.activity.deepTaskList.size() > 0) {
            this.activity.deepTaskList.clear();
         }

         this.activity.deepTaskList.addAll(tasks);
         this.activity.deepTaskAdapter.notifyDataSetChanged();
         this.activity.deepTaskGrid.smoothScrollToPosition(0);
         // The time is saved, in milliseconds as a string, only when at least one task arrived.
         AppHelper.putPrefString(this.activity.activity, "deep_task_request_time", (new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString());
         HongbaoActivity.resetDeepTaskLoading(this.activity);
      } else {
         if(this.activity.deepTaskList.size() > 0) {
            this.activity.deepTaskList.clear();
         }

         this.activity.deepTaskAdapter.notifyDataSetChanged();
         this.activity.deepTaskEmptyLayout.setVisibility(View.VISIBLE);
         this.activity.deepTaskLoadingText.setText("深度任务暂时为空,先去下载普通任务吧...");
         HongbaoActivity.resetDeepTaskLoading(this.activity);
      }
   }
}
