/*
 * Reacts only to messages whose what is 0 by posting a notification saying no prize was won this
 * time, which opens MainActivity when tapped. Any other message code returns without effect.
 */
package com.bralazo.lock.wifi;

import android.os.Handler;
import android.os.Message;

import com.bralazo.lock.utils.NotificationHelper;

final class LotteryResultHandler extends Handler {
    final ShareActivityTest activity;

    LotteryResultHandler(ShareActivityTest shareActivity)
    {
        activity = shareActivity;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            return;
        case 0:
            break;
        }
        NotificationHelper.showNotification(this.activity, "抱歉未中奖，下次分享抽奖好运一定属于您。", "抽奖结果", "抱歉未中奖，下次分享抽奖好运一定属于您。", MainActivity.class);
    }
}
