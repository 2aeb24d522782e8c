/*
 * Opens HongbaoActivity from the sign-in fragment, hides the make-money tip and stores "1" under
 * make_money_tips; SignHandler shows the tip only while that value is "0", so it stays hidden from
 * then on.
 */
package com.bralazo.lock.singin;

import android.content.Intent;
import android.view.View;

import com.bralazo.lock.utils.AppHelper;

final class MakeMoneyClickListener implements View.OnClickListener {

	final SignFragment fragment;

	MakeMoneyClickListener(SignFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent it = new Intent();
		it.setClass(this.fragment.activity, HongbaoActivity.class);
		this.fragment.activity.startActivity(it);
		this.fragment.makeMoneyTips.setVisibility(View.GONE);
		AppHelper.putPrefString(this.fragment.activity, "make_money_tips", "1");
	}
}
