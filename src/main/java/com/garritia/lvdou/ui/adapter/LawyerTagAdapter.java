/*
 * Shows lawyer tags as text chips whose background and text color follow each tag's selected flag,
 * and forwards taps to an optional listener along with the tapped LawyerTag. Selection state lives
 * on the LawyerTag objects in the list taken from the LawyertagList. setTagSelected and
 * deselectTag change those flags by matching tag names, then call notifyDataSetChanged so every
 * visible row is bound again with its new colors. The adapter itself is the click listener for
 * every row, so each row carries its LawyerTag as the view tag for onClick to read back.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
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

public class LawyerTagAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {

    private List<LawyerTag> tags = new ArrayList<LawyerTag>();
    private Context context;
    private OnTagClickListener listener;

    public LawyerTagAdapter(Context context, LawyertagList tags) {
        this.context = context;
        // The empty list created at the field is replaced by whatever getLawyerTagList returns,
        // and every later flag change acts on the objects in that returned list.
        this.tags = tags.getLawyerTagList();
    }

    /**
     * Tags are matched by name, not by identity, so every entry with the same name is cleared. A
     * name that matches nothing changes no flag but still rebinds every row.
     */
    public void deselectTag(LawyerTag deselectItem) {
        for (LawyerTag item : tags) {
            if (item.getTagName().equals(deselectItem.getTagName())) {
                item.setIsSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With isSelected true, matching tags are selected and all others keep their state, so several
     * can be on at once. With false, the match is selected and every other tag is cleared, leaving
     * one selection. Example: A selected, B not; setTagSelected(B, false) leaves A false and B
     * true.
     */
    public void setTagSelected(LawyerTag newTag, boolean isSelected) {
        if (isSelected) {
            for (LawyerTag item : tags) {
                if (item.getTagName().equals(newTag.getTagName())) {
                    item.setIsSelect(true);
                }
            }
        } else {
            for (LawyerTag item : tags) {
                if (item.getTagName().equals(newTag.getTagName())) {
                    item.setIsSelect(true);
                } else {
                    item.setIsSelect(false);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        ((TagViewHolder)holder).bind(position);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast relies on bind having stored the row's LawyerTag with setTag.
            listener.onTagClick(v, (LawyerTag)v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_lawyer_tag, parent, false);
        // One adapter-wide listener serves all rows; which item was tapped is recovered from the
        // view tag, not from a per-row listener.
        view.setOnClickListener(this);
        return new TagViewHolder(view);
    }

    private class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public TagViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            nameView = (TextView) itemView.findViewById(
                    R.id.tag_name);
        }

        /**
         * Both branches set background and text color, because a recycled view may still show the
         * other state from its previous item.
         */
        private void bind(int position) {
            nameView.setText(tags.get(position).getTagName());
            if(tags.get(position).getIsSelect()) {
                nameView.setBackgroundResource(R.color.btn_shape_tag_selector);
                nameView.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                nameView.setBackgroundResource(R.color.btn_shape_tag_normal_selector);
                nameView.setTextColor(context.getResources().getColor(R.color.white_alph));
            }

            // Storing the item itself lets onClick hand the listener the tag object without
            // looking up a position.
            itemView.setTag(tags.get(position));
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view, LawyerTag tag);
    }
}
