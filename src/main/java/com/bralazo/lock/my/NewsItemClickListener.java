/*
 * Opens a tapped message: an unread one is first marked read in the database and in the list, then
 * the message goes to a detail screen inside the intent.
 */
package com.bralazo.lock.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bralazo.lock.bean.NewsBean;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.MessageDatabase;

/**
 * 消息列表的点击事件: 标记为已读并打开消息详情(有url时打开网页)
 */
final class NewsItemClickListener implements AdapterView.OnItemClickListener {

	final NewsActivity activity;

	NewsItemClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row has no message behind it.
		if (position < 0 || position >= activity.newsList.size()) {
			return;
		}
		NewsBean bean = activity.newsList.get(position);
		// Only unread (0) messages are updated, so opening a read message again touches neither
		// the database nor fetchNews.
		if (bean.getReadState() == 0) {
			MessageDatabase.updateStatus(AppHelper.getCurrentUserId(activity), bean.getId(), 1);
			// Marking the bean itself before bundling means the detail screen receives it as read.
			bean.setReadStatus(1);
			activity.fetchNews(activity, bean.getId());
		}
		Intent intent = new Intent(activity, TextUtils.isEmpty(bean.getUrl()) ? NewsDetailActivity.class : NewsDetailWebView.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
