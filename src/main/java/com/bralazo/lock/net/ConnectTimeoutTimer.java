/*
 * Sixty-second countdown with one-second ticks that does nothing on each tick and, when time runs
 * out, marks the connection attempt as failed.
 */
package com.bralazo.lock.net;

import android.net.NetworkInfo;
import android.os.CountDownTimer;

final class ConnectTimeoutTimer extends CountDownTimer {
    final WiFiManagerFragment fragment;

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
    }

    ConnectTimeoutTimer(WiFiManagerFragment wiFiManagerFragment) {
        super(60000L, 1000L);
        this.fragment = wiFiManagerFragment;
    }

    /**
     * This fires only if the owner starts the timer and does not cancel it within 60000 ms. It
     * shows the failure text, resets the animation and posts message 17 after 3000 ms.
     */
    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.fragment.connectNameView.setText("连接失败");
        this.fragment.resetConnectAnimation();
        this.fragment.detailedState = NetworkInfo.DetailedState.DISCONNECTED;
        this.fragment.networkErrorCode = -2;
        this.fragment.uiHandler.sendEmptyMessageDelayed(17, 3000L);
    }
}
