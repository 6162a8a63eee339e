/*
 * Shows a list of Favorite entries, each row giving the favorited user's avatar, nickname, a
 * checked marker and direct-connection counts. onCreateItemViewHolder inflates a row and
 * FavoriteViewHolder looks up its views once. onBindItemViewHolder then passes the position's
 * Favorite, taken from the base adapter's getItem, to bindFavorite, which also stores that entry's
 * User on the holder. A tap on the chat button reads that stored user: with no session user it
 * opens the login screen, otherwise it opens the chat screen with both users' ids.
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

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Favorite;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.util.AppActions;

public class FavoriteAdapter extends BaseLoadMoreAdapter<Favorite, RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, load avatars and start the login and chat activities from row clicks.
     */
    private Context context;
    private Activity activity;

    public FavoriteAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_following_list, parent, false);
        return new FavoriteViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((FavoriteViewHolder) holder).bindFavorite(position, getItem(position));

    }

    /**
     * One holder is the click listener for both the chat button and the row layout, so onClick
     * tells them apart by view id.
     */
    private class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView chatButton;
        private RoundedImageView avatar;
        private TextView nicknameText;
        private TextView directLabel;
        private TextView connectSuccessText;
        private RelativeLayout infoLayout;
        private LinearLayout layout;
        private View directConnectedGroup;
        /**
         * Replaced on every bind and read only when a click happens, so a recycled row always acts
         * on the Favorite it currently shows.
         */
        private User user;
        private ImageView checkedIcon;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.info_layout);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar_image);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked_tag);

            nicknameText = (TextView) itemView.findViewById(R.id.nickname_text);
            directLabel = (TextView) itemView.findViewById(R.id.direct_label);
            connectSuccessText = (TextView) itemView.findViewById(R.id.connect_success_text);
            chatButton = (ImageView) itemView.findViewById(R.id.chat_button);
            directConnectedGroup = itemView.findViewById(R.id.direct_connected_group);

            // Listeners are set once per holder rather than per bind, which works because onClick
            // reads the user field instead of capturing an item.
            chatButton.setOnClickListener(this);
            layout.setOnClickListener(this);
        }

        private void bindFavorite(final int postion, final Favorite item) {
            user = item.getUser();
            // INVISIBLE keeps the icon's space, so the row layout is the same whether or not the
            // user is checked.
            if (item.getUser().isChecked()) {
                checkedIcon.setVisibility(View.VISIBLE);
            } else {
                checkedIcon.setVisibility(View.INVISIBLE);
            }
            AppActions.loadAvatar(context, avatar, item.getUser().getAvatarThubmnail(), item.getUser().getGender(), item.getUser().getVerifiedStatus());
            nicknameText.setText(item.getUser().getNickName());
            // Both branches set every visibility because a recycled row keeps the last state; for
            // example 3 connections with 2 successes shows "直连3次" and "接通2次", while 0 hides the
            // group and the success text.
            if (item.getDirectConnectedNum() == 0) {
                directConnectedGroup.setVisibility(View.GONE);
                connectSuccessText.setVisibility(View.GONE);
                directLabel.setText("暂未发起过直连");
            } else {
                directConnectedGroup.setVisibility(View.VISIBLE);
                connectSuccessText.setVisibility(View.VISIBLE);
                directLabel.setText("直连" + item.getDirectConnectedNum() + "次");
                connectSuccessText.setText("接通" + item.getConnectSuccessNum() + "次");
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_button:
                    // Must run before the chat branch, because that branch reads the session
                    // user's id for receiverUid.
                    if (SessionManager.getInstance().getUser()==null) {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                        return;
                    }
                    if (user != null) {//进入消息聊天
                        Intent intent = new Intent(context, MessageChatActivity.class);
                        // otherID and senderUid both hold the favorited user's id and receiverUid
                        // holds the signed-in user's id, each made a String by concatenating with
                        // "", while from is an int.
                        intent.putExtra("otherID", "" + user.getuId());
                        intent.putExtra("senderUid", "" + user.getuId());
                        intent.putExtra("receiverUid", "" + SessionManager.getInstance().getUser().getuId());
                        intent.putExtra("from", 1);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }

}
