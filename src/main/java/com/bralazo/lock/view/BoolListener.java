package com.bralazo.lock.view;

/**
 * Single-method listener that receives the new boolean value on each change.
 */
public interface BoolListener {
	/**
	 * 布尔值改变时，会调用改接口的该方法
	 * 
	 * @param bool 布尔值
	 */
	void onChanged(boolean bool);
}
