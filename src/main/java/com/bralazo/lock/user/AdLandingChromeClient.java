/*
 * Supplies the WebChromeClient for the ad landing page. Each override hands its arguments straight
 * to the WebChromeClient default, so console messages, alerts and prompts behave exactly as in the
 * base class.
 */
package com.bralazo.lock.user;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdLandingChromeClient extends WebChromeClient
{
	final AdLandingActivity	activity;

	AdLandingChromeClient(final AdLandingActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The super result is returned unchanged, so the default decision on whether a console message
	 * counts as handled is kept.
	 */
	@Override
	public final boolean onConsoleMessage(final ConsoleMessage consoleMessage)
	{
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result)
	{
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public final boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result)
	{
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
}
