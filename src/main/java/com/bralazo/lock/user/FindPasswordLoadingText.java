/*
 * Supplies the loading-dialog text for the find-password screen, asking the user to wait while the
 * form is submitted.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class FindPasswordLoadingText implements SingleTextCallback {
    final FindPasswordActivity activity;

    FindPasswordLoadingText(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showText(TextView textview) {
        textview.setText("正在提交,请稍等...");
    }
}
