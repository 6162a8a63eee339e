/*
 * Shows the messages of a one-to-one call chat as RecyclerView rows, one inflated row per CallMsg.
 * The adapter stores the list it is handed. Each holder finds its views once, when it is created.
 * onBindViewHolder passes only the position, so the holder reads that message from the adapter's
 * list at bind time. Type 0 rows are right-aligned in white, and type 1 rows are left-aligned in
 * the base colour.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.CallMsg;

import java.util.ArrayList;

public class One2OneChatMsgAdapter extends RecyclerView.Adapter{

    private ArrayList<CallMsg> list = new ArrayList<CallMsg>();

    private Context context;

    /**
     * The passed list replaces the default empty one, and getItemCount and bindView both read it,
     * so a null list fails on the first size call.
     */
    public One2OneChatMsgAdapter(Context context, ArrayList<CallMsg> list){
        this.context = context;
        this.list=list;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((One2OneChatMsgAdapter.msgViewHolder)holder).bindView(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_call_chat_msg, parent,
                false);

        return new msgViewHolder(view);

    }

    /**
     * Inner (non-static) class, so it can read the adapter's list and context directly.
     */
    private class msgViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root_view;
        TextView name,split,content;

        public msgViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(final int position){
            // Only types 0 and 1 set gravity and colours; a row of any other type keeps whatever
            // styling its reused holder last had.
            if(list.get(position).getType()==0){
                root_view.setGravity(Gravity.RIGHT);
                name.setTextColor(context.getResources().getColor(R.color.white));
                split.setTextColor(context.getResources().getColor(R.color.white));
                content.setTextColor(context.getResources().getColor(R.color.white));
            }else if(list.get(position).getType()==1){
                root_view.setGravity(Gravity.LEFT);
                name.setTextColor(context.getResources().getColor(R.color.app_base));
                split.setTextColor(context.getResources().getColor(R.color.app_base));
                content.setTextColor(context.getResources().getColor(R.color.app_base));
            }

            // The name and content are set for every type, after the styling branch.
            name.setText(list.get(position).getSenderName());
            content.setText(list.get(position).getContent());

        }

        /**
         * Called once from the constructor, so the findViewById lookups are not repeated on each
         * bind.
         */
        private void initView() {
            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            name = (TextView) itemView.findViewById(R.id.name);
            split = (TextView) itemView.findViewById(R.id.split);
            content = (TextView) itemView.findViewById(R.id.content);

        }



    }

}
