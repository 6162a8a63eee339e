/*
 * Builds a TextView styled as an outlined tag: 12sp text and a 1dp border in a colour chosen by
 * index, a white fill with 10dp corners, and margin params for placing tags next to each other.
 */
package com.garritia.lvdou.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.utils.DisplayUtil;

/**
 * 用户的专业标签：圆角小块，颜色按标签的位置轮换
 */
public class TagViewFactory {
    private static final int[] COLORS = {0xFF47B571, 0xFF4A90E2, 0xFFF5A623, 0xFFD0021B, 0xFF9013FE};

    public static TextView createTagView(Context context, String tag, int index) {
        // Colours cycle through the five entries: index 7 gives 7 % 5 = 2, the third colour.
        int color = COLORS[index % COLORS.length];
        TextView view = new TextView(context);
        view.setText(tag);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padH = DisplayUtil.dip2px(context, 8);
        int padV = DisplayUtil.dip2px(context, 2);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(DisplayUtil.dip2px(context, 1), color);
        // Text and border share the one colour, so each tag reads as one tinted outline.
        background.setCornerRadius(DisplayUtil.dip2px(context, 10));
        view.setBackgroundDrawable(background);
        // Wrap-content size, with gaps only on the right and bottom so tags in a row or wrapped
        // lines keep apart.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtil.dip2px(context, 6);
        params.bottomMargin = DisplayUtil.dip2px(context, 4);
        view.setLayoutParams(params);
        return view;
    }
}
