/*
 * Handles the not-share choice. It logs a not_share analytics event, opens CancelShareWeb, and
 * then slides the drawer out with mode 0, so the drawer closes behind the new page.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.utils.AppHelper;
import com.umeng.analytics.MobclickAgent;

final class NotShareListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    NotShareListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.fragment.activity, "not_share");
        AppHelper.startActivity(this.fragment.activity, CancelShareWeb.class);
        this.fragment.slideOutView(this.fragment.drawerLayout, 0);
    }
}
