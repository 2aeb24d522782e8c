/*
 * Scroll-state listener that writes the fragment's static syncRefresh flag. The flag is true while
 * the list is being touch-scrolled or flung and false once it goes idle. Because the field is
 * static, every fragment instance shares the value.
 */
package com.bralazo.lock.net;

import android.widget.AbsListView;

/**
 * Holds the list still while the user scrolls it: scans arriving meanwhile regroup the networks
 * but do not rebuild the shown rows (syncRefresh).
 */
final class WifiListScrollListener implements AbsListView.OnScrollListener {
    final WiFiManagerFragment fragment;

    WifiListScrollListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        WiFiManagerFragment.syncRefresh = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    /**
     * Only the start and end of scrolling matter, so per-frame positions are ignored.
     */
    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
