package com.garritia.lvdou.ui.message;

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

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.ConsultTouchListener;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds message list rows. Each row's look depends on group type: 2 shows the system-message
 * label, 0 shows a person, and any other value shows a consultation.
 */
public class MessageAdapter3 extends BaseLoadMoreAdapter<MessageModel, RecyclerView.ViewHolder> {
    private Activity activity;
    private LiveItemClickListener clickListener;
    private ConsultTouchListener touchListener;
    private String unreadText = "";
    public MessageAdapter3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // All item rows use one layout, whatever the view type.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_conversation, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Must be set before any row is clicked, because the row handlers call it without a null
     * check.
     */
    public void setConsultListener(LiveItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Must be set before the unread badge is touched, for the same reason.
     */
    public void setTouchListener(ConsultTouchListener touchListener) {
        this.touchListener = touchListener;
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only MessageViewHolder rows are bound here. Other holders the base adapter creates are
        // left as they are.
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder)holder).bind(position,getItem(position));
        }
    }

    private class MessageViewHolder extends RecyclerView.ViewHolder {
        private SwipeHorizontalMenuLayout swipeMenu;
        private RoundedImageView avatar;
        private ImageView vipIcon;
        private TextView unreadBadge;
        private TextView nameText;
        private TextView timeText;
        private TextView messageText;
        private TextView amountText;
        private LinearLayout itemContainer;
        private TextView favoriteText;
        private ImageView moreButton;
        private TextView tagText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            swipeMenu = (SwipeHorizontalMenuLayout) itemView.findViewById(R.id.sml);
            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_icon);
            unreadBadge = (TextView) itemView.findViewById(R.id.item_count);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.time);
            messageText = (TextView) itemView.findViewById(R.id.info_content);
            amountText = (TextView) itemView.findViewById(R.id.tv_price);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_creator);
            favoriteText = (TextView) itemView.findViewById(R.id.tv_favorite);
            moreButton = (ImageView) itemView.findViewById(R.id.iv_add_friend);
            tagText = (TextView) itemView.findViewById(R.id.tv_today);
        }

        /**
         * Rows are recycled, so each branch below sets both states of whatever it changes (visible
         * and gone, text and empty). This clears what the previous item left in the views.
         */
        private void bind(final int position, final MessageModel item) {
            if (item.getGroupType() == 2) {
                avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.system_avatar));
                itemContainer.setVisibility(View.GONE);
            } else {
                if (item.getGroupType() == 0) {
                    // The tag records which thumbnail this avatar was asked to show.
                    avatar.setTag(item.getAvatarThubmnail());
                    AppActions.loadAvatar(activity, avatar, item.getAvatarThubmnail(),item.getGender(), item.getVerifiedStatus());
                    itemContainer.setVisibility(View.VISIBLE);
                } else {
                    itemContainer.setVisibility(View.GONE);
                    // Zero and negative amounts both take the second icon.
                    if (item.getEarnestMoneyAmount() > 0) {
                        avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.pay_avatar));
                    } else {
                        avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.free_avatar));
                    }
                }
            }
            if (item.getUnReadNum() > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                // Counts above 99 are capped: 150 shows "99+" and 99 shows "99".
                unreadText = item.getUnReadNum() > 99 ? "99+" : String.valueOf(item.getUnReadNum());
                unreadBadge.setText(unreadText);
            } else {
                unreadText = "";
                unreadBadge.setVisibility(View.GONE);
            }
            if (item.getGroupType() == 2) {
                nameText.setText("  系统消息");
            } else {
                if (item.getGroupType() == 0) {
                    // Verified status 2 shows the real name, and the same value also turns on the
                    // vip icon below.
                    if (item.getVerifiedStatus() == 2) {
                        if (TextUtils.isEmpty(item.getRealName())) {
                            nameText.setText("");
                        } else {
                            nameText.setText("  " + item.getRealName());
                        }
                    } else {
                        if (TextUtils.isEmpty(item.getNickName())) {
                            nameText.setText("");
                        } else {
                            nameText.setText("  " + item.getNickName());
                        }
                    }
                } else {
                    // With empty content, only an amount of exactly 0 gets the free label, and a
                    // negative amount leaves the name blank. With content, any amount of 0 or less
                    // gets the free label.
                    if (TextUtils.isEmpty(item.getContent())) {
                        if (item.getEarnestMoneyAmount() == 0) {
                            nameText.setText("【免费咨询】");
                        } else {
                            nameText.setText("");
                        }
                    } else {
                        if (item.getEarnestMoneyAmount() <= 0) {
                            nameText.setText("【免费咨询】" + item.getContent());
                        } else {
                            nameText.setText("【诚意金咨询】" + item.getContent());
                        }
                    }
                }
            }
            timeText.setText(TimeUtils.getMessageTime(item.getUpdated()));
            if (item.getGroupType() == 2) {
                messageText.setText("  " + item.getContent());
            } else {
                if (item.getGroupType() == 0) {
                    // message type 1 is an image
                    if (item.getLatestMessageType() == 1) {
                        messageText.setText("  [图片]");
                    } else {
                        if (!TextUtils.isEmpty(item.getLatestMessage())) {
                            messageText.setText("  " + item.getLatestMessage());
                        } else {
                            messageText.setText("");
                        }
                    }
                } else {
                    // Only rows with a positive amount check the latest message for emptiness
                    // here.
                    if (item.getEarnestMoneyAmount() > 0) {
                        if (!TextUtils.isEmpty(item.getLatestMessage())) {
                            messageText.setText("  " + item.getLatestMessage());
                        } else {
                            messageText.setText("");
                        }
                    } else {
                        messageText.setText("  " + item.getLatestMessage());
                    }
                }
            }
            // Only the sum decides whether the amount badge shows at all.
            if (item.getEarnestMoneyAmountSum() > 0) {
                amountText.setVisibility(View.VISIBLE);
                // Consulting states 1 and 3 share one badge style, and every other state gets the
                // second one.
                if (item.getConsultingStates() == 1
                        || item.getConsultingStates() == 3) {
                    amountText.setBackgroundResource(R.drawable.earnest_money_have);
                    amountText.setText("¥" + item.getEarnestMoneyAmountSum());
                    amountText.setTextColor(activity.getResources().getColor(R.color.amount_text_active));
                } else {
                    amountText.setBackgroundResource(R.drawable.earnest_money_null);
                    amountText.setText("¥" + item.getEarnestMoneyAmountSum());
                    amountText.setTextColor(activity.getResources().getColor(R.color.amount_text_normal));
                }
            } else {
                amountText.setVisibility(View.GONE);
            }
            if (item.getVerifiedStatus() == 2) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.expert_msg);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

            if (item.getFavoriteLawyerId() > 0) {
                favoriteText.setText("取消专属律师");
            } else {
                favoriteText.setText("设为专属律师");
            }
            // passed to the click listener so it can reach the swipe menu and the clicked message
            final Map params = new HashMap();
            params.put("sml", swipeMenu);
            params.put("messageNewInfo", item);


            // All four click targets report the same params and position, so the listener tells
            // them apart by the view passed in.
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position here is the one captured at bind time.
                    clickListener.onItemClick(v, params, position);

                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, params, position);
                }
            });

            swipeMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, params, position);
                }
            });

            unreadBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, params, position);
                }
            });

            // Returning false leaves the event unconsumed, so the badge's click listener above
            // still fires after the touch callback.
            unreadBadge.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchListener.onItemTouch(v, event, position );

                    return false;
                }
            });
        }
    }
}
