/*
 * Receives the first batch of ordinary tasks and switches the activity between the task grid and
 * the empty-state layout. A non-empty result replaces taskList, scrolls to the top and saves the
 * request time under "hb_request_time". Failure shows a try-later message, a null or empty result
 * shows a message that today's tasks are done, and every path calls resetTaskLoading.
 */
package com.bralazo.lock.singin;

import android.view.View;

import com.selrelin.TaskCallback;
import com.bralazo.lock.utils.AppHelper;

import java.util.List;

final class TaskListCallback implements TaskCallback {
   final HongbaoActivity activity;

   TaskListCallback(HongbaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onTaskListFailed() {
      this.activity.loadingBar.setVisibility(View.GONE);
      this.activity.taskEmptyLayout.setVisibility(View.VISIBLE);
      // On failure the grid is hidden but taskList keeps its old contents.
      this.activity.taskGrid.setVisibility(View.GONE);
      this.activity.taskLoadingText.setText("暂时没有获取到数据,请稍后再试...");
      HongbaoActivity.resetTaskLoading(this.activity);
   }

   @Override
   public final void onTaskListLoaded(List tasks) {
      if(tasks != null && tasks.size() > 0) {
         // Clearing before addAll replaces the list; later pages go through LoadMoreCallback,
         // which appends instead.
         this.activity.taskList.clear();
         this.activity.taskList.addAll(tasks);
         this.activity.taskAdapter.notifyDataSetChanged();
         this.activity.taskGrid.smoothScrollToPosition(0);
         this.activity.taskEmptyLayout.setVisibility(View.GONE);
         this.activity.loadingBar.setVisibility(View.GONE);
         this.activity.taskGrid.setVisibility(View.VISIBLE);
         AppHelper.putPrefString(this.activity.activity, "hb_request_time", String.valueOf(System.currentTimeMillis()));
         HongbaoActivity.resetTaskLoading(this.activity);
      } else {
         HongbaoActivity.resetTaskLoading(this.activity);
         this.activity.loadingBar.setVisibility(View.GONE);
         this.activity.taskEmptyLayout.setVisibility(View.VISIBLE);
         this.activity.taskGrid.setVisibility(View.GONE);
         this.activity.taskLoadingText.setText("今日任务已完成,请明天再来吧...");
      }
   }
}
