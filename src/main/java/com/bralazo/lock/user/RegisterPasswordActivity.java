/*
 * Runs the final sign-up step: choosing a password and an optional invite code, then registering
 * and logging in. The phone number and verification code come from ShareSession, filled by the
 * earlier screens. A register success (message 1), or register error 10030, leads straight to
 * login(). The login answer then decides between MainActivity (message 2) and LoginActivity
 * (message 3). Other register errors close the dialog and show a toast.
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

public class RegisterPasswordActivity extends LockBaseActivity {

    private EditText     inviteCodeInput;
    EditText             passwordInput;
    private LinearLayout nextButton;
    private SlidButton   slideSwitch;

    private String inviteCode;
    private String verifyCode;
    private String password;
    String phoneNumber;

    /**
     * Login sends an md5 of the typed password with a fixed suffix appended, while registration
     * sends the raw password.
     */
    private void login() {
        Api.loginWithPassword(this, "http://api.service.example/v1/user/login/", this.phoneNumber, AppHelper.md5(passwordInput.getText().toString() + "PASSWORD_SALT_PLACEHOLDER"), new RegisterPasswordCallback(this));
    }

    @Override
    public final void initView() {
        setContentView(R.layout.layout_pword);
        // Both values are read once here, so later changes in ShareSession are not seen by this
        // screen.
        verifyCode = ShareSession.getInstance().getVerifyCode();
        phoneNumber = ShareSession.getInstance().getPhone();
        nextButton = (LinearLayout) findViewById(R.id.ll_next);
        nextButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.et_password);
        inviteCodeInput = (EditText) findViewById(R.id.et_invit_code);
        // A non-blank asset token without a leading "c" fills the invite field and leaves it
        // visible. A "c" token is split on "_": "c_1234" gives "1234" and hides the field, while
        // "c" or "c_a_b" gives an empty, hidden field. A null or blank token leaves the field as
        // it is.
        String token = AppHelper.getAssetFirstToken(this);
        if (token != null && !token.trim().equals("")) {
            if (!token.startsWith("c")) {
                inviteCodeInput.setText(token);
            } else {
                String[] t = token.split("_");
                if (t.length == 2) {
                    String code = t[1];
                    inviteCodeInput.setText(code);
                } else {
                    inviteCodeInput.setText("");
                }
                inviteCodeInput.setVisibility(View.GONE);
            }
        }
        slideSwitch = (SlidButton) findViewById(R.id.sl_btn_switch);
        slideSwitch.setOnSwitchListener(new RegisterPasswordToggle(this));
        slideSwitch.setImageResource(R.drawable.sild_bg_on, R.drawable.sild_bg_off, R.drawable.sild_bg_btn);
        // The switch starts in the off state.
        slideSwitch.setSwitchState(false);

    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ApiError errorResponse = (ApiError) msg.obj;
                int code = errorResponse.getCode();
                String message = errorResponse.getMessage();
                // Network failures and ordinary server errors both close the dialog. Code 10030
                // instead goes on to login() with the dialog still showing.
                if (code == -1) {
                    DialogHelper.dismissDialog();
                    AppHelper.showToastShort(this, "网络异常,请检查网络");
                    break;
                }
                if (code == 10030) {
                    this.login();
                    break;
                }
                DialogHelper.dismissDialog();
                AppHelper.showToastShort(this, message);
                break;
            case 1:
                this.login();
                break;
            case 2:
                // Both login outcomes cancel the countdowns, close the dialog and remove this
                // screen, so Back cannot return here.
                CountdownTimers.getInstance().cancelAll();
                DialogHelper.dismissDialog();
                AppHelper.startActivity(this, MainActivity.class);
                removeActivity(this);
                break;
            case 3:
                CountdownTimers.getInstance().cancelAll();
                DialogHelper.dismissDialog();
                AppHelper.startActivity(this, LoginActivity.class);
                removeActivity(this);
                break;
        }
    }

    @Override
    public void controlClick(View v) {

        switch (v.getId()) {
            case R.id.ll_next:
                inviteCode = inviteCodeInput.getText().toString();
                password = passwordInput.getText().toString();
                // passwordStrength is read as 0 for too short, 1 for too long and 2 for
                // acceptable; the toasts name a 6 to 12 character range. Any other result falls
                // through to the empty-password toast at the end.
                if (AppHelper.passwordStrength(password) == 0) {
                    AppHelper.showToastShort(this, "您输入密码太短,请输入6到12位密码");
                    break;
                }
                if (AppHelper.passwordStrength(password) == 1) {
                    AppHelper.showToastShort(this, "您输入密码太长,请输入6到12位密码");
                    break;
                }
                if (AppHelper.passwordStrength(password) == 2) {
                    DialogHelper.showDialog(this, new RegisterPasswordHint(this));
                    // The registration request carries the phone, the raw password, the
                    // verification code from ShareSession and the invite code, which may be empty.
                    Api.loginWithCaptcha(this, "http://api.service.example/v1/user/register/", this.phoneNumber, this.password, verifyCode, inviteCode, new RegisterPasswordSuccessCallback(this));
                    break;
                }
                AppHelper.showToastShort(this, "密码不能为空");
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
