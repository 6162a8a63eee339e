/*
 * Lists online time windows as a start and an end value, and each row has delete and edit icons.
 * The icons report the window's id as a string to two separately registered listeners. The holder
 * makes itself the click listener for both icons once, in initView. It remembers the OnlineState
 * from its latest bind, so a tap acts on the window the row shows now. Both listeners must be set
 * before an icon is tapped, since onClick calls them without null checks.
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

public class OnlineStateSetAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private ArrayList<OnlineState> list=new ArrayList<OnlineState>();
    private onDeleteListener deleteListener;
    private onEditListener editListener;

    public OnlineStateSetAdapter(Context context, ArrayList<OnlineState> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OnlineStateSetViewHolder)holder).bindView(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_state_set, parent, false);
        return new OnlineStateSetViewHolder(view);
    }

    private class OnlineStateSetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView startTimeTv, endTimeTv;
        /**
         * Replaced on each bind and read by onClick, which ties icon taps to the currently bound
         * item.
         */
        OnlineState onlineState;
        ImageView deleteIv,editIv;
        View bottom_line;

        public OnlineStateSetViewHolder(View itemView) {
            super(itemView);
            initView();

        }

        private void bindView(int position){
            onlineState=list.get(position);
            // Values are shown unchanged with a 点 suffix; for example, a start of 9 and an end of
            // 18 read 9点 and 18点.
            String startTime=String.valueOf(onlineState.getStartTime());
            String endTime=String.valueOf(onlineState.getEndTime());
            startTimeTv.setText(startTime+"点");
            endTimeTv.setText(endTime+"点");
            // The last row hides its bottom line with INVISIBLE, which, unlike GONE, keeps the
            // line's space in the layout.
            if(position==list.size()-1){
                bottom_line.setVisibility(View.INVISIBLE);
            }else{
                bottom_line.setVisibility(View.VISIBLE);
            }
        }
        private void initView(){
            startTimeTv= (TextView)itemView.findViewById(R.id.start_time_tv);
            endTimeTv= (TextView)itemView.findViewById(R.id.end_time_tv);
            deleteIv=(ImageView)itemView.findViewById(R.id.delete_iv);
            editIv=(ImageView)itemView.findViewById(R.id.edit_iv);
            bottom_line=itemView.findViewById(R.id.bottom_line);
            // Registered once per holder, not on each bind, because the target item is read from
            // the onlineState field at click time.
            deleteIv.setOnClickListener(this);
            editIv.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            // The id goes through String.valueOf, so a numeric id of 42 reaches the listener as
            // "42".
            switch(view.getId()) {
                case R.id.delete_iv:
                    deleteListener.delete(String.valueOf(onlineState.getoId()));
                    break;
                case R.id.edit_iv:
                    editListener.edit(String.valueOf(onlineState.getoId()));
                    break;
                default:
                    break;
            }
        }
    }

    public interface onDeleteListener{
        public void delete(String onlineStateId);
    }

    public void setOnDeleteListener(onDeleteListener listener){
        this.deleteListener=listener;
    }

    public interface onEditListener{
        public void edit(String onlineStateId);
    }

    public void setOnEditListener(onEditListener listener){
        this.editListener=listener;
    }
}
