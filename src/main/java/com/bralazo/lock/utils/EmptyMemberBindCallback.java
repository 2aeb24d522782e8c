/*
 * Member-bind callback whose success and failure handlers do nothing, so the bind result is
 * discarded.
 */
package com.bralazo.lock.utils;

import com.evtatix.demo.sdk.IWifiinMemberBindCallback;

final class EmptyMemberBindCallback implements IWifiinMemberBindCallback {
  @Override
  public final void onFail(int code, String message) {
  }

  @Override
  public final void onSuccess() {
  }
}
