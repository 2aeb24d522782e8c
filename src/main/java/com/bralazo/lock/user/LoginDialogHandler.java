/*
 * Drives the confirm dialog shown when an account logs in on a new device: the setters fill in the
 * title, body and button labels, and the two callbacks decide the outcome. Confirming saves the
 * phone and a password hash into ShareSession, requests a verification code and opens the bind
 * screen. Cancelling clears the session and closes the dialog.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.TextLockCallback;
import com.bralazo.lock.wifi.SessionManager;
import com.bralazo.lock.wifi.ShareSession;

final class LoginDialogHandler implements TextLockCallback {
    final LoginActivity activity;

    LoginDialogHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        ShareSession.getInstance().setPhone(activity.accountInput.getText().toString());
        // Only the password is trimmed before the fixed suffix is appended and the result hashed
        // with md5; the phone number is stored exactly as typed.
        ShareSession.getInstance().setPasswordHash(AppHelper.md5(activity.passwordInput.getText().toString().trim() + "PASSWORD_SALT_PLACEHOLDER"));
        activity.sendVerifyCode();
        LoginActivity.dismissDialog();
		AppHelper.startActivity(activity, BindVerifyCodeActivity.class);
    }

    @Override
    public final void setOkButton(TextView textview) {
        textview.setText("登录");
    }

    @Override
    public final void onCancel() {
        SessionManager.getInstance();
        SessionManager.clearSession();
        LoginActivity.dismissDialog();
    }

    @Override
    public final void setCancelButton(TextView textview) {
        textview.setText("取消");
    }

    @Override
    public final void setContent(TextView textview) {
        textview.setText("您正登录一台新设备，为了您的帐号安全，将验证您的手机号。\n验证通过后，以前手机上的红包锁屏将会退出。1个月内您能登录3台手机。确认登录？");
    }

    @Override
    public final void setTitle(TextView textview) {
        textview.setTextSize(21F);
        textview.getPaint().setFakeBoldText(true);
        textview.setText("是否登录新设备");
    }
}
