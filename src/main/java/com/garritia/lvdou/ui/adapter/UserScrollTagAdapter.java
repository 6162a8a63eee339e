/*
 * Shows lawyer tags as selectable chips and keeps each tag's selection flag. bindView stores the
 * row's LawyerTag as the item view's tag. The single click listener set in onCreateViewHolder
 * reads that tag and passes it to the registered OnItemClickListener. setSelectedEntity and
 * setSelectedEntityFalse match tags by name, change their isSelect flags in the held list and
 * redraw every row. bindView then picks the background and text color from the flag.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;

import java.util.ArrayList;
import java.util.List;

public class UserScrollTagAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<LawyerTag> lawyerTags = new ArrayList<>();
    private Context context;

    public UserScrollTagAdapter(Context context, LawyertagList lawyertagList) {
        this.context = context;
        // The adapter holds the list returned by getLawTagList and changes the flags of its
        // elements; a null list would make getItemCount fail.
        this.lawyerTags = lawyertagList.getLawTagList();
    }

    @Override
    public int getItemCount() {
        return lawyerTags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryViewHolder)holder).bindView(position);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The view tag is the LawyerTag set in bindView; clicks are ignored until a listener
            // is registered.
            listener.onItemClick(v, (LawyerTag) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_category_item, parent, false);
        // The adapter handles clicks for every row, and it identifies the row by the view tag
        // rather than by position.
        view.setOnClickListener(this);
        return new CategoryViewHolder(view);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryTV;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position) {
            categoryTV.setText(lawyerTags.get(position).getTagName());
            Resources resources = context.getResources();
            // A selected tag gets the publish_live_bg background with white text; an unselected
            // one gets the deselect background with colorTextG2 text.
            if (lawyerTags.get(position).getIsSelect()) {
                categoryTV.setBackgroundResource(R.drawable.publish_live_bg);
                categoryTV.setTextColor(resources.getColor(R.color.white));
            } else {
                categoryTV.setBackgroundResource(R.drawable.bg_deselect_question_money);
                categoryTV.setTextColor(resources.getColor(R.color.colorTextG2));
            }
            // The tag is set again on each bind, so a recycled view reports the tag it now shows,
            // not an earlier one.
            itemView.setTag(lawyerTags.get(position));
        }

        private void initView() {
            categoryTV = (TextView) itemView.findViewById(R.id.category_tv);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, LawyerTag entityItem);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedEntity(LawyerTag lawyerTag, boolean isLongPress) {
        // A long press only adds: tags with a matching name become selected and the others keep
        // their flags, so several can be selected. A plain press is exclusive: only tags with that
        // name stay selected, and every name match is selected if names repeat.
        if (isLongPress) {
            for (LawyerTag tag : lawyerTags) {
                if (tag.getTagName().equals(lawyerTag.getTagName())) {
                    tag.setIsSelect(true);
                }
            }
        } else {
            for (LawyerTag tag : lawyerTags) {
                if (tag.getTagName().equals(lawyerTag.getTagName())) {
                    tag.setIsSelect(true);
                } else {
                    tag.setIsSelect(false);
                }
            }
        }
        // Any number of rows may have changed, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every tag whose name matches and leaves the others as they are.
     */
    public void setSelectedEntityFalse(LawyerTag labelEntity) {
        for (LawyerTag entity : lawyerTags) {
            if (entity.getTagName().equals(labelEntity.getTagName())) {
                entity.setIsSelect(false);
            }
        }
        notifyDataSetChanged();
    }
}
