package com.garritia.lvdou.ui.adapter.message;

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
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.NotifyUtils;
import com.garritia.lvdou.view.AutoSplitTextView;
import com.garritia.lvdou.view.photo.BubbleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list adapter with three row layouts picked by getMsgType(). 0 is the current user's message
 * (MyMsgHolder), 3 is a window notice (WindowsMsgHolder), and every other value is someone else's
 * message (OtherMsgHolder). Each holder also reads userList to compare its time with the row
 * above.
 */
public class MessageChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. getUserList() returns this same list, so a caller that
     * changes it must notify the adapter itself.
     */
    private List<MessageModel> userList;
    private Activity context;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    private class MyMsgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MessageModel messageModel;
        private int position;
        private AutoSplitTextView msg_user_content;
        private TextView msg_user_call;
        private BubbleImageView msg_user_pic;
        private LinearLayout chat_time_ll, msg_bg_ll, msg_img_bg;
        private TextView chat_time;


        private RoundedImageView user_avatar;
        private LinearLayout msg_user_call_ll;
        private ImageView user_avatar_check;
        public MyMsgHolder(View itemView) {
            super(itemView);
            chat_time_ll = itemView.findViewById(R.id.chat_time_ll);
            chat_time = itemView.findViewById(R.id.chat_time);
            msg_user_content = itemView.findViewById(R.id.msg_user_content);
            user_avatar_check = itemView.findViewById(R.id.user_avatar_check);
            user_avatar = itemView.findViewById(R.id.avatar);
            msg_user_call = itemView.findViewById(R.id.msg_user_call);
            msg_user_call_ll = itemView.findViewById(R.id.msg_user_call_ll);
            msg_user_pic = itemView.findViewById(R.id.msg_user_pic);
            msg_bg_ll = itemView.findViewById(R.id.msg_bg_ll);
            msg_img_bg = itemView.findViewById(R.id.msg_img_bg);
            user_avatar.setOnClickListener(this);
            msg_user_pic.setOnClickListener(this);
            msg_user_call_ll.setOnClickListener(this);
        }

        /**
         * Keeps the model and position so onClick can report them later. position must be a valid
         * index into userList.
         */
        public void bindView(int position, MessageModel messageModel) {
            this.messageModel = messageModel;
            this.position = position;

            //显示时间
            if (position == 0 || messageModel.getCreated() - userList.get(position - 1).getCreated() > 300) {
                // A time header shows on the first row, and on any row created more than 300 units
                // after the row above. For example, 1000 then 1301 shows a header, while a gap of
                // exactly 300 hides it. created is multiplied by 1000 before formatting.
                String timeTips = TimeUtils.getTimeTips2(messageModel.getCreated() * 1000);
                chat_time_ll.setVisibility(View.VISIBLE);
                chat_time.setText(timeTips);
            } else {
                chat_time_ll.setVisibility(View.GONE);
            }
            // Types 0 and 8 show text, 2 and 3 show a tappable call line, and 1 shows an image.
            switch (messageModel.getType()) {
                case 0:
                case 8:
                    // Each branch sets all four visibilities because a recycled holder may last
                    // have shown a different type.
                    msg_bg_ll.setVisibility(View.VISIBLE);
                    msg_img_bg.setVisibility(View.GONE);
                    msg_user_call.setVisibility(View.GONE);
                    msg_user_content.setVisibility(View.VISIBLE);
                    msg_user_content.setText(messageModel.getContent());
                    break;
                case 2:
                case 3:
                    msg_bg_ll.setVisibility(View.VISIBLE);
                    msg_img_bg.setVisibility(View.GONE);
                    msg_user_call.setVisibility(View.VISIBLE);
                    msg_user_content.setVisibility(View.GONE);
                    msg_user_call.setText(messageModel.getContent());
                    break;
                case 1:
                    msg_bg_ll.setVisibility(View.GONE);
                    msg_img_bg.setVisibility(View.VISIBLE);
                    msg_user_call.setVisibility(View.GONE);
                    msg_user_content.setVisibility(View.GONE);
                    LinearLayout.LayoutParams linearParams;
                    // A size is used only when both the width and height strings are non-empty.
                    // Each is parsed as a float and truncated, so "240.7" gives 240. Non-numeric
                    // text makes parseFloat throw NumberFormatException.
                    if (!TextUtils.isEmpty(messageModel.getImageWidth()) && !TextUtils.isEmpty(messageModel.getImageHeight())) {
                        linearParams = (LinearLayout.LayoutParams) msg_user_pic.getLayoutParams();
                        linearParams.width = (int)Float.parseFloat(messageModel.getImageWidth());
                        linearParams.height = (int)Float.parseFloat(messageModel.getImageHeight());
                    }else {
                        linearParams = (LinearLayout.LayoutParams) msg_user_pic.getLayoutParams();
                        linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    // The params object is the view's own, changed in place. Setting it back is
                    // what asks the view to lay out again.
                    msg_user_pic.setLayoutParams(linearParams);
                    // For images, content holds the path. The click handler prefixes
                    // FILE_UPLOAD_BASE_URL to the same value.
                    AppUtils.showmsgImage(context, msg_user_pic, messageModel.getContent(), R.drawable.user_msg_bg);
                    break;
            }

            user_avatar.setTag(messageModel.getUser().getAvatarThubmnail());
            AppUtils.showTagCircleAvatar(context, user_avatar, messageModel.getUser().getAvatarThubmnail(), messageModel.getUser().getGender(), messageModel.getUser().getVerifiedStatus());
            // Both branches set the badge's visibility so a recycled row never keeps the previous
            // user's expert badge.
            if (messageModel.getUser().isChecked()) {
                user_avatar_check.setVisibility(View.VISIBLE);
                user_avatar_check.setImageResource(R.drawable.expert_head);
            } else {
                user_avatar_check.setVisibility(View.GONE);
            }
        }

        /**
         * The avatar is given this listener but has no case here, so tapping your own avatar does
         * nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.msg_user_pic:
                    // Opens the viewer on a single-photo list, starting at index 0.
                    List<String> photoList=new ArrayList<>();
                    photoList.add(UrlConstant.FILE_UPLOAD_BASE_URL+messageModel.getContent());
                    NotifyUtils.DialogForViewpager(0,photoList, context,0);
                    break;
                case R.id.msg_user_call_ll:
                    // Only call rows (type 2 or 3) reach the listener, with the position saved at
                    // bind time.
                    if (messageModel.getType() == 2 ||messageModel.getType() == 3 ) {
                        recyclerOnItemClickListener.onItemClick(v, messageModel, position);
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * The returned values 0, 3 and 1 must match the branches in onCreateViewHolder. Any msgType
     * other than 0 or 3 becomes 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (userList.get(position).getMsgType() == 0) {
            return 0;
        } else if (userList.get(position).getMsgType() == 3) {
            return 3;
        } else {
            return 1;
        }
    }


    public List<MessageModel> getUserList() {
        return userList;
    }

    public MessageChatAdapter(Activity context, List<MessageModel> userList) {
        this.userList = userList;
        this.context = context;
    }


    /**
     * Anything that is not a MyMsgHolder or WindowsMsgHolder is cast to OtherMsgHolder. The cast
     * holds because onCreateViewHolder only makes these three.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int dataPosition) {

        if (holder instanceof MyMsgHolder) {
            ((MyMsgHolder) holder).bindView(dataPosition, userList.get(dataPosition));
        } else if (holder instanceof WindowsMsgHolder) {
            ((WindowsMsgHolder) holder).bindView(dataPosition, userList.get(dataPosition));
        } else {
            ((OtherMsgHolder) holder).bindView(dataPosition, userList.get(dataPosition));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_my_msg, parent, false);
            holder = new MyMsgHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_windows, parent, false);
            holder = new WindowsMsgHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_other_msg_one, parent, false);
            holder = new OtherMsgHolder(view);
        }
        return holder;
    }

    /**
     * Row for another user's message. It follows the same time and type rules as MyMsgHolder, and
     * a tap on the avatar opens that user's profile.
     */
    private class OtherMsgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MessageModel messageModel;
        private int position;
        private LinearLayout chat_time_ll, msg_lawyer_call_ll;
        private TextView chat_time, msg_lawyer_content, msg_lawyer_call;
        private RoundedImageView user_avatar;
        private BubbleImageView msg_other_pic;
        private LinearLayout other_msg_ll, other_msg_img_ll;

        private ImageView user_avatar_check;
        public OtherMsgHolder(View itemView) {
            super(itemView);
            chat_time_ll = itemView.findViewById(R.id.chat_time_ll);
            chat_time = itemView.findViewById(R.id.chat_time);
            msg_lawyer_content = itemView.findViewById(R.id.msg_lawyer_content);
            user_avatar =  itemView.findViewById(R.id.avatar);
            user_avatar_check = itemView.findViewById(R.id.user_avatar_check);
            msg_lawyer_call = itemView.findViewById(R.id.msg_lawyer_call);
            msg_lawyer_call_ll = itemView.findViewById(R.id.msg_lawyer_call_ll);
            msg_other_pic = itemView.findViewById(R.id.msg_other_pic);
            other_msg_ll = itemView.findViewById(R.id.other_msg_ll);
            other_msg_img_ll = itemView.findViewById(R.id.other_msg_img_ll);
            msg_lawyer_call_ll.setOnClickListener(this);
            msg_other_pic.setOnClickListener(this);
            user_avatar.setOnClickListener(this);
        }

        public void bindView(int position, MessageModel messageModel) {
            this.messageModel = messageModel;
            this.position = position;

            //显示时间
            if (position == 0 || messageModel.getCreated() - userList.get(position - 1).getCreated() > 300) {
                String timeTips = TimeUtils.getTimeTips2(messageModel.getCreated() * 1000);
                chat_time_ll.setVisibility(View.VISIBLE);
                chat_time.setText(timeTips);
            } else {
                chat_time_ll.setVisibility(View.GONE);
            }
            switch (messageModel.getType()) {
                case 0:
                case 8:
                    other_msg_ll.setVisibility(View.VISIBLE);
                    msg_lawyer_call.setVisibility(View.GONE);
                    other_msg_img_ll.setVisibility(View.GONE);
                    msg_lawyer_content.setVisibility(View.VISIBLE);
                    msg_lawyer_content.setText(messageModel.getContent());
                    break;
                case 2:
                case 3:
                    other_msg_ll.setVisibility(View.VISIBLE);
                    msg_lawyer_call.setVisibility(View.VISIBLE);
                    other_msg_img_ll.setVisibility(View.GONE);
                    msg_lawyer_content.setVisibility(View.GONE);
                    msg_lawyer_call.setText(messageModel.getContent());
                    break;
                case 1:
                    other_msg_ll.setVisibility(View.GONE);
                    msg_lawyer_call.setVisibility(View.GONE);
                    other_msg_img_ll.setVisibility(View.VISIBLE);
                    msg_lawyer_content.setVisibility(View.GONE);
                    LinearLayout.LayoutParams linearParams;
                    if (!TextUtils.isEmpty(messageModel.getImageWidth()) && !TextUtils.isEmpty(messageModel.getImageHeight())) {
                        linearParams = (LinearLayout.LayoutParams) msg_other_pic.getLayoutParams();
                        linearParams.width = (int)Float.parseFloat(messageModel.getImageWidth());
                        linearParams.height = (int)Float.parseFloat(messageModel.getImageHeight());
                    }else {
                        linearParams = (LinearLayout.LayoutParams) msg_other_pic.getLayoutParams();
                        linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    msg_other_pic.setLayoutParams(linearParams);
                    AppUtils.showmsgImage(context, msg_other_pic, messageModel.getContent(), R.drawable.lawyer_msg_bg);
                    break;
            }
            user_avatar.setTag(messageModel.getUser().getAvatarThubmnail());
            AppUtils.showTagCircleAvatar(context, user_avatar, messageModel.getUser().getAvatarThubmnail(), messageModel.getUser().getGender(), messageModel.getUser().getVerifiedStatus());
            if (messageModel.getUser().isChecked()) {
                user_avatar_check.setVisibility(View.VISIBLE);
                user_avatar_check.setImageResource(R.drawable.expert_head);
            } else {
                user_avatar_check.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Logged out opens the profile with isSelf false. A checked current user gets
                // nothing. The user's own message opens with isSelf true, and anyone else's with
                // isSelf false.
                case R.id.avatar:
                    User mUser = AccountManager.getInstance().getCurrentUser();
                    Intent intent;
                    if(mUser == null) {
                        intent = new Intent(context, UserInfoActy.class);
                    }else {
                        if(mUser.isChecked()  ) {
                            //专家的话 点击头像不可见
                            return;
                        }
                        // Starts the activity and returns here, so the shared extras below never
                        // overwrite isSelf.
                        if(messageModel.getUser().getuId() == mUser.getuId()) {
                            intent = new Intent(context, UserInfoActy.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("lawyerId", (int)messageModel.getUser().getuId());
                            intent.putExtra("nickname", messageModel.getUser().getRealName());
                            intent.putExtra("isSelf", true);
                            context.startActivity(intent);
                            return;
                        }else {
                            intent = new Intent(context, UserInfoActy.class);
                        }
                    }
                    intent.putExtra("type", 1);
                    intent.putExtra("lawyerId", (int)messageModel.getUser().getuId());
                    intent.putExtra("nickname", messageModel.getUser().getRealName());
                    intent.putExtra("isSelf", false);
                    context.startActivity(intent);
                    break;
                case R.id.msg_other_pic:
                    List<String> photoList=new ArrayList<>();
                    photoList.add(UrlConstant.FILE_UPLOAD_BASE_URL+messageModel.getContent());
                    NotifyUtils.DialogForViewpager(0,photoList, context,0);
                    break;
                case R.id.msg_lawyer_call_ll:
                    if (messageModel.getType() == 2 ||messageModel.getType() == 3) {
                        recyclerOnItemClickListener.onItemClick(v, messageModel, position);
                    }
                    break;
            }
        }
    }

    /**
     * Row for msgType 3. It has only the time header and text, and no click handling.
     */
    private class WindowsMsgHolder extends RecyclerView.ViewHolder {
        private LinearLayout chat_time_ll;
        private TextView chat_time, msg_windows_content;

        public WindowsMsgHolder(View itemView) {
            super(itemView);
            chat_time_ll = itemView.findViewById(R.id.chat_time_ll);
            chat_time = itemView.findViewById(R.id.chat_time);
            msg_windows_content = itemView.findViewById(R.id.msg_windows_content);
        }

        public void bindView(int position, MessageModel messageModel) {
            // Same 300-unit gap rule as the other holders, measured against whatever row sits
            // above, whatever its type.
            if (position == 0 || messageModel.getCreated() - userList.get(position - 1).getCreated() > 300) {
                String timeTips = TimeUtils.getTimeTips2(messageModel.getCreated() * 1000);
                chat_time_ll.setVisibility(View.VISIBLE);
                chat_time.setText(timeTips);
            } else {
                chat_time_ll.setVisibility(View.GONE);
            }

            msg_windows_content.setText(messageModel.getContent());
        }
    }

    /**
     * Must be set before a call row is tapped, because both holders call it directly.
     */
    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }
}
