/*
 * Binds a list of NewsBean messages to rows of the news_item layout. It reuses row views through a
 * ViewHolder stored as each view's tag. For each row, the type and read state choose the name
 * color and the icon background. Unread rows of types 0, 1 and 3 get a type-specific accent, and
 * read rows fall back to blackw and bg_linearlayout. Every row gets its title and formatted time,
 * with the title black while unread and blackw once read.
 */
package com.bralazo.lock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.bean.NewsBean;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.R;

import java.util.ArrayList;

/**
 * 消息界面listview的adapter
 */
public class NewsListAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show up once the
	 * adapter is notified.
	 */
	private ArrayList<NewsBean> beans;
	private Context context;

	public NewsListAdapter(Context context, ArrayList<NewsBean> beans) {
		this.beans = beans;
		this.context = context;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers must index the bean list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for fresh rows; a recycled row carries its
		// holder in the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_item,
					null);
			holder = new ViewHolder(this);
			holder.iconLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean bean = beans.get(position);

		// The type picks the accent color and background used while unread; any nonzero readState
		// counts as read.
		if (bean.getType() == 0) { // 类型0表示活动消息
			if (bean.getReadState() == 0) { // readState为0表示未读
				// The empty-string prefix turns a null name into the text "null" instead of
				// throwing.
				holder.nameView.setText("" + bean.getName());
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.color_activity));
				holder.iconLayout
						.setBackgroundResource(R.drawable.bg_activity_linearlayout);
			} else {
				holder.nameView.setText("" + bean.getName());
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.blackw));
				holder.iconLayout
						.setBackgroundResource(R.drawable.bg_linearlayout);
			}
		} else if (bean.getType() == 1) {// 类型1表示任务消息
			if (bean.getReadState() == 0) {
				holder.nameView.setText("" + bean.getName());
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.color_task));
				holder.iconLayout
						.setBackgroundResource(R.drawable.bg_task_linearlayout);
			} else {
				holder.nameView.setText("" + bean.getName());
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.blackw));
				holder.iconLayout
						.setBackgroundResource(R.drawable.bg_linearlayout);
			}
		} else if (bean.getType() == 3) { // 类型3表示系统通知
			if (bean.getReadState() == 0) {
				holder.nameView.setText("" + bean.getName());
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.color_system));
				holder.iconLayout
						.setBackgroundResource(R.drawable.bg_system_linearlayout);
			} else {
				holder.nameView.setText("" + bean.getName());
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.blackw));
				holder.iconLayout
						.setBackgroundResource(R.drawable.bg_linearlayout);
			}
		}

		holder.titleView.setText(bean.getTitle());
		holder.timeView.setText(AppHelper.formatDateTime(bean.getTime()));

		// Title color depends on read state alone and is reset on every bind, so a recycled row
		// never keeps the previous row's color.
		if (bean.getReadState() == 0) {
			holder.titleView
					.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.blackw));
		}
		return convertView;
	}
	
}
