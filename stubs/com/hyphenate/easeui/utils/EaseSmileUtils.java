// Stand-in for the EaseUI module of Hyphenate (not served): text with smileys. The stand-in has no
// smiley pictures, so the text stays as it is.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
