/*
 * Shows a list of LawyerTag entries as selectable chips and passes taps to an OnTagClickListener.
 * The list comes from LawyertagList at construction; setTagSelected and deselectTag change its
 * selection flags in place by matching tag names and then redraw the whole list. bindTag stores
 * each tag on its row view, so the one shared onClick can hand the tapped tag to the listener. A
 * tap does not change selection by itself, so the selection changes only through those two
 * methods.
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

public class LawyerTagAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<LawyerTag> tags = new ArrayList<>();
    private OnTagClickListener listener;


    public LawyerTagAdapter2(Context context, LawyertagList tagList) {
        this.context = context;
        // Holds the very list returned by getLawTagList, so the flag changes below act on that
        // list's LawyerTag objects.
        this.tags = tagList.getLawTagList();
    }

    /**
     * Clears every tag whose name matches, duplicates included, and leaves the others as they are.
     */
    public void deselectTag(LawyerTag lawyerTag){
        for(LawyerTag tag : tags){
            if(tag.getTagName().equals(lawyerTag.getTagName())){
                tag.setIsSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Multiple mode only adds the match to the current selection, while single mode also clears
     * every other tag; for example, with A selected, choosing B in multiple mode leaves A and B
     * selected, and in single mode only B.
     */
    public void setTagSelected(LawyerTag lawyerTag, boolean multiple){
        if(multiple){//多选
            for(LawyerTag tag : tags){
                if(tag.getTagName().equals(lawyerTag.getTagName())){
                    tag.setIsSelect(true);
                }
            }
        }else{//单选
            for(LawyerTag tag : tags){
                if(tag.getTagName().equals(lawyerTag.getTagName())){
                    tag.setIsSelect(true);
                }else{
                    tag.setIsSelect(false);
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tagItemView = LayoutInflater.from(context).inflate(R.layout.item_tag2, parent, false);
        // One listener per row view, set at creation; the tag it reports is whatever bindTag last
        // stored on that view.
        tagItemView.setOnClickListener(this);
        return new TagViewHolder(tagItemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TagViewHolder) holder).bindTag(position);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onTagClick(view, (LawyerTag) view.getTag());
        }
    }
    private class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            tagText = (TextView) itemView.findViewById(R.id.tag_text);
        }

        private void bindTag(int postion) {
            tagText.setText(tags.get(postion).getTagName());

            // Both branches set background and color because a recycled row keeps the style of its
            // previous tag.
            if(tags.get(postion).getIsSelect()){
                tagText.setBackgroundResource(R.drawable.tag_selected2);
                tagText.setTextColor(context.getResources().getColor(R.color.theme_blue));
            }else{
                tagText.setBackgroundResource(R.drawable.tag_unselected);
                tagText.setTextColor(context.getResources().getColor(R.color.text_grey_color1));
            }
            // This stored tag is what onClick casts back and reports, so it must be set on every
            // bind.
            itemView.setTag(tags.get(postion));
        }
    }

    public interface OnTagClickListener {
        public void onTagClick(View view, LawyerTag lawyerTag);
    }

}
