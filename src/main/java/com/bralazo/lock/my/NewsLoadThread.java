/*
 * Reads cached news off the UI thread and posts the result to NewsActivity: a list goes with what
 * 2, and a null result, meaning no cache, goes with what 4.
 */
package com.bralazo.lock.my;

import com.bralazo.lock.bean.NewsBean;

import java.util.ArrayList;

final class NewsLoadThread extends Thread {

	final NewsActivity activity;

	NewsLoadThread(NewsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ArrayList<NewsBean> newsList = activity.getCachedNews(activity);
		if (newsList != null) {
			activity.sendMessage(newsList, 2);
		} else {
			activity.sendMessage(newsList, 4);
		}
	}

}
