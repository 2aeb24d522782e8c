/*
 * Binds the activity's taskList of string-keyed maps to cells built by createTaskItem, reusing
 * child views through a HongbaoViewHolder stored as the tag. Icon loading follows the activity's
 * scrolling flag: when it is off the image loader fetches as usual, and while it is on only
 * bitmaps already held in memory are shown. TaskListScrollListener loads the visible range when
 * the list comes to rest, and each cell also shows the name, size and formatted total_number.
 */
package com.bralazo.lock.singin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.view.IconImageView;
import com.bralazo.lock.wifi.R;

import java.util.HashMap;

final class TaskListAdapter extends BaseAdapter {
   final HongbaoActivity activity;
   private Context context;

   public TaskListAdapter(HongbaoActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
   }

   @Override
   public final int getCount() {
      return this.activity.taskList.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.activity.taskList.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      HongbaoViewHolder holder;
      if(convertView == null) {
         convertView = this.activity.createTaskItem(this.context);
         holder = new HongbaoViewHolder(this.activity);
         holder.icon = (IconImageView)convertView.findViewById(165231);
         holder.titleView = (TextView)convertView.findViewById(165232);
         holder.contentView = (TextView)convertView.findViewById(165233);
         holder.rewardView = (TextView)convertView.findViewById(165234);
         convertView.setTag(holder);
      } else {
         holder = (HongbaoViewHolder)convertView.getTag();
      }

      HashMap task = this.activity.taskList.get(position);
      // The icon's tag holds the URL it last showed; it is read before being overwritten so a
      // recycled cell can tell whether its icon changed.
      String previousIcon = (String)holder.icon.getTag();
      String iconUrl = (String)task.get("icon");
      holder.icon.setTag(iconUrl);
      // While scrolling, a cell whose URL is unchanged is not redrawn and keeps its current image.
      if(!this.activity.scrolling) {
         this.activity.imageLoader.display((String)task.get("icon"), holder.icon, true, false);
      } else if(!iconUrl.equals(previousIcon)) {
         // while scrolling only cached bitmaps are shown
         Bitmap bitmap = this.activity.imageLoader.getBitmap(iconUrl);
         // A recycled bitmap cannot be drawn, so it counts as missing and the loading placeholder
         // is shown instead.
         if(bitmap != null && !bitmap.isRecycled()) {
            holder.icon.setImageBitmap(bitmap);
         } else {
            holder.icon.setImageResource(R.drawable.loading_default);
         }
      }

      holder.titleView.setText((CharSequence)task.get("name"));
      holder.contentView.setText((CharSequence)task.get("size"));
      // The reward here comes from total_number, whereas DeepTaskAdapter uses number.
      holder.rewardView.setText(AppHelper.formatCents(Integer.valueOf(String.valueOf(task.get("total_number"))).intValue()));
      return convertView;
   }
}
