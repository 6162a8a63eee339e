/*
 * Finds the keyword with indexOf and covers each match with its own ForegroundColorSpan. A null
 * text shows as empty, and an empty keyword leaves the text plain.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a text with every occurrence of a keyword (a search word) in another colour.
 */
public class MyChangeColorTextView extends TextView {

    public MyChangeColorTextView(Context context) {
        super(context);
    }

    public MyChangeColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChangeColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpecifiedTextsColor(String text, String keyword, int color) {
        if (text == null) {
            setText("");
            return;
        }
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int start = text.indexOf(keyword);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts after the end of the last match, so matches never
                // overlap. In "aaaa" with keyword "aa", the spans cover 0–2 and 2–4, not 1–3.
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        setText(span);
    }
}
