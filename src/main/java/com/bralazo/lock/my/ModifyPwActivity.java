/*
 * Lets a signed-in user change the account password and then logs in again with the new one.
 * controlClick checks the two fields and sends the change request with a progress dialog open.
 * handleMessage then acts on integer result codes: on 1 it logs in with the new password, on 0 or
 * 2 it reports failure, and on 3 it closes the screen. initView must run first, because it binds
 * the fields and caches the application that supplies the phone number and user id.
 */
package com.bralazo.lock.my;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.user.LoginActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.SessionManager;
import com.umeng.analytics.MobclickAgent;

/*
 * 修改密码
 */
public class ModifyPwActivity extends LockBaseActivity {

	private LinearLayout updateLayout; // 修改按钮
	private LinearLayout backLayout; // 返回
	private EditText oldPasswordEdit; // 旧密码
	/**
	 * Read again in handleMessage for the automatic login, so its text at that moment is the
	 * password that gets hashed and sent.
	 */
	EditText newPasswordEdit; // 新密码
	private TextView titleView; // 标题
	LockApplication app; // application
	/**
	 * Set in onResume and used in onPause as the start of the reported viewing time.
	 */
	private long resumeTime;

	@Override
	public final void initView() {
		setContentView(R.layout.layout_modifypw);
		// 修改密码按钮
		updateLayout = (LinearLayout) findViewById(R.id.ll_mp_update);
		updateLayout.setOnClickListener(this);
		// 返回按钮
		backLayout = (LinearLayout) findViewById(R.id.ll_user_back);
		backLayout.setOnClickListener(this);
		oldPasswordEdit = (EditText) findViewById(R.id.et_mp_old);
		newPasswordEdit = (EditText) findViewById(R.id.et_mp_new);
		// 标题
		titleView = (TextView) findViewById(R.id.tv_user_desc);
		titleView.setText("修改密码");
		app = (LockApplication) getApplication();
		EventReporter.getInstance().reportEvent(571000);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 修改密码失败
			DialogHelper.dismissDialog();
			ApiError error = (ApiError) msg.obj;
			// A code of -1 gets a fixed network-error toast; any other code shows the message
			// carried in the ApiError.
			if (error.getCode() == -1) {
				AppHelper.showToastShort(this, "网络异常,请检查网络");
			} else {
				AppHelper.showToastShort(this, error.getMessage());
			}
			break;
		// Logs in with the stored phone number and the new password, which is joined to a fixed
		// suffix and hashed with AppHelper.md5; the progress dialog opened for the change request
		// stays up until a later code dismisses it.
		case 1:
			// 修改密码成功 自动登陆
			Api.loginWithPassword(
					this,
					"http://api.lockapp.example/v1/user/login/",
					app.getUserInfo().getPhoneNumber(),
					AppHelper.md5(newPasswordEdit.getText().toString()
							+ "PASSWORD_SALT_PLACEHOLDER"),
					new ModifyPwLoginCallback(this));
			break;
		case 2:
			// 自动登陆失败
			DialogHelper.dismissDialog();
			AppHelper.showToastShort(this, "自动登录失败,请登录..");
			// Clears the session before opening the login screen, so the user has to sign in by
			// hand.
			SessionManager.getInstance().logout();
			AppHelper.startActivity(this, LoginActivity.class);
			break;
		case 3:
			DialogHelper.dismissDialog();
			AppHelper.showToastShort(this, "修改密码成功");
			removeActivity(this);
			break;
		}

	}

	@Override
	public void controlClick(View view) {
		switch (view.getId()) {
		case R.id.ll_user_back: // 返回按钮
			removeActivity(this);
			break;
		case R.id.ll_mp_update: // 修改密码
			// 判断旧密码 是否为空
			String oldPw = oldPasswordEdit.getText().toString();
			String newPw = newPasswordEdit.getText().toString();
			// The checks run in order and stop at the first failure: old password blank, new
			// password blank, then length. Only the blank tests trim; the length test uses the raw
			// text, so spaces count, and 5 or 13 characters are rejected while 6 to 12 pass.
			if (oldPw == null || oldPw.trim().equals("")) {
				AppHelper.showToastShort(this, "原密码不能为空");
			} else
			// 判断新密码
			if (newPw == null || newPw.trim().equals("")) {
				AppHelper.showToastShort(this, "新密码不能为空");
			} else
			// 判断新密码 长度
			if (newPw.length() < 6 || newPw.length() > 12) {
				AppHelper.showToastShort(this, "新密码长度必须为6到12位");
			} else {
				// 提交请求 修改密码 传入原密码和新密码
				UserInfo user = app.getUserInfo();
				// The dialog opens before the request is sent and is dismissed only in
				// handleMessage.
				DialogHelper.showDialog(this, new SubmitProgressCallback(this));
				// Both passwords go exactly as typed, and the numeric user id is turned into a
				// string by concatenation.
				Api.changePassword(this,
						"http://api.lockapp.example/v1/user/change/password/", user.getPhoneNumber(), oldPw,
						newPw, user.getUserId()
								+ "", new ModifyPwQueryCallback(this));
			}
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ModifyPwActivity");
		MobclickAgent.onPause(this);
		// Reports the time from the last onResume to now under the same event id that initView
		// reported.
		EventReporter.getInstance().reportDuration(571000,
		    resumeTime, System.currentTimeMillis());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ModifyPwActivity");
		MobclickAgent.onResume(this);
		resumeTime = System.currentTimeMillis();
	}

}
