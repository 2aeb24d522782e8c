/*
 * Supplies the fixed "submitting, please wait" text for a single-text dialog used by
 * ModifyPwActivity; the stored activity is not read here.
 */
package com.bralazo.lock.my;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class SubmitProgressCallback implements SingleTextCallback {
	
	SubmitProgressCallback(ModifyPwActivity activity) {
		this.activity = activity;
	}
	
	final ModifyPwActivity activity;
	@Override
	public final void showText(TextView text) {
		text.setText("正在提交 ，请稍等...");
	}

}
