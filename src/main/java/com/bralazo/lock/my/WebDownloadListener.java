/*
 * Routes download links from a WebView to AppHelper.openUrl with the context given at
 * construction; user agent, content disposition, MIME type and length are ignored.
 */
package com.bralazo.lock.my;

import android.content.Context;
import android.webkit.DownloadListener;

import com.bralazo.lock.utils.AppHelper;

/**
 * 网页中的下载链接交给系统浏览器打开
 */
public final class WebDownloadListener implements DownloadListener {

	private final Context context;

	public WebDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		AppHelper.openUrl(context, url);
	}

}
