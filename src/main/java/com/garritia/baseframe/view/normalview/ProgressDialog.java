/*
 * Dialog with a fixed progress layout and one message line. The constructor sets the content view
 * before looking up the message view, then applies the cancelable flag and the initial text.
 * showMessage can change the text later.
 */
package com.garritia.baseframe.view.normalview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.R;

/**
 * 加载中对话框：转圈加一行文字，无文字时只转圈
 */
public class ProgressDialog extends Dialog {

    private final TextView messageView;

    public ProgressDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.ProgressDialogStyle);
        setContentView(R.layout.layout_frame_progress_dialog);
        messageView = (TextView) findViewById(R.id.frame_progress_message);
        setCancelable(cancelable);
        showMessage(message);
    }

    public void showMessage(String message) {
        messageView.setText(message);
        // TextUtils.isEmpty treats null and "" alike, so either one collapses the line.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
