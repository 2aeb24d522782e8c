/*
 * Fires on the Timer's background thread and hands each tick to BroadcastTickTask on the
 * activity's UI thread, since only that thread may change views.
 */
package com.bralazo.lock.singin;

import java.util.TimerTask;

final class BroadcastTimerTask extends TimerTask {
   final SignFragment fragment;

   BroadcastTimerTask(SignFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.activity.runOnUiThread(new BroadcastTickTask(this));
   }
}
