/*
 * Lists LawyerTag names and marks some rows with a check icon. Whether a row is checked depends
 * only on the two strings given to the constructor, not on the tags' isSelect flags. Nothing in
 * the class changes those strings after construction. Clicks pass the row's LawyerTag, stored as
 * the view tag, to the listener.
 */
package com.garritia.lvdou.ui.adapter.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerTag;

import java.util.ArrayList;
import java.util.List;

public class SelectableTagAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private List<LawyerTag> tags = new ArrayList<>();
    private Context context;
    /**
     * The name compared against each row's tag name, and also against selectedTag.
     */
    private String defaultTag;
    /**
     * Used only in bind, where it is compared with defaultTag.
     */
    private String selectedTag;

    public SelectableTagAdapter(Context context, List<LawyerTag> tags, String defaultTag, String selectedTag) {
        this.context = context;
        this.tags = tags;
        this.defaultTag = defaultTag;
        this.selectedTag = selectedTag;
    }

    private OnLawyerTagClickListener listener;
    public void setOnItemClickListener(OnLawyerTagClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LawyerTagViewHolder mHolder = (LawyerTagViewHolder) holder;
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
        View v = LayoutInflater.from(context).inflate(R.layout.item_textview_select, parent, false);
        v.setOnClickListener(this);
        return new LawyerTagViewHolder(v);
    }

    public interface OnLawyerTagClickListener{
        void onItemClick(View view, LawyerTag map);
    }

    private class LawyerTagViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;

        private TextView nameText;
        private ImageView checkIcon;

        public LawyerTagViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            container = itemView.findViewById(R.id.ll_container);
            nameText = itemView.findViewById(R.id.tv_name);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }

        private void bind(int position) {
            nameText.setText(tags.get(position).getTagName());
            itemView.setTag(tags.get(position));
            // Visibility is reset first because a recycled holder may still be INVISIBLE from an
            // earlier bind.
            checkIcon.setVisibility(View.VISIBLE);
            // && binds tighter than ||, so a row is checked when either (selectedTag equals
            // defaultTag and this is row 0) or the row's name equals defaultTag. With both strings
            // set to "X", row 0 and every row named "X" are checked. With selected "Y" and default
            // "X", only rows named "X" are checked. A null selectedTag throws here.
            if(selectedTag.equals(defaultTag) && position == 0
                    || tags.get(position).getTagName().equals(defaultTag)) {
                checkIcon.setImageResource(R.drawable.icon_select);
            }  else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

}
