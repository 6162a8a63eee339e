package com.garritia.lvdou.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * 可以把文字中指定的部分显示成另一种颜色的TextView
 */
public class MyChangeColorTextView extends AppCompatTextView {

    public MyChangeColorTextView(Context context) {
        super(context);
    }

    public MyChangeColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示text，其中每一处specifiedText用color显示
     */
    public void setSpecifiedTextsColor(String text, String specifiedText, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(specifiedText)) {
            setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(specifiedText);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + specifiedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(specifiedText, start + specifiedText.length());
        }
        setText(spannable);
    }
}
