/*
 * Wraps GSYVideoPlayer's list-video utility with a helper that shows one reusable centered dialog
 * titled "提示". The first showDialog call builds the dialog with one or two buttons and wires its
 * clicks to a DialogClickListener. Later calls only show that same dialog again, or return at once
 * if it is already visible.
 */
package com.garritia.lvdou.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.garritia.baseframe.view.dialog.CenterDialog;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;

public class VideoDialogHelper extends ListVideoUtil {

    public CenterDialog dialog;

    public VideoDialogHelper(Context context){
        super(context,false);
    }

    /**
     * The dialog is built only while the field is null, so the content, labels and listener passed
     * on later calls are ignored until the field is set back to null.
     */
    public void showDialog(Context context, String content, final String btn1Text, final String btn2Text, final DialogClickListener listener) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
        } else {
            // An empty or null second label selects single-OK mode, so only button 1 is offered.
            if (TextUtils.isEmpty(btn2Text)) {
                dialog = new CenterDialog(context, "提示", content, CenterDialog.MODE.SINGLE_OK);
                dialog.setBtn1Text(btn1Text);
            } else {
                dialog = new CenterDialog(context, "提示", content);
                dialog.setBtn1Text(btn1Text);
                dialog.setBtn2Text(btn2Text);
            }
            dialog.setClickListener(new CenterDialog.ClickListener() {
                @Override
                public void onBtn1Click() {
                    listener.onDialog1Click();
                    dialog.dismiss();
                }

                @Override
                public void onBtn2Click() {
                    // Uses the second label captured on the first call, so a dialog built without
                    // one does nothing on button 2 and stays open.
                    if (!TextUtils.isEmpty(btn2Text)) {
                        listener.onDialog2Click();
                        dialog.dismiss();
                    }
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface DialogClickListener{
        void onDialog1Click();
        void onDialog2Click();
    }

}
