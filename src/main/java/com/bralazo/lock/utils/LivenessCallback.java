/*
 * Result listener for a request answered with an ApiResponse. When the code is 0 it stores the
 * current epoch milliseconds as the "liveness_time" preference through the activity; errors are
 * ignored.
 */
package com.bralazo.lock.utils;

import android.app.Activity;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;

final class LivenessCallback implements ResultListener {
  private final Activity activity;

  LivenessCallback(Activity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onError(ApiError resp) {
  }
  
  @Override
  public final void onResult(Object result) {
    ApiResponse response=(ApiResponse)result;
    if(response.getCode() == 0) {
      AppHelper.putPrefString(activity,"liveness_time",System.currentTimeMillis()+"");
    }
  }
}
