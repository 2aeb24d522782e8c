package com.bralazo.lock.net;

import java.util.Comparator;

import com.bralazo.lock.bean.WifiItem;

/**
 * Orders WifiItem objects by signal level, strongest first.
 */
final class SignalLevelComparator implements Comparator {
	final WiFiManagerFragment fragment;

	SignalLevelComparator(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	@Override
	public int compare(Object first, Object second) {
		WifiItem firstItem = (WifiItem) first;
		WifiItem secondItem = (WifiItem) second;
		// For example, levels 3 and 5 give 1, so the item with level 5 sorts before the item with
		// level 3.
		if (firstItem.getSignalLevel() < secondItem.getSignalLevel())
			return 1;
		if (firstItem.getSignalLevel() == secondItem.getSignalLevel())
			return 0;
		else
			return -1;
	}
}
