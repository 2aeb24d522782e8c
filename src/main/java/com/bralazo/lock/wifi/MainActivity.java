/*
 * Main screen that hosts four fragments (Wi-Fi account, sign-in, cash exchange, settings) behind a
 * bottom tab bar; currentTab holds the codes 16 to 19, and each show method swaps fragments
 * through switchFragment and recolours the icons and labels. onCreate wires the views, initialises
 * the SDK with the channel tag, starts and binds the background service, and registers broadcast
 * receivers; onDestroy undoes the binding and the registrations. onResume reads an action extra to
 * choose a tab, then blanks it, and updates the sign and unread notices. Back presses go first to
 * a handler supplied by a fragment, then need a second press within 2000 ms to exit.
 */
package com.bralazo.lock.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelin.DevInitHelper;
import com.bralazo.lock.adapter.OnListLoadedListener;
import com.bralazo.lock.api.FocusListener;
import com.bralazo.lock.api.TabListener;
import com.bralazo.lock.api.BackKeyHandler;
import com.bralazo.lock.exchange.NewCashFragment;
import com.bralazo.lock.my.SettingFragment;
import com.bralazo.lock.net.WiFiManagerFragment;
import com.bralazo.lock.singin.SignFragment;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.MessageDatabase;
import com.bralazo.lock.utils.ToastUtil;
import com.bralazo.lock.utils.UpdateChecker;
import com.bralazo.lock.view.LayoutDialog;
import com.umeng.analytics.MobclickAgent;
import com.evtatix.demo.sdk.WifiinSDK;

