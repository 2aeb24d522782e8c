/*
 * Handles the back key on the ad landing page by opening MainActivity and then removing the
 * landing activity through AdLandingActivity.removeActivity.
 */
package com.bralazo.lock.user;

import android.view.KeyEvent;
import android.view.View;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.MainActivity;

final class AdLandingKeyListener implements View.OnKeyListener
{
	final AdLandingActivity	activity;

	AdLandingKeyListener(final AdLandingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event)
	{
		// Only the key-down of back acts, so the matching key-up does not start MainActivity a
		// second time.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			AppHelper.startActivity(this.activity, MainActivity.class);
			AdLandingActivity.removeActivity(this.activity);
			// Both paths return false, so the event is never consumed and still reaches the view's
			// normal key handling.
			return false;
		}
		return false;
	}
}
