/*
 * Shows one message in full and lets the user share it. initView takes a NewsBean from the intent
 * extra "bean" and fills in the title, time and HTML content. It shows the message image scaled to
 * the screen width, loading it in a background task when ImageLoader returns no bitmap, and it
 * picks the share text. A missing bean gives an error notice and no share bar. The share button
 * opens a popup whose three icons route back to controlClick, which launches ShareLauncher and
 * then records the share in the ShareSession singleton.
 */
package com.bralazo.lock.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.bean.NewsBean;
import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.ImageLoader;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareLauncher;
import com.bralazo.lock.wifi.ShareSession;
import com.umeng.analytics.MobclickAgent;

/*
 * 消息详情
 */
public class NewsDetailActivity extends LockBaseActivity {

	private LinearLayout backLayout; // 返回
	private TextView titleView; // 标题
	ImageView imageView; // 图片
	private TextView timeView; // 时间
	private TextView contentView; // 内容
	NewsBean newsBean; // 新闻数据类
	private RelativeLayout submitLayout; // 分享按钮
	private RelativeLayout bottomLayout; // 分享按钮整体布局
	Bitmap image; // 图片
	private RelativeLayout errorLayout; // 错误提示
	private TextView errorText; // 错误信息
	private TextView titleBarView; // 标题

	/* 弹出窗口中的视图 */
	private ImageView wbButton; // 分享按钮
	private ImageView zoneButton; // 分享按钮
	private ImageView friendButton; // 分享按钮
	private PopupWindow popupWindow; // 弹出窗口
	private RelativeLayout parentLayout; // 弹出窗口父布局

	private long resumeTime;

	private String shareTitle = "快乐锁屏";
	private String shareUrl = "";
	private String shareText = "";

	/**
	 * Scales both axes by the same factor, so the width fits the screen minus the 30 dp margin
	 * that AppHelper.dpToPx converts, and the aspect ratio is kept. On a 1080-pixel screen where
	 * the margin comes to 90 pixels the target width is 990, so a 495x300 bitmap gets scale 2.0
	 * and becomes 990x600. Small images are enlarged, just as large ones are shrunk.
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap currentBig) {
		Matrix matrix = new Matrix();
		int[] screenSize = AppHelper.getScreenSize(context);
		float bigWidth = 1.0f * currentBig.getWidth();
		float sWidth = screenSize[0]
		    - AppHelper.dpToPx(context, 30.0f);
		float scale = 1.0f * sWidth / bigWidth;
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(currentBig, 0, 0,
		    currentBig.getWidth(), currentBig.getHeight(), matrix, true);
	}

	@Override
	public final void initView() {
		setContentView(R.layout.news_detail_activity);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			newsBean = (NewsBean) bundle.getSerializable("bean");
		}
		parentLayout = (RelativeLayout) findViewById(R.id.rl_detail_parent);
		backLayout = (LinearLayout) findViewById(R.id.ll_user_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_newsdetail_title);
		timeView = (TextView) findViewById(R.id.tv_newsdetail_time);
		contentView = (TextView) findViewById(R.id.tv_newsdetail_content);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			contentView.setTextIsSelectable(true);
		}
		titleBarView = (TextView) findViewById(R.id.tv_user_desc);
		titleBarView.setText("最新消息");
		imageView = (ImageView) findViewById(R.id.iv_newsdetail_img);
		if (newsBean != null) {
			String url = newsBean.getImageUrl();
			if (!(url == null || url.trim().equals(""))) {
				// A non-null result is shown at once; a null one hands the loading to
				// NewsDetailImageLoadTask instead.
				image = ImageLoader.decodeBitmap(newsBean.getImageUrl());
				if (image != null) {
					image = scaleBitmap(NewsDetailActivity.this, image);
					if (image != null) {
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageBitmap(image);
					}
				} else {
					// 下载图片的后台线程
					new NewsDetailImageLoadTask(this).execute();
				}
			}
			titleView.setText(newsBean.getTitle());
			timeView.setText(AppHelper.formatDateTime(newsBean.getTime()));
			// The content is parsed as HTML, so tags in it format the text rather than appear as
			// text.
			contentView.setText(Html.fromHtml(newsBean.getContent()));
		}
		submitLayout = (RelativeLayout) findViewById(R.id.ll_detail_submit);
		submitLayout.setOnClickListener(this);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_news_bottom);
		// 消息为空时的提示
		errorLayout = (RelativeLayout) findViewById(R.id.rl_newsdetail_error);
		errorText = (TextView) findViewById(R.id.tv_newsdetail_error_des);
		if (newsBean != null) {
			// An empty share text hides the share bar, so that message cannot be shared.
			if (newsBean.getShareText().equals("")) {
				bottomLayout.setVisibility(View.GONE);
			}
		} else {
			bottomLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("暂时无消息");
		}
		// The read event is reported only when the application has user info. Both branches that
		// have a bean take the bean's share text, and only a missing bean falls back to the
		// default text.
		if (newsBean != null
		    && ((LockApplication) getApplication()).getUserInfo() != null) {
			// 上报阅读过程
			EventReporter.getInstance().reportMessage(511001,
			    newsBean.getType() + "_" + newsBean.getId());
			// 首先尝试获得分享文本
			shareText = newsBean.getShareText();
		} else if (newsBean != null) {
			shareText = newsBean.getShareText();
		} else {
			// 设定默认的
			shareText = "快乐锁屏";
		}
		shareUrl = "http://api.lockapp.example/v1/download/";
	}

	/**
	 * 处理本地消息
	 */
	@Override
	public final void handleMessage(Message msg) {
	}

