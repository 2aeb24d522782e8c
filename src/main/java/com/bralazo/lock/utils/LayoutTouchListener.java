package com.bralazo.lock.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Dims the touched view while it is pressed and redraws the layout holding it; returns false so the
 * click still fires.
 */
final class LayoutTouchListener implements View.OnTouchListener {
  private final RelativeLayout view;

  LayoutTouchListener(RelativeLayout view) {
    this.view = view;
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
    view.invalidate();
    return false;
  }
}
