/*
 * Toggles a detail text between expanded and collapsed, keeping the state in the activity's
 * expanded field, so any other code reading that field sees the same state.
 */
package com.bralazo.lock.singin;

import android.view.View;
import android.widget.TextView;

final class ExpandClickListener implements View.OnClickListener {
    private final TextView expandText;
    private final TextView contentText;
    final NewNativeTaskDetail activity;

    ExpandClickListener(final NewNativeTaskDetail activity, final TextView expandText,
            final TextView contentText) {
        this.activity = activity;
        this.expandText = expandText;
        this.contentText = contentText;
    }

    @Override
    public final void onClick(View v) {
        // Expanded shows up to 200 lines and sets the toggle label to collapse; collapsed sets
        // maxLines to 0 and restores the expand label.
        if (!this.activity.expanded) {
            this.activity.expanded = true;
            this.expandText.setText("收起");
            this.contentText.setMaxLines(200);
        } else {
            this.activity.expanded = false;
            this.expandText.setText("展开查看详情");
            this.contentText.setMaxLines(0);
        }
    }
}
