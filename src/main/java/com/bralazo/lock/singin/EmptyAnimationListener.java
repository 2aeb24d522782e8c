/*
 * Attaches to an animation without reacting to any of its events; all three callbacks are empty
 * and the held activity is never read.
 */
package com.bralazo.lock.singin;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
   final HongbaoActivity activity;

   EmptyAnimationListener(HongbaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
