/*
 * Builds small tag labels in code. Each factory wraps a single-line, centered TextView in an inner
 * LinearLayout that carries the background, and wraps that in an outer LinearLayout with margins
 * and padding; the outer layout is what the caller adds to its own layout. The four methods differ
 * only in the background (drawable or color resource), the text color, the text size (fixed at 12
 * or passed in), and a few margin and padding values. The tag argument becomes the TextView's view
 * id, so callers can find the text later through findViewById on the returned layout.
 */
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
        // Margins and padding here are raw pixels, not dp, so the spacing looks smaller on denser
        // screens.
        params.setMargins(30, 30, 30, 10);
        ll_parent.setLayoutParams(params);
        ll_parent.setPadding(5, 10, 5, 10);

        LinearLayout tagBox = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 30, 30, 10);
        tagBox.setLayoutParams(params1);
        tagBox.setPadding(5, 5, 5, 5);
        // Because the background is set after setPadding, a drawable that reports its own padding,
        // such as a nine-patch, replaces the 5px padding set just above.
        tagBox.setBackgroundDrawable(context
                .getResources().getDrawable(R.drawable.me_flag));
        TextView tagText = new TextView(context);
        // findViewById returns the first match, so if two labels in one hierarchy share a tag only
        // one of them can be reached by id.
        tagText.setId(tag);

        ViewGroup.LayoutParams paramsS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagText.setLayoutParams(paramsS);
        // Fully transparent, so the inner box's background shows through behind the text.
        tagText.setBackgroundColor(Color
                .parseColor("#00000000"));
        tagText.setText(title);
        // setTextSize with a plain number uses sp, so the text follows the user's font scale while
        // the pixel paddings do not.
        tagText.setTextSize(12);
        tagText.setTextColor(context.getResources()
                .getColor(R.color.tag_tv_color));
        tagText.setGravity(Gravity.CENTER);
        tagText.setPadding(3, 3, 3, 3);
        // A title wider than the space available is cut and ends in an ellipsis instead of
        // wrapping onto a second line.
        tagText.setSingleLine(true);
        tagText.setEllipsize(TextUtils.TruncateAt.END);
        tagBox
                .addView(tagText);
        ll_parent.addView(tagBox);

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
        // Top margin is 20 here against 30 in the two fixed-size factories.
        params.setMargins(30, 20, 30, 10);
        ll_parent.setPadding(5, 10, 5, 10);
        ll_parent.setLayoutParams(params);
        LinearLayout tagBox = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 20, 30, 10);
        tagBox.setPadding(5, 5, 5, 5);
        tagBox.setLayoutParams(params1);
        // A plain color background has no padding of its own, so the 5px padding set just before
        // stays in effect.
        tagBox.setBackgroundColor(context
                .getResources().getColor(R.color.graywhite));
        TextView tagText = new TextView(context);
        tagText.setId(tag);

        ViewGroup.LayoutParams paramsS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagText.setLayoutParams(paramsS);
        tagText.setBackgroundColor(Color
                .parseColor("#00000000"));
        tagText.setText(title);
        // size is taken as sp, the same unit as the fixed 12 in createTitleBox.
        tagText.setTextSize(size);
        tagText.setTextColor(context.getResources()
                .getColor(R.color.tab_text_selected));
        tagText.setGravity(Gravity.CENTER);
        tagText.setPadding(3, 3, 3, 3);
        tagText.setSingleLine(true);
        tagText.setEllipsize(TextUtils.TruncateAt.END);
        tagBox
                .addView(tagText);
        ll_parent.addView(tagBox);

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
        LinearLayout tagBox = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 30, 30, 10);
        tagBox.setLayoutParams(params1);
        tagBox.setPadding(5, 5, 5, 5);
        // Same ordering rule as createTitleBox: padding carried by this drawable overrides the 5px
        // set before it.
        tagBox.setBackgroundDrawable(context
                .getResources().getDrawable(R.drawable.text_flag));
        TextView tagText = new TextView(context);
        tagText.setId(tag);
        ViewGroup.LayoutParams paramsS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagText.setLayoutParams(paramsS);
        tagText.setBackgroundColor(Color
                .parseColor("#00000000"));
        tagText.setText(title);
        tagText.setTextSize(12);
        tagText.setTextColor(context.getResources().getColor(R.color.hint_color));
        tagText.setGravity(Gravity.CENTER);
        tagText.setPadding(3, 3, 3, 3);
        tagText.setSingleLine(true);
        tagText.setEllipsize(TextUtils.TruncateAt.END);
        tagBox.addView(tagText);
        ll_parent.addView(tagBox);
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
        LinearLayout tagBox = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 20, 30, 10);
        tagBox.setPadding(5, 5, 5, 5);
        tagBox.setLayoutParams(params1);
        tagBox.setBackgroundColor(context
                .getResources().getColor(R.color.graygray));
        TextView tagText = new TextView(context);
        tagText.setId(tag);
        ViewGroup.LayoutParams paramsS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagText.setLayoutParams(paramsS);
        tagText.setBackgroundColor(Color
                .parseColor("#00000000"));
        tagText.setText(title);
        tagText.setTextSize(size);
        tagText.setTextColor(context.getResources()
                .getColor(R.color.tab_text_unselected));
        tagText.setGravity(Gravity.CENTER);
        // Horizontal padding is 10px here, wider than the 3px used by the other three factories.
        tagText.setPadding(10, 3, 10, 3);
        tagText.setSingleLine(true);
        tagText.setEllipsize(TextUtils.TruncateAt.END);
        tagBox.addView(tagText);
        ll_parent.addView(tagBox);
        return ll_parent;
    }
}
