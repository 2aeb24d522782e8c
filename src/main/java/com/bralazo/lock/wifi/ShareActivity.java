/*
 * Registers itself with SessionManager so finishShare can close it. It then gives each of the six
 * option views its own listener, each holding the same eventType, from and message taken from the
 * launching intent.
 */
package com.bralazo.lock.wifi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The share chooser. Callers fill ShareSession's share triple first and open it with extras
 * eventType and from; each of the six options shares the triple to its platform.
 */
public class ShareActivity extends Activity {
	/**
	 * This screen itself. It is passed on as the context that starts the share and as the screen
	 * that finishShare closes.
	 */
	Activity activity;
	ShareSession shareHelper;
	/**
	 * No caller hands an icon over, so the platforms use the bundled one.
	 */
	String picUrl = "";

	/**
	 * Marks a share as waiting for its result; ShareActivityTest commits it on success.
	 */
	static void startShare() {
		ShareSession.getInstance().setShareState("1");
	}

	/**
	 * Closes the share screen by removing it from SessionManager, which also finishes it unless it
	 * is already finishing.
	 */
	static void finishShare(Activity activity) {
		SessionManager.removeActivity(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionManager.addActivity(this);
		setContentView(R.layout.share_activity);
		activity = this;
		shareHelper = ShareSession.getInstance();
		String eventType = getIntent().getStringExtra("eventType");
		String from = getIntent().getStringExtra("from");
		String message = getIntent().getStringExtra("message");
		// A missing message becomes empty, so every listener passes a non-null message on to
		// ShareLauncher.
		if (message == null) {
			message = "";
		}
		findViewById(R.id.share_weibo).setOnClickListener(new WeiboOptionListener(this, eventType, from, message));
		findViewById(R.id.share_qq).setOnClickListener(new QqOptionListener(this, eventType, from, message));
		findViewById(R.id.share_qzone).setOnClickListener(new QzoneOptionListener(this, eventType, from, message));
		findViewById(R.id.share_wechat).setOnClickListener(new WechatOptionListener(this, eventType, from, message));
		findViewById(R.id.share_timeline).setOnClickListener(new TimelineOptionListener(this, eventType, from, message));
		findViewById(R.id.share_sms).setOnClickListener(new SmsOptionListener(this, eventType, from, message));
	}
}
