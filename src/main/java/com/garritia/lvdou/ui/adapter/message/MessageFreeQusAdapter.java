package com.garritia.lvdou.ui.adapter.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversation list whose items come from the base class through getItem(). Every row uses the
 * item_message_new layout.
 */
public class MessageFreeQusAdapter extends BaseLoadMoreRecyclerAdapter<MessageModel, RecyclerView.ViewHolder> {

    private Activity mContext;
    private String msgCount = "";
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    public MessageFreeQusAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FreeQusViewHolder) holder).bindView(position, getItem(position));
    }
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_new, parent, false);
        return new FreeQusViewHolder(view);
    }
    private class FreeQusViewHolder extends RecyclerView.ViewHolder {
        private SwipeHorizontalMenuLayout sml;
        private ImageView avatar;
        private TextView unread_msg_number;
        private TextView name, time, message_tv_new, message_new;
        private ImageView btDelete;

        private LinearLayout exclusive;
        private TextView free_nickname;
        public FreeQusViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, MessageModel messageNewInfo) {
            // The nickname gets two leading spaces. When it is empty the text is cleared as well
            // as hidden, so a recycled row never shows an old name.
            if (!TextUtils.isEmpty(messageNewInfo.getNickName())) {
                free_nickname.setText("  " + messageNewInfo.getNickName());
                free_nickname.setVisibility(View.VISIBLE);
            } else {
                free_nickname.setVisibility(View.GONE);
                free_nickname.setText("");
            }
            avatar.setTag(messageNewInfo.getAvatarThubmnail());
            AppUtils.showTagAvatar(mContext,avatar,messageNewInfo.getAvatarThubmnail(),messageNewInfo.getGender(), messageNewInfo.getVerifiedStatus());

            // Always hidden, whatever the item.
            exclusive.setVisibility(View.GONE);
            // Zero or fewer unread hides the badge. Above 99 shows "99+", so 150 gives "99+" and
            // 42 gives "42".
            if (messageNewInfo.getUnReadNum() > 0) {
                // msgCount is one field for the whole adapter, overwritten on every bind, so it
                // only holds the last bound row's value.
                msgCount = messageNewInfo.getUnReadNum() > 99 ? "99+": String.valueOf(messageNewInfo.getUnReadNum());
                unread_msg_number.setVisibility(View.VISIBLE);
                unread_msg_number.setText(msgCount);
            } else {
                msgCount = "";
                unread_msg_number.setVisibility(View.GONE);
            }

            name.setText(!TextUtils.isEmpty(messageNewInfo.getContent()) ? "  " + messageNewInfo.getContent() : "");
            time.setText(TimeUtils.getTimeTips4(messageNewInfo.getUpdated()));
            message_new.setText(!TextUtils.isEmpty(messageNewInfo.getLatestMessage()) ? "  " + messageNewInfo.getLatestMessage() : "");
            message_tv_new.setVisibility(View.GONE);

            // The delete button and the row tap pass the same map, keyed "sml" and
            // "messageNewInfo". Only the clicked view differs.
            final Map map = new HashMap<>();
            map.put("sml", sml);
            map.put("messageNewInfo", messageNewInfo);
            // Listeners are replaced on every bind so they capture this row's map and position,
            // not those of a recycled row.
            btDelete.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    recyclerOnItemClickListener.onItemClick(v, map, position);
                }
            });

            sml.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerOnItemClickListener.onItemClick(v, map, position);
                }
            });
        }

        private void initView() {
            sml = itemView.findViewById(R.id.sml);
            avatar = itemView.findViewById(R.id.avatar);
            unread_msg_number = itemView.findViewById(R.id.unread_msg_number);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            message_new = itemView.findViewById(R.id.message_new);
            message_tv_new = itemView.findViewById(R.id.message_tv_new);
            btDelete = itemView.findViewById(R.id.btDelete);
            exclusive = itemView.findViewById(R.id.exclusive);
            free_nickname = itemView.findViewById(R.id.free_nickname);
        }
    }

    /**
     * Must be set before any row or delete button is tapped, because both handlers call it
     * directly.
     */
    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }
}
