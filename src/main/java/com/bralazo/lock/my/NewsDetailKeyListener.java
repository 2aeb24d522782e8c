/*
 * Handles the back key on the news detail page in order of priority. An open share popup is closed
 * first. A page dialog marked by dialogShown is closed next, through the page's JavaScript back().
 * Only then is the activity removed.
 */
package com.bralazo.lock.my;

import android.view.KeyEvent;
import android.view.View;

final class NewsDetailKeyListener implements View.OnKeyListener {

	final NewsDetailWebView activity;

	NewsDetailKeyListener(NewsDetailWebView activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int code, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (code == KeyEvent.KEYCODE_BACK) {
				if (this.activity.sharePopup != null) {
					this.activity.sharePopup.dismiss();
					this.activity.sharePopup = null;
					return true;
				} else {
					if (this.activity.dialogShown) {
						this.activity.dialogShown = false;
						this.activity.webView.loadUrl("javascript:back()");
						return true;
					}
					// After the activity is removed this still returns false, so the key event
					// also goes on to default handling.
					NewsDetailWebView.removeActivity(this.activity);
				}
			}
		}
		return false;
	}

}
