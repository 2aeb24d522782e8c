/*
 * Account and settings tab: it shows the login icon or phone number, an unread message badge, the
 * app version, a new-version notice and two on/off switches, and it routes taps to login, register
 * or feature screens. Views are found once in onCreateView and refreshed in onResume and
 * onHiddenChanged, because showing a hidden fragment does not resume it. Update checks run on
 * UpdateCheckThread and downloads run on ApkDownloadRunnable, and both are given this fragment.
 * sendMessage hands an object and a code to SettingUpdateHandler.
 */
package com.bralazo.lock.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.bean.UpdateInfo;
import com.bralazo.lock.user.LoginActivity;
import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.MessageDatabase;
import com.bralazo.lock.utils.UpdateChecker;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.eventlog.EventReporter;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;

public class SettingFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onCreateView. onClick and the update methods rely on it, so they assume the view has
	 * been created.
	 */
	Activity activity;
	private RelativeLayout gameSwitchLayout;
	private RelativeLayout vibrateSwitchLayout;
	private ImageView gameSwitchIcon;
	private ImageView vibrateSwitchIcon;
	private String gameSwitchValue;
	private String vibrateSwitchValue;
	private RelativeLayout exchangeListLayout;  //兑换列表按钮布局
	private RelativeLayout exchangeUpdateLayout;   //版本更新按钮布局
	private RelativeLayout exchangeAboutLayout;
	private RelativeLayout newsLayout;  //消息按钮
	private RelativeLayout payListLayout;
	private RelativeLayout questionLayout;  //常见问题按钮
	private RelativeLayout feedbackLayout;  //意见反馈按钮
	private LinearLayout notLoginLayout;  //未登录布局
	private TextView pnumText;  //手机号码文本
	private TextView versionText;
	private TextView totalText;   //记录数文本
	private TextView noticeText;  //版本更新状态
	private TextView settingText; 
	private ImageView iconView;  //头像图标
	private LockApplication app;
	ProgressDialog progressDialog;
	Timer timer;
	public int counter = 0;
	/**
	 * Static, so one map is shared by every instance of this fragment for the life of the process.
	 */
	public static HashMap<String, Integer> downloadProgress = new HashMap<String, Integer>();
	
	/**
	 * Reads versionName for this package from the package manager; if the lookup throws
	 * NameNotFoundException, the fixed fallback "V1.0" is returned instead.
	 */
	private static String getVersionName(Context context) {
		String versionName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "V1.0";
		}
		
		return versionName;
	}
	
	UpdateInfo updateInfo = null;
	/**
	 * Built with the fragment itself so that handler callbacks can reach its views and fields;
	 * sendMessage is the way in.
	 */
	Handler handler = new SettingUpdateHandler(this);

	// 安装包已下载时直接安装，否则显示进度并开始下载
	void installOrDownload(UpdateInfo info) {
		// The target is always <sd card>/download/<package name>.apk. When UpdateChecker reports
		// it already downloaded, the package installer is started on that file with NEW_TASK and
		// no download happens.
		File file = new File(AppHelper.getSdCardPath() + "/download/", activity.getPackageName() + ".apk");
		if (UpdateChecker.isApkDownloaded(activity, info)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			// The dialog is determinate and not cancelable, so it stays up while the runnable
			// writes the file on its own thread.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("正在下载");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Thread(new ApkDownloadRunnable(this, info, file)).start();
		}
	}

	/**
	 * Only asks the user first; UpdateDialogCallback receives the info so it can act on the
	 * answer.
	 */
	public final void downloadUpdate(UpdateInfo info) {
		DialogHelper.showDialog(activity, new UpdateDialogCallback(this, info));
	}
	/**
	 * Wraps the object and code in a Message for handler, so code on any thread can pass results
	 * to it.
	 */
	public final void sendMessage(Object object, int which) {
		Message msg = new Message();
		msg.what = which;
		msg.obj = object;
		handler.sendMessage(msg);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// The gated cases follow one rule: login status 0 with no user info opens register, status
		// 0 with user info opens login, and any other status opens the target screen.
		switch (view.getId()) {
		// The not-logged-in banner always opens register, without the login-status check that the
		// other gated entries use.
		case R.id.ll_setfrg_notlogin:
			AppHelper.startActivity(activity, RegisterActivity.class);
			break;
		case R.id.tv_setfrg_set:
			if (app.getLoginStatus() == 0) {
				if (app.getUserInfo() == null) {
					AppHelper.startActivityNewTask(activity, RegisterActivity.class);
				} else {
					AppHelper.startActivityNewTask(activity, LoginActivity.class);
				}
			} else {
				AppHelper.startActivityNewTask(activity, SettingActivity.class);
			}
			break;
		case R.id.rl_exchange_list:
			if (app.getLoginStatus() == 0) {
				if (app.getUserInfo() == null) {
					AppHelper.startActivityNewTask(activity, RegisterActivity.class);
				} else {
					AppHelper.startActivityNewTask(activity, LoginActivity.class);
				}
			} else {
				intent = new Intent(activity, NewExchangeListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
			break;
		case R.id.rl_news:
			EventReporter.getInstance();
			EventReporter.reportMessage(500006, "");
			intent = new Intent(activity, NewsActivity.class);	
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			break;
		case R.id.rl_exchange_update: // 版本更新按钮事件
			// The dialog is shown before the check thread starts, so it is up while the check
			// runs.
			DialogHelper.showDialog(activity, new UpdateCheckLabelCallback(this));
			UpdateCheckThread thread = new UpdateCheckThread(this);
			thread.start();
			break;
		case R.id.rl_game_switch:
			// Flips "0" to "1" and anything else, including null, to "0", saves the new value,
			// then redraws the icon. The vibrate switch below works the same way.
			gameSwitchValue = "0".equals(gameSwitchValue) ? "1" : "0";
			AppHelper.putPrefString(activity, "game_switch", gameSwitchValue);
			gameSwitchIcon.setBackgroundResource("0".equals(gameSwitchValue) ? R.drawable.switch_close : R.drawable.switch_open);
			break;
		case R.id.rl_vibrate_switch:
			vibrateSwitchValue = "0".equals(vibrateSwitchValue) ? "1" : "0";
			AppHelper.putPrefString(activity, "vibrate_switch", vibrateSwitchValue);
			vibrateSwitchIcon.setBackgroundResource("0".equals(vibrateSwitchValue) ? R.drawable.switch_close : R.drawable.switch_open);
			break;
		case R.id.rl_exchange_about:
			if (app.getLoginStatus() == 0) {
				if (app.getUserInfo() == null) {
					AppHelper.startActivityNewTask(activity, RegisterActivity.class);
				} else {
					AppHelper.startActivityNewTask(activity, LoginActivity.class);
				}
			} else {
				intent = new Intent(activity, TicketActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View setFrgView = inflater.inflate(R.layout.setfrg_activity, null);
		activity = this.getActivity();
		app = (LockApplication) activity.getApplication();
		// Switch values are read only here; afterwards onClick keeps the fields and the
		// preferences in step.
		gameSwitchValue = AppHelper.getGameSwitch(activity);
		vibrateSwitchValue = AppHelper.getVibrateSwitch(activity);
		gameSwitchIcon = (ImageView) setFrgView.findViewById(R.id.iv_game_switch);
		gameSwitchIcon.setBackgroundResource("0".equals(gameSwitchValue) ? R.drawable.switch_close : R.drawable.switch_open);
		vibrateSwitchIcon = (ImageView) setFrgView.findViewById(R.id.iv_vibrate_switch);
		vibrateSwitchIcon.setBackgroundResource("0".equals(vibrateSwitchValue) ? R.drawable.switch_close : R.drawable.switch_open);
		gameSwitchLayout = (RelativeLayout) setFrgView.findViewById(R.id.rl_game_switch);
		vibrateSwitchLayout = (RelativeLayout) setFrgView.findViewById(R.id.rl_vibrate_switch);
		gameSwitchLayout.setOnClickListener(this); 
		vibrateSwitchLayout.setOnClickListener(this);
		settingText = (TextView) setFrgView.findViewById(R.id.tv_setfrg_set);
		settingText.setOnClickListener(this);

		exchangeListLayout = (RelativeLayout) setFrgView.findViewById(R.id.rl_exchange_list);
		exchangeListLayout.setOnClickListener(this);
		exchangeUpdateLayout = (RelativeLayout) setFrgView.findViewById(R.id.rl_exchange_update);
		exchangeUpdateLayout.setOnClickListener(this);
		exchangeAboutLayout = (RelativeLayout) setFrgView.findViewById(R.id.rl_exchange_about);
		exchangeAboutLayout.setOnClickListener(this);
		newsLayout = (RelativeLayout) setFrgView.findViewById(R.id.rl_news);
		newsLayout.setOnClickListener(this);
		
		payListLayout = (RelativeLayout) setFrgView.findViewById(R.id.rl_pay_list);
		payListLayout.setOnClickListener(this);
		versionText = (TextView) setFrgView.findViewById(R.id.tv_version);
		// Displays "V" plus the version name, so a version name of "2.3" shows as "V2.3".
		versionText.setText("V" + getVersionName(activity));
		
		questionLayout = (RelativeLayout) setFrgView.findViewById(R.id.rl_common_question);
		questionLayout.setOnClickListener(this);
		feedbackLayout = (RelativeLayout) setFrgView.findViewById(R.id.rl_feedback);
		feedbackLayout.setOnClickListener(this);
		totalText = (TextView) setFrgView.findViewById(R.id.tv_setting_total);
		
		noticeText = (TextView) setFrgView.findViewById(R.id.tv_set_notice);
		// The notice is recomputed in onResume, so an update found later shows on the next resume.
		if (UpdateChecker.hasNewerVersion(activity)) {
			noticeText.setVisibility(View.VISIBLE);
		} else {
			noticeText.setVisibility(View.GONE);
		}
		
		notLoginLayout = (LinearLayout) setFrgView.findViewById(R.id.ll_setfrg_notlogin);
		notLoginLayout.setOnClickListener(this);
		pnumText = (TextView) setFrgView.findViewById(R.id.tv_setfrg_pnum);
		iconView = (ImageView) setFrgView.findViewById(R.id.iv_setfrg_icon);
		// Same icon rule as in onResume and onHiddenChanged: status 0 shows the logged-out icon,
		// and any other status shows the logged-in one.
		if (app.getLoginStatus() == 0) {
			iconView.setBackgroundResource(R.drawable.no_login);
		} else {
			iconView.setBackgroundResource(R.drawable.login);
		}
		return setFrgView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			MessageDatabase.getInstance(activity);
			int count = MessageDatabase.getUnreadCount(AppHelper.getCurrentUserId(activity));
			// A count of zero hides the badge with INVISIBLE, which keeps its space; three unread
			// messages show "3".
			if (count == 0) {
				totalText.setVisibility(View.INVISIBLE);
			} else {
				totalText.setVisibility(View.VISIBLE);
				totalText.setText(count + "");
			}
			if (app.getLoginStatus() == 0) {
				iconView.setBackgroundResource(R.drawable.no_login);
			} else {
				iconView.setBackgroundResource(R.drawable.login);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MessageDatabase.getInstance(activity);
		int count = MessageDatabase.getUnreadCount(AppHelper.getCurrentUserId(activity));
		if (count == 0) {
			totalText.setVisibility(View.INVISIBLE);
		} else {
			totalText.setVisibility(View.VISIBLE);
			totalText.setText(count + "");
		}
		if (app.getLoginStatus() == 0) {
			iconView.setBackgroundResource(R.drawable.no_login);
		} else {
			iconView.setBackgroundResource(R.drawable.login);
		}
		if (UpdateChecker.hasNewerVersion(activity)) {
			noticeText.setVisibility(View.VISIBLE);
		} else {
			noticeText.setVisibility(View.GONE);
		}
		// With a non-zero login status, the phone number is read from getUserInfo(), which this
		// branch expects to be present.
		if (app.getLoginStatus() == 0) {
			notLoginLayout.setVisibility(View.VISIBLE);
			pnumText.setVisibility(View.GONE);
		} else {
			pnumText.setVisibility(View.VISIBLE);
			pnumText.setText(app.getUserInfo().getPhoneNumber());
			notLoginLayout.setVisibility(View.GONE);
		}
	}
}
