/*
 * Selects the first header tab of the exchange fragment. It swaps the tab backgrounds and text
 * colours to mark that tab as active, then loads tab 0 only if it is not already the current tab.
 */
package com.bralazo.lock.exchange;

import android.view.View;

import com.bralazo.lock.wifi.R;

final class ShopTabClickListener implements View.OnClickListener {
	final NewCashFragment fragment;

	ShopTabClickListener(NewCashFragment newcashfragment) {
		super();
		fragment = newcashfragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.shopTitleLayout.setBackgroundResource(R.drawable.bg_bt_shop_left_click);
		fragment.moneyTitleLayout.setBackgroundResource(R.drawable.bg_bt_shop_right_normal);
		fragment.moneyTitle.setTextColor(fragment.activity.getResources().getColor(R.color.phoneorange));
		fragment.shopTitle.setTextColor(fragment.activity.getResources().getColor(R.color.white));
		// Because of this guard, a repeat click restyles the tab but does not reload, so a guest's
		// explanation page stays as it is.
		if(fragment.tabIndex != 0){
			fragment.tabIndex = 0;
			fragment.loadPage(fragment.tabIndex);
		}
	}
	


}
