/*
 * Second step of device binding: it shows where the code was sent, runs a resend countdown, and on
 * confirm sends the phone, the code and the stored password hash to the bind endpoint through
 * Api.resetPassword. When the bind succeeds (what 4 with status 0), it logs in with the same phone
 * and hash. The login result (what 6) stores the UserInfo in LockApplication, sets login status 1
 * and opens MainActivity. Failures show toasts, and what 5 clears the session and returns to
 * LoginActivity.
 */
package com.bralazo.lock.user;

import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.SessionManager;
import com.bralazo.lock.wifi.ShareSession;
import com.umeng.analytics.MobclickAgent;

public class BindVerifyCodeActivity extends LockBaseActivity {
	private LinearLayout nextLayout; // 确定按钮

	/**
	 * Started when the screen opens and again on every resend.
	 */
	CountDownTimer countDownTimer = new BindVerifyCountdownTimer(this);
	LinearLayout getCodeLayout; // 获得短信验证码
	TextView codeButtonText; // 获得短信验证码
	private EditText codeInput; // 输入验证码
	private TextView smsInfoView; // 短信验证码提醒
	private TextView backView; // 返回输入手机号码
	private LockApplication app;

	@Override
	public final void initView() {
		app = (LockApplication) this.getApplication();
		setContentView(R.layout.layout_bind_verifycode);
		nextLayout = (LinearLayout) findViewById(R.id.ll_next);
		nextLayout.setOnClickListener(this);
		getCodeLayout = (LinearLayout) findViewById(R.id.ll_getVertify);
		getCodeLayout.setOnClickListener(this);
		codeButtonText = (TextView) findViewById(R.id.tv_vertify);
		// The resend button starts disabled and greyed, because the previous screen has just sent
		// a code.
		getCodeLayout.setEnabled(false);
		getCodeLayout.setBackgroundResource(R.drawable.bg_bt_unfocus);
		codeInput = (EditText) findViewById(R.id.et_one);
		smsInfoView = (TextView) findViewById(R.id.tv_sms_info);
		backView = (TextView) findViewById(R.id.tv_back);
		backView.setOnClickListener(this);
		// The phone comes from ShareSession, where BindGetVerifyCodeActivity saved it.
		smsInfoView.setText("短信验证码已发送到" + ShareSession.getInstance().getPhone());
		countDownTimer.start();
		// reportEvent is static; the result of getInstance is discarded.
		EventReporter.getInstance();
		EventReporter.reportEvent(122000);

	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 1: {
			DialogHelper.dismissDialog();
			// A failed resend calls the timer's onFinish directly and restores the active button
			// background before the error toast.
			countDownTimer.onFinish();
			getCodeLayout.setBackgroundResource(R.drawable.bg_bt_linearlayout);
			ApiError response2 = (ApiError) msg.obj;
			int code = response2.getCode();
			String error = response2.getMessage();
			if (code == -1) {
				AppHelper.showToastShort(this, "您的网络异常，请检查网络后重新登录");
				break;
			} else {
				AppHelper.showToastShort(this, error);
				break;
			}
		}
		case 2:
			// A successful resend keeps the button greyed while the countdown runs.
			getCodeLayout.setBackgroundResource(R.drawable.bg_bt_unfocus);
			DialogHelper.dismissDialog();
			break;
		// Failure of the bind request; handled like what 1 except that the timer and the button
		// are left alone.
		case 3: {
			DialogHelper.dismissDialog();
			ApiError response2 = (ApiError) msg.obj;
			int code = response2.getCode();
			String error = response2.getMessage();
			if (code == -1) {
				AppHelper.showToastShort(this, "您的网络异常，请检查网络后重新提交");

			} else {
				AppHelper.showToastShort(this, error);
			}
			break;
		}
		case 4:
			ApiResponse response = (ApiResponse) msg.obj;
			// Only status 0 goes on to a login with the same phone and hash; the dialog stays open
			// for that request.
			if (response.getStatus() == 0) {
				Api.loginWithPassword(this, "http://api.service.example/v1/user/login/", ShareSession
						.getInstance().getPhone(), 
						ShareSession.getInstance().getPasswordHash(),
						new BindVerifyCodeCallback(this));
			} else {
				AppHelper.showToastShort(this, "服务器异常");
				DialogHelper.dismissDialog();
			}
			break;
		case 5: {
			DialogHelper.dismissDialog();
			// The saved session is cleared and reset before the user is sent back to the login
			// screen.
			SessionManager.clearSession();
			SessionManager.resetSession();
			AppHelper.startActivity(this, LoginActivity.class);
			break;
		}
		case 6: {
			DialogHelper.dismissDialog();
			UserInfo user_info = (UserInfo) msg.obj;
			// The phone and password hash are not taken from the response; they are copied from
			// ShareSession before the user is stored in the application.
			user_info.setPhone(ShareSession.getInstance().getPhone());
			user_info.setPassword(ShareSession.getInstance().getPasswordHash());
			app.setUser(user_info);
			app.setLoginStatus(1);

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
		case R.id.tv_back:
			AppHelper.startActivity(this, BindGetVerifyCodeActivity.class);
			removeActivity(this);
			break;
		case R.id.ll_getVertify:
			// Resend: the button is greyed, disabled and the countdown restarted before the
			// request, so more taps cannot fire during the countdown.
			getCodeLayout.setBackgroundResource(R.drawable.bg_bt_unfocus);
			getCodeLayout.setEnabled(false);
			countDownTimer.start();
			DialogHelper.showDialog(this, new BindVerifyRequestingHint(this));
			Api.sendVerifyCode(this, ShareSession.getInstance().getPhone(),
					"http://api.service.example/v1/bind_device/send/code/?", 0,
					new BindVerifyCodeResendCallback(this));
			break;
		case R.id.ll_next:
			String codeContent = codeInput.getText().toString();
			// Empty and whitespace-only codes are rejected; any other text is sent exactly as
			// typed, without trimming.
			if (codeContent == null || codeContent.trim().equals("")) {
				AppHelper.showToastShort(this, "请输入有效验证码");
				break;
			}
			DialogHelper.showDialog(this, new BindVerifyCodeLoadingText(this));
			// Api.resetPassword is reused with the bind endpoint, sending the phone, the code and
			// the password hash saved in ShareSession.
			Api.resetPassword(this, ShareSession.getInstance().getPhone(),
					codeContent, ShareSession.getInstance().getPasswordHash(),
					"http://api.service.example/v1/user/bind/device/",
					new BindVerifyCodeResultListener(this));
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
