/*
 * Runs the first sign-up screen: it takes a phone number, checks it, and asks the server to send a
 * verification code before opening VerifyActivity. controlClick handles taps, and handleMessage
 * handles results. Message 1 carries an ApiError, and message 2 is the success path, which
 * controlClick also posts itself with a null obj. The preferences "rg_m" and "rg_t" hold the last
 * number and the time of its last real send. Clicking again with the same number within 60 seconds
 * skips the network and goes straight to message 2. resetCounters cancels every CountdownTimers
 * countdown when the screen starts, when the number changes and when the screen is destroyed.
 */
package com.bralazo.lock.user;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.CountdownTimers;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.InstancePool;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends LockBaseActivity {

    private EditText     phoneInput;
    private LinearLayout nextButton;
    private LinearLayout loginButton;
    private LinearLayout jumpButton;
    private LinearLayout lockAccountButton;
    private TextView     titleView;
    private RelativeLayout backgroundLayout;

    private String phoneNumber;
    /**
     * Set to true in initView and cleared by the first message 2. A null-obj shortcut therefore
     * restarts the second countdown at most once, until the screen is rebuilt.
     */
    public  boolean codeRequested = true;

    @Override
    public final void initView() {
        setContentView(R.layout.layout_register);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_register_bg);
        nextButton = (LinearLayout) findViewById(R.id.ll_next);
        nextButton.setOnClickListener(this);
        loginButton = (LinearLayout) findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        jumpButton = (LinearLayout) findViewById(R.id.ll_bt_jump);
        jumpButton.setOnClickListener(this);
        lockAccountButton = (LinearLayout) findViewById(R.id.ll_lock_account);
        lockAccountButton.setOnClickListener(this);
        findViewById(R.id.tv_license).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The reward comes from the app config as a string and is parsed here. Integer division by
        // 100 turns 500 into "5" in the title, and 250 shows as 2.
        int rewardAmount = Integer.valueOf(((LockApplication) this.getApplication()).appConfig.getRegisterReward()).intValue();
        titleView.setText("注册送" + rewardAmount / 100 + "元红包");
        // Counters are cleared before codeRequested is armed, so a fresh screen never inherits a
        // running countdown.
        resetCounters();
        codeRequested = true;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Failure path: code -1 gets a fixed network-error toast, and any other code shows
                // the server's own message. The dialog is dismissed either way.
                ApiError errorResponse = (ApiError) msg.obj;
                int code = errorResponse.getCode();
                String message = errorResponse.getMessage();
                if (code == -1) {
                    AppHelper.showToastShort(this, "您的网络异常，请检查网络后重新登录");
                } else {
                    AppHelper.showToastShort(this, message);
                }
                DialogHelper.dismissDialog();
                break;
            case 2:
                // A non-null obj means a request really went out. The send time is stored in
                // "rg_t" so the 60-second check in controlClick can use it.
                if (msg.obj != null) {
                    codeRequested = false;
                    AppHelper.putPrefString(this, "rg_t", String.valueOf(System.currentTimeMillis()));
                    // The returned instance is not used; the static resetSecondCountdown that
                    // follows does the work.
                    CountdownTimers.getInstance();
                    CountdownTimers.resetSecondCountdown();
                } else if (codeRequested) {
                    codeRequested = false;
                    CountdownTimers.getInstance();
                    CountdownTimers.resetSecondCountdown();
                }
                // Both branches end here. The number is stored in ShareSession and "rg_m" so that
                // the next click can tell whether it changed.
                AppHelper.startActivity(this, VerifyActivity.class);
                ShareSession.getInstance().setPhone(phoneNumber);
                AppHelper.putPrefString(this, "rg_m", phoneNumber);
                DialogHelper.dismissDialog();
                break;
        }
    }

    @Override
    public void controlClick(View v) {


        switch (v.getId()) {
            case R.id.ll_next:
                phoneNumber = phoneInput.getText().toString();
                // A blank or all-space entry stops here with a toast and sends nothing.
                if (phoneNumber == null || phoneNumber.trim().equals("")) {
                    AppHelper.showToastShort(this, "请输入手机号");
                    break;
                }
                // The pattern requires 11 digits: a leading 1, then 3, 4, 5, 7 or 8. "13812345678"
                // passes and "12812345678" fails. The untrimmed text is matched, so surrounding
                // spaces also fail.
                Pattern pattern = Pattern.compile("^[1][34578][0-9]{9}$");
                Matcher m = pattern.matcher(phoneNumber);
                if (!m.matches()) {
                    AppHelper.showToastShort(this, "请填写正确的手机号码");
                    break;
                }
                DialogHelper.showDialog(this, new RegisterSendingCodeTextSetter(this));
                // A number different from the stored "rg_m" clears the countdowns and always falls
                // through to a real send.
                if (!AppHelper.getPrefString(this, "rg_m", "").equals(phoneNumber)) {
                    resetCounters();
                    AppHelper.putPrefString(this, "is_phone_same", "0");

                } else {
                    AppHelper.putPrefString(this, "is_phone_same", "1");
                    // For the same number, a missing "rg_t" reads as 0, which always looks long
                    // ago. With rg_t=10000, a click at 55000 (45000 ms later) takes the shortcut,
                    // while a click at 75000 sends again.
                    long pastTime = Long.parseLong(AppHelper.getPrefString(this, "rg_t", "0"));
                    if (System.currentTimeMillis() - pastTime <= 60000) {
                        InstancePool.getInstance("isRequst");
                        InstancePool.warmUp();
                        // The null obj marks this as the shortcut, so handleMessage will not
                        // rewrite "rg_t".
                        this.sendMessage(null, 2);
                        break;
                    }
                }

                Api.sendVerifyCode(this, this.phoneNumber, "http://api.service.example/v1/register/send/code/?", 0, new RegisterCallback(this));
                break;
            case R.id.ll_bt_jump:
                ((LockApplication) this.getApplicationContext()).setLoginStatus(0);
                ShareSession.getInstance().markFinished();
                AppHelper.startActivity(this, MainActivity.class);
                removeActivity(this);
                break;
            case R.id.tv_login:
                AppHelper.startActivity(this, LoginActivity.class);
                break;
            case R.id.ll_lock_account:
                AppHelper.startActivity(this, LoginActivity.class);
                break;
            case R.id.tv_license:
                EventReporter.getInstance();
                EventReporter.reportMessage(110004, "");
                AppHelper.startActivity(this, ModelActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen clears countdowns, resets the voice-code click flag and forgets
        // whether the number matched.
        resetCounters();
        VoiceCodeActivity.saveVoiceClicked(this, "0");
        AppHelper.putPrefString(this, "is_phone_same", "0");

    }

    /**
     * Shared reset step: it touches the "count" pool entry, warms the pool, then cancels every
     * countdown.
     */
    private static void resetCounters() {
        InstancePool.getInstance("count");
        InstancePool.warmUp();
        CountdownTimers.getInstance().cancelAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a retry count of exactly 1 sends the user to MainActivity as logged out, and
            // the count is reset first. In every case Back removes this screen and the key is
            // consumed.
            if (ShareSession.getInstance().getRetryCount() == 1) {
                ShareSession.getInstance().setRetryCount(0);
                ((LockApplication) getApplicationContext()).setLoginStatus(0);
                ShareSession.getInstance().markFinished();
                AppHelper.startActivity(this, MainActivity.class);

            }
            removeActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
        // Both countdowns are resumed with no listener, since this screen shows no timer text.
        CountdownTimers.getInstance().resumeSecondCountdown(null);
        CountdownTimers.getInstance().resumeFirstCountdown(null);
    }
}
