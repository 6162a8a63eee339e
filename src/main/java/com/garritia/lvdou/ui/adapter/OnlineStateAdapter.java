/*
 * Lists online time slots. Each row shows a start and an end hour, each followed by "点", and has
 * two image buttons. The holder is the click listener for both buttons and passes the bound slot's
 * oId, as a string, to the first or second listener. Those listeners come from the setters and
 * must be set before a tap, because onClick calls them without a null check. The divider is hidden
 * only on the last row.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.OnlineState;

import java.util.ArrayList;

public class OnlineStateAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<OnlineState> onlineStates = new ArrayList<>();
    /**
     * Both listeners stay null until their setters run; tapping a button whose listener is unset
     * throws a NullPointerException.
     */
    private OnFirstClickListener firstListener;
    private OnSecondClickListener secondListener;

    public interface OnFirstClickListener{
        void onClick(String oId);
    }

    public interface OnSecondClickListener{
        void onClick(String oId);
    }

    public OnlineStateAdapter(Context context, ArrayList<OnlineState> onlineStates) {
        this.context = context;
        // The caller's list is kept by reference, and bind reads its size to find the last row.
        this.onlineStates = onlineStates;
    }

    public void setFirstClickListener(OnFirstClickListener firstListener) {
        this.firstListener = firstListener;
    }

    public void setSecondClickListener(OnSecondClickListener secondListener) {
        this.secondListener = secondListener;
    }

    @Override
    public int getItemCount() {
        return onlineStates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OnlineStateViewHolder)holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_onlinestate, parent, false);
        OnlineStateViewHolder holder = new OnlineStateViewHolder(view);
        return holder;
    }

    private class OnlineStateViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        private TextView startTimeView;
        private TextView endTimeView;
        private ImageView firstButton;
        private ImageView secondButton;
        private View dividerView;
        /**
         * The slot from the latest bind; clicks read it, so a button reports the oId of the row
         * shown now.
         */
        private OnlineState onlineState;

        public OnlineStateViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews(){
            startTimeView = (TextView)itemView.findViewById(R.id.tv_start_time);
            endTimeView = (TextView)itemView.findViewById(R.id.tv_end_time);
            firstButton = (ImageView) itemView.findViewById(R.id.iv_first);
            secondButton = (ImageView) itemView.findViewById(R.id.iv_second);
            dividerView = itemView.findViewById(R.id.view_divider);
            // Registered once when the holder is created, not on every bind, because onClick reads
            // the current onlineState rather than capturing it.
            firstButton.setOnClickListener(this);
            secondButton.setOnClickListener(this);
        }

        private void bind(int position){
            onlineState = onlineStates.get(position);
            startTimeView.setText(onlineState.getStartTime() + "点");
            endTimeView.setText(onlineState.getEndTime() + "点");
            // With 3 slots, positions 0 and 1 show the divider and position 2 hides it. INVISIBLE
            // keeps the space, and the check runs again on every bind because holders are
            // recycled.
            dividerView.setVisibility(((position == (onlineStates.size() -1)) ? View.INVISIBLE : View.VISIBLE));
        }

        @Override
        public void onClick(View view) {
            // Any other view id matches neither case and is ignored.
            switch (view.getId()){
                case R.id.iv_first:
                    firstListener.onClick(String.valueOf(onlineState.getoId()));
                    break;
                case R.id.iv_second:
                    secondListener.onClick(String.valueOf(onlineState.getoId()));
                    break;
            }
        }
    }
}
