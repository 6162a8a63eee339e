package com.garritia.lvdou.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;

public class LayoutHelper {

    /*
     * 带背景图的标签，字号12
     */
    public static LinearLayout createTitleBox(Context context, String title,
                                              int tag) {
        LinearLayout ll_parent = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 30, 30, 10);
        ll_parent.setLayoutParams(params);
        ll_parent.setPadding(5, 10, 5, 10);

        LinearLayout lv_positive_selected_forecolor = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 30, 30, 10);
        lv_positive_selected_forecolor.setLayoutParams(params1);
        lv_positive_selected_forecolor.setPadding(5, 5, 5, 5);
        lv_positive_selected_forecolor.setBackgroundDrawable(context
                .getResources().getDrawable(R.drawable.me_flag));
        TextView tv_positive_selected_forecolor = new TextView(context);
        tv_positive_selected_forecolor.setId(tag);

        ViewGroup.LayoutParams paramsS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_positive_selected_forecolor.setLayoutParams(paramsS);
        tv_positive_selected_forecolor.setBackgroundColor(Color
                .parseColor("#00000000"));
        tv_positive_selected_forecolor.setText(title);
        tv_positive_selected_forecolor.setTextSize(12);
        tv_positive_selected_forecolor.setTextColor(context.getResources()
                .getColor(R.color.tag_tv_color));
        tv_positive_selected_forecolor.setGravity(Gravity.CENTER);
        tv_positive_selected_forecolor.setPadding(3, 3, 3, 3);
        tv_positive_selected_forecolor.setSingleLine(true);
        tv_positive_selected_forecolor.setEllipsize(TextUtils.TruncateAt.END);
        lv_positive_selected_forecolor
                .addView(tv_positive_selected_forecolor);
        ll_parent.addView(lv_positive_selected_forecolor);

        return ll_parent;
    }

    /*
     * 带背景色的标签，字号由参数指定
     */
    public static LinearLayout createTitleBoxSized(Context context,String title, int tag, int size) {
        LinearLayout ll_parent = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 20, 30, 10);
        ll_parent.setPadding(5, 10, 5, 10);
        ll_parent.setLayoutParams(params);
        LinearLayout lv_positive_selected_forecolor = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 20, 30, 10);
        lv_positive_selected_forecolor.setPadding(5, 5, 5, 5);
        lv_positive_selected_forecolor.setLayoutParams(params1);
        lv_positive_selected_forecolor.setBackgroundColor(context
                .getResources().getColor(R.color.graywhite));
        TextView tv_positive_selected_forecolor = new TextView(context);
        tv_positive_selected_forecolor.setId(tag);

        ViewGroup.LayoutParams paramsS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_positive_selected_forecolor.setLayoutParams(paramsS);
        tv_positive_selected_forecolor.setBackgroundColor(Color
                .parseColor("#00000000"));
        tv_positive_selected_forecolor.setText(title);
        tv_positive_selected_forecolor.setTextSize(size);
        tv_positive_selected_forecolor.setTextColor(context.getResources()
                .getColor(R.color.tab_text_selected));
        tv_positive_selected_forecolor.setGravity(Gravity.CENTER);
        tv_positive_selected_forecolor.setPadding(3, 3, 3, 3);
        tv_positive_selected_forecolor.setSingleLine(true);
        tv_positive_selected_forecolor.setEllipsize(TextUtils.TruncateAt.END);
        lv_positive_selected_forecolor
                .addView(tv_positive_selected_forecolor);
        ll_parent.addView(lv_positive_selected_forecolor);

        return ll_parent;
    }

    /*
     * 带提示背景图的标签，字号12
     */
    public static LinearLayout createHintBox(Context context, String title, int tag) {

        LinearLayout ll_parent = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 30, 30, 10);
        ll_parent.setLayoutParams(params);
        ll_parent.setPadding(5, 10, 5, 10);
        LinearLayout lv_positive_selected_forecolor = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 30, 30, 10);
        lv_positive_selected_forecolor.setLayoutParams(params1);
        lv_positive_selected_forecolor.setPadding(5, 5, 5, 5);
        lv_positive_selected_forecolor.setBackgroundDrawable(context
                .getResources().getDrawable(R.drawable.text_flag));
        TextView view = new TextView(context);
        view.setId(tag);
        ViewGroup.LayoutParams paramsS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(paramsS);
        view.setBackgroundColor(Color
                .parseColor("#00000000"));
        view.setText(title);
        view.setTextSize(12);
        view.setTextColor(context.getResources().getColor(R.color.hint_color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(3, 3, 3, 3);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        lv_positive_selected_forecolor.addView(view);
        ll_parent.addView(lv_positive_selected_forecolor);
        return ll_parent;
    }

    /*
     * 灰色背景的标签，字号由参数指定
     */
    public static LinearLayout createHintBoxSized(Context context,String title, int tag, int size) {
        LinearLayout ll_parent = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 20, 30, 10);
        ll_parent.setPadding(5, 10, 5, 10);
        ll_parent.setLayoutParams(params);
        LinearLayout lv_positive_selected_forecolor = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 20, 30, 10);
        lv_positive_selected_forecolor.setPadding(5, 5, 5, 5);
        lv_positive_selected_forecolor.setLayoutParams(params1);
        lv_positive_selected_forecolor.setBackgroundColor(context
                .getResources().getColor(R.color.graygray));
        TextView tv_positive_selected_forecolor = new TextView(context);
        tv_positive_selected_forecolor.setId(tag);
        ViewGroup.LayoutParams paramsS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_positive_selected_forecolor.setLayoutParams(paramsS);
        tv_positive_selected_forecolor.setBackgroundColor(Color
                .parseColor("#00000000"));
        tv_positive_selected_forecolor.setText(title);
        tv_positive_selected_forecolor.setTextSize(size);
        tv_positive_selected_forecolor.setTextColor(context.getResources()
                .getColor(R.color.tab_text_unselected));
        tv_positive_selected_forecolor.setGravity(Gravity.CENTER);
        tv_positive_selected_forecolor.setPadding(10, 3, 10, 3);
        tv_positive_selected_forecolor.setSingleLine(true);
        tv_positive_selected_forecolor.setEllipsize(TextUtils.TruncateAt.END);
        lv_positive_selected_forecolor.addView(tv_positive_selected_forecolor);
        ll_parent.addView(lv_positive_selected_forecolor);
        return ll_parent;
    }
}
