/*
 * Dialog that uses the same dialog style for every type and picks its layout from the integer type
 * given at construction, applying it when the dialog is created.
 */
package com.bralazo.lock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bralazo.lock.wifi.R;

/**
 * Dialog：按类型加载密码、欢迎、获取免费密码等布局
 *
 */
public final class LayoutDialog extends Dialog {
    int type = 0;

    public LayoutDialog(Context context, int type) {
        super(context, R.style.loading_dialog2);
        this.type = type;
    }

    public final RelativeLayout getQrContainer() {
        return (RelativeLayout) findViewById(R.id.rl_qrcontainer);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // 默认ContentView为密码对话框
        super.onCreate(savedInstanceState);
        // type is read here rather than in the constructor, so setting the field before the dialog
        // is first shown picks the layout; 0 or any value outside 1 to 5 gets the password layout,
        // the same as 1.
        switch (type) {
        case 1:
            setContentView(R.layout.dialog_password);
            break;
        case 2:
            setContentView(R.layout.dialog_style2);
            break;
        case 3:
            setContentView(R.layout.dialog_check_pwd);
            break;
        case 4:
            setContentView(R.layout.dialog_welcome);
            break;
        case 5:
            setContentView(R.layout.dialog_get_free__carriers);
            break;
        default:
            setContentView(R.layout.dialog_password);
            break;
        }
    }
}
