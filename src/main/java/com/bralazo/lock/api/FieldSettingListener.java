package com.bralazo.lock.api;

import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;

/**
 * Stamps phone and password onto the UserInfo result before handing it to the delegate.
 */
final class FieldSettingListener implements ResultListener {
    private final String phone;
    private final String password;
    private final ResultListener delegate;

    FieldSettingListener(String phone, String password, ResultListener delegate) {
        this.phone = phone;
        this.password = password;
        this.delegate = delegate;
    }

    /**
     * The delegate hears only successes from here.
     */
    @Override
    public final void onError(ApiError error) {
        // do nothing
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a UserInfo, or this cast throws ClassCastException.
        UserInfo ui = (UserInfo) result;
        ui.setPhone(phone);
        ui.setPassword(password);
        delegate.onResult(ui);
    }
}
