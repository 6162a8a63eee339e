/*
 * Lists preset reply strings in a RecyclerView and reports the tapped string to a registered
 * listener. Each row shows one string, and the divider under it is hidden on the last row.
 * setOnClickListener must be called before any row is tapped, because the click handler calls the
 * listener without a null check.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;

import java.util.ArrayList;

public class One2OneMsgConfigAdapter extends RecyclerView.Adapter{


    private Context context;
    /**
     * The caller's list is used as it stands, and its size and contents drive both the item count
     * and binding.
     */
    private ArrayList<String> msgConfigList;

    public One2OneMsgConfigAdapter(Context context, ArrayList<String> params){
        this.context = context;
        msgConfigList = params;
    }

    @Override
    public int getItemCount() {
        return msgConfigList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((One2OneMsgConfigAdapter.MsgConfigViewHolder)holder).bindView(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_one_to_one_msg_config, parent,
                false);

        return new MsgConfigViewHolder(view);

    }

    private class MsgConfigViewHolder extends RecyclerView.ViewHolder {
        TextView replayTv,belowLine;
        LinearLayout root_view;

        public MsgConfigViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(final int position){
            replayTv.setText(msgConfigList.get(position));
            // For example, with 3 strings, positions 0 and 1 show the line and position 2 hides
            // it; both branches set visibility, so a reused row is always reset.
            if(position==msgConfigList.size()-1){
                belowLine.setVisibility(View.GONE);
            }else{
                belowLine.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on every bind and captures this bind's position, so a tap
            // reads whatever string sits at that index in the list when it is tapped.
            root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(msgConfigList.get(position));
                }
            });

        }

        private void initView() {
            replayTv = (TextView) itemView.findViewById(R.id.replay_tv);
            belowLine = (TextView) itemView.findViewById(R.id.below_line);
            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * Package-private, and null until setOnClickListener is called.
     */
    OnClickItemListener itemClickListener;
    public interface OnClickItemListener{
        public void onItemClick(String s);
    }

    public void setOnClickListener(OnClickItemListener listener){
        itemClickListener = listener;
    }
}
