/*
 * Plain Dialog with no content or behaviour of its own.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 主播端等待中的提示面板
 */
public class PendingPanel extends Dialog {

    public PendingPanel(Context context) {
        super(context);
    }
}
