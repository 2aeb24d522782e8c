/*
 * Dialog with the default theme that shows the share-password layout once created; the class is
 * final and its constructor protected, so only code in this package can create it.
 */
package com.bralazo.lock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.bralazo.lock.wifi.R;

public final class ShareDialog extends Dialog {
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_share_password);
  }

  protected ShareDialog(Context context) {
    super(context);
  }
}
