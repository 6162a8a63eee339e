/*
 * Binds a chat-style list of live-room socket messages, one TextView pair per row for the sender
 * name and the message text. The adapter holds the caller's list itself, not a copy. Rows are
 * styled by content type. Type 1 is a normal message: the name is shown with a colon in orange for
 * the room's publisher or blue for anyone else, with the text beside it. Types 2 and 5 are
 * one-line notices in orange, showing the content alone when the sender is the current session
 * user and the nickname followed by the content otherwise. Type 4 shows the content alone in
 * orange.
 */
package com.garritia.lvdou.ui.livemessage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.websocket.live.LiveSocketMessage;
import com.garritia.lvdou.config.SessionManager;

import java.util.ArrayList;

public class LiveMessageAdapter extends RecyclerView.Adapter {
    private ArrayList<LiveSocketMessage> messages = new ArrayList<>();
    private Context context;
    private Live live;

    /**
     * The given list is kept by reference, so items the caller adds appear once the adapter is
     * notified.
     */
    public LiveMessageAdapter(Context context, ArrayList<LiveSocketMessage> messages, Live live) {
        this.context = context;
        this.messages = messages;
        this.live = live;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((LiveMessageViewHolder) viewHolder).bindMessage(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_message, viewGroup, false);
        return new LiveMessageViewHolder(view);
    }


    private class LiveMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView contentView;

        public LiveMessageViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            nameView = (TextView) itemView.findViewById(R.id.name);
            contentView = (TextView) itemView.findViewById(com.garritia.lvdou.R.id.content);
        }

        /**
         * Each branch sets the name colour and the content view's visibility, because holders are
         * recycled between message types.
         */
        private void bindMessage(int position) {
            // Only a type 1 message shows the content view, and it turns it back on after a notice
            // row has hidden it.
            if (messages.get(position).getContentType() == 1) {
                // The sender's uId is compared with the live's publisher id to pick orange for the
                // publisher.
                if (messages.get(position).getSocketUserInfo().getuId() == live.getPublisherId()) {
                    nameView.setTextColor(context.getResources().getColor(R.color.orange));
                } else
                    nameView.setTextColor(context.getResources().getColor(R.color.message_blue));
                contentView.setTextColor(context.getResources().getColor(R.color.white));
                contentView.setVisibility(View.VISIBLE);
                nameView.setText(messages.get(position).getSocketUserInfo().getNickName() + ":");
                contentView.setText(messages.get(position).getContent());
            } else if (messages.get(position).getContentType() == 2) {
                nameView.setTextColor(context.getResources().getColor(R.color.orange));
                // When the sender is the current session user the nickname is left out, so the row
                // shows only the content.
                if (messages.get(position).getSocketUserInfo().getuId() == SessionManager.getInstance().getUserId())
                    nameView.setText(messages.get(position).getContent());
                else
                    nameView.setText(messages.get(position).getSocketUserInfo().getNickName() + messages.get(position).getContent());
                contentView.setVisibility(View.GONE);
            } else if (messages.get(position).getContentType() == 4) {
                nameView.setTextColor(context.getResources().getColor(R.color.orange));
                nameView.setText(messages.get(position).getContent());
                contentView.setVisibility(View.GONE);
            } else if (messages.get(position).getContentType() == 5) {
                nameView.setTextColor(context.getResources().getColor(R.color.orange));
                if (messages.get(position).getSocketUserInfo().getuId() == SessionManager.getInstance().getUserId())
                    nameView.setText(messages.get(position).getContent());
                else
                    nameView.setText(messages.get(position).getSocketUserInfo().getNickName() + messages.get(position).getContent());
                contentView.setVisibility(View.GONE);
            }
        }
    }

}
