/*
 * Centred help dialog whose second button leads to the feedback screen.
 */
package com.garritia.lvdou.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.WsxFeedBakAct;

/**
 * 帮助：说明如何联系我们，可以直接去问题反馈
 */
public class ContactDialog extends CenterDialog {

    public ContactDialog(final Context context) {
        super(context, context.getString(R.string.contact_title), context.getString(R.string.contact_content));
        setBtn1Text(context.getString(R.string.cancel));
        setBtn2Text(context.getString(R.string.contact_feedback));
        setClickListener(new ClickListener() {
            @Override
            public void onBtn1Click() {
            }

            @Override
            public void onBtn2Click() {
                // The dialog is dismissed before the new screen starts, so it is not still showing
                // over this activity when the user returns.
                dismiss();
                context.startActivity(new Intent(context, WsxFeedBakAct.class));
            }
        });
    }
}
