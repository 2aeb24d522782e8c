/*
 * Confirms the password-check dialog. It records the chosen network in targetMac and the pwd
 * slots, sets inviteMode to 1, and calls connectWifi. It dismisses pwdCheckDialog even when any
 * step throws.
 */
package com.bralazo.lock.net;

import android.view.View;
import android.widget.EditText;

import com.bralazo.lock.bean.WifiItem;

final class PasswordConfirmListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;
    private final EditText passwordInput;
    private final WifiItem wifi;

    PasswordConfirmListener(WiFiManagerFragment wiFiManagerFragment, WifiItem wifiItem, EditText editText) {
        this.fragment = wiFiManagerFragment;
        this.wifi = wifiItem;
        this.passwordInput = editText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        try {
            // String.valueOf turns a null BSSID into the text "null", so targetMac is never null
            // after this line.
            this.fragment.targetMac = String.valueOf(this.wifi.getBssid());
            this.fragment.pwd[0] = this.passwordInput.getText().toString();
            this.fragment.pwd[1] = String.valueOf(this.wifi.getBssid());
            this.fragment.pwd[2] = "0";
            this.fragment.pwd[3] = String.valueOf(this.wifi.getSsid());
            this.fragment.inviteMode = 1;
            // The password is passed through untrimmed, with any spaces kept.
            WiFiManagerFragment.connectWifi(this.fragment, String.valueOf(this.wifi.getSsid()), String.valueOf(this.wifi.getBssid()), String.valueOf(this.passwordInput.getText().toString()), String.valueOf(this.wifi.getCapabilities()));
        } catch (Exception e) {
        }
        this.fragment.pwdCheckDialog.dismiss();
    }
}
