/*
 * Runs on the UI thread once per timer tick to show the next broadcast message and advance a
 * 1-based index, which is also written to preferences as a string under "broadcastnum" after every
 * step.
 */
package com.bralazo.lock.singin;

import com.bralazo.lock.utils.AppHelper;

final class BroadcastTickTask implements Runnable {
   final BroadcastTimerTask timerTask;

   BroadcastTickTask(BroadcastTimerTask timerTask) {
      this.timerTask = timerTask;
   }

   @Override
   public final void run() {
      // The index is 1-based and wraps to 1 once it passes the list size, so with 3 messages the
      // shown order is 1, 2, 3, 1, and the reset is stored at once.
      if(this.timerTask.fragment.broadcastIndex > this.timerTask.fragment.broadcastList.size()) {
         this.timerTask.fragment.broadcastIndex = 1;
         AppHelper.putPrefString(this.timerTask.fragment.activity, "broadcastnum", "1");
      }

      // The message is read at index - 1 because the counter starts at 1.
      this.timerTask.fragment.broadcastView.setText(this.timerTask.fragment.broadcastList.get(this.timerTask.fragment.broadcastIndex - 1).getText());
      this.timerTask.fragment.broadcastView.next();
      ++this.timerTask.fragment.broadcastIndex;
      AppHelper.putPrefString(this.timerTask.fragment.activity, "broadcastnum", (new StringBuilder(String.valueOf(this.timerTask.fragment.broadcastIndex))).toString());
   }
}
