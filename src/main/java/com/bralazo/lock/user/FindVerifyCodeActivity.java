/*
 * Second step of password recovery: the user enters the SMS code sent to the phone in
 * ShareSession, may ask for a new one once the countdown allows, and on a valid code moves on to
 * FindPasswordActivity. Requests report back through handleMessage: 1 and 2 for a resend's failure
 * and result, 3 and 4 for the check's.
 */
package com.bralazo.lock.user;

import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码：输入短信验证码
 */
public class FindVerifyCodeActivity extends LockBaseActivity {
	private LinearLayout nextLayout; // 下一步

	/**
	 * Started as soon as the screen opens, since a code was just sent; the resend button stays
	 * disabled until it finishes.
	 */
	CountDownTimer timer = new FindVerifyCodeCountdownTimer(this);
	LinearLayout resendButton; // 重发验证码
	TextView resendText;
	private EditText codeInput; // 输入验证码
	private TextView smsInfoView; // 短信验证码提醒
	private TextView backView; // 返回输入手机号码

	@Override
	public final void initView() {
		setContentView(R.layout.layout_findpassword_code);
		nextLayout = (LinearLayout) findViewById(R.id.ll_next);
		nextLayout.setOnClickListener(this);
		resendButton = (LinearLayout) findViewById(R.id.ll_getVertify);
		resendButton.setOnClickListener(this);
		resendText = (TextView) findViewById(R.id.tv_vertify);
		resendButton.setEnabled(false);
		resendButton.setBackgroundResource(R.drawable.bg_bt_unfocus);
		codeInput = (EditText) findViewById(R.id.et_one);
		smsInfoView = (TextView) findViewById(R.id.tv_sms_info);
		backView = (TextView) findViewById(R.id.tv_back);
		backView.setOnClickListener(this);
		smsInfoView.setText("短信验证码已发送到" + ShareSession.getInstance().getPhone());
		timer.start();
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		// Both failures share one path; only a failed resend also gives the user the resend button
		// back at once.
		case 3: {
			DialogHelper.dismissDialog();
			if (msg.what == 1) {
				// 重发失败，恢复“重发验证码”
				timer.onFinish();
			}
			ApiError response2 = (ApiError) msg.obj;
			if (response2.getCode() == -1) {
				AppHelper.showToastShort(this, "您的网络异常，请检查网络后重新提交");
			} else {
				AppHelper.showToastShort(this, response2.getMessage());
			}
			break;
		}
		// A resend that went through needs nothing beyond closing the dialog, since the countdown
		// is already running.
		case 2:
			DialogHelper.dismissDialog();
			break;
		case 4: {
			DialogHelper.dismissDialog();
			ApiResponse response = (ApiResponse) msg.obj;
			// Code 0 means the code was accepted; this screen closes so back does not lead to it
			// again.
			if (response.getCode() == 0) {
				AppHelper.startActivity(this, FindPasswordActivity.class);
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
		case R.id.tv_back:
			// Going back restarts the flow at phone entry and closes this screen.
			AppHelper.startActivity(this, FindGetVerifyCodeActivity.class);
			removeActivity(this);
			break;
		case R.id.ll_getVertify:
			// The button is disabled and the countdown restarted before the request goes out, so
			// repeated taps cannot send several codes.
			resendButton.setBackgroundResource(R.drawable.bg_bt_unfocus);
			resendButton.setEnabled(false);
			timer.start();
			DialogHelper.showDialog(this, new FindVerifyCodeLoadingText(this));
			Api.sendVerifyCode(this, ShareSession.getInstance().getPhone(),
					"http://api.service.example/v1/reset_pwd/send/code/?", 0,
					new FindVerifyCodeResultListener(this));
			break;
		case R.id.ll_next:
			String codeContent = codeInput.getText().toString();
			// Blank or whitespace-only input is refused locally, but a non-blank code is sent
			// untrimmed.
			if (codeContent.trim().equals("")) {
				AppHelper.showToastShort(this, "请输入有效验证码");
				break;
			}
			DialogHelper.showDialog(this, new FindVerifyCodeSubmitLoadingText(this));
			Api.checkVerifyCode(this, ShareSession.getInstance().getPhone(), codeContent,
					"http://api.service.example/v1/reset_pwd/valid/code/?",
					new FindVerifyCodeSaveResultListener(this, codeContent));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps the countdown from firing into this finished activity.
		timer.cancel();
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
