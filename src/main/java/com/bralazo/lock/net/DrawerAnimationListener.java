/*
 * Starts a colour fade on a view as soon as its animation begins; the end and repeat callbacks do
 * nothing.
 */
package com.bralazo.lock.net;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.bralazo.lock.wifi.R;

final class DrawerAnimationListener implements Animation.AnimationListener {
    final WiFiManagerFragment fragment;
    private final View view;

    DrawerAnimationListener(WiFiManagerFragment wiFiManagerFragment, View view) {
        this.fragment = wiFiManagerFragment;
        this.view = view;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        this.view.setBackgroundColor(this.fragment.getResources().getColor(R.color.wifi_drawer_color));
        // This second call overwrites the drawer colour set just above, so the view starts the
        // fade from this colour.
        this.view.setBackgroundColor(this.fragment.getResources().getColor(R.color.transparent));
        // The animator is built on this listener but given the view as its target before it
        // starts, so "backgroundColor" resolves to the view's setBackgroundColor. ArgbEvaluator
        // blends the two colour ints channel by channel over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "backgroundColor", new int[]{16777215, 805306368});
        animator.setTarget(this.view);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(300L);
        animator.start();
    }
}
