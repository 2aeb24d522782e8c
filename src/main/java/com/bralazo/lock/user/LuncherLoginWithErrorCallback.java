/*
 * Records a launcher login outcome on LuncherActivity, like a login callback that also tells one
 * error code apart. The stored credentials come from the user already kept in LockApplication. An
 * error sets state 2, or state 4 when the error code is -1. A code-0 reply sets state 3 and
 * replaces the stored user with login status 1.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.wifi.LockApplication;
import com.umeng.analytics.MobclickAgent;

final class LuncherLoginWithErrorCallback implements ResultListener
{

    final LuncherActivity activity;
    LuncherLoginWithErrorCallback(LuncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiError error)
    {
        activity.loginDone = true;
        activity.loginState = 2;
        // Error code -1 gets its own state so the activity can tell it apart from other failures.
        if (error.getErrorCode() == -1)
            activity.loginState = 4;
    }

    @Override
    public final void onResult(Object result)
    {
        UserInfo userInfo = (UserInfo)result;
        activity.loginDone = true;
        if (userInfo.getCode() == 0)
        {
            activity.loginState = 3;
            MobclickAgent.onEvent(activity, "login_ok");
            // The credentials are copied from the current stored user before setUser replaces it
            // with the server reply. This requires getUserInfo() to return a user here.
            userInfo.setAccount(((LockApplication)activity.getApplication()).getUserInfo().getAccount());
            userInfo.setPassword(((LockApplication)activity.getApplication()).getUserInfo().getPassword());
            ((LockApplication)activity.getApplication()).setUser(userInfo);
            ((LockApplication)activity.getApplication()).setLoginStatus(1);
        }
    }
}
