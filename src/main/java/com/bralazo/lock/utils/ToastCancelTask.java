/*
 * Cancels ToastUtil's shared toast and removes its pending hideTask from ToastUtil's handler.
 */
package com.bralazo.lock.utils;

final class ToastCancelTask implements Runnable {
  @Override
  public final void run() {
    ToastUtil.mToast.cancel();
    ToastUtil.mHandler.removeCallbacks(ToastUtil.hideTask);
  }
}
