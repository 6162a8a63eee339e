/*
 * Shows call messages in a plain RecyclerView with one row type. Each row's alignment and text
 * colour depend on the message type: type 0 is right-aligned in one colour, and type 1 is
 * left-aligned in another. Every row then gets its sender name and content.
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

/**
 * 消息列表适配器
 */
public class CallMsgAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The empty list is replaced by the caller's list reference. Later changes the caller makes
     * show after a notify call, and a null list makes getItemCount throw.
     */
    private ArrayList<CallMsg> callMsgs = new ArrayList<>();

    public CallMsgAdapter(Context context, ArrayList<CallMsg> callMsgs) {
        this.context = context;
        this.callMsgs = callMsgs;
    }

    @Override
    public int getItemCount() {
        return callMsgs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CallMsgViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_call_msg, parent, false);
        return new CallMsgViewHolder(itemView);
    }

    private class CallMsgViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;

        public CallMsgViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews(){
            container = (LinearLayout) itemView.findViewById(R.id.container);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(com.garritia.lvdou.R.id.content);
        }

        private void bind(int position){
            // A type other than 0 or 1 matches neither branch, so a recycled holder keeps the
            // gravity and colours of the row it showed before.
            if(callMsgs.get(position).getType() == 0){
                container.setGravity(Gravity.RIGHT);
                nameView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                timeView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                contentView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));

            }
            else if(callMsgs.get(position).getType() == 1){
                container.setGravity(Gravity.LEFT);
                nameView.setTextColor(context.getResources().getColor(R.color.color_FF4764));
                timeView.setTextColor(context.getResources().getColor(R.color.color_FF4764));
                contentView.setTextColor(context.getResources().getColor(R.color.color_FF4764));

            }

            // The name and content are set for every type, including types outside 0 and 1.
            nameView.setText(callMsgs.get(position).getSenderName());
            contentView.setText(callMsgs.get(position).getContent());
        }
    }

}
