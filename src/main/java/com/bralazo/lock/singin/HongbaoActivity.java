package com.bralazo.lock.singin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelin.DevInitHelper;
import com.bralazo.lock.adapter.MyPagerAdapter;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.ImageLoader;
import com.bralazo.lock.view.IconImageView;
import com.bralazo.lock.wifi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HongbaoActivity extends Activity implements OnPageChangeListener,
		OnClickListener {

	ProgressBar loadingBar;
	GridView taskGrid;
	RelativeLayout taskEmptyLayout;
	TextView taskLoadingText;

	boolean taskLoading;
	int firstVisibleTask;

	GridView deepTaskGrid;
	RelativeLayout deepTaskEmptyLayout;
	TextView deepTaskLoadingText;

	boolean deepTaskLoading;
	int lastVisibleTask;

	TaskListAdapter taskAdapter;
	DeepTaskAdapter deepTaskAdapter;

	private int initialTab = 0;
	int taskState = -1;// 为1或2时，回到任务页需要重新加载列表

	// 存储任务列表
	ArrayList<HashMap<String, String>> taskList;
	// 存储深度任务列表
	ArrayList<HashMap<String, String>> deepTaskList;

	private ViewPager viewPager;
	private ArrayList<View> pages;
	private TranslateAnimation slideAnimation;
	private int slideWidth;

	private LinearLayout taskTab;
	private LinearLayout deepTaskTab;
	private LinearLayout shopTab;

	private TextView taskTitle;
	private TextView deepTaskTitle;
	private TextView shopTitle;
	private ImageView indicator;

	private RelativeLayout titleLayout;

	private int currentTab;
	private int deepTaskState = -1;
	ImageLoader imageLoader;

	boolean atListEnd, loadingMore, scrolling = false;

	Activity activity;
	public static boolean sIsOpen = false;
	BroadcastReceiver receiver;

	public final int getStatusBarHeight() {
		Rect rect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	public HongbaoActivity() {
		receiver = new PointSuccessReceiver(this);
	}

	// 任务列表的单项视图
	public final View createTaskItem(Context context) {

		LinearLayout lineTaskItem = new LinearLayout(context);
		int width = AppHelper.getScreenSize(context)[0];
		int newWidth = width - (AppHelper.dpToPx(context, 10.0F)) * 4;
		int everyWidth = (int) ((newWidth) / 3f);

		lineTaskItem.setGravity(Gravity.CENTER);
		AbsListView.LayoutParams lineTaskItemLayoutParams = new AbsListView.LayoutParams(
				everyWidth, LayoutParams.WRAP_CONTENT);

		lineTaskItem.setBackgroundColor(Color.rgb(255, 255, 255));
		lineTaskItem.setLayoutParams(lineTaskItemLayoutParams);

		RelativeLayout lineTaskItemLine = new RelativeLayout(context);
		lineTaskItemLine.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		lineTaskItem.addView(lineTaskItemLine);

		final IconImageView taskTitleicon = new IconImageView(context);
		RelativeLayout.LayoutParams titleIconlayoutParams = new RelativeLayout.LayoutParams(
				AppHelper.dpToPx(activity, 64.0f),
				AppHelper.dpToPx(activity, 64.0f));
		taskTitleicon.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.loading_default));
		titleIconlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleIconlayoutParams.topMargin = (AppHelper.dpToPx(context, 14.0F));
		titleIconlayoutParams.leftMargin = (AppHelper.dpToPx(context, 14.0F));
		titleIconlayoutParams.rightMargin = (AppHelper.dpToPx(context, 14.0F));
		taskTitleicon.setLayoutParams(titleIconlayoutParams);
		taskTitleicon.setId(165231);
		lineTaskItemLine.addView(taskTitleicon);

		final TextView taskTitleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextlayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextlayoutParams.addRule(RelativeLayout.BELOW, 165231);
		titleTextlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		taskTitleText.setLayoutParams(titleTextlayoutParams);
		taskTitleText.setId(165232);
		taskTitleText.setTextColor(context.getResources().getColor(
				R.color.black));
		taskTitleText.setSingleLine(true);
		taskTitleText.setTextSize(14f);
		taskTitleText.setTypeface(Typeface.DEFAULT_BOLD);
		lineTaskItemLine.addView(taskTitleText);

		final TextView taskDescription = new TextView(context);
		RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descLayoutParams.addRule(RelativeLayout.BELOW, 165232);
		descLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		taskDescription.setLayoutParams(descLayoutParams);
		taskDescription.setId(165233);
		taskDescription.setTextColor(context.getResources().getColor(
				R.color.blackw));
		taskDescription.setSingleLine(true);
		taskDescription.setTextSize(12f);
		lineTaskItemLine.addView(taskDescription);

		View viewDividLine = new View(context);
		RelativeLayout.LayoutParams divideLineParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(activity,
						5.0f));
		divideLineParams.addRule(RelativeLayout.BELOW, 165233);
		viewDividLine.setLayoutParams(divideLineParams);
		viewDividLine.setVisibility(View.INVISIBLE);
		lineTaskItemLine.addView(viewDividLine);

		final LinearLayout lineSigh = new LinearLayout(context);
		lineSigh.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lineSignParam = new RelativeLayout.LayoutParams(
				AppHelper.dpToPx(context, 50.0F), AppHelper.dpToPx(context, 32.0F));
		lineSignParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lineSignParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lineSignParam.rightMargin = AppHelper.dpToPx(context, 3.0f);
		lineSigh.setLayoutParams(lineSignParam);
		lineSigh.setBackgroundResource(R.drawable.sign);
		lineTaskItemLine.addView(lineSigh);

		final TextView taskGainText = new TextView(context);
		taskGainText.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		taskGainText.setTextColor(Color.WHITE);
		taskGainText.setTextSize(20f);
		taskGainText.setId(165234);
		lineSigh.addView(taskGainText);

		return lineTaskItem;
	}

	// 深度任务列表的单项视图
	public final View createDeepTaskItem(Context context) {

		LinearLayout lineTaskItem = new LinearLayout(context);
		int width = AppHelper.getScreenSize(context)[0];
		int newWidth = width - (AppHelper.dpToPx(context, 10.0F)) * 4;
		int everyWidth = (int) ((newWidth) / 3f);

		lineTaskItem.setGravity(Gravity.CENTER);
		AbsListView.LayoutParams lineTaskItemLayoutParams = new AbsListView.LayoutParams(
				everyWidth, LayoutParams.WRAP_CONTENT);

		lineTaskItem.setBackgroundColor(Color.rgb(255, 255, 255));
		lineTaskItem.setLayoutParams(lineTaskItemLayoutParams);

		RelativeLayout lineTaskItemLine = new RelativeLayout(context);
		lineTaskItemLine.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		lineTaskItem.addView(lineTaskItemLine);

		final IconImageView taskTitleicon = new IconImageView(context);
		RelativeLayout.LayoutParams titleIconlayoutParams = new RelativeLayout.LayoutParams(
				AppHelper.dpToPx(activity, 64.0f),
				AppHelper.dpToPx(activity, 64.0f));
		taskTitleicon.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.loading_default));
		titleIconlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleIconlayoutParams.topMargin = (AppHelper.dpToPx(context, 14.0F));
		titleIconlayoutParams.leftMargin = (AppHelper.dpToPx(context, 14.0F));
		titleIconlayoutParams.rightMargin = (AppHelper.dpToPx(context, 14.0F));
		taskTitleicon.setLayoutParams(titleIconlayoutParams);
		taskTitleicon.setId(175231);
		lineTaskItemLine.addView(taskTitleicon);

		final TextView taskTitleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextlayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextlayoutParams.addRule(RelativeLayout.BELOW, 175231);
		titleTextlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		taskTitleText.setLayoutParams(titleTextlayoutParams);
		taskTitleText.setId(175232);
		taskTitleText.setTextColor(context.getResources().getColor(
				R.color.black));
		taskTitleText.setSingleLine(true);
		taskTitleText.setTextSize(14f);
		taskTitleText.setTypeface(Typeface.DEFAULT_BOLD);
		lineTaskItemLine.addView(taskTitleText);

		final TextView taskDescription = new TextView(context);
		RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descLayoutParams.addRule(RelativeLayout.BELOW, 175232);
		descLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		taskDescription.setLayoutParams(descLayoutParams);
		taskDescription.setId(175233);
		taskDescription.setTextColor(context.getResources().getColor(
				R.color.blackw));
		taskDescription.setTextSize(12f);
		lineTaskItemLine.addView(taskDescription);

		View viewDividLine = new View(context);
		RelativeLayout.LayoutParams divideLineParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(context, 5.0f));
		divideLineParams.addRule(RelativeLayout.BELOW, 175233);
		viewDividLine.setLayoutParams(divideLineParams);
		viewDividLine.setVisibility(View.INVISIBLE);
		lineTaskItemLine.addView(viewDividLine);

		final LinearLayout lineSigh = new LinearLayout(context);
		lineSigh.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lineSignParam = new RelativeLayout.LayoutParams(
				AppHelper.dpToPx(context, 50.0F), AppHelper.dpToPx(context, 32.0F));
		lineSignParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lineSignParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lineSignParam.rightMargin = AppHelper.dpToPx(context, 3.0f);
		lineSigh.setLayoutParams(lineSignParam);
		lineSigh.setBackgroundResource(R.drawable.sign);
		lineTaskItemLine.addView(lineSigh);

		final TextView taskGainText = new TextView(context);
		taskGainText.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		taskGainText.setTextColor(Color.WHITE);
		taskGainText.setTextSize(20f);
		taskGainText.setId(175234);
		lineSigh.addView(taskGainText);

		return lineTaskItem;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		this.activity = this;

		loadingBar = (ProgressBar) findViewById(R.id.task_loading);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_recommend_title);

		taskTitle = (TextView) findViewById(R.id.tv_title_task);
		deepTaskTitle = (TextView) findViewById(R.id.tv_title_deep_task);
		shopTitle = (TextView) findViewById(R.id.tv_title_shop_task);

		taskTab = (LinearLayout) findViewById(R.id.ll_task);
		taskTab.setOnClickListener(this);
		deepTaskTab = (LinearLayout) findViewById(R.id.ll_deep_task);
		deepTaskTab.setOnClickListener(this);
		shopTab = (LinearLayout) findViewById(R.id.ll_shop_task);
		shopTab.setOnClickListener(this);

		pages = new ArrayList<View>();
		slideWidth = AppHelper.getScreenSize(activity)[0] / 2;

		viewPager = (ViewPager) findViewById(R.id.taskviewPager);
		RelativeLayout panel = new RelativeLayout(activity);
		panel.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		taskGrid = new GridView(activity);
		RelativeLayout.LayoutParams gridParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		gridParam.leftMargin = AppHelper.dpToPx(activity, 10);
		gridParam.rightMargin = AppHelper.dpToPx(activity, 10);
		gridParam.topMargin = AppHelper.dpToPx(activity, 10);
		taskGrid.setNumColumns(3);
		taskGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		taskGrid.setGravity(Gravity.CENTER);
		taskGrid.setVerticalSpacing(20);
		taskGrid.setHorizontalSpacing(20);
		panel.addView(taskGrid);
		taskEmptyLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		taskEmptyLayout.setLayoutParams(emptyParams);
		taskEmptyLayout.setVisibility(View.GONE);
		panel.addView(taskEmptyLayout);
		ImageView emptyImage = new ImageView(activity);
		RelativeLayout.LayoutParams emptyImageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emptyImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emptyImage.setId(175240);
		emptyImage.setImageResource(R.drawable.error);
		emptyImage.setLayoutParams(emptyImageParams);
		taskEmptyLayout.addView(emptyImage);
		taskLoadingText = new TextView(activity);
		RelativeLayout.LayoutParams emptyTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emptyTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emptyTextParams.addRule(RelativeLayout.BELOW, 175240);
		emptyTextParams.topMargin = AppHelper.dpToPx(activity, 10);
		taskLoadingText.setText("正在获取数据");
		taskLoadingText.setTextColor(0xff333333);
		taskLoadingText.setTextSize(15f);
		taskLoadingText.setLayoutParams(emptyTextParams);
		taskEmptyLayout.addView(taskLoadingText);
		pages.add(panel);

		RelativeLayout deeptaskPanel = new RelativeLayout(activity);
		deeptaskPanel.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		deepTaskGrid = new GridView(activity);
		deepTaskGrid.setNumColumns(3);
		deepTaskGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		deepTaskGrid.setGravity(Gravity.CENTER);
		deepTaskGrid.setVerticalSpacing(20);
		deepTaskGrid.setHorizontalSpacing(20);
		deeptaskPanel.addView(deepTaskGrid);
		deepTaskEmptyLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams deepEmptyParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		deepEmptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		deepTaskEmptyLayout.setLayoutParams(deepEmptyParams);
		deepTaskEmptyLayout.setVisibility(View.GONE);
		deeptaskPanel.addView(deepTaskEmptyLayout);
		ImageView deepEmptyImage = new ImageView(activity);
		RelativeLayout.LayoutParams deepEmptyImageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		deepEmptyImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		deepEmptyImage.setId(175241);
		deepEmptyImage.setImageResource(R.drawable.error);
		deepEmptyImage.setLayoutParams(deepEmptyImageParams);
		deepTaskEmptyLayout.addView(deepEmptyImage);
		deepTaskLoadingText = new TextView(activity);
		RelativeLayout.LayoutParams deepEmptyTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		deepEmptyTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		deepEmptyTextParams.addRule(RelativeLayout.BELOW, 175241);
		deepEmptyTextParams.topMargin = AppHelper.dpToPx(activity, 10);
		deepTaskLoadingText.setText("正在获取数据");
		deepTaskLoadingText.setTextColor(0xff333333);
		deepTaskLoadingText.setTextSize(15f);
		deepTaskLoadingText.setLayoutParams(deepEmptyTextParams);
		deepTaskEmptyLayout.addView(deepTaskLoadingText);

		pages.add(deeptaskPanel);

		viewPager.setAdapter(new MyPagerAdapter(pages));
		viewPager.setCurrentItem(initialTab);
		viewPager.setOnPageChangeListener(this);

		indicator = new ImageView(activity);
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
				slideWidth, AppHelper.dpToPx(activity, 5.0f));
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicator.setLayoutParams(indicatorParams);
		indicator.setBackgroundColor(0xfff85b2a);
		titleLayout.addView(indicator);

		updateTab(initialTab);

		IntentFilter filter = new IntentFilter("action.add_point_common_success");
		activity.registerReceiver(receiver, filter);

		imageLoader = ImageLoader.getInstance(activity);

		taskState = 1;
		deepTaskState = 1;

		taskList = new ArrayList<HashMap<String, String>>();
		deepTaskList = new ArrayList<HashMap<String, String>>();

		taskAdapter = new TaskListAdapter(this, activity);
		deepTaskAdapter = new DeepTaskAdapter(this, activity);

		deepTaskGrid.setAdapter(deepTaskAdapter);
		deepTaskGrid.setOnItemClickListener(new TaskItemClickListener(this));

		taskGrid.setAdapter(taskAdapter);
		taskGrid.setOnItemClickListener(new TaskDetailClickListener(this));
		taskGrid.setOnScrollListener(new TaskListScrollListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activity != null && receiver != null)
			activity.unregisterReceiver(receiver);
	}

	private void updateTab(int position) {

		switch (position) {
		case 0:
			if (this.currentTab == 1) {
				slideAnimation = new TranslateAnimation(slideWidth, 0, 0, 0);
			} else if (this.currentTab == 2) {
				slideAnimation = new TranslateAnimation(slideWidth * 2, 0, 0,
						0);
			} else if (this.currentTab == 0) {
				slideAnimation = null;
			}
			taskTitle.setTextColor(0xfff85b2a);
			shopTitle.setTextColor(0xff333333);
			deepTaskTitle.setTextColor(0xff333333);
			loadTasks();
			break;
		case 1:
			if (this.currentTab == 0) {
				slideAnimation = new TranslateAnimation(0, slideWidth, 0, 0);
			} else if (this.currentTab == 1) {
				slideAnimation = new TranslateAnimation(slideWidth * 2,
						slideWidth, 0, 0);
			}

			deepTaskTitle.setTextColor(0xfff85b2a);
			taskTitle.setTextColor(0xff333333);
			shopTitle.setTextColor(0xff333333);
			loadDeepTasks();
			break;
		}
		this.currentTab = position;
		if (slideAnimation != null) {
			slideAnimation.setFillAfter(true);
			slideAnimation.setDuration(300);
			indicator.startAnimation(slideAnimation);
			slideAnimation
					.setAnimationListener(new EmptyAnimationListener(this));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateTab(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_task:
			viewPager.setCurrentItem(0);
			break;
		case R.id.ll_deep_task:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		taskState = 1;
		deepTaskState = 1;
		initialTab = 0;
		viewPager.setCurrentItem(initialTab);
		updateTab(initialTab);
	}

	private void loadTasks() {

		long taskRequestTime = Long.parseLong(AppHelper.getPrefString(activity,
				"hb_request_time", "0"));
		long currentTime = System.currentTimeMillis();
		if (currentTime - taskRequestTime < 3000L)// 限制请求频率
			return;
		if (taskLoading) {
			return;
		}
		taskLoading = true;
		loadingBar.setVisibility(View.VISIBLE);
		taskEmptyLayout.setVisibility(View.GONE);
		int page = 1;
		int pageSize = 20;
		String model = "make_money";
		TaskListCallback callback = new TaskListCallback(this);
		DevInitHelper.startTask(activity, page, pageSize, model, callback);
	}

	private void loadDeepTasks() {
		long taskRequestTime = Long.parseLong(AppHelper.getPrefString(activity,
				"deep_task_request_time", "0"));
		long currentTime = System.currentTimeMillis();
		if (currentTime - taskRequestTime < 3000L)// 限制请求频率
			return;
		if (deepTaskLoading) {
			return;
		}
		deepTaskLoading = true;
		loadingBar.setVisibility(View.VISIBLE);
		deepTaskEmptyLayout.setVisibility(View.GONE);
		DeepTaskListCallback callback = new DeepTaskListCallback(this);
		DevInitHelper.startTaskWithParams(activity, callback);
	}

	// 当前页面的状态为1或2时重新加载对应列表
	public final void refreshIfNeeded() {
		if (viewPager.getCurrentItem() == 0) {
			if (taskState == 1 || taskState == 2) {
				loadTasks();
				taskState = -1;
			}
		} else if (viewPager.getCurrentItem() == 1
				&& (deepTaskState == 1 || deepTaskState == 2)) {
			loadDeepTasks();
			deepTaskState = -1;
		}
	}

	static void markTaskRefresh(HongbaoActivity activity) {
		activity.taskState = 2;
	}

	// 加载任务列表中 first 到 last 位置的图标
	static void loadImages(HongbaoActivity activity, int first, int last) {
		for (; first <= last; first++) {
			String icon = ((String) ((HashMap) activity.taskAdapter
					.getItem(first)).get("icon")).toString();
			if (!TextUtils.isEmpty(icon)) {
				ImageView view = (ImageView) activity.taskGrid
						.findViewWithTag(icon);
				if (view != null && view.getTag() != null) {
					activity.imageLoader.display(icon, view, true, false);
				}
			}
		}
	}

	static void resetTaskLoading(HongbaoActivity activity) {
		activity.taskLoading = false;
	}

	static void resetDeepTaskLoading(HongbaoActivity activity) {
		activity.deepTaskLoading = false;
	}

	protected final void showTaskDialog(HashMap<String, String> task) {
		DialogHelper.showDialog(activity, new TaskItemViewCallback(this, task));
	}

}
