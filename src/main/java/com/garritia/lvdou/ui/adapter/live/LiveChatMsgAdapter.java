/*
 * Renders live-room chat messages, one row per element of the caller's message list. Each row's
 * layout depends on the message's content type. Type 1 shows a nickname line colored by sender
 * plus a white content line. Types 2, 4 and 5 put a single system-colored line in the name view
 * and hide the content view. The live object supplies the publisher id used to color the
 * publisher's own text messages.
 */
package com.garritia.lvdou.ui.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.websocket.live.LiveSocketMessage;
import com.garritia.lvdou.config.AccountManager;

import java.util.ArrayList;

public class LiveChatMsgAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so item count and binding
     * read the caller's current contents directly.
     */
    private ArrayList<LiveSocketMessage> list=new ArrayList<>();
    private Live live;
    public LiveChatMsgAdapter(Context context,ArrayList<LiveSocketMessage> list,Live live){
        this.context=context;
        this.list=list;
        this.live=live;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates msgViewHolder, so this
        // cast holds.
        msgViewHolder  msgholder= (msgViewHolder) holder;
        msgholder.bindView(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_live_chat_msg,parent,false);
        RecyclerView.ViewHolder holder=new msgViewHolder(view);
        return holder;
    }

    private class msgViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView content;
        public msgViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            name= (TextView) itemView.findViewById(R.id.name);
            content= (TextView) itemView.findViewById(R.id.content);
        }

        /**
         * Each branch reads list.get(position) afresh. A content type other than 1, 2, 4 or 5
         * changes nothing, so a recycled row keeps what its previous item set.
         */
        private void bindView(int position) {


            // Text messages from the live's publisher get the system color and others get blue.
            // The name ends with a colon before the content.
            if(list.get(position).getContentType()==1){
                //文本
                if(list.get(position).getSocketUserInfo().getuId()==live.getPublisherId()){
                    name.setTextColor(context.getResources().getColor(R.color.live_chat_row_system));
                }else{
                    name.setTextColor(context.getResources().getColor(R.color.center_blue));
                }
                content.setTextColor(context.getResources().getColor(R.color.white));
                content.setVisibility(View.VISIBLE);
                name.setText(list.get(position).getSocketUserInfo().getNickName()+":");
                content.setText(list.get(position).getContent());
            }else if(list.get(position).getContentType()==2){
                name.setTextColor(context.getResources().getColor(R.color.live_chat_row_system));
                // The current user sees only the content text. For other users the nickname is
                // prefixed with no separator.
                if(list.get(position).getSocketUserInfo().getuId()== AccountManager.getInstance().getCurrentUserId()){
                    name.setText(list.get(position).getContent());
                }else{
                    name.setText(list.get(position).getSocketUserInfo().getNickName()+list.get(position).getContent());
                }
                content.setVisibility(View.GONE);
            } else if(list.get(position).getContentType()==4) {
                //系统通知不显示昵称
                name.setTextColor(context.getResources().getColor(R.color.live_chat_row_system));
                name.setText(list.get(position).getContent());
                content.setVisibility(View.GONE);
            }else if(list.get(position).getContentType()==5){
                // Type 5 is handled the same way as type 2.
                name.setTextColor(context.getResources().getColor(R.color.live_chat_row_system));
                if(list.get(position).getSocketUserInfo().getuId()== AccountManager.getInstance().getCurrentUserId()){
                    name.setText(list.get(position).getContent());
                }else{
                    name.setText(list.get(position).getSocketUserInfo().getNickName()+list.get(position).getContent());
                }
                content.setVisibility(View.GONE);
            }
        }
    }
}
