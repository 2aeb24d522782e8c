package com.bralazo.lock.view;

import android.widget.ListAdapter;

/**
 * 此处分类适配器，这里会判定分类列表对象
 */
public interface PinnedSectionAdapter extends ListAdapter {

	/**
	 * 判定指定的视图类型是否固定
	 * 
	 * @param viewType 视图类型
	 * @return true ：固定，false 不固定
	 */
	boolean isItemViewTypePinned(int viewType);
}
