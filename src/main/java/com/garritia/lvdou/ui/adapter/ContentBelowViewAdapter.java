/*
 * Shows a list of lawyer tags as clickable text rows in a RecyclerView and highlights the selected
 * ones. Each inflated row uses the adapter as its click listener. bindView stores the row's tag on
 * the item view so that onClick can pass it to the outside listener. setSelectedEntity sets the
 * selection flags and then redraws every row.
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

import java.util.ArrayList;
import java.util.List;

public class ContentBelowViewAdapter extends RecyclerView
                .Adapter
                implements View.OnClickListener {

    private List<LawyerTag> list = new ArrayList<LawyerTag>();
    private Context mContext;

    /**
     * item被点击时,由外部设置其点击(监听)事件
     */
    private OnItemClickListener listener;


    public interface OnItemClickListener {
        void onItemClick(View view, LawyerTag category);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public ContentBelowViewAdapter(Context mContext, List<LawyerTag> list) {
        // Keeps the caller's list reference, so the selection flags changed later are written into
        // the caller's own LawyerTag objects.
        this.list = list;
        this.mContext = mContext;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TagViewHolder)holder).bindView(position);
    }

    private class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView contentTV;

        public TagViewHolder(View view) {
            super(view);
            initView();
        }

        private void bindView(int position) {
            contentTV.setText(list.get(position).getTagName());
            // Selected tags get the publish_live_bg background with white text, and the others get
            // regisit_btn_bg with blue text. Both branches set both values, so a recycled row
            // never keeps an old look.
            if (list.get(position).getIsSelect()) {
                contentTV.setBackgroundResource(R.drawable.publish_live_bg);
                contentTV.setTextColor(mContext.getResources().getColor(R.color.white));
            }else {
                contentTV.setBackgroundResource(R.drawable.regisit_btn_bg);
                contentTV.setTextColor(mContext.getResources().getColor(R.color.main_page_text_blue));
            }
            // Lets the shared onClick find the tapped row's tag without looking up its position.
            itemView.setTag(list.get(position));
        }


        private void initView() {
            contentTV = (TextView) itemView.findViewById(R.id.category_tv);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.filter_category_item, parent, false);
        // One listener instance serves every row.
        inflate.setOnClickListener(this);

        return new TagViewHolder(inflate);

    }


    /**
     * 判断元素是否被选中
     */
    public void setSelectedEntity(LawyerTag category) {
        for (LawyerTag bean : list)
        {
            // Matches by tag name, so for the list [A, B] choosing A sets A true and B false.
            // Duplicate names are all selected, and a null category throws.
            bean.setIsSelect(bean.getTagName().equals(category.getTagName()));
        }

        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // Clicks made before a listener is set are ignored.
        if (listener != null) {
            listener.onItemClick(v, (LawyerTag) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
