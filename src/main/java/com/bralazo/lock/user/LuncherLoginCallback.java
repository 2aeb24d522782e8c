/*
 * Records the outcome of a launcher login on LuncherActivity through loginDone and loginState.
 * Every reply sets loginDone. An error sets state 2. A reply with code 0 sets state 3, logs a
 * "login_ok" event and stores the returned user in LockApplication, filled with the account and
 * password held by the activity, with login status 1.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.LockApplication;
import com.umeng.analytics.MobclickAgent;

final class LuncherLoginCallback implements ResultListener
{
    final LuncherActivity activity;

    LuncherLoginCallback(LuncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiError error)
    {
        activity.loginDone = true;
        activity.loginState = 2;
    }

    @Override
    public final void onResult(Object result)
    {
        UserInfo userInfo = (UserInfo)result;
        // The flag is cleared on every server reply, including ones with a non-zero code.
        AppHelper.clearNeedReadUFlag(activity);
        activity.loginDone = true;
        if (userInfo.getCode() == 0)
        {
            activity.loginState = 3;
            MobclickAgent.onEvent(activity, "login_ok");
            userInfo.setAccount(activity.account);
            userInfo.setPassword(activity.password);
            ((LockApplication)activity.getApplication()).setUser(userInfo);
            ((LockApplication)activity.getApplication()).setLoginStatus(1);
        }

    }
}
