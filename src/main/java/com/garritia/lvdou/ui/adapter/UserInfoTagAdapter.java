/*
 * Shows a read-only list of tag strings, one text row per entry, with no click handling.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.lvdou.R;

import java.util.ArrayList;

public class UserInfoTagAdapter extends RecyclerView.Adapter {
    private Context context;
    // 数据集
    private ArrayList<String> tagList = new ArrayList<>();

    public UserInfoTagAdapter(Context context, ArrayList<String> tagList) {
        this.context = context;
        // Keeps the caller's list object itself, so later changes to it appear once the caller
        // notifies the adapter.
        this.tagList = tagList;
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserInfoTagViewHolder) holder).bindView(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_info_tag, parent, false);
        return new UserInfoTagViewHolder(view);
    }

    private class UserInfoTagViewHolder extends RecyclerView.ViewHolder {
        private TextView tag;

        public UserInfoTagViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            tag = (TextView) itemView.findViewById(R.id.tag);
        }

        private void bindView(int position) {
            // The row text comes straight from the list entry at that position.
            tag.setText(tagList.get(position));
        }
    }

}
