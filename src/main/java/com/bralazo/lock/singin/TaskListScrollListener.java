package com.bralazo.lock.singin;

import android.widget.AbsListView;
import android.widget.Toast;

import com.selrelin.DevInitHelper;

import java.util.HashMap;

final class TaskListScrollListener implements AbsListView.OnScrollListener {
   final HongbaoActivity activity;

   TaskListScrollListener(HongbaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
         this.activity.tabFlagOne = true;
      } else {
         this.activity.tabFlagOne = false;
      }

      this.activity.pendingTaskState = firstVisibleItem;
      this.activity.pendingDeepTaskState = firstVisibleItem + visibleItemCount;
      if(this.activity.pendingDeepTaskState >= totalItemCount) {
         this.activity.pendingDeepTaskState = totalItemCount - 1;
      }

   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      this.activity.stateFlag = true;
      if(scrollState == 0) {
         HongbaoActivity.loadImages(this.activity, this.activity.pendingTaskState, this.activity.pendingDeepTaskState);
         if(this.activity.tabFlagOne && !this.activity.tabFlagTwo) {
            int currentPage;
            if(this.activity.taskList.size() != 0) {
               HashMap lastTask = (HashMap)this.activity.taskList.get(this.activity.taskList.size() - 1);
               currentPage = Integer.parseInt((String)lastTask.get("currentPage"));
               if(currentPage == Integer.parseInt((String)lastTask.get("totalPage"))) {
                  Toast.makeText(this.activity.activity, "已经加载全部数据..", 0).show();
                  this.activity.tabFlagOne = false;
                  return;
               }
            } else {
               currentPage = 0;
            }

            if(this.activity.tabFlagTwo) {
               this.activity.tabFlagOne = false;
               Toast.makeText(this.activity.activity, "正在加载,请稍等...", 0).show();
            } else {
               this.activity.tabFlagTwo = true;
               DevInitHelper.startTask(this.activity.activity, currentPage + 1, 20, "make_money", new LoadMoreCallback(this));
            }
         }
      }

   }
}
