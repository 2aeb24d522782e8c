/*
 * Puts the "checking" label into the given text view; the fragment reference is not used.
 */
package com.bralazo.lock.my;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class UpdateCheckLabelCallback implements SingleTextCallback {

	final SettingFragment fragment;

	UpdateCheckLabelCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public void showText(TextView updateTxt) {
		updateTxt.setText("正在检查");
	}

}
