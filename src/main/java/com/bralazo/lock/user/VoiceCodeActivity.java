/*
 * Voice-call verification step of sign-up: the user asks for a call that reads out a code, then
 * enters the code to reach RegisterPasswordActivity. The screen shows either an intro with one
 * request button or a waiting state with the code field and a resend button. The "is_phone_same"
 * and SP_KEY_VOICE_CLICK preferences pick which one opens. The sending flag lets only one request
 * run at a time. Countdowns use the first CountdownTimers countdown for 60 seconds.
 */
package com.bralazo.lock.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.CountdownListener;
import com.bralazo.lock.utils.CountdownTimers;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;

public class VoiceCodeActivity extends LockBaseActivity {

	TextView titleText;
	TextView nextButton;
	TextView getVoiceCodeButton;
	TextView tipsText;
	LinearLayout inputCodeLayout;
	EditText codeInput;
	LinearLayout regetButton;
	TextView timeText;
	LinearLayout backButton;
	private String phone;

	private CountdownListener countdownCallback;
	
	/**
	 * Set by a button press and cleared when the reply arrives or validation fails; presses while
	 * it is true do nothing.
	 */
	private boolean sending = false;

	// 恢复“重发验证码”按钮
	void enableRegetButton() {
		regetButton.setEnabled(true);
		regetButton.setBackgroundResource(R.drawable.bg_bt_linearlayout);
		timeText.setTextColor(Color.parseColor("#ffffff"));
		timeText.setText("重发验证码");
	}

