package com.bralazo.lock.singin;

import com.bralazo.lock.user.RedPacketCallback;

final class UserCallbackAdapter implements RedPacketCallback {
   final SignFragmentCopy fragment;

   UserCallbackAdapter(SignFragmentCopy fragment) {
      this.fragment = fragment;
   }

}
