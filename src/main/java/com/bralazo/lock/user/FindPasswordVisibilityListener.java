package com.bralazo.lock.user;

import com.bralazo.lock.view.BoolListener;

final class FindPasswordVisibilityListener implements BoolListener {
    final FindPasswordActivity activity;

    FindPasswordVisibilityListener(FindPasswordActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onChanged(boolean flag) {
        if (flag) {
            activity.passwordInput.setInputType(144);
        } else {
            activity.passwordInput.setInputType(129);
        }
    }
}
