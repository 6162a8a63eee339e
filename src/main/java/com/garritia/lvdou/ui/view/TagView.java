/*
 * Builds one rounded, colored TextView per added tag inside a flow layout and reports clicks with
 * the tag and its current position. The tags list and the child views are kept in the same order,
 * which removeTagAt relies on to remove both at one index.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.utils.DisplayUtil;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.lvdou.ui.view.tag.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行排不下就换行的彩色标签，点一个标签回调其TagItem和位置
 */
public class TagView extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(TagItem tag, int position);
    }

    /**
     * Index i here matches child view i, as long as no other children are added.
     */
    private final List<TagItem> tags = new ArrayList<>();
    private OnTagClickListener listener;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void addTag(final TagItem tag) {
        tags.add(tag);
        TextView view = new TextView(getContext());
        view.setText(tag.text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = DisplayUtil.dip2px(getContext(), 12);
        int padV = DisplayUtil.dip2px(getContext(), 5);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.color);
        background.setCornerRadius(DisplayUtil.dip2px(getContext(), 14));
        view.setBackgroundDrawable(background);
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtil.dip2px(getContext(), 8);
        params.bottomMargin = DisplayUtil.dip2px(getContext(), 8);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    // Position is looked up at click time, so it reflects earlier removals.
                    // indexOf compares by equals, which TagItem does not override, so a tag added
                    // twice reports its first position.
                    listener.onTagClick(tag, tags.indexOf(tag));
                }
            }
        });
        addView(view, params);
    }

    public void removeTagAt(int position) {
        // An out-of-range position throws here, before any view is removed.
        tags.remove(position);
        removeViewAt(position);
    }
}
