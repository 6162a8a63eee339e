/*
 * Binds a paged list of Favorite records into RecyclerView rows that show a lawyer's avatar,
 * nickname and direct-connection counts. Taps on a row lead to a profile screen, a chat screen, a
 * login screen or a call dialog. onCreateItemViewHolder inflates a row and the holder wires its
 * click listeners once. onBindItemViewHolder hands each Favorite to bindItem, which stores the
 * record and its lawyer in the holder for onClick to read later. The chat and call actions look up
 * the session user from SessionManager when tapped, so a login or logout after binding takes
 * effect without a rebind.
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
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Favorite;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;

/**
 * 关注列表
 */
public class FavoriteAdapter2 extends BaseLoadMoreAdapter<Favorite, RecyclerView.ViewHolder> {
    /**
     * context inflates rows and starts every Intent; activity is used only to build
     * CallLawyerDialog.
     */
    private Context context;
    private Activity activity;

    public FavoriteAdapter2(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_favorite_list2, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FavoriteViewHolder) holder).bindItem(position, getItem(position));
    }

    /**
     * One holder is the click listener for three of its views, so onClick tells them apart by view
     * id.
     */
    private class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView avatar;
        private ImageView icon, chatIcon, dialIcon;
        private TextView nameText, statusText, labelText, connectText;
        private LinearLayout container;
        /**
         * favorite and lawyer are replaced on each bind, so a recycled holder's clicks act on the
         * item bound last.
         */
        private Favorite favorite;
        private View statusRow;
        private RelativeLayout actionLayout;
        private User lawyer;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            container = (LinearLayout) itemView.findViewById(R.id.favorite_layout);
            actionLayout = (RelativeLayout) itemView.findViewById(R.id.action_layout);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            icon = (ImageView) itemView.findViewById(R.id.verified_icon);
            nameText = (TextView) itemView.findViewById(R.id.name);
            connectText = (TextView) itemView.findViewById(R.id.connect);
            statusText = (TextView) itemView.findViewById(R.id.status);
            chatIcon = (ImageView) itemView.findViewById(R.id.chat_icon);
            dialIcon = (ImageView) itemView.findViewById(R.id.dial_icon);
            statusRow = itemView.findViewById(R.id.status_row);
            labelText = (TextView) itemView.findViewById(R.id.label);

            // Listeners are set once at creation, not per bind; they read favorite and lawyer only
            // when clicked, which keeps them correct after recycling.
            chatIcon.setOnClickListener(this);
            dialIcon.setOnClickListener(this);
            container.setOnClickListener(this);
        }

        private void bindItem(final int position, final Favorite item) {
            favorite = item;
            lawyer = item.getLawyer();
            // getLawyer() is dereferenced here with no null check, so every Favorite must carry a
            // lawyer.
            AppActions.loadAvatar(context,avatar, item.getLawyer().getAvatarThubmnail(), item.getLawyer().getGender(), item.getLawyer().getVerifiedStatus());
            nameText.setText(item.getLawyer().getNickName());
            // The verified icon is set for every row, whatever the lawyer's verification status.
            icon.setImageResource(R.drawable.icon_verified);

            // A count of zero hides the status row and shows a fixed text; any other count shows
            // both counters, e.g. 5 connections with 3 answered render as 直连5次 and 接通3次.
            if (item.getDirectConnectedNum() == 0) {
                statusRow.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                connectText.setText("暂未发起过直连");
            } else {
                // Both views are set back to VISIBLE explicitly because a recycled holder may have
                // been hidden by an earlier zero-count item.
                statusRow.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                connectText.setText("直连" + item.getDirectConnectedNum() + "次");
                statusText.setText("接通" + item.getConnectSuccessNum() + "次");
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the row opens the lawyer's profile with isSelf false, whether or not a
                // session user exists.
                case R.id.favorite_layout: {
                    User user = SessionManager.getInstance().getUser();
                    if (user != null) {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", favorite.getLawyer());
                        intent.putExtra("isSelf", false);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", favorite.getLawyer());
                        intent.putExtra("isSelf", false);
                        context.startActivity(intent);
                    }
                    break;
                }

                // Chat needs a logged-in user, and without one the login screen opens instead; if
                // no lawyer is bound, the tap does nothing. Both uIds are passed as strings by
                // concatenating them with an empty string.
                case R.id.chat_icon: {
                    User user = SessionManager.getInstance().getUser();
                    if (user != null) {
                        if (lawyer != null) {
                            Intent intent = new Intent(context, MessageChatActivity.class);
                            intent.putExtra("otherID", lawyer.getuId() + "");
                            intent.putExtra("senderUid", user.getuId() + "");
                            intent.putExtra("receiverUid", lawyer.getuId() + "");
                            intent.putExtra("from", 1);
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                    }
                    break;
                }
                // Calling requires a logged-in user whose isChecked flag is false; a checked user
                // gets the toast_buy_notAllowed message and no dialog.
                case R.id.dial_icon: {
                    User user = SessionManager.getInstance().getUser();
                    if (user == null) {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                        break;
                    }
                    if (user.isChecked()) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.toast_buy_notAllowed));
                        // return here has the same effect as break, since nothing follows the
                        // switch.
                        return;
                    }

                    // The dialog receives the lawyer bound to this row and the Activity that was
                    // given to the adapter.
                    CallLawyerDialog callLawyerDialog = new CallLawyerDialog(activity, lawyer);
                    callLawyerDialog.show();
                    break;
                }
            }
        }
    }
}
