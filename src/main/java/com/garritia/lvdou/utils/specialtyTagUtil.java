/*
 * Builds one styled, single-line TextView label for a row of tags. The three public methods differ
 * only in text size and color resource, and each hands off to createTag. createTag sizes margins
 * and padding from a 4 dp unit and uses the caller's index as the view's id.
 */
package com.garritia.lvdou.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.lvdou.R;

/**
 * 擅长领域等标签：每个标签一个TextView，放进FlowLayout
 */
public class specialtyTagUtil {

    /**
     * 蓝色标签，字号12
     */
    public static TextView setText(Context context, String text, int index) {
        return createTag(context, text, index, 12, R.color.main_page_text_blue);
    }

    /**
     * 灰色标签，字号由size指定
     */
    public static TextView setTextGray(Context context, String text, int index, int size) {
        return createTag(context, text, index, size, R.color.color_66);
    }

    /**
     * 个人主页的标签，字号由size指定
     */
    public static TextView setTextUserInfo(Context context, String text, int index, int size) {
        return createTag(context, text, index, size, R.color.lawyer_name_color);
    }

    private static TextView createTag(Context context, String text, int index, int size, int colorRes) {
        TextView textView = new TextView(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // All spacing comes from this one unit. At density 2.0, 4 dp is 8 px, so the margins are
        // 0, 8, 16 and 8 px and the padding is 16, 4, 16 and 4 px.
        int margin = dp(context, 4);
        params.setMargins(0, margin, margin * 2, margin);
        textView.setLayoutParams(params);
        // The id is the caller's index as given, so two tags created with the same index share an
        // id.
        textView.setId(index);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setTextColor(context.getResources().getColor(colorRes));
        textView.setBackgroundResource(R.drawable.specialty_tag_bg);
        textView.setPadding(margin * 2, margin / 2, margin * 2, margin / 2);
        textView.setGravity(Gravity.CENTER);
        // Together with END ellipsizing, this cuts a long label with an ellipsis instead of
        // wrapping it onto a second line.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private static int dp(Context context, int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 4 dp at density
        // 2.625 gives 10.5 + 0.5 = 11.0, which becomes 11 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
