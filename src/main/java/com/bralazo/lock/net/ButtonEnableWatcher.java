package com.bralazo.lock.net;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.bralazo.lock.wifi.R;

final class ButtonEnableWatcher implements TextWatcher {
    final WiFiManagerFragment fragment;
    private final TextView button;
    private final int mode;

    ButtonEnableWatcher(WiFiManagerFragment wiFiManagerFragment, int i, TextView textView) {
        this.fragment = wiFiManagerFragment;
        this.mode = i;
        this.button = textView;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        boolean z = true;
        if (editable != null && ((this.mode == 1 && editable.length() == 0) || (this.mode == 2 && editable.length() < 8))) {
            z = false;
        }
        this.button.setEnabled(z);
        if (z) {
            this.button.setBackgroundResource(R.drawable.bg_bt_linearlayout_ff5252);
        } else {
            this.button.setBackgroundResource(R.drawable.bg_bt_unable);
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
