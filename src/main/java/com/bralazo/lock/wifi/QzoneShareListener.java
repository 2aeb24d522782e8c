/*
 * Receives the Tencent SDK's outcome of a QZone share and reports it on the share screen reached
 * through the QzoneShareRunnable that built the listener. Every callback takes the same four steps
 * in the same order: write the outcome code, log the event, show a tip through the screen's
 * main-thread helper, then close the screen. The code and event are therefore in place before the
 * screen goes away.
 */
package com.bralazo.lock.wifi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The QZone twin of QqShareListener: each outcome sets its own qzoneShareStarted code (cancel 1,
 * complete 2, error 3). It records event 2, 1 or 0 and closes the share screen.
 */
final class QzoneShareListener implements IUiListener {
    final QzoneShareRunnable parent;

    QzoneShareListener(QzoneShareRunnable parent)
    {
        this.parent = parent;
    }

    public final void onCancel()
    {
        parent.activity.qzoneShareStarted = 1;
        parent.activity.recordShareEvent(2);
        parent.activity.showTipOnMainThread(this.parent.activity, "取消分享到QQ空间");
        ShareActivityTest.finishShare(parent.activity);
    }

    public final void onComplete(Object o)
    {
        parent.activity.qzoneShareStarted = 2;
        parent.activity.recordShareEvent(1);
        parent.activity.showTipOnMainThread(this.parent.activity, "成功分享到QQ空间");
        ShareActivityTest.finishShare(parent.activity);
    }

    public final void onError(UiError e)
    {
        parent.activity.qzoneShareStarted = 3;
        parent.activity.recordShareEvent(0);
        parent.activity.showTipOnMainThread(this.parent.activity, "QQ空间分享失败");
        ShareActivityTest.finishShare(parent.activity);
    }
}
