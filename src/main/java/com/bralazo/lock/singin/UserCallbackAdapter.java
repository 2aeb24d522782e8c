/*
 * Implements RedPacketCallback while holding a SignFragment and adds no methods of its own.
 */
package com.bralazo.lock.singin;

import com.bralazo.lock.user.RedPacketCallback;

final class UserCallbackAdapter implements RedPacketCallback {
   final SignFragment fragment;

   UserCallbackAdapter(SignFragment fragment) {
      this.fragment = fragment;
   }

}
