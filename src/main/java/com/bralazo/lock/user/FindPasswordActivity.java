/*
 * Last step of password recovery: checks the new password's length, sends it with the phone number
 * and verify code kept in ShareSession by the earlier steps, and on success returns to the login
 * screen. The request's callback answers through handleMessage, which always closes the loading
 * dialog first.
 */
package com.bralazo.lock.user;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.view.SlidButton;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码：设置新密码
 */
public class FindPasswordActivity extends LockBaseActivity {

	/**
	 * Left package-visible, unlike the other views, so helpers built with this activity can reach
	 * it.
	 */
	EditText passwordInput;
	private LinearLayout nextButton;
	private SlidButton slideSwitch;

	@Override
	public final void initView() {
		setContentView(R.layout.layout_findpassword_pword);
		passwordInput = (EditText) findViewById(R.id.et_password);
		nextButton = (LinearLayout) findViewById(R.id.ll_next);
		nextButton.setOnClickListener(this);
		slideSwitch = (SlidButton) findViewById(R.id.sl_btn_switch);
		slideSwitch.setOnSwitchListener(new FindPasswordVisibilityListener(this));
		slideSwitch.setImageResource(R.drawable.sild_bg_on, R.drawable.sild_bg_off, R.drawable.sild_bg_btn);
		slideSwitch.setSwitchState(false);
	}

	@Override
	public final void handleMessage(Message msg) {
		DialogHelper.dismissDialog();
		switch (msg.what) {
		case 0: {
			ApiError response2 = (ApiError) msg.obj;
			// Code -1 is treated as a failure of the network itself; any other code shows the
			// server's own message.
			if (response2.getCode() == -1) {
				AppHelper.showToastShort(this, "网络异常,请检查网络");
			} else {
				AppHelper.showToastShort(this, response2.getMessage());
			}
			break;
		}
		case 1: {
			ApiResponse response = (ApiResponse) msg.obj;
			// Code 0 is success: the user must log in again with the new password, and this screen
			// is closed so back does not return to it.
			if (response.getCode() == 0) {
				AppHelper.showToastShort(this, "密码已重置,请用新密码登录");
				AppHelper.startActivity(this, LoginActivity.class);
				removeActivity(this);
			} else {
				AppHelper.showToastShort(this, "服务器异常");
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void controlClick(View v) {
		switch (v.getId()) {
		case R.id.ll_next:
			String password = passwordInput.getText().toString();
			// The branches read the result as 0 too short, 1 too long, 2 acceptable, and any other
			// value as an empty password.
			int strength = AppHelper.passwordStrength(password);
			if (strength == 0) {
				AppHelper.showToastShort(this, "您输入密码太短,请输入6到12位密码");
			} else if (strength == 1) {
				AppHelper.showToastShort(this, "您输入密码太长,请输入6到12位密码");
			} else if (strength == 2) {
				DialogHelper.showDialog(this, new FindPasswordLoadingText(this));
				// The password is sent as typed here, neither trimmed nor hashed.
				Api.resetPassword(this, ShareSession.getInstance().getPhone(),
						ShareSession.getInstance().getVerifyCode(), password,
						"http://api.service.example/v1/user/reset/password/",
						new FindPasswordResultListener(this));
			} else {
				AppHelper.showToastShort(this, "密码不能为空");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
