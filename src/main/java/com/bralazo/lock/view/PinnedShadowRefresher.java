/*
 * Runnable that rebuilds the list view's pinned shadow when run, so the rebuild can be scheduled
 * as a task.
 */
package com.bralazo.lock.view;

final  class PinnedShadowRefresher implements Runnable {
              final PinnedSectionListView listView;
              PinnedShadowRefresher(PinnedSectionListView listview ){
              this.listView=listview;
              
        	}
		      @Override
			  public void run() {
			  listView.recreatePinnedShadow();
			  }
  }
