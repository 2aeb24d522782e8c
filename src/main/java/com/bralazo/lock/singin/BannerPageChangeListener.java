/*
 * Keeps the banner's page indicators in step with the ViewPager and re-arms the banner's
 * auto-advance each time a page is selected. It reads the fragment's indicators array,
 * bannerScheduleTime and handler, so the fragment must create all three before this listener is
 * attached to the pager.
 */
package com.bralazo.lock.singin;

import android.support.v4.view.ViewPager;

import com.bralazo.lock.wifi.R;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
   final SignFragment fragment;

   private BannerPageChangeListener(SignFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The byte argument is ignored; it only gives a package-visible constructor that forwards to
    * the private one.
    */
   BannerPageChangeListener(SignFragment fragment, byte unused) {
      this(fragment);
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      // Positions can be far larger than the indicator count because the adapter may report an
      // endless page count, so they are folded back with a modulo: with 3 indicators, position 7
      // lights indicator 1.
      int selected = position % this.fragment.indicators.length;

      for(int i = 0; i < this.fragment.indicators.length; ++i) {
         this.fragment.indicators[selected].setBackgroundResource(R.drawable.page_indicator_focused);
         if(selected != i) {
            this.fragment.indicators[i].setBackgroundResource(R.drawable.page_indicator);
         }
      }

      // Records when the next advance was scheduled, then posts message 2 to the fragment's
      // handler three seconds later; what message 2 does is decided by that handler.
      this.fragment.bannerScheduleTime = System.currentTimeMillis();
      this.fragment.handler.sendEmptyMessageDelayed(2, 3000L);
   }
}
