/*
 * Renders a chat thread from a MessageModel list using three row kinds chosen by msgType. A
 * msgType of 0 uses the self layout, 3 uses the time/notice layout, and anything else uses the
 * other-party layout. getItemViewType and onCreateViewHolder must agree on these codes, while
 * onBindViewHolder dispatches by holder class. Every row shows a time header only when it is first
 * in the list or created more than 5 * 60 after the previous message. The body then switches on
 * type: text, an image sized from stored dimensions, or a price. Price taps go to the
 * LiveItemClickListener, image taps open a one-image pager, and head taps in other-party rows open
 * UserInfoActy.
 */
package com.garritia.lvdou.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.view.AutoSplitTextView;
import com.garritia.lvdou.view.photo.BubbleImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The list is held by reference, so changes to it show only after the caller notifies the
     * adapter.
     */
    private List<MessageModel> messages;

    private LiveItemClickListener actionListener;

    public MessageAdapter(Activity activity, List<MessageModel> messages) {
        this.messages = messages;
        this.activity = activity;
    }

    public void setActionListener(LiveItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only two codes map to themselves. For example, msgType 0 gives 0, 3 gives 3, and 2 or 7
        // both give 1, the other-party row.
        if (messages.get(position).getMsgType() == 0) {
            return 0;
        } else if (messages.get(position).getMsgType() == 3) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on holder class means every view type other than 0 and 3 must create a
        // ChatMessageViewHolder, or this cast fails.
        if (holder instanceof SelfMessageViewHolder) {
            ((SelfMessageViewHolder) holder).bind(position, messages.get(position));
        } else if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).bind(position, messages.get(position));
        } else {
            ((ChatMessageViewHolder) holder).bind(position, messages.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The final else covers every remaining type, so null is never returned.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_self, parent, false);
            viewHolder = new SelfMessageViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_time, parent, false);
            viewHolder = new TimeViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_other, parent, false);
            viewHolder = new ChatMessageViewHolder(view);
        }

        return viewHolder;
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llTimeContainer;
        private TextView tvTime;
        private TextView tvMessage;

        public TimeViewHolder(View itemView) {
            super(itemView);
            llTimeContainer = itemView.findViewById(R.id.ll_time_container);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvMessage = itemView.findViewById(R.id.tv_time_message);
        }

        public void bind(int position, MessageModel messageModel) {
            // The gap is in getCreated units, and multiplying by 1000L before formatting treats
            // them as seconds. For example, previous 1000 and current 1301 give 301 > 300, which
            // shows the header; 1300 gives exactly 300, which hides it. Checking position == 0
            // first avoids reading index -1.
            if (position == 0 || messageModel.getCreated() - messages.get(position - 1).getCreated() > 5 * 60) {
                String timeString = TimeUtils.formatMessageTime(messageModel.getCreated() * 1000L);
                llTimeContainer.setVisibility(View.VISIBLE);
                tvTime.setText(timeString);
            } else {
                llTimeContainer.setVisibility(View.GONE);
            }
            // Time rows show the message content under the optional time header.
            tvMessage.setText(messageModel.getContent());
        }
    }

    private class ChatMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout llTimeContainer;
        private TextView tvTime;
        private TextView tvMessage;
        private RoundedImageView ivHead;
        private ImageView ivCreator;
        private TextView tvPrice;
        private LinearLayout llPrice;
        private BubbleImageView ivMessage;
        /**
         * messageModel and position are stored on bind so the click handler, registered once in
         * the constructor, acts on the row currently shown.
         */
        private MessageModel messageModel;
        private int position;
        private LinearLayout llWordsContainer;
        private LinearLayout llPhotoContainer;

        public ChatMessageViewHolder(View itemView) {
            super(itemView);
            llTimeContainer = itemView.findViewById(R.id.ll_time_container);
            tvTime = itemView.findViewById(R.id.tv_time);

            llWordsContainer = itemView.findViewById(R.id.ll_words_container);
            tvMessage = itemView.findViewById(R.id.tv_message);

            llPhotoContainer = itemView.findViewById(R.id.ll_photo_container);
            ivMessage = itemView.findViewById(R.id.iv_message);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivCreator = itemView.findViewById(R.id.iv_creator);
            llPrice = itemView.findViewById(R.id.ll_price);
            tvPrice = itemView.findViewById(R.id.tv_price);

            // These listeners are attached once per holder, not per bind; onClick reads the fields
            // bind updates.
            llPrice.setOnClickListener(this);
            ivMessage.setOnClickListener(this);
            ivHead.setOnClickListener(this);
        }

        public void bind(int position, MessageModel messageModel) {
            this.messageModel = messageModel;
            this.position = position;
            if (position == 0 || messageModel.getCreated() - messages.get(position - 1).getCreated() > 5 * 60) {
                String timeString = TimeUtils.formatMessageTime(messageModel.getCreated() * 1000L);
                llTimeContainer.setVisibility(View.VISIBLE);
                tvTime.setText(timeString);
            } else {
                llTimeContainer.setVisibility(View.GONE);
            }
            // Types 0 and 8 are text, 1 is an image, and 2 and 3 are prices. There is no default
            // case, so any other type leaves the body views as the previous bound row set them.
            switch (messageModel.getType()) {
                case 0:
                case 8:
                    llWordsContainer.setVisibility(View.VISIBLE);
                    llPhotoContainer.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(messageModel.getContent());
                    break;
                case 1://图片消息
                    llWordsContainer.setVisibility(View.GONE);
                    llPhotoContainer.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams;
                    // The stored width and height are strings parsed as floats and truncated into
                    // pixel layout sizes; for example "320.7" becomes 320. A non-numeric value
                    // makes parseFloat throw NumberFormatException. Missing values fall back to
                    // WRAP_CONTENT.
                    if (!TextUtils.isEmpty(messageModel.getImageWidth()) && !TextUtils.isEmpty(messageModel.getImageHeight())) {
                        layoutParams = (LinearLayout.LayoutParams) ivMessage.getLayoutParams();
                        layoutParams.width = (int) Float.parseFloat(messageModel.getImageWidth());
                        layoutParams.height = (int) Float.parseFloat(messageModel.getImageHeight());
                    } else {
                        layoutParams = (LinearLayout.LayoutParams) ivMessage.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    ivMessage.setLayoutParams(layoutParams);
                    // The content is passed here as-is, with lawyer_msg_bg as the placeholder. The
                    // pager below prefixes it with ApiUrls.IMAGE_BASE_URL.
                    AppActions.displayImage(activity, ivMessage, messageModel.getContent(), R.drawable.lawyer_msg_bg);
                    break;
                case 2:
                case 3:
                    llWordsContainer.setVisibility(View.VISIBLE);
                    llPhotoContainer.setVisibility(View.GONE);
                    // Price rows reuse the words container but show tvPrice in place of tvMessage.
                    tvPrice.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.GONE);
                    tvPrice.setText(messageModel.getContent());
                    break;
            }
            // Every bound row needs a non-null getUser(), which is read for the avatar tag, the
            // avatar load and the badge.
            ivHead.setTag(messageModel.getUser().getAvatarThubmnail());
            AppActions.loadAvatar(activity,ivHead,messageModel.getUser().getAvatarThubmnail(),messageModel.getUser().getGender(),messageModel.getUser().getVerifiedStatus());
            // A checked user gets the expert_head badge over the avatar; all other users have it
            // hidden.
            if (messageModel.getUser().isChecked()) {
                ivCreator.setVisibility(View.VISIBLE);
                ivCreator.setImageResource(R.drawable.expert_head);

            } else {
                ivCreator.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_head:
                    User user = SessionManager.getInstance().getUser();
                    Intent intent;
                    // There are three outcomes. With no session user, the profile opens with
                    // isSelf false. A checked session user gets no navigation at all. Otherwise,
                    // isSelf is true only when the sender's uId equals the session user's uId; for
                    // example, sender 12 and session 12 give true, while sender 12 and session 30
                    // give false.
                    if (user == null) {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type",1);
                        intent.putExtra("lawyerId",(int)messageModel.getUser().getuId());
                        intent.putExtra("nickname",messageModel.getUser().getRealName());
                        intent.putExtra("isSelf",false);
                    } else if (user.isChecked()) {
                        return;
                    } else {
                        if (messageModel.getUser().getuId() == user.getuId()) {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("type",1);
                            intent.putExtra("lawyerId",(int)messageModel.getUser().getuId());
                            intent.putExtra("nickname",messageModel.getUser().getRealName());
                            intent.putExtra("isSelf",true);
                        } else {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("type",1);
                            intent.putExtra("lawyerId",(int)messageModel.getUser().getuId());
                            intent.putExtra("nickname",messageModel.getUser().getRealName());
                            intent.putExtra("isSelf",false);
                        }
                    }
                    // Reached only after one of the branches has built an intent; the checked-user
                    // case returned earlier.
                    activity.startActivity(intent);
                    break;
                case R.id.ll_price:
                    // llPrice is clickable for every type, so this check limits the callback to
                    // the price types 2 and 3 set up in bind. actionListener must be set before
                    // such a tap.
                    if (messageModel.getType() == 2 || messageModel.getType() == 3) {
                        actionListener.onItemClick(v, messageModel, position);
                    }
                    break;
                case R.id.iv_message:
                    // The pager gets a single-image list and starts at index 0.
                    List<String> list = new ArrayList<>();
                    list.add(ApiUrls.IMAGE_BASE_URL + messageModel.getContent());
                    CommonHelper.showImagePager(0, list, activity, 0);
                    break;
            }
        }
    }

    /**
     * Mirrors the other-party holder, using the _self view ids. It differs in the image
     * placeholder, and ivHead is registered for clicks but onClick has no case for it, so head
     * taps do nothing.
     */
    private class SelfMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout llTimeContainer;
        private TextView tvTime;
        private AutoSplitTextView tvMessage;
        private RoundedImageView ivHead;
        private ImageView ivCreator;
        private TextView tvPrice;
        private LinearLayout llPrice;
        private MessageModel messageModel;
        private BubbleImageView ivMessage;
        private int position;
        private LinearLayout llWordsContainer;
        private LinearLayout llPhotoContainer;
        public SelfMessageViewHolder(View itemView) {
            super(itemView);
            llTimeContainer = itemView.findViewById(R.id.ll_time_container);
            tvTime = itemView.findViewById(R.id.tv_time);

            llWordsContainer = itemView.findViewById(R.id.ll_words_container_self);
            tvMessage = itemView.findViewById(R.id.tv_message_self);
            ivCreator = itemView.findViewById(R.id.iv_creator);

            llPhotoContainer = itemView.findViewById(R.id.ll_photo_container_self);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvPrice = itemView.findViewById(R.id.tv_price_self);
            llPrice = itemView.findViewById(R.id.ll_price_self);
            ivMessage = itemView.findViewById(R.id.iv_message_self);

            ivHead.setOnClickListener(this);
            ivMessage.setOnClickListener(this);
            llPrice.setOnClickListener(this);
        }

        public void bind(int position, MessageModel messageModel) {
            this.messageModel = messageModel;
            this.position = position;
            // Uses the same five-minute header rule as the other holders, so mixed self and other
            // rows are spaced consistently against the previous message of either kind.
            if (position == 0 || messageModel.getCreated() - messages.get(position - 1).getCreated() > 5 * 60) {
                String time = TimeUtils.formatMessageTime(messageModel.getCreated() * 1000L);
                llTimeContainer.setVisibility(View.VISIBLE);
                tvTime.setText(time);
            } else {
                llTimeContainer.setVisibility(View.GONE);
            }
            switch (messageModel.getType()) {
                case 0:
                case 8:
                    llWordsContainer.setVisibility(View.VISIBLE);
                    llPhotoContainer.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(messageModel.getContent());
                    break;
                case 1://图片消息
                    tvPrice.setVisibility(View.GONE);
                    llWordsContainer.setVisibility(View.GONE);
                    llPhotoContainer.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams;
                    // Stored dimensions are parsed and truncated to pixels exactly as in the
                    // other-party holder; empty values fall back to WRAP_CONTENT.
                    if (!TextUtils.isEmpty(messageModel.getImageWidth()) && !TextUtils.isEmpty(messageModel.getImageHeight())) {
                        layoutParams  = (LinearLayout.LayoutParams)ivMessage.getLayoutParams();
                        layoutParams.width = (int)Float.parseFloat(messageModel.getImageWidth());
                        layoutParams.height = (int)Float.parseFloat(messageModel.getImageHeight());
                    } else {
                        layoutParams = (LinearLayout.LayoutParams)ivMessage.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    ivMessage.setLayoutParams(layoutParams);
                    // Self images use user_msg_bg as the placeholder, where other-party rows use
                    // lawyer_msg_bg.
                    AppActions.displayImage(activity, ivMessage, messageModel.getContent(), R.drawable.user_msg_bg);
                    break;
                case 2:
                case 3:
                    llWordsContainer.setVisibility(View.VISIBLE);
                    llPhotoContainer.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.GONE);
                    tvPrice.setText(messageModel.getContent());
                    break;
            }
            ivHead.setTag(messageModel.getUser().getAvatarThubmnail());
            AppActions.loadAvatar(activity,ivHead,messageModel.getUser().getAvatarThubmnail(),messageModel.getUser().getGender(),messageModel.getUser().getVerifiedStatus());
            if (messageModel.getUser().isChecked()) {
                ivCreator.setVisibility(View.VISIBLE);
                ivCreator.setImageResource(R.drawable.expert_head);

            } else {
                ivCreator.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_message_self:
                    List<String> list = new ArrayList<>();
                    list.add(ApiUrls.IMAGE_BASE_URL + messageModel.getContent());
                    CommonHelper.showImagePager(0, list, activity, 0);
                    break;
                case R.id.ll_price_self:
                    // Only price types 2 and 3 reach the listener, which must already be set; taps
                    // on other rows' price area are ignored.
                    if (messageModel.getType() == 2 || messageModel.getType() == 3) {
                        actionListener.onItemClick(v, messageModel, position);
                    }
                    break;
            }
        }
    }
}
