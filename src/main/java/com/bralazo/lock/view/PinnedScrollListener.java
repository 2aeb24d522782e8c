/*
 * Scroll listener for the pinned-section list: it stores the first visible position and scroll
 * state on the list view, forwards both callbacks to any delegate listener, then creates, keeps or
 * destroys the pinned header shadow.
 */
package com.bralazo.lock.view;

import android.widget.AbsListView;
import android.widget.ListAdapter;

final  class PinnedScrollListener implements AbsListView.OnScrollListener{
	final PinnedSectionListView listView;
    PinnedScrollListener(PinnedSectionListView listView){
     
    this.listView=listView;
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
	int totalItemCount) {
	  listView.mFirstVisibleItem = firstVisibleItem;
	  if (listView.mDelegateOnScrollListener != null) { // delegate
	    listView.mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	  }

	  ListAdapter adapter = listView.getAdapter();
	  // The visible-count check also protects getChildAt(0) below, which returns null when no
	  // children are visible.
	  if (adapter == null || visibleItemCount == 0) return; // nothing to do

	  final int positionViewType = adapter.getItemViewType(firstVisibleItem);
      if (PinnedSectionListView.isItemViewTypePinned(adapter, positionViewType)) { // this view pinned - it is sticky
	    
	    int top = listView.getChildAt(0).getTop();
	    int padding = listView.getPaddingTop();
	    // A pinned item sitting exactly at the top padding needs no shadow, so it falls through to
	    // destroyPinnedShadow; any offset, such as top -12 with padding 0, keeps a shadow for it.
	    if (top != padding) { 
	      listView.ensureShadowForPosition(firstVisibleItem, firstVisibleItem, visibleItemCount);
	      return;
	    }
	    
	  } else { // this view is regular - need to search for first visible pinned header
		  
	    int headerPosition = listView.findCurrentSectionPosition(firstVisibleItem);
	    // A negative position means no section header applies, so the shadow is destroyed below.
	    if (headerPosition >= 0) {
	      listView.ensureShadowForPosition(headerPosition, firstVisibleItem, visibleItemCount);
	      return;
	    }
	  }
	  listView.destroyPinnedShadow(); // no shadow needed
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	  listView.mScrollState = scrollState;
	  if (listView.mDelegateOnScrollListener != null) { // delegate
	    listView.mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
	  }
	}

}
