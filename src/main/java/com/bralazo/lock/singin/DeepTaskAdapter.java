/*
 * Binds the activity's deepTaskList, a list of string-keyed maps, to cells that the activity
 * builds in code. Each cell's child views are looked up once by fixed ids and kept in a
 * HongbaoViewHolder stored as the view's tag, so recycled cells skip the lookups. A cell shows the
 * task's icon, its name, a label chosen by task_type and the formatted reward from "number".
 */
package com.bralazo.lock.singin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.view.IconImageView;

import java.util.HashMap;

final class DeepTaskAdapter extends BaseAdapter {
   final HongbaoActivity activity;
   private Context context;

   public DeepTaskAdapter(HongbaoActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
   }

   @Override
   public final int getCount() {
      return this.activity.deepTaskList.size();
   }

   @Override
   public final Object getItem(int position) {
      // Returns the position itself rather than the task map; callers that need the task read
      // deepTaskList directly, as TaskItemClickListener does.
      return Integer.valueOf(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      HongbaoViewHolder holder;
      if(convertView == null) {
         convertView = this.activity.createDeepTaskItem(this.context);
         holder = new HongbaoViewHolder(this.activity);
         // These ids must match the ids on the views that createDeepTaskItem builds, or the holder
         // fields end up null.
         holder.icon = (IconImageView)convertView.findViewById(175231);
         holder.titleView = (TextView)convertView.findViewById(175232);
         holder.contentView = (TextView)convertView.findViewById(175233);
         holder.rewardView = (TextView)convertView.findViewById(175234);
         convertView.setTag(holder);
      } else {
         holder = (HongbaoViewHolder)convertView.getTag();
      }

      HashMap task = this.activity.deepTaskList.get(position);
      holder.icon.setTag(task.get("icon"));
      this.activity.imageLoader.display((String)task.get("icon"), holder.icon, true, false);
      holder.titleView.setText((CharSequence)task.get("name"));
      // task_type is compared as a string: 0, 1 and 2 pick a sign-in, usage-time or keep-installed
      // reward label, and any other value leaves whatever text a recycled cell already showed.
      if("0".equals(task.get("task_type"))) {
         holder.contentView.setText("签到奖励");
      } else if("1".equals(task.get("task_type"))) {
         holder.contentView.setText("使用时长奖励");
      } else if("2".equals(task.get("task_type"))) {
         holder.contentView.setText("长期不卸载奖励");
      }

      // "number" may be held as a String or a boxed number, so it goes through String.valueOf
      // before parsing; a non-numeric value throws NumberFormatException.
      holder.rewardView.setText(AppHelper.formatCents(Integer.valueOf(String.valueOf(task.get("number"))).intValue()));
      return convertView;
   }
}
