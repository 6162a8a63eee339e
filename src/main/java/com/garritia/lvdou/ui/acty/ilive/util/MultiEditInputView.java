/*
 * Text field that wraps its input over several lines and starts the text at the top-left corner,
 * with shorter names for reading the text and setting the hint.
 */
package com.garritia.lvdou.ui.acty.ilive.util;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 多行文字输入框
 */
public class MultiEditInputView extends EditText {

    public MultiEditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // START rather than LEFT follows right-to-left layouts.
        setGravity(Gravity.TOP | Gravity.START);
        setSingleLine(false);
    }

    public Editable getContentText() {
        return getText();
    }

    public void setHintText(String hint) {
        setHint(hint);
    }
}
