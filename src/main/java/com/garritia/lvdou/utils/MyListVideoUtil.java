/*
 * Extends ListVideoUtil with one reusable prompt dialog. showAuthDialog builds a CenterDialog on
 * its first call, with one or two buttons depending on whether btn2Text is empty, and shows it
 * unless it is already visible.
 */
package com.garritia.lvdou.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garritia.baseframe.view.dialog.CenterDialog;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;

public class MyListVideoUtil extends ListVideoUtil {
    public CenterDialog centerDialog;
    OnDialogClick dialogClick;

    public interface OnDialogClick {
        void onDialog1Click();

        void onDialog2Click();
    }

    public MyListVideoUtil(Context context) {
        super(context, false);
    }

    public void showAuthDialog(Context context, String title, final String btn1Text, final String btn2Text, final OnDialogClick listener) {
        dialogClick = listener;

        // The dialog and its click listener are built only once, so later calls reuse the first
        // call's title, button texts and listener, even though dialogClick is updated.
        if (centerDialog != null) {
            //保证有个dialog存在就可以
            if (centerDialog.isShowing()) {
                return;
            }
        } else {
            if (TextUtils.isEmpty(btn2Text)) {
                centerDialog = new CenterDialog(context, "提示", title, CenterDialog.MODE.SINGLE_OK);
                centerDialog.setBtn1Text(btn1Text);
            } else {
                centerDialog = new CenterDialog(context, "提示", title);
                centerDialog.setBtn1Text(btn1Text);
                centerDialog.setBtn2Text(btn2Text);
            }

            centerDialog.setClickListener(new CenterDialog.ClickListener() {
                @Override
                public void onBtn1Click() {
                    listener.onDialog1Click();
                    centerDialog.dismiss();
                }

                @Override
                public void onBtn2Click() {
                    // In single-button mode btn2Text is empty, so the second button does nothing.
                    if (!TextUtils.isEmpty(btn2Text)) {
                        listener.onDialog2Click();
                        centerDialog.dismiss();
                    }
                }
            });

            if (centerDialog.isShowing()) {
                return;
            }
        }
        centerDialog.show();
    }
}
