/*
 * First step of password reset: the user enters a phone number, it is checked against a
 * mobile-number pattern, and a code is requested from the reset endpoint.
 * FindGetVerifyCodeResultListener reports back through handleMessage: what 1 carries an ApiError
 * and shows a toast, and what 2 saves the phone to ShareSession and opens FindVerifyCodeActivity.
 * The back link returns to LoginActivity.
 */
package com.bralazo.lock.user;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取短信验证码
 */
public class FindGetVerifyCodeActivity extends LockBaseActivity {
	private EditText phoneInput;
	private LinearLayout nextLayout;
	/**
	 * Set on every tap of next and read in handleMessage, so ShareSession gets the number the last
	 * request was sent for.
	 */
	private String phoneNumber; // 获取手机号码

	private TextView backView;

	@Override
	public final void initView() {
		setContentView(R.layout.layout_findpassword_verifycode);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		nextLayout = (LinearLayout) findViewById(R.id.ll_next);
		nextLayout.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		backView = (TextView) findViewById(R.id.tv_back);
		backView.setOnClickListener(this);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			DialogHelper.dismissDialog();
			ApiError response2 = (ApiError) msg.obj;
			int code = response2.getCode();
			String error = response2.getMessage();
			// Code -1 gets a fixed network-problem toast; any other code shows the server's
			// message.
			if (code == -1) {
				AppHelper.showToastShort(this, "您的网络异常，请检查网络后重新登录");
			} else {
				AppHelper.showToastShort(this, error);
			}
			break;
		}
		case 2:
			// 跳转到输入验证码界面
			AppHelper.startActivity(this, FindVerifyCodeActivity.class);
			// startActivity only schedules the new screen, so the phone is already in ShareSession
			// when FindVerifyCodeActivity starts up.
			ShareSession.getInstance().setPhone(phoneNumber);
			DialogHelper.dismissDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void controlClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			AppHelper.startActivity(this, LoginActivity.class);
			removeActivity(this);
			break;
		case R.id.ll_next:
			phoneNumber = phoneInput.getText().toString();
			// Eleven digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more. For example
			// 15912345678 matches, while 16912345678 does not.
			String tel = "^[1][34578][0-9]{9}$";
			Pattern pat = Pattern.compile(tel);
			Matcher mat = pat.matcher(phoneNumber);
			if (!mat.matches()) {
				AppHelper.showToastShort(this, "请填写正确的手机号码");
				break;
			}
			// The loading dialog is shown before the request and dismissed in handleMessage for
			// both results.
			DialogHelper.showDialog(this, new FindGetVerifyCodeLoadingText(this));
			Api.sendVerifyCode(this, phoneNumber,
					"http://api.service.example/v1/reset_pwd/send/code/?", 0,
					new FindGetVerifyCodeResultListener(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent gets onResume and onPause as a pair, one for each time the screen is
		// visible.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
