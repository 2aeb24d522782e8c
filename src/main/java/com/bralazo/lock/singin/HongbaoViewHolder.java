/*
 * Plain holder for the icon, title, content and reward views of one HongbaoActivity row; code
 * outside this class sets and reads the fields.
 */
package com.bralazo.lock.singin;

import android.widget.TextView;

import com.bralazo.lock.view.IconImageView;

final class HongbaoViewHolder {
    final HongbaoActivity activity;
    IconImageView icon;
    TextView titleView;
    TextView contentView;
    TextView rewardView;

    HongbaoViewHolder(final HongbaoActivity activity) {
        this.activity = activity;
    }
}
