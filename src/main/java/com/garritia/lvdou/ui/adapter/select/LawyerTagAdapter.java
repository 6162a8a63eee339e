/*
 * Displays the tags from a LawyertagList as labels and styles each one by its own isSelect flag.
 * updateSelection changes flags by matching tag names, then redraws every row. Each bind stores
 * the row's LawyerTag as the view tag, and the adapter's shared onClick passes that object to the
 * listener.
 */
package com.garritia.lvdou.ui.adapter.select;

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

public class LawyerTagAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private List<LawyerTag> tags = new ArrayList<>();
    private Context context;

    public LawyerTagAdapter(Context context, LawyertagList list){
        this.context = context;
        // getItemCount calls size on this list, so a null list from getLawTagList fails on the
        // first layout pass.
        tags = list.getLawTagList();
    }

    /**
     * When select is true, tags with a matching name are set selected and all other flags are left
     * alone, so several tags can be selected at once. When select is false, matching tags are
     * still set selected but every other flag is cleared. For example, flags true, true, false
     * with a match at index 2 become false, false, true.
     */
    public void updateSelection(LawyerTag tag, boolean select){
        if(select){
            for(LawyerTag mTag: tags){
                // Equals is called on the list entry's name, so a list tag with a null name
                // throws.
                if(mTag.getTagName().equals(tag.getTagName()))
                    mTag.setIsSelect(true);
            }
        }else{
            for(LawyerTag mTag: tags){
                if(mTag.getTagName().equals(tag.getTagName())){
                    mTag.setIsSelect(true);
                } else {
                    mTag.setIsSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener2 listener;
    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder mHolder = (TagViewHolder) holder;
        mHolder.bind(position);
    }

    @Override
    public void onClick(View v) {
        if(null != listener){
            LawyerTag tag = (LawyerTag) v.getTag();
            listener.onItemClick(v, tag);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_label_select, parent, false);
        v.setOnClickListener(this);
        return new TagViewHolder(v);
    }

    private class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            tagText = itemView.findViewById(R.id.textView);
        }

        private void bind(int position) {
            tagText.setText(tags.get(position).getTagName());
            if(tags.get(position).getIsSelect()) {
                // The background takes a color resource id passed as a drawable resource.
                tagText.setBackgroundResource(R.color.background_label_selected);
                tagText.setTextColor(context.getResources().getColor(R.color.blue_4));
            } else {
                tagText.setBackgroundResource(R.color.background_label_unselect);
                tagText.setTextColor(context.getResources().getColor(R.color.grey_5));
            }
            // The tag is the LawyerTag instance itself, so the listener receives the same object
            // whose flag updateSelection changes.
            itemView.setTag(tags.get(position));
        }
    }

    public interface OnItemClickListener2{
        void onItemClick(View view, LawyerTag tag);
    }
}
