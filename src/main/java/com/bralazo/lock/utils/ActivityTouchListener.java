package com.bralazo.lock.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the touched view while it is pressed and redraws the activity's window; returns false so the
 * click still fires.
 */
final class ActivityTouchListener implements View.OnTouchListener {
  private final Activity activity;

  ActivityTouchListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        v.setAlpha(0.5f);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        v.setAlpha(1.0f);
        break;
      default:
        break;
    }
    activity.getWindow().getDecorView().invalidate();
    return false;
  }
}
