/*
 * Supplies the banner ViewPager with the fragment's prebuilt banner views, reusing the same View
 * objects instead of building new pages. With more than two banners it reports a near-endless
 * count so the pager can keep moving forward, and every position is folded back onto the
 * bannerViews list with a modulo.
 */
package com.bralazo.lock.singin;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

final class BannerPagerAdapter extends PagerAdapter {
   final SignFragment fragment;

   private BannerPagerAdapter(SignFragment fragment) {
      this.fragment = fragment;
   }

   BannerPagerAdapter(SignFragment fragment, byte unused) {
      this(fragment);
   }

   /**
    * Pages are never removed here; instantiateItem detaches a page from its old parent when that
    * same View is needed again.
    */
   @Override
   public final void destroyItem(View container, int position, Object object) {
   }

   @Override
   public final void finishUpdate(View container) {
   }

   @Override
   public final int getCount() {
      // More than two banners gives Integer.MAX_VALUE pages for endless swiping; one or two
      // banners use the real size, and an empty list gives zero pages.
      return this.fragment.bannerViews.size() > 2?Integer.MAX_VALUE:this.fragment.bannerViews.size();
   }

   @Override
   public final int getItemPosition(Object object) {
      return super.getItemPosition(object);
   }

   @Override
   public final Object instantiateItem(View container, int position) {
      // With 4 banners, position 10 shows banner 2. An empty list never reaches here because
      // getCount is then 0.
      int index = position % this.fragment.bannerViews.size();
      View page = (View)this.fragment.bannerViews.get(index);
      ViewParent parent = page.getParent();
      // The same View can still be attached from an earlier position, since pages are shared by
      // index, and a View may have only one parent, so it is detached before being added again.
      if(parent != null) {
         ((ViewGroup)parent).removeView(page);
      }

      ((ViewPager)container).addView(page);
      return page;
   }

   @Override
   public final boolean isViewFromObject(View view, Object object) {
      return view == object;
   }

   @Override
   public final void restoreState(Parcelable state, ClassLoader loader) {
   }

   @Override
   public final Parcelable saveState() {
      // No adapter state is saved, which is why restoreState has nothing to read.
      return null;
   }

   @Override
   public final void startUpdate(View container) {
   }
}
