/*
 * Adapter observer that rebuilds the list view's pinned header shadow whenever the data changes or
 * is invalidated.
 */
package com.bralazo.lock.view;

import android.database.DataSetObserver;

final  class PinnedDataObserver extends DataSetObserver {
	 final PinnedSectionListView listView;
	PinnedDataObserver(PinnedSectionListView listView) {
      
      this.listView=listView;
    }

	@Override
	public void onChanged() {
	  listView.recreatePinnedShadow();
	}

	@Override
	public void onInvalidated() {
	  listView.recreatePinnedShadow();
	}
  }
