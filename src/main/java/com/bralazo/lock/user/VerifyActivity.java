/*
 * SMS verification step of sign-up. The user requests a code, then must wait out a 60-second
 * countdown before asking again, and enters the code or has it supplied automatically. verifyCode
 * submits the code, and handleMessage turns the replies into toasts, a restarted countdown, or a
 * move to RegisterPasswordActivity. The get-code button stays disabled while a request or
 * countdown runs.
 */
package com.bralazo.lock.user;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.CountdownListener;
import com.bralazo.lock.utils.CountdownTimers;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;
import com.umeng.analytics.MobclickAgent;

public class VerifyActivity extends LockBaseActivity {

	private String phone;

	private LinearLayout nextButton;
	private LinearLayout getCodeButton;

	TextView getCodeText;

	private TextView failCodeText;

	private EditText codeInput;

	private TextView titleText;

	private TextView smsInfoText;
	private CountdownListener countdownCallback;

	/**
	 * countingDown starts true and is set true again when a code is sent; onKeyDown reads it.
	 */
	boolean countingDown = true;
	/**
	 * autoVerify marks whether the current check came from an automatically supplied code. It
	 * mutes failure toasts and adds a success toast.
	 */
	boolean autoVerify = false;

	/**
	 * A manual check ignores the code argument and reads the input field; a blank code stops with
	 * a toast and sends nothing.
	 */
	private void verifyCode(boolean auto, String code) {
		this.autoVerify = auto;
		if (!auto) {
			code = codeInput.getText().toString();
		}
		if (code == null || code.trim().equals("")) {
			AppHelper.showToastShort(this, "请输入有效的验证码");
		} else {
			DialogHelper.showDialog(this, new VerifySubmittingHint(this));
			Api.checkVerifyCode(this, phone, code, "http://api.lockservice.example/v1/register/valid/code/?",
					new VerifyAccountCallback(this, code));
		}
	}

	private void disableGetCode() {
		getCodeButton.setBackgroundResource(R.drawable.bg_bt_unfocus);
		getCodeButton.setEnabled(false);
	}

	final void enableGetCode() {
		getCodeButton.setEnabled(true);
		getCodeButton.setBackgroundResource(R.drawable.bg_bt_linearlayout);
		getCodeText.setText("重发验证码");
	}

	@Override
	public final void initView() {
		EventReporter.getInstance().reportEvent(110000);
		setContentView(R.layout.layout_register_verify);
		nextButton = (LinearLayout) findViewById(R.id.ll_next);
		nextButton.setOnClickListener(this);
		getCodeButton = (LinearLayout) findViewById(R.id.ll_getVertify);
		getCodeButton.setOnClickListener(this);
		getCodeText = (TextView) findViewById(R.id.tv_vertify);
		titleText = (TextView)findViewById(R.id.tv_title);
		// The reward is divided by 100 with integer division, so 500 shows 5 and 250 shows 2.
		titleText.setText("注册送" + Integer.valueOf(((LockApplication) this.getApplication()).appConfig.getRegisterReward()).intValue() / 100 + "元红包");
		codeInput = (EditText) findViewById(R.id.et_one);
		failCodeText = (TextView) findViewById(R.id.tv_faild_code);
		failCodeText.setOnClickListener(this);
		smsInfoText = (TextView)findViewById(R.id.tv_sms_info);

		phone = ShareSession.getInstance().getPhone();
		// Without a phone in ShareSession, the number saved under "rg_m" is used.
		if(phone==null) {
			phone = AppHelper.getFlagPref(this, "rg_m");
		}
		smsInfoText.setText("短信验证码已发送到"+phone);
		
		// The button starts disabled; onResume enables it only when no second countdown can be
		// resumed.
		disableGetCode();
		countdownCallback = new VerifyCountdownListener(this);
	}

