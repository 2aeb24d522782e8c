/*
 * Selects the second header tab of the exchange fragment. It swaps the tab backgrounds and text
 * colours to mark that tab as active, then loads tab 1 only if it is not already the current tab.
 */
package com.bralazo.lock.exchange;

import android.view.View;

import com.bralazo.lock.wifi.R;

final class MoneyTabClickListener implements View.OnClickListener {
	final NewCashFragment fragment;

	MoneyTabClickListener(NewCashFragment newcashfragment) {
		super();
		fragment = newcashfragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.shopTitleLayout.setBackgroundResource(R.drawable.bg_bt_shop_left_normal);
		fragment.moneyTitleLayout.setBackgroundResource(R.drawable.bg_bt_shop_right_click);
		fragment.moneyTitle.setTextColor(fragment.activity.getResources().getColor(R.color.white));
		fragment.shopTitle.setTextColor(fragment.activity.getResources().getColor(R.color.phoneorange));
		// Because of this guard, a repeat click restyles the tab but does not reload the page.
		if(fragment.tabIndex != 1){
			fragment.tabIndex = 1;
			fragment.loadPage(fragment.tabIndex);
		}
	}
	


}
