/*
 * Handles the reply to a next-page request started by TaskListScrollListener: new tasks are
 * appended after the existing ones and the adapter refreshed. Both outcomes clear loadingMore, so
 * the next time the list comes to rest at its end another page can be requested.
 */
package com.bralazo.lock.singin;

import com.selrelin.TaskCallback;

import java.util.List;

final class LoadMoreCallback implements TaskCallback {
   final TaskListScrollListener scrollListener;

   LoadMoreCallback(TaskListScrollListener scrollListener) {
      this.scrollListener = scrollListener;
   }

   @Override
   public final void onTaskListFailed() {
      this.scrollListener.activity.loadingMore = false;
   }

   @Override
   public final void onTaskListLoaded(List tasks) {
      this.scrollListener.activity.taskList.addAll(tasks);
      // Clearing scrolling lets TaskListAdapter load icons through the image loader again instead
      // of showing only bitmaps already in memory.
      this.scrollListener.activity.scrolling = false;
      this.scrollListener.activity.taskAdapter.notifyDataSetChanged();
      this.scrollListener.activity.loadingMore = false;
   }
}
