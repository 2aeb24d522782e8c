/*
 * A TextSwitcher whose two TextViews come from makeView: centered text, a maximum of two lines,
 * and a size taken from the first styled attribute. Every transition is an 800 ms FlipAnimation
 * with accelerating speed. next picks the upward pair, rotating in from -90 to 0 and out from 0 to
 * 90. previous picks the downward pair, which mirrors those angles. Both only swap animations, so
 * they should be called before the text is set.
 */
package com.bralazo.lock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bralazo.lock.wifi.StyleableIds;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private float mHeight;
	private FlipAnimation mInUp;
	private FlipAnimation mOutUp;
	private FlipAnimation mInDown;
	private FlipAnimation mOutDown;

	private Context mContext;

	private FlipAnimation createAnim(float start, float end, boolean turnIn,
			boolean turnUp) {
		FlipAnimation anim = new FlipAnimation(AutoTextView.this, start, end,
				turnIn, turnUp);
		anim.setDuration(800);
		anim.setFillAfter(false);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	private void init() {
		setFactory(this);
		mInUp = createAnim(-90, 0, true, true);
		mOutUp = createAnim(0, 90, false, true);
		mInDown = createAnim(90, 0, true, false);
		mOutDown = createAnim(0, -90, false, false);
		setInAnimation(mInUp);
		setOutAnimation(mOutUp);
	}

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.styleableIds);
		// Index 0 of StyleableIds.styleableIds, with 10 used when the attribute is missing.
		mHeight = a.getDimension(0, 10f);
		a.recycle();
		// Assigned before init because setFactory calls makeView at once, and makeView needs
		// mContext.
		mContext = context;
		init();
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER); 
		tv.setTextSize(mHeight);
		tv.setMaxLines(2);
		return tv;
	}

	public void next() {
		if (getInAnimation() != mInUp) {
			setInAnimation(mInUp);
		}
		if (getOutAnimation() != mOutUp) {
			setOutAnimation(mOutUp);
		}
	}

	public void previous() {
		if (getInAnimation() != mInDown) {
			setInAnimation(mInDown);
		}
		if (getOutAnimation() != mOutDown) {
			setOutAnimation(mOutDown);
		}
	}
}
