/*
 * Fills a TextView with the fixed "submitting to server" message when asked; the held fragment is
 * never read.
 */
package com.bralazo.lock.singin;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class SubmittingTextSetter implements SingleTextCallback {
   final SignFragment fragment;

   SubmittingTextSetter(SignFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void showText(TextView view) {
      view.setText("正在提交服务器...");
   }
}
