/*
 * Shows the signed-in user's messages with an unread count and a mark-all-read action. On every
 * onResume the unread badge is drawn from the local MessageDatabase, the loading bar is shown and
 * a NewsLoadThread is started. Results come back through handleMessage, whose integer codes fill
 * the list, hide the loading bar, request a newer list, clear the badge or show an empty notice.
 * newsList is the list passed to the adapter; this class only clears and refills it and never
 * reassigns it. Credentials are filled in only when the application's login status is 1, and
 * otherwise go as empty strings.
 */
package com.bralazo.lock.my;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.adapter.NewsListAdapter;
import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.InfoListResult;
import com.bralazo.lock.bean.NewsBean;
import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.MessageDatabase;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends LockBaseActivity {

	private ProgressBar loadingBar; // 加载进度条
	private LayoutInflater inflater;
	private RelativeLayout footerView;
	ArrayList<NewsBean> newsList; // 消息列表的数据
	private NewsListAdapter adapter; // 消息列表
	private TextView titleView; // 标题
	private ListView listView; // 列表
	MessageDatabase newsStore; // 消息的数据库操作类
	private TextView totalCountView; // 未读数量
	private LinearLayout allReadLayout; // 一键已读
	private RelativeLayout contentLayout; // 未读标题
	private LinearLayout userBackLayout; // 返回按钮
	private RelativeLayout errorLayout;
	private TextView errorText;
	private long resumeTime;

	/**
	 * Reads the current user's cached list through the static MessageDatabase.getMessageList. It
	 * returns null rather than an empty list when nothing is cached, so callers must check for
	 * null.
	 */
	public final ArrayList<NewsBean> getCachedNews(Context context) {
		MessageDatabase.getInstance(context);
		ArrayList<NewsBean> cachedNews = MessageDatabase.getMessageList(AppHelper.getCurrentUserId(NewsActivity.this)).getList();
		if (cachedNews != null && cachedNews.size() > 0) {
			return cachedNews;
		} else {
			return null;
		}
	}

	@Override
	public final void initView() {
		setContentView(R.layout.news_activity);
		EventReporter.getInstance().reportEvent(510000);
		// 数据库操作类
		newsStore = MessageDatabase.getInstance(this);
		inflater = LayoutInflater.from(this);
		loadingBar = (ProgressBar) findViewById(R.id.task_loading);
		titleView = (TextView) findViewById(R.id.tv_user_desc);
		titleView.setText("我的消息");
		userBackLayout = (LinearLayout) findViewById(R.id.ll_user_back);
		userBackLayout.setOnClickListener(this);
		allReadLayout = (LinearLayout) findViewById(R.id.ll_all_read);
		allReadLayout.setOnClickListener(this);
		totalCountView = (TextView) findViewById(R.id.tv_news_total);
		newsList = new ArrayList<NewsBean>();
		adapter = new NewsListAdapter(this, newsList);
		listView = (ListView) findViewById(R.id.new_list);
		// The footer is added before setAdapter, which ListView requires on releases before API
		// level 19.
		footerView = (RelativeLayout)inflater.inflate(R.layout.news_footer, null);
		listView.addFooterView(footerView);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		contentLayout = (RelativeLayout) findViewById(R.id.rl_news_center);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_error);
		errorText = (TextView) findViewById(R.id.tv_error_des);
	}

	/**
	 * Starts a message fetch with the given tag. The result goes only to the callback object, so
	 * this method changes no view itself.
	 */
	public final void fetchNews(final Context context, final int tag) {

		String userId = "";
		String phoneNum = "";
		String password = "";

		if (((LockApplication)getApplication()).getLoginStatus() == 1) {
			userId = ((LockApplication)getApplication()).getUserInfo().getUserId() + "";
			phoneNum =  ((LockApplication)getApplication()).getUserInfo().getPhoneNumber();
			password =  ((LockApplication)getApplication()).getUserInfo().getPassword();

		}

		Api.fetchMessage(context, tag, userId, phoneNum, password,
		    new NewsFetchNoopCallback(this));

	}

	/**
	 * 处理消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 更新成功
			loadingBar.setVisibility(View.GONE);
			// Replaces the whole list with the result. The badge is recomputed from the database,
			// not taken from the result.
			InfoListResult result = (InfoListResult) msg.obj;
			// 判断Adapter是否需要刷新
			if (newsList.size() != 0) {
				newsList.clear();
			}
			String unreadCount = newsStore.getUnreadCount(AppHelper.getCurrentUserId(NewsActivity.this)) + "";
			String countStr = new StringBuilder(unreadCount).toString();
			// A zero count hides the badge with INVISIBLE, which keeps its space, and removes the
			// unread header with GONE.
			if (countStr.equals("0")) {
				totalCountView.setVisibility(View.INVISIBLE);
				contentLayout.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.VISIBLE);
				totalCountView.setVisibility(View.VISIBLE);
				totalCountView.setText(countStr);
			}
			newsList.addAll(result.getList());
			adapter.notifyDataSetChanged();
			break;
		case 0:
			loadingBar.setVisibility(View.GONE);
			break;
		case 2:
			// 调取消息列表成功
			loadingBar.setVisibility(View.GONE);
			// If obj is not an ArrayList, this cast throws.
			ArrayList<NewsBean> list = (ArrayList<NewsBean>) msg.obj;
			if (newsList.size() != 0) {
				newsList.clear();
			}
			newsList.addAll(list);
			adapter.notifyDataSetChanged();
			break;
		case 3:
			// 一键已读成功
			loadingBar.setVisibility(View.GONE);
			totalCountView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			break;
		// Asks for the list, passing the id of the first entry already shown, or 0 when the list
		// is empty, so a first load sends 0.
		case 4:
			// 更新消息列表
			String currentUserId = AppHelper.getCurrentUserId(NewsActivity.this);
			String authToken = "";
			String number = "";
			if (((LockApplication)getApplication()).getLoginStatus() == 1) {
				number = ((LockApplication)getApplication()).getUserInfo().getPhoneNumber();
				authToken =  ((LockApplication)getApplication()).getUserInfo().getPassword();
			}
			Api.fetchMessageList(this, currentUserId, number, authToken, 
					(newsList != null && newsList.size() > 0) ? newsList.get(0).getId() : 0, new NewsMessageCallback(this));
			break;
		// Replaces the list area with the empty notice and hides the footer, badge and loading
		// bar.
		case 5:
			footerView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			totalCountView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("暂时无消息...");
		}
	}

	/**
	 * 处理子元素的点击事件
	 */
	@Override
	public void controlClick(View view) {
		switch (view.getId()) {
		case R.id.ll_user_back:
			removeActivity(this);
			break;
		case R.id.ll_all_read:
			// 一键已读
			EventReporter.getInstance().reportMessage(511002, "");
			// The bar is shown here and hidden again by case 3.
			loadingBar.setVisibility(View.VISIBLE);
			String currentUserId = AppHelper.getCurrentUserId(NewsActivity.this);
			String number = "";
			String authToken = "";
			if (((LockApplication)getApplication()).getLoginStatus() == 1) {
				number = ((LockApplication)getApplication()).getUserInfo().getPhoneNumber();
				authToken =  ((LockApplication)getApplication()).getUserInfo().getPassword();
			}
			// The server is told only when there are unread ids; the local marking below runs
			// either way.
			ArrayList<String> unreadIds = newsStore.getUnreadInfoIds(currentUserId);
			if(unreadIds == null || unreadIds.size() == 0) {
				// 没有未读消息
			} else {
				StringBuilder msgIds = new StringBuilder();
				// Joins the ids with commas and no trailing comma, so ids 7, 9 and 12 give
				// "7,9,12", sent as {"msg_ids":"7,9,12"}.
				for(int i = 0;i < unreadIds.size();i++){
					if(i == unreadIds.size()-1){
						msgIds.append(unreadIds.get(i));
					}else{
						msgIds.append(unreadIds.get(i) + ",");
					}
				}
				JSONObject obj = new JSONObject();
				try {
					obj.put("msg_ids", msgIds.toString());
				} catch (JSONException e) {
				}
				Api.postMessage(this, 
						obj.toString(), 
						currentUserId + "", 
						number, authToken,
						new NewsNoopCallback(this));
			}
			// Marks everything read without waiting for the post's result, both in the database
			// and in every loaded NewsBean, so the list redraws as read at once.
			newsStore.markAllAsRead(AppHelper.getCurrentUserId(NewsActivity.this));
			for(NewsBean bean:newsList){
				bean.setReadStatus(1);
			}
			// Code 3 is the handleMessage case that hides the bar and badge and redraws the list.
			sendMessage(null, 3);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsActivity");
		MobclickAgent.onPause(this);
		EventReporter.getInstance().reportDuration(510000,
		    resumeTime, System.currentTimeMillis());
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
		MobclickAgent.onPageStart("NewsActivity");
		MobclickAgent.onResume(this);
		// Redraws the badge from the database before loading, with the same rule as case 1.
		String unreadCount = newsStore.getUnreadCount(AppHelper.getCurrentUserId(NewsActivity.this)) + "";
		String countStr = new StringBuilder(unreadCount).toString();
		if (countStr.equals("0")) {
			totalCountView.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			totalCountView.setVisibility(View.VISIBLE);
			totalCountView.setText(countStr);
		}
		loadingBar.setVisibility(View.VISIBLE);
		// A new load thread starts on every resume, so coming back to this screen reloads the
		// list.
		Thread net = new NewsLoadThread(this);
		net.start();
	}
}
