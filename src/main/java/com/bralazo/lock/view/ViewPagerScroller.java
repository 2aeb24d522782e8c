/*
 * Scroller that makes every page-change animation last 1200 ms; attachTo installs it in a
 * ViewPager by using reflection to replace the pager's private scroller field.
 */
package com.bralazo.lock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 *
 *控制ViewPager切换动画时长的Scroller
 */
public final class ViewPagerScroller extends Scroller {

	/**
	 * 切换动画显示时间
	 */
	private int duration = 1200;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	/**
	 * 将该滚动对象给ViewPager滚动对象
	 * 
	 * @param viewpager 目标对象
	 */
	public final void attachTo(ViewPager viewpager) {
		// Any reflection failure, such as the field being absent, is printed and the pager keeps
		// its own scroller.
		try {
		//通过反射替换ViewPager的mScroller
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(viewpager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/**
	 * The requested duration is ignored, so both overloads always use the 1200 ms field.
	 */
	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int _duration) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