	@Override
	public void controlClick(View view) {
		switch (view.getId()) {
		case R.id.ll_user_back: // 返回
			finish();
			break;
		// Inflates and shows a new popup on every press. Its icons use this activity as their
		// click listener, so their clicks come back to the cases below.
		case R.id.ll_detail_submit: // 分享按钮
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View vPopupWindow = layoutInflater.inflate(R.layout.detail_popup,
			    null);
			wbButton = (ImageView) vPopupWindow
			    .findViewById(R.id.iv_newsdetail_wb);
			wbButton.setOnClickListener(NewsDetailActivity.this);
			wbButton.setOnTouchListener(AppHelper
			    .bindViewTouchListener(vPopupWindow));
			friendButton = (ImageView) vPopupWindow
			    .findViewById(R.id.iv_newsdetail_friend);
			friendButton.setOnClickListener(NewsDetailActivity.this);
			friendButton.setOnTouchListener(AppHelper
			    .bindViewTouchListener(vPopupWindow));
			zoneButton = (ImageView) vPopupWindow
			    .findViewById(R.id.iv_newsdetail_zone);
			zoneButton.setOnClickListener(NewsDetailActivity.this);
			zoneButton.setOnTouchListener(AppHelper
			    .bindViewTouchListener(vPopupWindow));
			popupWindow = new PopupWindow(vPopupWindow,
			    RelativeLayout.LayoutParams.MATCH_PARENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
			break;
		// 分享
		case R.id.iv_newsdetail_wb:
			// Each share case closes the popup first and needs the bean, because the bean's type
			// and id form the tracking value; type 2 and id 15 give "2_15".
			popupWindow.dismiss();
			if (newsBean == null) {
				AppHelper.showToastShort(this, "请刷新消息列表");
			} else {
				ShareLauncher.share(this, 1, shareTitle,
				    shareText, shareUrl, "TYPE_B2", "msg_detail", newsBean.getType() + "_"
				        + newsBean.getId());
				saveShareState();
			}
			break;
		case R.id.iv_newsdetail_friend:
			popupWindow.dismiss();
			if (newsBean == null) {
				AppHelper.showToastShort(this, "请刷新消息列表");
			} else {
				// This channel uses the share text as its title as well, while the other two
				// channels use shareTitle.
				ShareLauncher.share(this, 5, shareText, shareText,
				    shareUrl, "TYPE_B2", "msg_detail", newsBean.getType() + "_"
				        + newsBean.getId());
				saveShareState();
			}
			break;
		case R.id.iv_newsdetail_zone:
			popupWindow.dismiss();
			if (newsBean == null) {
				AppHelper.showToastShort(this, "请刷新消息列表");
			} else {
				ShareLauncher.share(this, 3, shareTitle,
						shareText, shareUrl, "TYPE_B2", "msg_detail", newsBean.getType() + "_"
				        + newsBean.getId());
				saveShareState();
			}
			break;
		}
	}

	/**
	 * Called only after a share has been launched with a non-null bean, because it reads the
	 * bean's id.
	 */
	private void saveShareState() {
		ShareSession.getInstance().setSubject("1");
		ShareSession.getInstance().setImagePath("0");
		ShareSession.getInstance().setUrl(newsBean.getId() + "");
		ShareSession.getInstance().setShareEvent(2);
	}

	/**
	 * 返回按钮
	 */
	@Override
	public void onBackPressed() {
		// Back first closes an open popup and clears the field; only when no popup is held does it
		// leave the screen.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check means the shown bitmap is recycled at most once.
		if (image != null && !image.isRecycled()) {
			image.recycle();
			image = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsDetailActivity");
		MobclickAgent.onPause(this);
		// Reports the time since the last onResume under the same id that onResume reports.
		EventReporter.getInstance().reportDuration(511000,
		    resumeTime, System.currentTimeMillis());
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter.getInstance().reportEvent(511000);
		MobclickAgent.onPageStart("NewsDetailActivity");
		MobclickAgent.onResume(this);
		resumeTime = System.currentTimeMillis();
	}

}
