/*
 * Tracks the visible range and whether the list has reached its end, and on each scroll state
 * change drives icon loading and paging. When the list comes to rest it loads images for the
 * visible rows. If the list is also at its end with no page in flight, it asks DevInitHelper for
 * the next page of 20 "make_money" tasks, handled by LoadMoreCallback. The page numbers come from
 * the currentPage and totalPage strings of the last loaded task.
 */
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
      // At the end means the last row is visible: with 20 items, first row 15 and 5 visible sum to
      // 20 and set atListEnd.
      if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
         this.activity.atListEnd = true;
      } else {
         this.activity.atListEnd = false;
      }

      this.activity.firstVisibleTask = firstVisibleItem;
      this.activity.lastVisibleTask = firstVisibleItem + visibleItemCount;
      // Clamped to the last index, which is 19 for 20 items; an empty list gives -1.
      if(this.activity.lastVisibleTask >= totalItemCount) {
         this.activity.lastVisibleTask = totalItemCount - 1;
      }

   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      // Set on every state change; LoadMoreCallback clears it once a page arrives.
      this.activity.scrolling = true;
      if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
         HongbaoActivity.loadImages(this.activity, this.activity.firstVisibleTask, this.activity.lastVisibleTask);
         if(this.activity.atListEnd && !this.activity.loadingMore) {
            int currentPage;
            if(this.activity.taskList.size() != 0) {
               HashMap lastTask = this.activity.taskList.get(this.activity.taskList.size() - 1);
               // Every task map carries currentPage and totalPage as strings; a missing value
               // makes parseInt throw NumberFormatException.
               currentPage = Integer.parseInt((String)lastTask.get("currentPage"));
               // On the last page the user is told everything is loaded and no request is made.
               if(currentPage == Integer.parseInt((String)lastTask.get("totalPage"))) {
                  Toast.makeText(this.activity.activity, "已经加载全部数据..", Toast.LENGTH_SHORT).show();
                  this.activity.atListEnd = false;
                  return;
               }
            } else {
               // An empty list asks for page 1.
               currentPage = 0;
            }

            if(this.activity.loadingMore) {
               this.activity.atListEnd = false;
               Toast.makeText(this.activity.activity, "正在加载,请稍等...", Toast.LENGTH_SHORT).show();
            } else {
               this.activity.loadingMore = true;
               // Requests page currentPage + 1 with 20 items; loadingMore stays true until
               // LoadMoreCallback reports back either way.
               DevInitHelper.startTask(this.activity.activity, currentPage + 1, 20, "make_money", new LoadMoreCallback(this));
            }
         }
      }

   }
}