	@Override
	public final void handleMessage(Message msgFromChild) {
		switch (msgFromChild.what) {
		case 1: {
			// Case 1 is a failed code request, so the button is re-enabled for a retry; case 2 is
			// a sent code and starts the countdown.
			DialogHelper.dismissDialog();
			enableGetCode();
			ApiError error = (ApiError) msgFromChild.obj;
			int code = error.getCode();
			String message = error.getMessage();
			if (code == -1) {// 网络异常
				AppHelper.showToastShort(VerifyActivity.this, "您的网络异常，请检查网络后重新登录");
			} else {
				AppHelper.showToastShort(VerifyActivity.this, message);
			}
			break;
		}
		case 2: {
			countingDown = true;
			disableGetCode();
			CountdownTimers.getInstance().startSecondCountdown(60, countdownCallback);
			DialogHelper.dismissDialog();
			break;
		}
		case 3: {// 校验验证码
			DialogHelper.dismissDialog();
			ApiError error = (ApiError) msgFromChild.obj;
			int code = error.getCode();
			String message = error.getMessage();
			if (code == -1) {// 网络异常
				AppHelper.showToastShort(VerifyActivity.this, "您的网络异常，请检查网络后重新提交");
			} else {
				// Failures of an automatic check stay silent.
				if (!autoVerify)
					AppHelper.showToastShort(VerifyActivity.this, message);
			}
			break;
		}
		case 4: {// 验证通过
			DialogHelper.dismissDialog();
			ApiResponse apiResponse = (ApiResponse) msgFromChild.obj;
			// Only code 0 moves on to RegisterPasswordActivity; any other code is reported as a
			// server error.
			if (apiResponse.getCode() == 0) {
				if(autoVerify)
					AppHelper.showToastLong(VerifyActivity.this, "自动验证成功");
				AppHelper.startActivity(VerifyActivity.this, RegisterPasswordActivity.class);
				removeActivity(VerifyActivity.this);
			} else {
				AppHelper.showToastShort(VerifyActivity.this, "服务器异常");
			}
			break;
		}
		case 10: {			
			// Message 10 carries a code under "vertifyCode" and checks it without the user
			// pressing next.
			Bundle data = msgFromChild.getData();
			String vertifyCode =data.getString("vertifyCode");
			verifyCode(true, vertifyCode);
			break;
		}
		}
	}

	@Override
	public void controlClick(View v) {
		switch (v.getId()) {
		case R.id.ll_next: // 点击“下一步”
			verifyCode(false,"");
			break;
		case R.id.ll_getVertify: // 点击“获取验证码”
			// The button is disabled before the request so it cannot be pressed twice, and "rg_t"
			// records the request time in milliseconds.
			disableGetCode();
			AppHelper.putPrefString(this, "rg_t", System.currentTimeMillis() + "");
			DialogHelper.showDialog(this, new VerifyRequestingHint(this));
			Api.sendVerifyCode(this, phone, "http://api.lockservice.example/v1/register/send/code/?", 0,
					new VerifyCallback(this));
			break;
		case R.id.tv_faild_code:// 失败，获取验证码
			AppHelper.startActivity(VerifyActivity.this, VoiceCodeActivity.class);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// While countingDown is set, back opens the retry dialog and is consumed, and other
			// keys return false.
			if(this.countingDown)
			{
				DialogHelper.showDialog(this, new VerifyRetryDialogListener(this));
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		else if(this.countingDown)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private long resumeTime;
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A non-blank code from ShareSession's extra data fills the field, which is then locked
		// along with the get-code button.
		String code = ShareSession.getInstance().getExtraData();
		if(code!=null && !code.trim().equals("")) {
			codeInput.setText(code);
			codeInput.setEnabled(false);
			disableGetCode();
		}
		resumeTime = System.currentTimeMillis();
		// The second countdown drives this screen's button. The first countdown, which
		// VoiceCodeActivity starts, is resumed here with no listener.
		if(!CountdownTimers.getInstance().resumeSecondCountdown(this.countdownCallback))
		{
			enableGetCode();
		}
		CountdownTimers.getInstance().resumeFirstCountdown(null);
	}
}
