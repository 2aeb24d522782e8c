/*
 * Runs the voice verification step of registration as two screens. The first shows the phone
 * number and a button that requests a call. The second shows a code input, a resend button held by
 * a 60-second countdown, and a next button. controlClick starts send or check requests, and every
 * result arrives in handleMessage: 0 for an error, 1 for a send, 2 for a resend, 3 for a check.
 * The requesting flag blocks overlapping requests until handleMessage clears it. Preference flags
 * let the activity reopen straight into the second screen with its countdown resumed.
 */
package com.bralazo.lock.user;

import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.CountdownListener;
import com.bralazo.lock.utils.CountdownTimers;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;

public class VoiceCodeActivityNew extends LockBaseActivity
{
  /**
   * step stays -1 until initView calls showVoiceStep or showWaitStep.
   */
  private static final int STEP_FIRST = 1;
  private static final int STEP_MIDDLE = 2;
  private String phoneNumber;
  /**
   * Set before each request; cleared on a local validation failure or when handleMessage receives
   * a result.
   */
  private boolean requesting = false;
  private int step = -1;
  /**
   * Created in initView and handed to CountdownTimers whenever a countdown starts or resumes.
   */
  private CountdownListener timerListener;

  TextView descView;
  EditText codeInput;
  LinearLayout backLayout;
  TextView nextButton;
  TextView getCodeButton;
  TextView tipsView;
  LinearLayout inputCodeLayout;
  LinearLayout resendLayout;
  TextView countdownView;
  TextView phoneView;

  // Re-enables the resend button.
  void resetResend()
  {
    this.resendLayout.setEnabled(true);
    this.resendLayout.setBackgroundResource(R.drawable.bg_bt_linearlayout);
    this.countdownView.setTextColor(Color.parseColor("#ffffff"));
    // Undoes the disabled look and "60" text set by showCountdown.
    this.countdownView.setText("重发验证码");
  }

  private void sendCode(boolean isResend)
  {
    // A blank phone number means no request is sent, so requesting is cleared here; otherwise the
    // button would stay locked.
    if ((this.phoneNumber == null) || ("".equals(this.phoneNumber.trim())))
    {
      AppHelper.showToastShort(this, "手机号异常 ");
      this.requesting = false;
      return;
    }
    DialogHelper.showDialog(this, new VoiceCodeNewGeneratingHint(this));
    // The hint dialog shown above is dismissed in handleMessage, which dismisses it for every
    // result.
    Api.sendVerifyCode(this, this.phoneNumber, "http://api.app.example/v1/register/send/code/?", 1, new VoiceCodeNewCallback(this, isResend));
  }

  private void showCountdown()
  {
    this.resendLayout.setEnabled(false);
    this.resendLayout.setBackgroundResource(R.drawable.bg_bt_unfocus);
    this.countdownView.setTextColor(Color.parseColor("#999999"));
    // Disables resend and shows the starting value, matching the 60 seconds passed to
    // startFirstCountdown.
    this.countdownView.setText("60");
  }

  private void showQuitConfirm()
  {
    DialogHelper.showDialog(this, new VoiceCodeNewRetryDialogListener(this));
  }

  private void showVoiceStep()
  {
    // Resetting this flag makes a later initView open on this screen again unless a send succeeds.
    AppHelper.putPrefString(this, "sp_key_voice_is_click", "0");
    this.getCodeButton.setVisibility(View.VISIBLE);
    this.nextButton.setVisibility(View.GONE);
    this.tipsView.setText("语音验证码将通过电话拨打到您的手机：");
    this.phoneView.setVisibility(View.VISIBLE);
    this.inputCodeLayout.setVisibility(View.GONE);
    this.step = STEP_FIRST;
  }

  /**
   * The second screen: the code input and next button are shown, and step becomes STEP_MIDDLE, so
   * back asks for confirmation.
   */
  private void showWaitStep()
  {
    this.getCodeButton.setVisibility(View.GONE);
    this.nextButton.setVisibility(View.VISIBLE);
    this.phoneView.setVisibility(View.GONE);
    this.tipsView.setText("语音电话可能会有10s左右延迟，请耐心等待。");
    this.inputCodeLayout.setVisibility(View.VISIBLE);
    this.step = STEP_MIDDLE;
  }

