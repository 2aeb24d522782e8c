/*
 * Supplies the loading-dialog text shown while the entered verification code is submitted, asking
 * the user to wait.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class FindVerifyCodeSubmitLoadingText implements SingleTextCallback {
    final FindVerifyCodeActivity activity;

    FindVerifyCodeSubmitLoadingText(FindVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showText(TextView textview) {
        textview.setText("正在提交验证码,请稍等...");
    }
}
