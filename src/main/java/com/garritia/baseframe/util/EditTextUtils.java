/*
 * Puts focus on a field and places the caret after its last character. requestFocus is another
 * name for markInvalid.
 */
package com.garritia.baseframe.util;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * 输入有误时把焦点移到该输入框，光标放到末尾
     */
    public static void markInvalid(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    public static void requestFocus(EditText editText) {
        markInvalid(editText);
    }
}
