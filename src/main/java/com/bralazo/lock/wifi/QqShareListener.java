/*
 * Reports the outcome of a QQ share started by a QqShareRunnable to that runnable's
 * ShareActivityTest. Each callback sets qqShareStarted (1 cancel, 2 complete, 3 error) and records
 * a share event (2, 1 and 0 respectively). It then shows a matching tip through
 * showTipOnMainThread and calls finishShare.
 */
package com.bralazo.lock.wifi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareListener implements IUiListener {
    final QqShareRunnable parent;

    QqShareListener(QqShareRunnable parent)
    {
        this.parent = parent;
    }

    public final void onCancel()
    {
        parent.activity.qqShareStarted = 1;
        parent.activity.recordShareEvent(2);
        parent.activity.showTipOnMainThread(this.parent.activity, "取消分享给QQ好友");
        // All three outcomes end with finishShare, so the share flow closes whether the user
        // cancelled, succeeded or hit an error.
        ShareActivityTest.finishShare(parent.activity);
    }

    public final void onComplete(Object o)
    {
        parent.activity.qqShareStarted = 2;
        parent.activity.recordShareEvent(1);
        parent.activity.showTipOnMainThread(this.parent.activity, "成功分享给QQ好友");
        ShareActivityTest.finishShare(parent.activity);
    }

    public final void onError(UiError e)
    {
        parent.activity.qqShareStarted = 3;
        parent.activity.recordShareEvent(0);
        parent.activity.showTipOnMainThread(this.parent.activity, "QQ好友分享失败");
        ShareActivityTest.finishShare(parent.activity);
    }
}
