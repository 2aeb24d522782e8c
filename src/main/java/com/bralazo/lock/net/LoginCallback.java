/*
 * Finishes the re-login that CarrierStatusReceiver starts after a carrier link. Both outcomes post
 * message 18. Only success first stores the returned user's status text in lastStatusText, so
 * after an error the handler sees the earlier value.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;

final class LoginCallback implements ResultListener {
    final CarrierStatusReceiver receiver;

    LoginCallback(CarrierStatusReceiver carrierStatusReceiver) {
        this.receiver = carrierStatusReceiver;
    }

    @Override // com.bralazo.lock.api.ResultListener
    public final void onError(ApiError data) {
        this.receiver.fragment.uiHandler.sendEmptyMessage(18);
    }

    @Override // com.bralazo.lock.api.ResultListener
    public final void onResult(Object result) {
        this.receiver.fragment.lastStatusText = ((UserInfo) result).getStatusText();
        this.receiver.fragment.uiHandler.sendEmptyMessage(18);
    }
}
