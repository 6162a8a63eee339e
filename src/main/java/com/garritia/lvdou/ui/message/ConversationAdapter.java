/*
 * Turns a paged list of MessageModel conversations into RecyclerView rows; item lookup and the
 * item-level create/bind hooks come from BaseLoadMoreAdapter. Each row inflates item_conversation
 * and fills in the nickname, avatar, unread badge, content, update time and latest message. It
 * also always hides the title and creator areas. Taps on the add-friend icon or the swipe layout
 * go to the listener from setActionListener. The listener receives a map holding the row's swipe
 * layout and its model, so it must be set before any row can be tapped.
 */
package com.garritia.lvdou.ui.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;

import java.util.HashMap;
import java.util.Map;

public class ConversationAdapter extends BaseLoadMoreAdapter<MessageModel,RecyclerView.ViewHolder> {

    private Activity activity;

    private LiveItemClickListener actionListener;
    /**
     * This one field is shared by every holder and rewritten on each bind, so it only holds the
     * badge text of the most recently bound row.
     */
    private String unreadText = "";

    public ConversationAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the activity rather than the parent's context; attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    public void setActionListener(LiveItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * getItem comes from the load-more base class; the position given to bind is the one captured
     * by the click handlers below.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ConversationViewHolder)holder).bind(position, getItem(position));
    }

    private class ConversationViewHolder extends RecyclerView.ViewHolder{

        private SwipeHorizontalMenuLayout sml;
        private TextView item_title;
        private TextView tv_time;
        private ImageView item_image;
        private TextView item_count;
        private ImageView iv_add_friend;
        private TextView info_content;
        private TextView tv_message;
        private LinearLayout ll_creator;
        private TextView tv_name;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            sml = (SwipeHorizontalMenuLayout)itemView.findViewById(R.id.sml);
            item_image = (ImageView)itemView.findViewById(R.id.iv_head);
            item_title = (TextView)itemView.findViewById(R.id.item_title);
            info_content = (TextView)itemView.findViewById(R.id.info_content);
            tv_time = (TextView)itemView.findViewById(R.id.time);
            tv_message = (TextView)itemView.findViewById(R.id.tv_conversation_message);
            item_count = (TextView)itemView.findViewById(R.id.item_count);
            iv_add_friend = (ImageView)itemView.findViewById(R.id.iv_add_friend);
            ll_creator = (LinearLayout) itemView.findViewById(R.id.ll_creator);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        /**
         * Every view is set in both branches of each check, so a recycled holder never keeps the
         * previous row's name, badge or text.
         */
        private void bind(final int position, final MessageModel messageModel) {
            if (!TextUtils.isEmpty(messageModel.getNickName())) {
                // Two leading spaces are prepended to the nickname, content and latest message,
                // giving them the same visual indent.
                tv_name.setText("  " + messageModel.getNickName());
                tv_name.setVisibility(View.VISIBLE);
            } else {
                tv_name.setVisibility(View.GONE);
                tv_name.setText("");
            }
            item_image.setTag(messageModel.getAvatarThubmnail());
            AppActions.loadAvatar(activity,item_image,messageModel.getAvatarThubmnail(),messageModel.getGender(),messageModel.getVerifiedStatus());
            ll_creator.setVisibility(View.GONE);
            // The badge is capped. A count of 0 hides it, 42 shows "42", and 150 becomes "99+"
            // because it is above 99.
            if (messageModel.getUnReadNum() > 0) {
                if (messageModel.getUnReadNum() > 99) {
                    unreadText =  "99+";
                } else {
                    unreadText = String.valueOf(messageModel.getUnReadNum());
                }
                item_count.setVisibility(View.VISIBLE);
                item_count.setText(unreadText);
            } else {
                unreadText = "";
                item_count.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(messageModel.getContent())) {
                tv_message.setText("  " + messageModel.getContent());
            } else {
                tv_message.setText("");
            }
            tv_time.setText(TimeUtils.formatListTime(messageModel.getUpdated()));
            if (!TextUtils.isEmpty(messageModel.getLatestMessage())) {//最后一条消息
                info_content.setText("  " + messageModel.getLatestMessage());
            } else {
                info_content.setText("");
            }
            item_title.setVisibility(View.GONE);
            // A new map is built on every bind, and the click handlers capture it. Its keys "sml"
            // and "messageNewInfo" are what the listener gets, so renaming them changes what click
            // handlers receive.
            final Map<String, Object> map = new HashMap<>();
            map.put("sml", sml);
            map.put("messageNewInfo", messageModel);
            // Both handlers pass the position from bind time. A row that moves without being
            // rebound reports its old position.
            iv_add_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onItemClick(v, map, position);
                }
            });
            sml.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onItemClick(v, map, position);
                }
            });

        }
    }
}
