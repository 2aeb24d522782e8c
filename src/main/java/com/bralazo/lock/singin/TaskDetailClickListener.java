/*
 * Opens NewNativeTaskDetail for the tapped entry of the activity's taskList, copying the task
 * map's fields into intent extras. Most values are cast straight to String, so those entries must
 * hold strings or be absent, which yields null extras. number and total_number go through
 * String.valueOf instead, so they accept any type and arrive as the text "null" when missing.
 */
package com.bralazo.lock.singin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class TaskDetailClickListener implements AdapterView.OnItemClickListener {
   final HongbaoActivity activity;

   TaskDetailClickListener(HongbaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // position indexes taskList directly, so the list view must show exactly that list, row for
      // row, as TaskListAdapter does.
      HashMap task = this.activity.taskList.get(position);
      Intent intent = new Intent(this.activity.activity, NewNativeTaskDetail.class);
      intent.putExtra("attention", "");
      intent.putExtra("type", "0");
      intent.putExtra("notInstalled", (String)task.get("notInstalled"));
      intent.putExtra("name", (String)task.get("name"));
      intent.putExtra("size", (String)task.get("size"));
      intent.putExtra("ver", (String)task.get("ver"));
      intent.putExtra("icon", (String)task.get("icon"));
      intent.putExtra("description", (String)task.get("description"));
      intent.putExtra("tasks", (String)task.get("tasks"));
      intent.putExtra("money", (String)task.get("money"));
      // The status bar height is the only extra that is not a string.
      intent.putExtra("status_height", this.activity.getStatusBarHeight());
      intent.putExtra("number", String.valueOf(task.get("number")));
      intent.putExtra("cate", (String)task.get("cate"));
      // The map's setup_tips value is sent under the key "tips".
      intent.putExtra("tips", (String)task.get("setup_tips"));
      intent.putExtra("thumbnail", (String)task.get("thumbnail"));
      intent.putExtra("ad_video", (String)task.get("ad_video"));
      intent.putExtra("app_id", (String)task.get("app_id"));
      // String.valueOf on a null String yields "null", so a missing all_down_count reaches the
      // detail screen as that text.
      intent.putExtra("all_down_count", (new StringBuilder(String.valueOf((String)task.get("all_down_count")))).toString());
      intent.putExtra("des_url", "");
      intent.putExtra("pack_name", (String)task.get("pack_name"));
      intent.putExtra("total_number", String.valueOf(task.get("total_number")));
      this.activity.startActivity(intent);
   }
}
