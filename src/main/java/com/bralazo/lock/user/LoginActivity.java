/*
 * Logs a user in with phone number and password: input is checked locally, the password is hashed,
 * and the request's answer arrives in handleMessage. A success stores the user in LockApplication,
 * marks the login status and opens MainActivity; the new-device error code instead opens the
 * dialog built by LoginDialogHandler.
 */
package com.bralazo.lock.user;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户登录；在新设备上登录时先验证手机号（绑定新设备）
 */
public class LoginActivity extends LockBaseActivity {

	/** 服务器对未绑定设备的登录返回的错误码 */
	static final int CODE_NEW_DEVICE = 10031;

	EditText accountInput;
	EditText passwordInput;
	private LinearLayout loginButton;
	private TextView registerView;
	private TextView forgetView;
	private LockApplication app;

	/**
	 * 关闭对话框
	 */
	public static void dismissDialog() {
		DialogHelper.dismissDialog();
	}

	/**
	 * 向登录的手机号发送绑定新设备的验证码
	 */
	final void sendVerifyCode() {
		// Uses the phone field's text as typed, without the format check that login applies.
		Api.sendVerifyCode(this, accountInput.getText().toString(),
				"http://api.service.example/v1/bind_device/send/code/?", 0,
				new LoginNoOpResultListener(this));
	}

	private String hashedPassword() {
		// Trimmed input plus a fixed suffix, hashed with md5; the same call feeds both the login
		// request and the stored user, so the password saved in LockApplication is this hash, not
		// the typed text.
		return AppHelper.md5(passwordInput.getText().toString().trim() + "PASSWORD_SALT_PLACEHOLDER");
	}

	@Override
	public final void initView() {
		app = (LockApplication) this.getApplication();
		setContentView(R.layout.layout_login);
		accountInput = (EditText) findViewById(R.id.et_phone);
		passwordInput = (EditText) findViewById(R.id.et_password);
		loginButton = (LinearLayout) findViewById(R.id.ll_login);
		loginButton.setOnClickListener(this);
		registerView = (TextView) findViewById(R.id.tv_register);
		registerView.setOnClickListener(this);
		forgetView = (TextView) findViewById(R.id.tv_forget_password);
		forgetView.setOnClickListener(this);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			DialogHelper.dismissDialog();
			ApiError response2 = (ApiError) msg.obj;
			// -1 is treated as a network failure.
			int code = response2.getCode();
			if (code == -1) {
				AppHelper.showToastShort(this, "您的网络异常，请检查网络后重新登录");
			} else if (code == CODE_NEW_DEVICE) {
				DialogHelper.showDialog(this, new LoginDialogHandler(this));
			} else {
				AppHelper.showToastShort(this, response2.getMessage());
			}
			break;
		}
		case 1: {
			DialogHelper.dismissDialog();
			UserInfo user = (UserInfo) msg.obj;
			// A reply with a non-zero code is a refused login: its message is shown and nothing is
			// stored.
			if (user.getCode() != 0) {
				AppHelper.showToastShort(this, user.getMsg());
				break;
			}
			// The user is completed from the form before it is saved, and status 1 marks the app
			// as logged in.
			user.setPhone(accountInput.getText().toString());
			user.setPassword(hashedPassword());
			app.setUser(user);
			app.setLoginStatus(1);
			MobclickAgent.onEvent(this, "login_ok");
			removeActivity(this);
			// 进入主页
			AppHelper.startActivity(this, MainActivity.class);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void controlClick(View v) {
		switch (v.getId()) {
		case R.id.ll_login:
			String phoneNumber = accountInput.getText().toString();
			if (phoneNumber.trim().equals("")) {
				AppHelper.showToastShort(this, "请输入手机号");
				break;
			}
			// Eleven digits: 1, then one of 3, 4, 5, 7 or 8, then nine more; for example
			// 13812345678 passes, 12812345678 fails, and surrounding spaces also fail because the
			// text is not trimmed.
			Matcher mat = Pattern.compile("^[1][34578][0-9]{9}$").matcher(phoneNumber);
			if (!mat.matches()) {
				AppHelper.showToastShort(this, "请填写正确的手机号码");
				break;
			}
			if (passwordInput.getText().toString().trim().equals("")) {
				AppHelper.showToastShort(this, "密码不能为空");
				break;
			}
			DialogHelper.showDialog(this, new LoginLoadingText(this));
			Api.loginWithPassword(this, "http://api.service.example/v1/user/login/", phoneNumber,
					hashedPassword(), new LoginResultListener(this));
			break;
		case R.id.tv_register:
			AppHelper.startActivity(this, RegisterActivityNew.class);
			break;
		// The recovery flow ends at LoginActivity again, so this one is closed rather than kept
		// underneath.
		case R.id.tv_forget_password:
			AppHelper.startActivity(this, FindGetVerifyCodeActivity.class);
			removeActivity(this);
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
