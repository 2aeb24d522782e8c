/*
 * Final step of sign-up: takes a password and an optional invite code and registers the phone
 * number and verification code held in ShareSession. Registration is sent with the password as
 * typed. handleMessage then either shows an error or calls login(), and leaves for the main or
 * login screen according to the outcome code.
 */
package com.bralazo.lock.user;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.CountdownTimers;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.view.SlidButton;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;
import com.umeng.analytics.MobclickAgent;

public class RegisterPasswordActivityNew extends LockBaseActivity {

	EditText passwordInput;
	String phone;
	private String inviteCode;
	private String password;
	private EditText inviteCodeInput;
	
	private String verifyCode;
	private SlidButton switchButton;
	private LinearLayout nextButton; 

	/**
	 * Reads passwordInput at call time, not the password field saved by controlClick, and sends
	 * the AppHelper.md5 digest of that text with a fixed suffix appended.
	 */
	private void login() {     
		Api.loginWithPassword(this, "http://api.lockservice.example/v1/user/login/", phone,
				AppHelper.md5(passwordInput.getText().toString() + "PASSWORD_SALT_PLACEHOLDER"),
				new RegisterPasswordNewCallback(this));
	}

	@Override
	public final void initView() {
		setContentView(R.layout.layout_pword_new);
		
		// Both values come from ShareSession; verifyCode is sent with the register request.
		verifyCode = ShareSession.getInstance().getVerifyCode();
		phone = ShareSession.getInstance().getPhone();
		nextButton = (LinearLayout) this.findViewById(R.id.ll_next);
		nextButton.setOnClickListener(this);
		passwordInput = (EditText) this.findViewById(R.id.et_password);
		inviteCodeInput = (EditText) this.findViewById(R.id.et_invit_code);
		
		String token = AppHelper.getAssetFirstToken(this);
		// A blank token leaves the invite field empty and visible. A token starting with "c" is
		// split on "_": "c_AB12" yields "AB12", while "c_a_b" or "c" clears the field, and the
		// field is hidden in all these cases. Any other token is used whole.
		if(token==null || token.trim().equals("")){
			
		}
		else if(token.startsWith("c")) {
			String[] strs = token.split("_");
			if(strs.length==2) {
				String code = strs[1];
				inviteCodeInput.setText(code);
			}
			else {
				inviteCodeInput.setText("");
			}
			inviteCodeInput.setVisibility(View.GONE);
		}
		else {
			inviteCodeInput.setText(token);
		}
		
		switchButton = (SlidButton) findViewById(R.id.sl_btn_switch);
		switchButton.setOnSwitchListener(new RegisterPasswordNewToggle(this));
		switchButton.setImageResource(R.drawable.sild_bg_on, R.drawable.sild_bg_off, R.drawable.sild_bg_btn);
		switchButton.setSwitchState(false);
	}

	@Override
	public final void handleMessage(Message msgFromChild) {
		switch (msgFromChild.what) {
		case 0:
			// What 0 carries an ApiError. Code -1 is a network failure. Code 10030 shows nothing
			// and goes to login(), with the dialog left open. Any other code shows the server
			// message.
			ApiError registerInfo = (ApiError) msgFromChild.obj;
			int code = registerInfo.getCode();
			String message = registerInfo.getMessage();
			if (code == -1) {// 网络异常
				DialogHelper.dismissDialog();
				AppHelper.showToastShort(RegisterPasswordActivityNew.this, "网络异常,请检查网络");
			} else if (code == 10030) {
				login();
			} else {
				DialogHelper.dismissDialog();
				AppHelper.showToastShort(RegisterPasswordActivityNew.this, message);
			}
			break;
		case 1:
			login();
			break;
		case 2:// 返回首页
			// Cases 2 and 3 differ only in the target screen; both cancel every CountdownTimers
			// countdown and close the dialog first.
			CountdownTimers.getInstance().cancelAll();
			DialogHelper.dismissDialog();
			AppHelper.startActivity(RegisterPasswordActivityNew.this, MainActivity.class);
			removeActivity(RegisterPasswordActivityNew.this);
			break;
		case 3:// 返回登录页
			CountdownTimers.getInstance().cancelAll();
			DialogHelper.dismissDialog();
			AppHelper.startActivity(RegisterPasswordActivityNew.this, LoginActivity.class);
			removeActivity(RegisterPasswordActivityNew.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void controlClick(View v) {
		switch (v.getId()) {
		case R.id.ll_next:
			inviteCode = inviteCodeInput.getText().toString() + "";
			password = passwordInput.getText().toString();

			// The branches read passwordStrength as 0 too short, 1 too long, 2 acceptable, and
			// anything else as empty; only 2 sends the request.
			if (AppHelper.passwordStrength(password) == 0) {
				AppHelper.showToastShort(this, "您输入密码太短,请输入6到12位密码");
			} else if (AppHelper.passwordStrength(password) == 1) {
				AppHelper.showToastShort(this, "您输入密码太长,请输入6到12位密码");
			} else if (AppHelper.passwordStrength(password) == 2) {
				DialogHelper.showDialog(this, new RegisterPasswordNewHint(this));
				Api.loginWithCaptcha(this, "http://api.lockservice.example/v1/user/register/", phone, password,
								verifyCode, inviteCode, new RegisterPasswordNewSuccessCallback(this));
			} else {
				AppHelper.showToastShort(this, "密码不能为空");
			}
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
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);		
	}
}
