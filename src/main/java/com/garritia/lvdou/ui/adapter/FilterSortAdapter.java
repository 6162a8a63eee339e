/*
 * Shows filter categories as tappable tags, giving the selected tag the choice background and
 * white text and the rest the not-choice background with dark text. Selection lives in each
 * FilterCategoryData's isSelect flag; setSelectPosition rewrites the flags for the whole list and
 * refreshes. Taps are only passed on to the listener, which decides whether to call
 * setSelectPosition.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.FilterCategoryData;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.CommonAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.ViewHolder;

import java.util.List;

public class FilterSortAdapter extends CommonAdapter<FilterCategoryData> {

    /**
     * The list given to the constructor, walked by setSelectPosition to reset every item's flag.
     */
    private List<FilterCategoryData> list;

    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    private int selectPosition = -1;

    public FilterSortAdapter(Context context, List<FilterCategoryData> datas, int layoutId) {
        super(context, datas, layoutId);
        this.list = datas;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final FilterCategoryData category = getItem(position);

        // A null or empty name is shown as an empty tag.
        String hotTag = TextUtils.isEmpty(category.getName()) ? "" : category.getName();
        holder.setText(R.id.category_tv, hotTag);

        int textColor = R.color.live_bottom_dialog_bg;
        // Background and text colour are set in both branches because views are recycled and may
        // still show another item's state.
        if (!category.getIsSelect()) {
            holder.setBackgroundRes(R.id.category_tv, R.color.consultation_not_choice_text_bg);
            textColor = R.color.live_bottom_dialog_bg;
        } else {
            holder.setBackgroundRes(R.id.category_tv, R.color.consultation_choice_text_bg);
            textColor = R.color.white;
        }
        holder.setTextColorRes(R.id.category_tv, textColor);

        holder.setOnClickListener(R.id.category_tv, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setRecyclerOnItemClickListener must be called before any tag is tapped, since
                // the listener is used without a null check.
                recyclerOnItemClickListener.onItemClick(v, category, position);
            }
        });
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    /**
     * Marks only the item at selectPosition as selected, e.g. 2 in a list of 4 sets only index 2
     * true; -1 or any index out of range clears every item.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        for (int i = 0; i < list.size(); i++) {
            if (selectPosition == i) {
                list.get(i).setIsSelect(true);
            }else{
                list.get(i).setIsSelect(false);
            }
        }

        notifyDataSetChanged();
    }
}
