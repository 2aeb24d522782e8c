/*
 * Result listener for a message-list request. When the InfoListResult code is 0, it records the
 * fetch time under "last_get_msglist_time" and passes the response to MessageDatabase for the
 * given user; errors are ignored.
 */
package com.bralazo.lock.utils;

import android.content.Context;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.InfoListResult;

final class MsgListCallback implements ResultListener {
  private final Context context;
  private final String userId;

  MsgListCallback(Context context, String userId) {
    this.context = context;
    this.userId = userId;
  }
  
  @Override
  public final void onError(ApiError resp) {
  }
  
  @Override
  public final void onResult(Object result) {
    InfoListResult response=(InfoListResult)result;
    if(response.getCode() == 0) {
      // 更新拉取通知消息时间
      AppHelper.putPrefString(context,"last_get_msglist_time",System.currentTimeMillis()+"");
      // The return value of getInstance is not used; saveMessages is a static call made after it
      // with the same user.
      MessageDatabase.getInstance(context);
      MessageDatabase.saveMessages(userId, response);
    }
  }
}
