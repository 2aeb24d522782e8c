/*
 * Supplies the loading-dialog text shown while a verification code is being requested, asking the
 * user to wait.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class FindVerifyCodeLoadingText implements SingleTextCallback {
    final FindVerifyCodeActivity activity;

    FindVerifyCodeLoadingText(FindVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showText(TextView textview) {
        textview.setText("正在请求验证码,请稍等...");
    }
}
