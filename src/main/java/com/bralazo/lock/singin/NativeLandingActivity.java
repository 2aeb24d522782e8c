/*
 * Builds a fixed landing screen whose back bar and download button are handed to
 * NativeBackClickListener and DownloadClickListener. The invite line is filled from the logged-in
 * user's invite code, or hidden when nobody is logged in.
 */
package com.bralazo.lock.singin;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;

public class NativeLandingActivity extends LockBaseActivity {


	private LinearLayout backLayout;
	private LinearLayout btnLayout;
	private TextView inviteView;

	@Override
	public final void initView() {
		setContentView(R.layout.layout_landing_native);
		backLayout = (LinearLayout) findViewById(R.id.ll_user_back);
		backLayout.setOnClickListener(new NativeBackClickListener(this));
		btnLayout = (LinearLayout) findViewById(R.id.ll_btn);
		btnLayout.setOnClickListener(new DownloadClickListener(this));
		inviteView = (TextView) findViewById(R.id.tv_invite);
		// Only login status 1 counts as logged in here, and getUserInfo is read only in that
		// branch; any other status, including 0, hides the invite text instead.
		if (((LockApplication) getApplication()).getLoginStatus() == 1) {
			inviteView.setText("填写邀请码"
					+ ((LockApplication) getApplication()).getUserInfo().getInviteCode()
					+ "领取奖金");
		} else {
			inviteView.setVisibility(View.GONE);
		}

	}

	@Override
	public void controlClick(View v) {

	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public final void handleMessage(Message msg) {
		
	}

}
