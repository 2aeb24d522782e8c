/*
 * Enables or disables a confirm button as its input field changes, and swaps the background to
 * match; the before and during change callbacks are empty.
 */
package com.bralazo.lock.net;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.bralazo.lock.wifi.R;

final class ConfirmButtonWatcher implements TextWatcher {
    final WiFiManagerFragment fragment;
    private final TextView button;
    /**
     * 1 means the field must not be empty, 2 means it needs at least eight characters, and any
     * other value never disables the button.
     */
    private final int mode;

    ConfirmButtonWatcher(WiFiManagerFragment wiFiManagerFragment, int mode, TextView button) {
        this.fragment = wiFiManagerFragment;
        this.mode = mode;
        this.button = button;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        boolean enabled = true;
        // The button stays enabled when the Editable is null. Under mode 2, "abcdefg" (seven
        // characters) disables it and "abcdefgh" enables it.
        if (editable != null && ((this.mode == 1 && editable.length() == 0) || (this.mode == 2 && editable.length() < 8))) {
            enabled = false;
        }
        this.button.setEnabled(enabled);
        // The drawable is picked from the same flag, so the enabled state and the background never
        // disagree.
        if (enabled) {
            this.button.setBackgroundResource(R.drawable.bg_bt_linearlayout_ff5252);
        } else {
            this.button.setBackgroundResource(R.drawable.bg_bt_unable);
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
