package com.bralazo.lock.net;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiResponse2;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.wifi.LockApplication;

final class LoginCallback implements ResultListener {
    final CarrierStatusReceiver receiver;

    LoginCallback(CarrierStatusReceiver carrierStatusReceiver) {
        this.receiver = carrierStatusReceiver;
    }

    @Override // com.bralazo.lock.api.ResultListener
    public final void onError(ApiResponse2 data) {
        this.receiver.fragment.uiHandler.sendEmptyMessage(18);
    }

    @Override // com.bralazo.lock.api.ResultListener
    public final void onResult(Object obj) {
        this.receiver.fragment.lastStatusText = ((UserInfo) obj).getStatusText();
        // The answer carries the balance after the carrier ticket was spent; it replaces the
        // user in memory, keeping the saved account and password, before message 18 shows it.
        UserInfo user = (UserInfo) obj;
        LockApplication application = (LockApplication) this.receiver.fragment.activity.getApplication();
        if (user.getCode() == 0 && application.getUserInfo() != null) {
            user.setAccount(application.getUserInfo().getAccount());
            user.setPassword(application.getUserInfo().getPassword());
            application.setUser(user);
        }
        this.receiver.fragment.uiHandler.sendEmptyMessage(18);
    }
}