	private void sendVoiceCode(boolean isResend) {
		// The caller has already set sending, so this exit must clear it or every later press
		// would be ignored.
		if(phone==null || "".equals(phone.trim())) {
			AppHelper.showToastShort(this, "手机号异常 ");
			sending = false;
			return;
		}
			
		DialogHelper.showDialog(this, new VoiceCodeGeneratingHint(this));
		Api.sendVerifyCode(this, phone, "http://api.lockservice.example/v1/register/send/code/?", 1,
				new VoiceCodeCallback(this, isResend));
	}
	private void startCountdown()
	{
		// Only sets the starting look of the button; the count itself runs in CountdownTimers,
		// started in handleMessage or resumed in initView.
		regetButton.setEnabled(false);
		regetButton.setBackgroundResource(R.drawable.bg_bt_unfocus);
		timeText.setTextColor(Color.parseColor("#999999"));
		timeText.setText("60");
	}
	// 等待中的页面
	private void showWaitingState() {
		getVoiceCodeButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.VISIBLE);
		tipsText.setText("语音电话可能会有10s左右延迟，请耐心等待。");
		inputCodeLayout.setVisibility(View.VISIBLE);
	}
	private void showVoiceIntro() {
		// Resetting the flag to "0" makes the screen reopen in the intro state until a send
		// succeeds.
		AppHelper.putPrefString(VoiceCodeActivity.this, VoiceCodeActivity.SP_KEY_VOICE_CLICK, "0");
		getVoiceCodeButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.GONE);
		tipsText.setText("我们将通过电话拨打您的手机，用语音播报验证码。");
		inputCodeLayout.setVisibility(View.GONE);
	}

	@Override
	public final void initView() {
		setContentView(R.layout.layout_voicecode);		
		titleText = (TextView)findViewById(R.id.tv_user_desc);
		titleText.setText("语音验证码");
		backButton = (LinearLayout)findViewById(R.id.ll_user_back);
		backButton.setOnClickListener(this);
		nextButton = (TextView) findViewById(R.id.tv_next);
		nextButton.setOnClickListener(this);
		getVoiceCodeButton = (TextView) findViewById(R.id.tv_getVertifyCode);
		getVoiceCodeButton.setOnClickListener(this);
		tipsText = (TextView)findViewById(R.id.tv_tips);
		inputCodeLayout = (LinearLayout)findViewById(R.id.ll_input_vertify_code);
		regetButton = (LinearLayout) findViewById(R.id.ll_regetVertify);
		regetButton.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.tv_time);
		codeInput = (EditText)findViewById(R.id.et_vertifyInput);
		
		phone = ShareSession.getInstance().getPhone();
		if (phone == null) {
			phone = AppHelper.getFlagPref(this, "rg_m");
		}
		String isSame = AppHelper.getFlagPref(this, "is_phone_same");
		// A missing or empty flag counts as "0", which shows the intro.
		if(isSame == null ) isSame  = "0";
		
		if("".equals(isSame))  isSame = "0";
		
		countdownCallback = new VoiceCodeCountdownListener(this);
		if("0".equals(isSame)) {
			showVoiceIntro();
		}else {
			// Integer.valueOf throws if the stored flag is not a decimal integer. This file itself
			// stores only "0" and "1", but saveVoiceClicked stores any string.
			int clickState = Integer.valueOf(AppHelper.getPrefString(VoiceCodeActivity.this, SP_KEY_VOICE_CLICK, "0"));
			if (clickState == 0) {
				showVoiceIntro();
			} else {
				showWaitingState();
				// The button gets its countdown look only if a first countdown was still running
				// and could be resumed.
				boolean resumed =CountdownTimers.getInstance().resumeFirstCountdown(countdownCallback);
				if(resumed)
					startCountdown();
			}
		}
	}

	@Override
	public final void handleMessage(final Message msgFromChild) {
		// Every reply clears sending and closes the dialog before its case runs, so error replies
		// also unblock the buttons.
		sending = false;
		DialogHelper.dismissDialog();
		switch (msgFromChild.what) {
		case 0: {
			ApiError apiResponse2 = (ApiError) msgFromChild.obj;
			AppHelper.showToastShort(VoiceCodeActivity.this, apiResponse2.getMessage());
			break;
		}
		case 1:
			ApiResponse apiResponse = (ApiResponse) msgFromChild.obj;
			if (apiResponse.getCode() == 0) {
				// After a first successful send, both flags become "1", so reopening goes straight
				// to the waiting state; case 2, a resend, only restarts the countdown.
				AppHelper.putPrefString(this,VoiceCodeActivity.SP_KEY_VOICE_CLICK,"1");
				AppHelper.putPrefString(this, "is_phone_same", "1");
				showWaitingState();
				startCountdown();
				CountdownTimers.getInstance().startFirstCountdown(60, countdownCallback);
			} else {					
				AppHelper.showToastShort(VoiceCodeActivity.this, apiResponse.getMessage());
			}
			break;
		case 2: {// 点击“重新获取”->获取验证码
			ApiResponse resendResponse = (ApiResponse) msgFromChild.obj;
			if (resendResponse.getCode() == 0) {
				startCountdown();
				CountdownTimers.getInstance().startFirstCountdown(60, countdownCallback);
			} else {
				AppHelper.showToastShort(VoiceCodeActivity.this, resendResponse.getMessage());
			}
			break;
		}
		case 3: {// 验证验证码
			ApiResponse checkResponse = (ApiResponse) msgFromChild.obj;
			if (checkResponse.getCode() == 0) {
				// Only code 0 moves on and removes this screen; other codes show the server
				// message.
				AppHelper.startActivity(VoiceCodeActivity.this, RegisterPasswordActivity.class);
				removeActivity(VoiceCodeActivity.this);
			} else {
				AppHelper.showToastShort(VoiceCodeActivity.this, checkResponse.getMessage());
			}
			break;
		}
		}
	}

	@Override
	public void controlClick(View v) {
		switch (v.getId()){
		case R.id.ll_user_back:
			removeActivity(VoiceCodeActivity.this);
			break;
		case R.id.ll_regetVertify:
			// The network is checked before sending is touched, so an offline press leaves the
			// flag unchanged.
			if(!AppHelper.isNetworkConnected(VoiceCodeActivity.this)){
				AppHelper.showToastShort(VoiceCodeActivity.this, "网络异常，请稍后再试");
			}
			else {
				if(!sending)
				{
					sending = true;
					sendVoiceCode(true);
				}
			}
			break;
		
		case R.id.tv_getVertifyCode:
			if(!AppHelper.isNetworkConnected(VoiceCodeActivity.this)){
				AppHelper.showToastShort(VoiceCodeActivity.this, "网络异常，请稍后再试");
			}
			else {
				if(!sending)
				{
					sending = true;
					sendVoiceCode(false);
				}
			}
			break;
		
		case R.id.tv_next:
			if(!AppHelper.isNetworkConnected(VoiceCodeActivity.this)){
				AppHelper.showToastShort(VoiceCodeActivity.this, "网络异常，请稍后再试");
			}else {
				if(!sending) {
					// sending is set before validation, so both early returns reset it.
					sending = true;					
					String code = codeInput.getText().toString();
					if (code == null || code.trim().equals("")) {
						AppHelper.showToastShort(this, "请输入有效的验证码");
						sending = false;
						return;
					}
					if(phone==null || "".equals(phone.trim())) {
						AppHelper.showToastShort(this, "手机号异常 ");
						sending = false;
						return;
					}
					DialogHelper.showDialog(this, new VoiceCodeSubmittingHint(this));
					Api.checkVerifyCode(this, phone, code, "http://api.lockservice.example/v1/register/valid/code/?",
							new VoiceCodeAccountCallback(this, code));
				}
			}
			break;
		}
	}

	/**
	 * Writes the same preference as showVoiceIntro and the first successful send, deciding which
	 * state the screen opens in.
	 */
	public static void saveVoiceClicked(Context context, String clicked) {
		AppHelper.putPrefString(context, SP_KEY_VOICE_CLICK, clicked);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public final static String SP_KEY_VOICE_CLICK = "sp_key_voice_is_click";

}
