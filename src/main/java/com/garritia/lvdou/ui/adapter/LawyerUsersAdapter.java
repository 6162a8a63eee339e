/*
 * Lists Favorite entries as user rows in a load-more list, using the item hooks of
 * BaseLoadMoreRecyclerAdapter to create rows from item_lawyer_users and bind them. Each holder
 * keeps the Favorite and its User from its latest bind. bindView fills in the verified badge, the
 * avatar, the nickname and the direct-connection and accepted counts, and onClick later uses the
 * stored User to open a chat. Tapping the message icon sends a viewer with no current user to
 * LoginActy instead, and tapping the info area has no action.
 */
package com.garritia.lvdou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Favorite;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.utils.AppUtils;

public class LawyerUsersAdapter extends BaseLoadMoreRecyclerAdapter<Favorite, RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, load avatars and start activities from row clicks.
     */
    private Context context;
    private Activity mContext;

    public LawyerUsersAdapter(Context context, Activity activity) {
        this.context = context;
        this.mContext = activity;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder only returns MyLawyerViewHolder.
        MyLawyerViewHolder holder1 = (MyLawyerViewHolder)holder;
        holder1.bindView(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lawyer_users, parent, false);
        MyLawyerViewHolder holder = new MyLawyerViewHolder(view);
        return holder;
    }
    
    private class MyLawyerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout lawyer_info_ll;
        private RelativeLayout rlUserAvatar;
        private RoundedImageView avatar;
        private ImageView userAvatarCheck;
        private TextView name;
        private TextView callTimes;
        private TextView acceptedTimes;
        private ImageView priMsgIv;
        private Favorite favorite;
        private View call_and_accepted_line;
        /**
         * Set in bindView and read in onClick, so a click acts on whichever entry was last bound
         * to this recycled holder.
         */
        private User user;

        public MyLawyerViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, Favorite favorite) {
            this.favorite = favorite;
            user = favorite.getUser();
            if(favorite.getUser().isChecked()) {
                userAvatarCheck.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout while it is
                // hidden.
                userAvatarCheck.setVisibility(View.INVISIBLE);
            }

            AppUtils.showAvatar(context, avatar, favorite.getUser().getAvatarThubmnail(),  favorite.getUser().getGender(), favorite.getUser().getVerifiedStatus());
            name.setText(favorite.getUser().getNickName());

            // With zero connections the accepted count and its divider are hidden and a fixed
            // message is shown; otherwise both counts are shown, e.g. 3 connections and 2 accepted
            // give "直连3次" and "接通2次".
            if(favorite.getDirectConnectedNum() == 0) {
                call_and_accepted_line.setVisibility(View.GONE);
                acceptedTimes.setVisibility(View.GONE);
                callTimes.setText("暂未发起过直连");
            } else {
                // Both views are made visible again here because holders are recycled, and a row
                // last bound with zero connections would otherwise keep them hidden.
                call_and_accepted_line.setVisibility(View.VISIBLE);
                acceptedTimes.setVisibility(View.VISIBLE);
                callTimes.setText("直连" + favorite.getDirectConnectedNum()+"次");
                acceptedTimes.setText("接通"+ favorite.getConnectSuccessNum()+"次");
            }


        }

        private void initView() {
            lawyer_info_ll = (LinearLayout)itemView.findViewById(R.id.lawyer_info_ll);
            rlUserAvatar = (RelativeLayout)itemView.findViewById(R.id.rl_user_avatar);
            avatar = (RoundedImageView)itemView.findViewById(R.id.avatar);
            userAvatarCheck = (ImageView)itemView.findViewById(R.id.user_avatar_check);
            name = (TextView)itemView.findViewById(R.id.name);
            callTimes = (TextView)itemView.findViewById(R.id.call_times);
            acceptedTimes = (TextView)itemView.findViewById(R.id.accepted_times);
            priMsgIv = (ImageView)itemView.findViewById(R.id.pri_msg_iv);
            call_and_accepted_line = itemView.findViewById(R.id.call_and_accepted_line);
            // Only the message icon and the info area get click handling from this holder.
            priMsgIv.setOnClickListener(this);
            lawyer_info_ll.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lawyer_info_ll:
                    // Taps on the info area are received but do nothing.
                    break;
                case R.id.pri_msg_iv:

                    // Without a signed-in user the chat cannot be opened, so the login screen is
                    // shown instead.
                    if(AccountManager.getInstance().getCurrentUser() == null) {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                    } else {
                        // user is null only if this holder has never been bound.
                        if(user != null) {
                            Intent intent = new Intent(context, MessageChatActivity.class);
                            // otherID and senderUid both carry the other user's id as a string,
                            // receiverUid carries the current user's id, and from is set to 1.
                            intent.putExtra("otherID", "" + user.getuId());
                            intent.putExtra("senderUid", ""+user.getuId());
                            intent.putExtra("receiverUid", ""+ AccountManager.getInstance().getCurrentUser().getuId());
                            intent.putExtra("from", 1);
                            context.startActivity(intent);
                        }

                    }

                    break;
                default:

                    break;
            }

        }
    }
}
