/*
 * Supplies the loading-dialog text shown while the find flow sends a verification code, asking the
 * user to wait.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class FindGetVerifyCodeLoadingText implements SingleTextCallback {
    final FindGetVerifyCodeActivity activity;

    FindGetVerifyCodeLoadingText(FindGetVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showText(TextView textview) {
        textview.setText("正在发送验证码,请稍等...");
    }
}
