/*
 * Opens the task dialog for a tapped deep task, using the shared static HongbaoActivity.sIsOpen
 * flag so further taps are ignored while a dialog is up. TaskItemViewCallback clears the flag when
 * that dialog is closed or its task is opened.
 */
package com.bralazo.lock.singin;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class TaskItemClickListener implements AdapterView.OnItemClickListener {
   final HongbaoActivity activity;

   TaskItemClickListener(HongbaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(!HongbaoActivity.sIsOpen) {
         HongbaoActivity.sIsOpen = true;
         HashMap task = this.activity.deepTaskList.get(position);
         this.activity.showTaskDialog(task);
      }

   }
}
