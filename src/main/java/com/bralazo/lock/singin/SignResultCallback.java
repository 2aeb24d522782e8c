/*
 * Adapts the API result listener to SignFragment's messaging: an error is posted with code 0 and a
 * successful SignInfo with code 1, leaving the fragment to act on both.
 */
package com.bralazo.lock.singin;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.SignInfo;

final class SignResultCallback implements ResultListener {
   final SignFragment fragment;

   SignResultCallback(SignFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onError(ApiError response) {
      this.fragment.postMessage(response, 0);
   }

   @Override
   public final void onResult(Object result) {
      // The cast expects the request to have been for sign info; any other result type throws
      // ClassCastException.
      SignInfo signInfo = (SignInfo)result;
      this.fragment.postMessage(signInfo, 1);
   }
}