  public void controlClick(View view)
  {
    switch (view.getId())
    {
    default:
      break;
    case R.id.ll_user_back:
        // In the second screen, leaving first asks for confirmation through a dialog; on the first
        // screen the activity is removed at once, matching onKeyDown.
        if (this.step == STEP_MIDDLE)
            showQuitConfirm();
        else
            removeActivity(this);
        break;
      case R.id.tv_getVertifyCode:
    // The network check comes before the requesting flag, so an offline tap leaves the flag
    // untouched.
    if (!AppHelper.isNetworkConnected(this))
    {
        AppHelper.showToastShort(this, "网络异常，请稍后再试");
        break;
    }
    if (!this.requesting)
    {
        this.requesting = true;
        sendCode(false);
      }
     break;
    case R.id.tv_next:
        if (!AppHelper.isNetworkConnected(this))
        {
            AppHelper.showToastShort(this, "网络异常，请稍后再试");
            break;
        }
        if (!this.requesting)
        {
            this.requesting = true;
            EventReporter.getInstance();
            // The event is reported before the code is validated, so it is sent even for a blank
            // entry.
            EventReporter.reportMessage(113003, "");
            String code = this.codeInput.getText().toString();
            if ((code == null) || (code.trim().equals("")))
            {
                AppHelper.showToastShort(this, "请输入有效的验证码");
                this.requesting = false;
            }
            else if ((this.phoneNumber == null) || ("".equals(this.phoneNumber.trim())))
            {
                AppHelper.showToastShort(this, "手机号异常 ");
                this.requesting = false;
            }
            else
            {
                  DialogHelper.showDialog(this, new VoiceCodeNewSubmittingHint(this));
                  // Sends the phone number and typed code for checking; handleMessage treats what
                  // 3 as the check result.
                  Api.checkVerifyCode(this, this.phoneNumber, code, "http://api.app.example/v1/register/valid/code/?", new VoiceCodeNewAccountCallback(this, code));
            }
        }
      break;
      case R.id.ll_regetVertify:
    if (!AppHelper.isNetworkConnected(this))
    {
        AppHelper.showToastShort(this, "网络异常，请稍后再试");
        break;
    }
    if (!this.requesting)
    {
        this.requesting = true;
        EventReporter.getInstance();
        // Resend reports its own event before calling sendCode with isResend true.
        EventReporter.reportMessage(113002, "");
        sendCode(true);
      }
    break;
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Every result, error or not, first unlocks requests and closes the progress dialog.
    this.requesting = false;
    DialogHelper.dismissDialog();
    switch (message.what)
    {
    case 0:
      // For what 0 the message object is an ApiError, and its text is shown.
      AppHelper.showToastShort(this, ((ApiError)message.obj).getMessage());
      break;
    case 1:
    {
      ApiResponse sendResponse = (ApiResponse)message.obj;
      if (sendResponse.getCode() == 0)
      {
        // Both flags are set to "1" after a successful first send; initView reads them to reopen
        // on the second screen.
        AppHelper.putPrefString(this, "sp_key_voice_is_click", "1");
        AppHelper.putPrefString(this, "is_phone_same", "1");
        showWaitStep();
        showCountdown();
        CountdownTimers.getInstance().startFirstCountdown(60, this.timerListener);
      }
      else
      {
        AppHelper.showToastShort(this, sendResponse.getMessage());
      }
      break;
    }
    case 2:
    {
      ApiResponse resendResponse = (ApiResponse)message.obj;
      if (resendResponse.getCode() == 0)
      {
        // A resend stays on the second screen and only restarts the countdown.
        showCountdown();
        CountdownTimers.getInstance().startFirstCountdown(60, this.timerListener);
      }
      else
      {
        AppHelper.showToastShort(this, resendResponse.getMessage());
      }
      break;
    }
    case 3:
    {
      ApiResponse checkResponse = (ApiResponse)message.obj;
      if (checkResponse.getCode() == 0)
      {
        // A valid code moves on to RegisterPasswordActivityNew and closes this screen.
        AppHelper.startActivity(this, RegisterPasswordActivityNew.class);
        removeActivity(this);
      }
      else
      {
        AppHelper.showToastShort(this, checkResponse.getMessage());
      }
      break;
    }
    default:
      break;
    }
  }

  @Override
  public final void initView()
  {
    setContentView(R.layout.layout_voicecode_new);
    this.descView = (TextView)findViewById(R.id.tv_user_desc);
    this.descView.setText("语音验证码");
    this.backLayout = (LinearLayout)findViewById(R.id.ll_user_back);
    this.backLayout.setOnClickListener(this);
    this.nextButton = (TextView)findViewById(R.id.tv_next);
    this.nextButton.setOnClickListener(this);
    this.getCodeButton = (TextView)findViewById(R.id.tv_getVertifyCode);
    this.getCodeButton.setOnClickListener(this);
    this.tipsView = (TextView)findViewById(R.id.tv_tips);
    this.inputCodeLayout = (LinearLayout)findViewById(R.id.ll_input_vertify_code);
    this.resendLayout = (LinearLayout)findViewById(R.id.ll_regetVertify);
    this.resendLayout.setOnClickListener(this);
    this.countdownView = (TextView)findViewById(R.id.tv_time);
    this.codeInput = (EditText)findViewById(R.id.et_vertifyInput);
    this.phoneView = (TextView)findViewById(R.id.tv_phone);
    this.phoneNumber = ShareSession.getInstance().getPhone();
    if (this.phoneNumber == null)
      this.phoneNumber = AppHelper.getFlagPref(this, "rg_m");
    this.phoneView.setText(this.phoneNumber);
    String phoneSame = AppHelper.getFlagPref(this, "is_phone_same");
    if (phoneSame == null)
      phoneSame = "0";
    // Null and empty both count as "0", so a missing flag opens the first screen.
    String phoneSameFlag = phoneSame;
    if ("".equals(phoneSame))
      phoneSameFlag = "0";
    this.timerListener = new VoiceCodeNewCountdownListener(this);
    if ("0".equals(phoneSameFlag))
    {
      showVoiceStep();
    }
    else if (Integer.valueOf(AppHelper.getPrefString(this, "sp_key_voice_is_click", "0")).intValue() == 0)
    {
      showVoiceStep();
    }
    else
    {
      showWaitStep();
      // The countdown look is restored only when resumeFirstCountdown returns true, so an expired
      // timer leaves resend enabled.
      if (CountdownTimers.getInstance().resumeFirstCountdown(this.timerListener))
        showCountdown();
    }
  }

  protected void onPause()
  {
    super.onPause();
  }

  protected void onResume()
  {
    super.onResume();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    // The back key follows the same rule as the back button and is always consumed; other keys go
    // to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (step == STEP_MIDDLE)
            showQuitConfirm();
        else
            removeActivity(this);
    } else {
        handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
}
