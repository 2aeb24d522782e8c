/*
 * Click handler that closes the exchange list screen by passing its activity to
 * NewExchangeListActivity.removeActivity.
 */
package com.bralazo.lock.my;

import android.view.View;

final class ExchangeBackClickListener implements View.OnClickListener {

	final NewExchangeListActivity activity;

	ExchangeBackClickListener(NewExchangeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		NewExchangeListActivity.removeActivity(activity);
	}

}
