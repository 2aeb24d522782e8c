/*
 * Callback that receives a loaded list of string maps, tagged with its request code.
 */
package com.bralazo.lock.adapter;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnListLoadedListener {
	/**
	 * 列表数据加载的回调
	 */
	public void onListLoaded(int requestCode,
			ArrayList<HashMap<String, String>> list);

}
