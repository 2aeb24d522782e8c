/*
 * Click handler for the update dialog's cancel button. It always dismisses the dialog, and when
 * the update is marked forced (getForceUpdate() == 1) it also calls SessionManager.exitAll().
 */
package com.bralazo.lock.utils;

import android.view.View;

import com.bralazo.lock.bean.UpdateInfo;
import com.bralazo.lock.view.LayoutDialog;
import com.bralazo.lock.wifi.SessionManager;

final class CancelClickListener implements View.OnClickListener {
  private final LayoutDialog dialog;
  private final UpdateInfo update;

  CancelClickListener(LayoutDialog dialog,UpdateInfo update) {
    this.dialog = dialog;
    this.update = update;
  }
  
  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    if(update.getForceUpdate() == 1) {
      SessionManager.getInstance();
      SessionManager.exitAll();
    }
  }
}
