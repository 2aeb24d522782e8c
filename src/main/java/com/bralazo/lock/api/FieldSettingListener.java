package com.bralazo.lock.api;

import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;

/**
 * Stamps key and value onto the UserInfo result before handing it to the delegate.
 */
final class FieldSettingListener implements ResultListener {
    private final String key;
    private final String value;
    private final ResultListener delegate;

    FieldSettingListener(String key, String value, ResultListener delegate) {
        this.key = key;
        this.value = value;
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
        ui.setKey(key);
        ui.setValue(value);
        delegate.onResult(ui);
    }
}
