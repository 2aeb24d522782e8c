/*
 * Supplies the fixed progress text shown while a verification code is being sent, written into
 * whatever TextView the caller passes in.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class RegisterSendingCodeTextSetter implements SingleTextCallback
{
    final RegisterActivity activity;

    RegisterSendingCodeTextSetter(RegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void showText(TextView textView)
    {
        textView.setText("正在发送验证码,请稍等...");
    }
}
