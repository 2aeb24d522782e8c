/*
 * Holds a one-element attribute id array containing R.attr.textHeight.
 */
package com.bralazo.lock.wifi;

public final class StyleableIds {

	public static final int[] styleableIds = {
			R.attr.textHeight
	};
}
