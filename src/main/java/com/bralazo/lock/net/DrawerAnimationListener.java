package com.bralazo.lock.net;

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
        this.view.setBackgroundColor(this.fragment.getResources().getColor(R.color.transparent));
        com.a.a.i animator = com.a.a.i.a(this, "backgroundColor", new int[]{16777215, 805306368});
        animator.a(this.view);
        animator.a(new com.a.a.b());
        animator.a(300L);
        animator.a();
    }
}
