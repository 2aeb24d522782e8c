package com.bralazo.lock.user;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in the advert page to the system (ACTION_VIEW on its URL).
 */
final class AdDownloadListener implements DownloadListener
{
	final AdLandingActivity	activity;

	AdDownloadListener(final AdLandingActivity ala)
	{
		this.activity = ala;
	}

	@Override
	public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
			final String mimetype, final long contentLength)
	{
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
