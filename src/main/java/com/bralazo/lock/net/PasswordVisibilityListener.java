/*
 * Each tap toggles whether the password field shows its text, and the icon changes to the open or
 * closed eye to match.
 */
package com.bralazo.lock.net;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bralazo.lock.wifi.R;

final class PasswordVisibilityListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;
    private final EditText passwordInput;
    private final ImageView toggleIcon;

    PasswordVisibilityListener(WiFiManagerFragment wiFiManagerFragment, EditText editText, ImageView imageView) {
        this.fragment = wiFiManagerFragment;
        this.passwordInput = editText;
        this.toggleIcon = imageView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The flag sits on the fragment, shared with any other toggle listener, so this click
        // flips the value the fragment last recorded.
        if (!this.fragment.isPasswordShown) {
            this.fragment.isPasswordShown = true;
            this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.toggleIcon.setBackgroundResource(R.drawable.wifi_password_show);
        } else {
            this.fragment.isPasswordShown = false;
            // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD hides the characters
            // again; the branch above uses the visible variation alone.
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.toggleIcon.setBackgroundResource(R.drawable.wifi_password_close);
        }
    }
}
