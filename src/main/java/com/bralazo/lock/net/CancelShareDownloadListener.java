package com.bralazo.lock.net;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Download links on the share-cancel page are handed to the system, which opens them in a browser.
 */
final class CancelShareDownloadListener implements DownloadListener {
    final CancelShareWeb activity;

    CancelShareDownloadListener(CancelShareWeb cancelShareWeb) {
        this.activity = cancelShareWeb;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