/**
 *应用程序的主界面
 *分别由四个部分组成：
 *1.   用户账户管理界面（WifiManagerFragment）
 *2.   签到界面（SingFragmeent）
 *3.  现金兑换界面（CashFragment）
 *4.   设置界面（SettingFragment）
 *      底部导航栏包括四个部分（账户管理，签到界面，现金兑换界面，设置界面）
 *      这四个fragment显示在这上activity之上
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private LockApplication app;
	/**
	 * Both receivers and the service connection are built at construction with a reference to this
	 * activity, so they exist before onCreate registers or binds them.
	 */
	private BroadcastReceiver tipsReceiver = new TipsReceiver(this);
	private ServiceConnection serviceConnection = new MainServiceConnection(this);
	/*
	静态变量
	标识界面是否可见
	 */
	public static boolean isVisible = false;

	/*
	标识界面是否存活
	 */
	public static boolean isActive = false;
    /*
    判断是否要全部退出应用程序，或由哪个窗口来管理应用程序的活动
     */
	private BackKeyHandler backHandler;

	private TabListener tabListener;

	private FocusListener focusListener;

	public ServiceBinder serviceBinder;

	/*
	  对应指定的fragment界面
	 */
	FragmentManager fragmentManager;
	Fragment signFragment;
	Fragment cashFragment;
	Fragment settingFragment;
	/**
	 * -1 matches none of the codes 16 to 19, so the first tab call always runs; onCreate shows the
	 * Wi-Fi fragment without changing this value, so a later showAccountTab still recolours the
	 * bar.
	 */
	public int currentTab = -1;
	Fragment currentFragment;
	WiFiManagerFragment wifiFragment;
	LinearLayout contentContainer;
	/*
	4个标签对象
	 */
	private TextView accountLabel;
	private TextView getmoneyLabel;
	private TextView settingLabel;
	private TextView inviteLabel;

	private ImageView accountIcon;
	private ImageView getmoneyIcon;
	private ImageView inviteIcon;
	private ImageView settingIcon;

   /**
     * 下面窗口的4个tab
     */
	private LinearLayout accountTab;
	private LinearLayout getmoneyTab;
	private LinearLayout settingTab;
	private LinearLayout inviteTab;

	/**
	 * 未读消息或新版本提示
	 */
	private TextView noticeText;
	/*
网络标题栏
 */
	private RelativeLayout netTitleLayout;
	/**
	 * 签到提示
	 */
	private LinearLayout checkInTipsLayout;
	/**
	 * 登陆提示
	 */
	private LinearLayout loginTipsLayout;
	/**
	 * 消息提示框
	 */
	LinearLayout tipsLayout;
	private TextView tipsText;
    /**
     *签到通告
     */
	TextView signNotice;

	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
	 * toast.
	 */
	private long lastBackTime = 0L;

	private LayoutDialog loadingDialog = null;
    /*
    切换显示的fragment
     */
	private void switchFragment(Fragment from, Fragment to) {
		// Callers always pass currentFragment as from. Switching to a different fragment hides the
		// old one and either adds the new one to content_container the first time or shows it
		// afterwards, so fragments stay alive and keep their state between tabs;
		// commitAllowingStateLoss lets the commit go through even after state has been saved.
		if (currentFragment != to) {
			currentFragment = to;
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (!to.isAdded())
				transaction.hide(from)
						.add(R.id.content_container, to)
						.commitAllowingStateLoss();
			else
				transaction.hide(from).show(to)
						.commitAllowingStateLoss();
		} else {
			// This branch is reached when to is already current, as in onCreate's first call with
			// the same fragment twice: the fragment is added if it isn't yet, and since from
			// equals to, nothing else is committed.
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (!to.isAdded())
				transaction.add(R.id.content_container, to)
						.commitAllowingStateLoss();
			else if (from != to)
				transaction.hide(from).show(to)
						.commitAllowingStateLoss();
		}

	}

	/*
	  账户管理
	*/
	private void showAccountTab() {
		// The currentTab check makes a repeat tap on the active tab do nothing. The three
		// listeners are cleared on every tab change so that the previous fragment's back handler
		// and callbacks stop applying; the newly shown fragment has to register its own through
		// setBackHandler.
		if (currentTab != 16) {
			tabListener = null;
			backHandler = null;
			focusListener = null;
			currentTab = 16;
			switchFragment(currentFragment, wifiFragment);
			accountIcon.setBackgroundResource(R.drawable.me_active);
			getmoneyIcon.setBackgroundResource(R.drawable.shop_normal);
			inviteIcon.setBackgroundResource(R.drawable.life_normal);
			settingIcon.setBackgroundResource(R.drawable.settings_normal);
			accountLabel.setTextColor(this.getResources().getColor(
					R.color.main_color));
			getmoneyLabel.setTextColor(this.getResources().getColor(
					R.color.blackw));
			inviteLabel.setTextColor(this.getResources().getColor(
					R.color.blackw));
			settingLabel.setTextColor(this.getResources()
					.getColor(R.color.blackw));
		}

		
	}
	/*
	    签到
	*/

	private void showGetmoneyTab() {
		// Same reset and recolouring as the account tab, for code 17.
		if (currentTab != 17) {
			tabListener = null;
			backHandler = null;
			focusListener = null;
			currentTab = 17;
			switchFragment(currentFragment, signFragment);
			accountIcon.setBackgroundResource(R.drawable.me_normal);
			getmoneyIcon.setBackgroundResource(R.drawable.shop_active);
			inviteIcon.setBackgroundResource(R.drawable.life_normal);
			settingIcon.setBackgroundResource(R.drawable.settings_normal);
			accountLabel.setTextColor(this.getResources()
					.getColor(R.color.blackw));
			getmoneyLabel.setTextColor(this.getResources().getColor(
					R.color.main_color));
			inviteLabel.setTextColor(this.getResources()
					.getColor(R.color.blackw));
			settingLabel.setTextColor(this.getResources()
					.getColor(R.color.blackw));
			// The ad task starts only if at least 10000 ms have passed since the ad_ref_time
			// preference; with none stored, the default 0 always passes, while a value set 4 s ago
			// skips it. The preference is not updated here.
			if (System.currentTimeMillis()
                       - Long.valueOf(AppHelper.getPrefString(this,"ad_ref_time", "0"))
					>= 10000L) {
				DevInitHelper.startTask(this, 1, 5, "wifi_sign",
						new AdLoadCallback(this));
			}
		}
	}
    /*
    现金
     */
	/**
	 * 现金兑换标签页，判断当前标签是否显示标签 17 18 19 切换到标签18
	 */
	public final void showInviteTab() {
		// Public so that other code can switch to the cash tab; onResume also calls it for the
		// exchange action.
		if (currentTab != 18) {
			tabListener = null;
			backHandler = null;
			focusListener = null;
			currentTab = 18;
			switchFragment(currentFragment, cashFragment);
			accountIcon.setBackgroundResource(R.drawable.me_normal);
			getmoneyIcon.setBackgroundResource(R.drawable.shop_normal);
			inviteIcon.setBackgroundResource(R.drawable.life_active);
			settingIcon.setBackgroundResource(R.drawable.settings_normal);
			accountLabel.setTextColor(this.getResources()
					.getColor(R.color.blackw));
			getmoneyLabel.setTextColor(this.getResources()
					.getColor(R.color.blackw));
			inviteLabel.setTextColor(this.getResources().getColor(
					R.color.main_color));
			settingLabel.setTextColor(this.getResources()
					.getColor(R.color.blackw));
		}
	}
     //    个人设置
	private void showSettingTab() {
		if (currentTab != 19) {
			tabListener = null;
			backHandler = null;
			focusListener = null;
			currentTab = 19;
			switchFragment(currentFragment, settingFragment);
			accountIcon.setBackgroundResource(R.drawable.me_normal);
			getmoneyIcon.setBackgroundResource(R.drawable.shop_normal);
			inviteIcon.setBackgroundResource(R.drawable.life_normal);
			settingIcon.setBackgroundResource(R.drawable.settings_active);
			accountLabel.setTextColor(this.getResources()
					.getColor(R.color.blackw));
			getmoneyLabel.setTextColor(this.getResources().getColor(
					R.color.blackw));
			inviteLabel.setTextColor(this.getResources()
					.getColor(R.color.blackw));
			settingLabel.setTextColor(this.getResources().getColor(
					R.color.main_color));
		}
	}

	/**
	 * 设置返回键的处理对象
	 */
	public final void setBackHandler(BackKeyHandler backHandler) {
		// The handler only lasts until the next tab change, which sets it back to null.
		this.backHandler = backHandler;
	}

	OnListLoadedListener adapter;

	public final void setAdapter(OnListLoadedListener _adapter) {
		adapter = _adapter;
	}

	/**
	 * 显示消息提示信息
	 * 
	 * @param tips 提示语
	 * @param flag 是否显示
	 */
	public final void showTips(String tips, boolean flag) {
		// flag only controls showing: false still updates the text but leaves the layout's current
		// visibility as it is.
		if (flag)
			this.tipsLayout.setVisibility(View.VISIBLE);
		this.tipsText.setText(tips);
	}

	/**
	 * 隐藏消息提示
	 */
	public final void hideTips() {
		this.tipsLayout.setVisibility(View.GONE);
	}

	/**
	 * 隐藏登陆提示信息
	 */
	public final void hideLoginTips() {
		this.loginTipsLayout.setVisibility(View.GONE);
	}

	/**
	 * 隐藏签到提示信息
	 */
	public final void hideCheckInTips() {
		this.checkInTipsLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Double-press exit: a second press within 2000 ms of the toast closes every activity
		// tracked by SessionManager. When the back handler's handleBackKey returns true, the press is
		// left to it and nothing else happens.
		if (backHandler != null) {
			if (!backHandler.handleBackKey()) {
				if (System.currentTimeMillis() - lastBackTime > 2000L) {
					ToastUtil.showToast(this, "再按一次退出程序", 2000);
					lastBackTime = System.currentTimeMillis();
				} else {
					SessionManager.init();
					SessionManager.exitAll();
				}

			}
		} else if (System.currentTimeMillis() - lastBackTime > 2000L) {
			ToastUtil.showToast(this, "再按一次退出程序", 2000);
			lastBackTime = System.currentTimeMillis();
		} else {
			SessionManager.init();
			SessionManager.exitAll();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//账户管理
		case R.id.ll_accountImg:
			showAccountTab();
			break;
            //签到
		case R.id.ll_getmoneyImg:
			showGetmoneyTab();
			break;
			//现金
		case R.id.ll_inviteImg:
			showInviteTab();
			break;
			//设置
		case R.id.ll_setImg:
			showSettingTab();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with SessionManager so that exitAll in onBackPressed can close it along with
		// the other activities.
		SessionManager.init();
		SessionManager.addActivity(this);
		setContentView(R.layout.main_activity);
		app = (LockApplication) getApplication();

		fragmentManager = getSupportFragmentManager();

		// New fragment instances are made on each creation; only the Wi-Fi fragment is added now,
		// and the others are added on the first visit to their tab.
		this.wifiFragment = new WiFiManagerFragment();
		this.signFragment = new SignFragment();
		this.cashFragment = new NewCashFragment();
		this.settingFragment = new SettingFragment();
		contentContainer = (LinearLayout) this
				.findViewById(R.id.content_container);
		accountLabel = (TextView) this.findViewById(R.id.account);
		getmoneyLabel = (TextView) this.findViewById(R.id.getmoney);
		settingLabel = (TextView) this.findViewById(R.id.setting);
		inviteLabel = (TextView) this.findViewById(R.id.invite);

		accountIcon = (ImageView) this.findViewById(R.id.accountImg);
		getmoneyIcon = (ImageView) this.findViewById(R.id.getmoneyImg);
		inviteIcon = (ImageView) this.findViewById(R.id.inviteImg);
		settingIcon = (ImageView) this.findViewById(R.id.setImg);

		accountTab = (LinearLayout) this.findViewById(R.id.ll_accountImg);
		getmoneyTab = (LinearLayout) this.findViewById(R.id.ll_getmoneyImg);
		inviteTab = (LinearLayout) this.findViewById(R.id.ll_inviteImg);
		settingTab = (LinearLayout) this.findViewById(R.id.ll_setImg);

		this.accountTab.setOnClickListener(this);
		this.inviteTab.setOnClickListener(this);
		this.getmoneyTab.setOnClickListener(this);
		this.settingTab.setOnClickListener(this);

		this.noticeText = (TextView) this.findViewById(R.id.tv_notice);

		netTitleLayout = (RelativeLayout) this.findViewById(R.id.rl_net_title);
		checkInTipsLayout = (LinearLayout) this
				.findViewById(R.id.ll_check_in_tips);

		tipsLayout = (LinearLayout) this.findViewById(R.id.ll_tips);
		tipsLayout.setOnClickListener(this);
		        //关闭消息提示框
		this.findViewById(R.id.iv_tips_close).setOnClickListener(
				new TipsCloseListener(this));
		tipsText = (TextView) tipsLayout.findViewById(R.id.tv_tips);

		loginTipsLayout = (LinearLayout) this.findViewById(R.id.ll_login_tips);
		
		        //关闭登陆框
		this.findViewById(R.id.iv_login_close).setOnClickListener(
				new LoginTipsCloseListener(this));
		        //关闭签到框
		this.findViewById(R.id.iv_check_close).setOnClickListener(
				new CheckTipsCloseListener(this));

		loginTipsLayout = (LinearLayout) this.findViewById(R.id.ll_login_tips);
		        //关闭登陆框
		this.findViewById(R.id.iv_login_close).setOnClickListener(
				new LoginTipsCloseListener(this));
		     //关闭签到框
		this.findViewById(R.id.iv_check_close).setOnClickListener(
				new CheckTipsCloseListener(this));
		signNotice = (TextView) findViewById(R.id.tv_sign_notice);

		// The channel is loaded from the APK only when ShareSession has no tag or an empty one,
		// and this runs before the tag is read for DevInitHelper.init.
		if (ShareSession.getInstance().getTag() == null
				|| ShareSession.getInstance().getTag().equals("")) {
			AppHelper.loadChannelFromApk(this);
		}

		DevInitHelper.init(this, "YOUR_APP_KEY",
				ShareSession.getInstance().getTag());

		currentFragment = wifiFragment;
		// Passing the same fragment twice takes switchFragment's second branch, which adds the
		// Wi-Fi fragment without hiding anything.
		switchFragment(currentFragment, currentFragment);

		UpdateChecker.checkUpdate(getApplicationContext());
		UpdateChecker.showUpdateDialog(this);
		
		        // The tips bar is shown only when the exploration check reports expiry and Wi-Fi,
		        // queried by type, is connected; a null NetworkInfo counts as not connected.
		        if (WifiService.isExplorationExpired(this)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				tipsLayout.setVisibility(View.VISIBLE);
			}

		}
		// Starting the service before binding keeps it running after unbindService in onDestroy;
		// setPackage makes the action intent explicit, which bindService requires on Android 5.0
		// and later.
		this.startService(new Intent("com.bralazo.lock.myservice").setPackage(getPackageName()));
		bindService(new Intent("com.bralazo.lock.myservice").setPackage(getPackageName()), serviceConnection,
				Context.BIND_AUTO_CREATE);
		// One receiver handles the three tips actions; sign success has its own receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bralazo.lock.tipsbroad");
		filter.addAction("com.bralazo.lock.tipshide");
		filter.addAction("com.bralazo.lock.tipsshow");
		registerReceiver(tipsReceiver, filter);
		// signReceiver is declared below onCreate, but field initialisers run at construction, so
		// it is already set here.
		registerReceiver(signReceiver, new IntentFilter(
				"com.bralazo.lock.wifi.sign_success"));
		new Thread(new ActivityTaskRunnable(this)).start();

		AppHelper.startBackgroundTask(this, false);

	}

	private BroadcastReceiver signReceiver = new SignSuccessReceiver(this);

	@Override
	protected void onDestroy() {
		// isActive stays true from onResume until this point, while isVisible has already dropped
		// in onStop.
		MainActivity.isActive = false;
		WifiinSDK.getInstance(this).release();

		unbindService(serviceConnection);
		if (tipsReceiver != null) {
			unregisterReceiver(tipsReceiver);
		}
		// Unregistering a receiver that isn't registered throws IllegalArgumentException; here any
		// exception is swallowed so that destruction continues.
		try {
			if (signReceiver != null)
				unregisterReceiver(signReceiver);
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in the onResume that follows would keep returning the old
		// intent and its action.
		setIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		isActive = true;
		MainActivity.isVisible = true;
		// The sign notice is shown when today's sign-in is missing, unless the channel equals the
		// fixed string compared here; once the user has signed in, it is hidden.
		if (AppHelper.isNotSignedToday(this)) {
			if (!DeviceInfo.getChannel(this).equals("当要隐藏签到功能时,需要替换这里")) {
				signNotice.setVisibility(View.VISIBLE);
			}
		} else {
			signNotice.setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		// String.valueOf turns a missing extra into the text null, which matches no branch, so the
		// tab stays as it is; share and main both open the account tab.
		String action = String.valueOf(getIntent()
				.getStringExtra("action"));

		if (action.equals("share")) {
			this.showAccountTab();
		} else if (action.equals("exchange")) {
			this.showInviteTab();
		} else if (action.equals("my")) {
			this.showSettingTab();
		} else if (action.equals("main")) {
			this.showAccountTab();
		} else if (action.equals("sigin")) {
			this.showGetmoneyTab();
		}

		// Blanking the extra stops the same tab switch from repeating on the next resume.
		intent.putExtra("action", "");

		MessageDatabase.getInstance(MainActivity.this);
		// The badge hides only when the current user has no unread messages and no newer version
		// exists; INVISIBLE keeps its space in the layout.
		if (MessageDatabase.getUnreadCount(AppHelper
				.getCurrentUserId(MainActivity.this)) == 0
				&& !UpdateChecker.hasNewerVersion(MainActivity.this)) {
			noticeText.setVisibility(View.INVISIBLE);
		} else {
			noticeText.setVisibility(View.VISIBLE);
		}
		AppHelper.bindWifiinMember(this);

	}

	/**
	 * super is not called and nothing is written to outState, so the framework keeps no fragment
	 * or view state for this activity, and a recreated activity starts from fresh fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// isVisible is cleared on stop and set again on resume, so it is true only between those
		// calls.
		isVisible = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && focusListener != null) {
			FocusListener listener = focusListener;
		}
	}

}
