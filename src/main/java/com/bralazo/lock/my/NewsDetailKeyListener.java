package com.bralazo.lock.my;

import android.view.KeyEvent;
import android.view.View;

final class NewsDetailKeyListener implements View.OnKeyListener {

	final NewsDetailWebView view;

	NewsDetailKeyListener(NewsDetailWebView view) {
		this.view = view;
	}

	@Override
	public final boolean onKey(View v, int code, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (code == KeyEvent.KEYCODE_BACK) {
				if (this.view.sharePopup != null) {
					this.view.sharePopup.dismiss();
					this.view.sharePopup = null;
					return true;
				} else {
					if (this.view.loaded) {
						this.view.loaded = false;
						this.view.webView.loadUrl("javascript:back()");
						return true;
					}
					NewsDetailWebView.removeActivity(this.view);
				}
			}
		}
		return false;
	}

}
