/*
 * A click handler that copies the trimmed text of the given password view to the clipboard and
 * shows a confirmation toast.
 */
package com.bralazo.lock.net;

import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.utils.ToastUtil;

final class CopyPasswordClickListener implements
		android.view.View.OnClickListener {
	
	private final TextView passwordView;
	final WiFiManagerFragment fragment;

	CopyPasswordClickListener(WiFiManagerFragment wifiFragment,
			TextView textView) {
		fragment = wifiFragment;
		passwordView = textView;
	}

	@Override
	public void onClick(View v) {
		WiFiManagerFragment.copyToClipboard(fragment.activity, passwordView.getText()
				.toString().trim());
		// The third argument is the toast duration, here 2000.
		ToastUtil.showToast(fragment.activity, "密码已复制到系统剪切板", 2000);
	}
}
