/*
 * Binds filter categories into a list built by BaseListAdapter, painting each name chip in a
 * selected or normal style from the item's own select flag. Taps on a chip are passed to a
 * LiveItemClickListener with the item and its position, while selectCategory rewrites the flags on
 * the same list given to the base class and redraws.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.FilterCategoryData;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseListAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseLiveViewHolder;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;

import java.util.List;

public class FilterCategoryAdapter extends BaseListAdapter<FilterCategoryData> {

    private List<FilterCategoryData> categories;

    private LiveItemClickListener listener;

    public FilterCategoryAdapter(Context context, List<FilterCategoryData> list, int layoutId) {
        super(context, list, layoutId);
        categories = list;
    }

    public void setListener(LiveItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseLiveViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final FilterCategoryData category = getItem(position);

        // A null or empty name is shown as an empty string.
        holder.setText(R.id.category_name, !TextUtils.isEmpty(category.getName()) ? category.getName() : "");
        if (!category.getIsSelect()) {
            holder.setBackgroundRes(R.id.category_name, R.color.oval_bg_normal);
            holder.setTextColorRes(R.id.category_name, R.color.light_divider);
        } else {
            holder.setBackgroundRes(R.id.category_name, R.color.oval_bg_select);
            holder.setTextColorRes(R.id.category_name, R.color.white);
        }

        // setListener must be called before the first tap, since the click handler uses the field
        // directly.
        holder.setOnClickListener(R.id.category_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, category, position);
            }
        });
    }

    //选中
    public void selectCategory(int position) {
        // Leaves at most one item selected: selectCategory(2) on four items sets only item 2 to
        // true and the rest to false, and a position outside the list clears every flag.
        for (int i = 0; i < categories.size(); i++) {
            FilterCategoryData data = categories.get(i);
            if (position == i) {
                data.setIsSelect(true);
            } else {
                data.setIsSelect(false);
            }
        }
        notifyDataSetChanged();
    }
}
