/*
 * Drives the splash with a self-rearming message loop: initView starts the login and the first
 * refresh, the login callbacks set loginDone and loginState, and each refresh in handleMessage
 * either opens MainActivity or schedules the next check. A click on the advert ends the loop
 * through adClicked.
 */
package com.bralazo.lock.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.Advert;
import com.bralazo.lock.utils.ApiJsonParser;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.ImageLoader;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.SessionManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The launcher splash. It shows a cached splash advert (a click opens it, and its landing page
 * leads on to MainActivity), logs in silently in the background, then opens MainActivity: once the
 * login has answered and the splash has shown for 2 s, or after 6 s at most.
 */
public class LuncherActivity extends LockBaseActivity {
	private static final String LOGIN_URL = "http://api.service.example/v1/user/login/";
	private static final long SPLASH_MIN_MILLIS = 2000L;
	private static final long SPLASH_MAX_MILLIS = 6000L;

	/**
	 * Chosen at random among the cached adverts; stays null when there are none.
	 */
	Advert adInfo;
	/** The account and password read from the lock screen app's shared file. */
	String account;
	String password;
	/** Written by the login callbacks on the request's thread. */
	volatile boolean loginDone = false;
	/** 2 login refused, 3 logged in, 4 network error. */
	volatile int loginState = 0;

	/**
	 * Uptime at initView, the base for both splash limits; uptime is not moved by wall-clock
	 * changes.
	 */
	private long startTime;
	/**
	 * Set once the advert takes over, so pending refreshes stop instead of opening MainActivity a
	 * second time.
	 */
	private boolean adClicked = false;

	@Override
	public void initView() {
		setContentView(R.layout.luncher_activity);
		ImageView adView = (ImageView) findViewById(R.id.iv_splash_ad);
		// loadWalls keeps only adverts inside their time window whose picture is downloaded.
		List<Advert> walls = ApiJsonParser.loadWalls(this);
		if (walls.size() > 0) {
			// For example three cached adverts give nextInt(3), an index from 0 to 2.
			adInfo = walls.get(new Random().nextInt(walls.size()));
			Bitmap bitmap = BitmapFactory.decodeFile(ImageLoader.getCachePath(adInfo.getPicUrl()));
			// decodeFile returns null for a missing or unreadable file; the view then keeps
			// whatever image the layout gave it.
			if (bitmap != null) {
				adView.setImageBitmap(bitmap);
			}
		}
		adView.setOnClickListener(new LuncherAdClickListener(this));
		startTime = SystemClock.uptimeMillis();
		autoLogin();
		sendDelayedRefresh();
	}

	/**
	 * On the first start the user of the lock screen app (its shared bin_lock file) is logged in
	 * here; otherwise the saved user logs in again. Without either there is nothing to wait for.
	 */
	private void autoLogin() {
		LockApplication app = (LockApplication) getApplication();
		// Lock-file credentials are used only when the helper asks for them and the file exists;
		// otherwise the saved user is tried.
		if (AppHelper.needReadUFromLock(this) && new File(AppHelper.getSdCardPath() + "/bin_lock", "bin").exists()) {
			HashMap<String, String> lockUser = DeviceInfo.parseQueryString(AppHelper.readBinLockFile("bin"));
			account = lockUser.get("user_name");
			password = lockUser.get("password");
			// The lock file's password is sent as read, not hashed here, while the saved user's
			// stored password is sent unchanged.
			if (AppHelper.isNotBlank(account) && AppHelper.isNotBlank(password)) {
				account = account.trim();
				password = password.trim();
				Api.loginWithPassword(this, LOGIN_URL, account, password, new LuncherLoginCallback(this));
				return;
			}
		}
		if (app.getUserInfo() != null) {
			Api.loginWithPassword(this, LOGIN_URL, app.getUserInfo().getAccount(), app.getUserInfo().getPassword(),
					new LuncherLoginWithErrorCallback(this));
		} else {
			// Marking the login done lets the splash leave as soon as the 2 s minimum has passed.
			loginDone = true;
		}
	}

	/**
	 * The advert's landing page takes over; it opens MainActivity when left.
	 */
	final void onAdClick() {
		adClicked = true;
		removeActivity(this);
	}

	private void openMain() {
		if (loginState == 2) {
			// The saved login was refused: the user is logged out and asked to log in again.
			SessionManager.logout();
			AppHelper.showToastShort(this, "自动登录失败,请登录..");
		}
		startActivity(new Intent(this, MainActivity.class));
		removeActivity(this);
	}

	@Override
	public void handleMessage(Message msg) {
		// Refreshes arriving after the advert click or after finishing are dropped, which ends the
		// loop.
		if (msg.what != 14 || adClicked || isFinishing()) {
			return;
		}
		long shown = SystemClock.uptimeMillis() - startTime;
		// For example, with loginDone set at 1.5 s the refresh at 1.5 s waits and the first one at
		// or after 2 s opens MainActivity; if the login never answers, the first refresh at or
		// after 6 s opens it anyway.
		if ((loginDone && shown >= SPLASH_MIN_MILLIS) || shown >= SPLASH_MAX_MILLIS) {
			openMain();
		} else {
			sendDelayedRefresh();
		}
	}

	@Override
	public void controlClick(View view) {
		// The only clickable view, the advert, has its own listener.
	}
}
