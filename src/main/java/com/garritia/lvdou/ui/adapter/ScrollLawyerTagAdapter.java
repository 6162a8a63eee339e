/*
 * Shows each LawyerTag in a RecyclerView as its name followed by its count in parentheses, using
 * one layout and one holder type for every row.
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

public class ScrollLawyerTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private List<LawyerTag> tagList = new ArrayList<>();
    private Context context;

    public ScrollLawyerTagAdapter(Context context, List<LawyerTag> list) {
        this.context = context;
        // The caller's list replaces the empty default and is kept by reference, not copied. Later
        // changes to it appear once the adapter is notified, and a null list would fail in
        // getItemCount.
        tagList = list;
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    /**
     * Every row is a TagViewHolder, since onCreateViewHolder builds nothing else, so this cast
     * always holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TagViewHolder)holder).bindView(position, tagList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_info_tags, parent, false);
        view.setOnClickListener(this);

        RecyclerView.ViewHolder holder = new TagViewHolder(view);
        return holder;
    }

    @Override
    public void onClick(View v) {
    }

    private class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView category_tv;

        public TagViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            category_tv = (TextView) itemView.findViewById(R.id.category_tv);
        }

        private void bindView(int pos, LawyerTag lawyerTag) {
            // For a tag named Divorce with count 12, this shows "Divorce(12)", with no space
            // before the parenthesis.
            category_tv.setText(lawyerTag.getTagName()+"("+lawyerTag.getTagCount()+")");
        }
    }
}
