/*
 * Switches the password field between two input types as the toggle changes. True applies 144 and
 * false applies 129, and the whole type is replaced on each call.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.view.BoolListener;

final class FindPasswordVisibilityListener implements BoolListener {
    final FindPasswordActivity activity;

    FindPasswordVisibilityListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean showPassword) {
        if (showPassword) {
            activity.passwordInput.setInputType(144);
        } else {
            activity.passwordInput.setInputType(129);
        }
    }
}
