/*
 * Binds each MessageModel of a load-more list into a swipeable conversation row. The avatar,
 * title, preview text, amount tag and exclusive-lawyer button all branch on the group type (2, 0
 * or any other value), the earnest-money amounts and the verified status. Each clickable child of
 * a row sends its click to one RecyclerOnItemClickListener, passing the clicked view, a map that
 * holds the row's swipe layout and model, and the bound position. The unread badge also passes raw
 * touch events on to a RecyclerOnItemTouchListener. Both listeners are called without a null
 * check, so their setters must run before any row can be tapped.
 */
package com.garritia.lvdou.ui.adapter.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemTouchListener;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;

import java.util.HashMap;
import java.util.Map;

public class MessgeNewAdapter extends BaseLoadMoreRecyclerAdapter<MessageModel, RecyclerView.ViewHolder> {
    /**
     * Activity that inflates the rows and resolves the drawables and colours used in bindView.
     */
    private Activity mContext;
    /**
     * Shared by every holder and rewritten on each bind, so it only ever holds the badge text of
     * the row bound most recently. It is "" when that row had no unread messages.
     */
    private String msgCount = "";
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    private RecyclerOnItemTouchListener recyclerOnItemTouchListener;

    public MessgeNewAdapter(Activity mContext) {
        this.mContext = mContext;
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders made by onCreateItemViewHolder are bound here; any other holder type the
        // base adapter hands in is left unchanged.
        if (holder instanceof MessageNewHolder)
            ((MessageNewHolder) holder).bindView(position, getItem(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // the attaching to RecyclerView.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_message_new, parent, false);
        return new MessageNewHolder(inflate);
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    public void setRecyclerOnItemTouchListener(RecyclerOnItemTouchListener recyclerOnItemTouchListener) {
        this.recyclerOnItemTouchListener = recyclerOnItemTouchListener;
    }

    /**
     * Looks up its child views once, in the constructor. Every call to bindView then sets each
     * child again, in every branch, so a recycled row never keeps state left over from its
     * previous item.
     */
    private class MessageNewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatar;
        private LinearLayout exclusive;
        private TextView exclusive_lawyer;
        private ImageView btDelete;
        private SwipeHorizontalMenuLayout sml;
        private TextView name;
        private TextView time;
        private TextView tag;
        private TextView message_new;
        private TextView message_tv_new;
        private TextView unread_msg_number;
        private ImageView user_avatar_check;

        public MessageNewHolder(View itemView) {
            super(itemView);
            initView();
        }


        private void initView() {
            sml = (SwipeHorizontalMenuLayout) itemView.findViewById(R.id.sml);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            user_avatar_check = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            unread_msg_number = (TextView) itemView.findViewById(R.id.unread_msg_number);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            message_new = (TextView) itemView.findViewById(R.id.message_new);
            message_tv_new = (TextView) itemView.findViewById(R.id.message_tv_new);
            exclusive = (LinearLayout) itemView.findViewById(R.id.exclusive);
            exclusive_lawyer = (TextView) itemView.findViewById(R.id.exclusive_lawyer);
            btDelete = (ImageView) itemView.findViewById(R.id.btDelete);
            tag = (TextView) itemView.findViewById(R.id.tag);
        }

        /**
         * Avatar: type 2 gets a fixed system drawable and hides the exclusive button. Type 0 loads
         * the user's thumbnail through AppUtils and shows the button. Any other type hides the
         * button and chooses a paid or a free drawable by whether getEarnestMoneyAmount is above
         * zero.
         */
        private void bindView(final int position, final MessageModel messageNewInfo) {
            if (messageNewInfo.getGroupType() == 2) {
                avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.system_avatar));
                exclusive.setVisibility(View.GONE);
            } else if (messageNewInfo.getGroupType() == 0) {
                avatar.setTag(messageNewInfo.getAvatarThubmnail());
                AppUtils.showTagAvatar(mContext, avatar, messageNewInfo.getAvatarThubmnail(),
                        messageNewInfo.getGender(), messageNewInfo.getVerifiedStatus());
                exclusive.setVisibility(View.VISIBLE);
            } else {
                exclusive.setVisibility(View.GONE);
                if (messageNewInfo.getEarnestMoneyAmount() > 0){
                    avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pay_avatar));
                }else {
                    avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.free_avatar));
                }
            }

            if (messageNewInfo.getUnReadNum()> 0) {
                unread_msg_number.setVisibility(View.VISIBLE);
                // Caps the badge text, for example 5 gives "5", 99 gives "99", and 100 gives
                // "99+".
                msgCount = messageNewInfo.getUnReadNum() > 99 ? "99+" : String.valueOf(messageNewInfo.getUnReadNum());
                unread_msg_number.setText(msgCount);
            }else{
                msgCount = "";
                unread_msg_number.setVisibility(View.GONE);
            }

            // Title: type 2 gets a fixed label. Type 0 gets the real name when the verified status
            // is 2, otherwise the nickname, with two leading spaces, or "" when that name is
            // empty. Other types get a consulting label in front of the content.
            if (messageNewInfo.getGroupType() == 2) {
                name.setText("  " + "系统消息");
            } else if (messageNewInfo.getGroupType() == 0) {
                if (messageNewInfo.getVerifiedStatus() == 2) {
                    if (TextUtils.isEmpty(messageNewInfo.getRealName())) {
                        name.setText("");
                    } else {
                        name.setText("  " + messageNewInfo.getRealName());
                    }
                } else {
                    if (TextUtils.isEmpty(messageNewInfo.getNickName())) {
                        name.setText("");
                    } else {
                        name.setText("  " +messageNewInfo.getNickName());
                    }
                }
            } else {
                // With empty content, only an amount of exactly 0 gives the free label and any
                // other amount gives "". With content, the check is > 0, so a negative amount
                // falls into the free label.
                if (TextUtils.isEmpty(messageNewInfo.getContent())) {
                    if (messageNewInfo.getEarnestMoneyAmount() == 0) {
                        name.setText("【免费咨询】");
                    } else {
                        name.setText("");
                    }
                } else {
                    if (messageNewInfo.getEarnestMoneyAmount() > 0) {
                        name.setText("【诚意金咨询】" + messageNewInfo.getContent());
                    } else {
                        name.setText("【免费咨询】" + messageNewInfo.getContent());
                    }
                }
            }

            // The row time comes from the model's updated value, formatted by
            // TimeUtils.getTimeTips4.
            time.setText(TimeUtils.getTimeTips4(messageNewInfo.getUpdated()));
            if (messageNewInfo.getGroupType() == 2) {
                message_new.setText("  " + messageNewInfo.getContent());
            } else if (messageNewInfo.getGroupType() == 0) {
                if (messageNewInfo.getLatestMessageType() == 1) {//1表示图片
                    message_new.setText("  " +"[图片]");
                } else if (!TextUtils.isEmpty(messageNewInfo.getLatestMessage())) {
                    message_new.setText("  " + messageNewInfo.getLatestMessage());
                } else {
                    message_new.setText("");
                }
            } else {
                // Both branches give the same result: the latest message with two leading spaces,
                // or "" when it is empty.
                if (messageNewInfo.getEarnestMoneyAmount() > 0) {
                    if (!TextUtils.isEmpty(messageNewInfo.getLatestMessage())) {
                        message_new.setText("  " + messageNewInfo.getLatestMessage());
                    } else {
                        message_new.setText("");
                    }
                } else {
                    message_new.setText(TextUtils.isEmpty(messageNewInfo.getLatestMessage()) ? "" : "  " + messageNewInfo.getLatestMessage());
                }
            }

            // The tag depends on the summed amount, not on the per-item amount used for the
            // avatar. Consulting states 1 and 3 get the highlighted background and colour, and
            // every other state gets the muted style. A sum of 50 shows "¥50" in either style.
            if(messageNewInfo.getEarnestMoneyAmountSum() > 0){
                //付诚意金 - 显示金额tag
                message_tv_new.setVisibility(View.VISIBLE);
                if (messageNewInfo.getConsultingStates() == 1 || messageNewInfo.getConsultingStates() == 3) {
                    message_tv_new.setText("¥" + messageNewInfo.getEarnestMoneyAmountSum());
                    message_tv_new.setBackgroundResource(R.drawable.earnest_money_have);
                    message_tv_new.setTextColor(mContext.getResources().getColor(R.color.earnest_money));
                } else{
                    message_tv_new.setBackgroundResource(R.drawable.earnest_money_null);
                    message_tv_new.setText("¥" + messageNewInfo.getEarnestMoneyAmountSum());

                    message_tv_new.setTextColor(mContext.getResources().getColor(R.color.colorTextG2));
                }
            }else{
                //免费咨询 - 不显示金额tag
                message_tv_new.setVisibility(View.GONE);
            }

            // A verified status of 2 shows the expert badge next to the avatar; any other status
            // hides it.
            if (messageNewInfo.getVerifiedStatus() == 2) {
                user_avatar_check.setVisibility(View.VISIBLE);
                user_avatar_check.setImageResource(R.drawable.expert_msg);
            } else {
                user_avatar_check.setVisibility(View.GONE);
            }
            //是否设定为专属律师
            if (messageNewInfo.getFavoriteLawyerId() > 0) {
                exclusive_lawyer.setText("取消专属律师");
            } else {
                exclusive_lawyer.setText("设为专属律师");
            }

            // Built again on each bind and captured by all four click listeners. The handler tells
            // the actions apart by the view it receives, and it reads the row's swipe layout under
            // "sml" and its model under "messageNewInfo".
            final Map<String, Object> params = new HashMap<>();
            params.put("sml",sml);
            params.put("messageNewInfo",messageNewInfo);
            exclusive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound, not a fresh
                    // getAdapterPosition lookup.
                    recyclerOnItemClickListener.onItemClick(v,params,position);
                }
            });
            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerOnItemClickListener.onItemClick(v,params,position);
                }
            });
            sml.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerOnItemClickListener.onItemClick(v,params,position);
                }
            });
            unread_msg_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerOnItemClickListener.onItemClick(v,params,position);
                }
            });
            unread_msg_number.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed, so the badge's click listener
                    // above still fires after the touch callback.
                    recyclerOnItemTouchListener.onItemTouch(v,event,position);
                    return false;
                }
            });
        }
    }
}
