/*
 * Supplies the loading-dialog text shown during login, asking the user to wait.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class LoginLoadingText implements SingleTextCallback {
    final LoginActivity activity;

    LoginLoadingText(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showText(TextView textview) {
        textview.setText("正在登录,请稍等...");
    }
}
