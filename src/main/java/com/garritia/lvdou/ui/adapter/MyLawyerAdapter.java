/*
 * Shows the user's saved lawyers as a paged list of rows, each built from a Favorite that wraps a
 * lawyer User plus direct-call and connected counts. onCreateItemViewHolder inflates a row, and
 * its holder wires three click targets once. onBindItemViewHolder then hands each position's
 * Favorite to that holder, which stores it so the shared click handler acts on the row now shown.
 * A click opens the lawyer's profile, opens a private chat or starts a one-to-one call dialog;
 * chat and call send a logged-out user to the login screen instead.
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
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Favorite;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

public class MyLawyerAdapter extends BaseLoadMoreRecyclerAdapter<Favorite, RecyclerView.ViewHolder> {
    private Context mContext;
    private Activity activity;

    /**
     * mContext inflates rows and starts activities. activity is the Activity handed to
     * One2OneStartDialog.
     */
    public MyLawyerAdapter(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateItemViewHolder returning a MyLawyerViewHolder for every item
        // row.
        MyLawyerViewHolder lawyerViewHolder = (MyLawyerViewHolder) holder;
        lawyerViewHolder.bindView(position,getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_lawyer, parent, false);
        MyLawyerViewHolder viewHolder = new MyLawyerViewHolder(view);
        return viewHolder;
    }

    private class MyLawyerViewHolder extends RecyclerView. ViewHolder implements View.OnClickListener {

        /**
         * favorite and lawyer are reassigned on every bind, so after the holder is recycled
         * onClick acts on the row now on screen, not on the one the holder was first made for.
         */
        private Favorite favorite;
        private User lawyer;
        private LinearLayout lawyer_info_ll;

        private RoundedImageView avatar;
        private TextView acceptedTimes;
        private TextView callTimes;
        private ImageView priMsgIv;
        private ImageView callIv;
        private TextView name;
        private View call_and_accepted_line;
        private ImageView userAvatarCheck;
        private TextView name_tag;
        private RelativeLayout rlUserAvatar;

        public MyLawyerViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * Reads favorite.getLawyer() directly for the avatar and name, so each Favorite must carry
         * a non-null lawyer; position is not used.
         */
        private void bindView(int position, Favorite favorite) {
            this.favorite = favorite;
            lawyer = favorite.getLawyer();
            AppUtils.showAvatar(mContext, avatar, favorite.getLawyer().getAvatarThubmnail(),
                    favorite.getLawyer().getGender(), favorite.getLawyer().getVerifiedStatus());
            name.setText(favorite.getLawyer().getNickName());
            // Every row gets the same expert badge image, whatever the lawyer's verified status
            // passed to showAvatar above.
            userAvatarCheck.setImageResource(R.drawable.expert_head);

            // Both branches set visibility explicitly because holders are reused. A row with zero
            // calls hides the separator and connected count. A later row with 5 calls and 3
            // connected must show them again, as 直连5次 and 接通3次.
            if(favorite.getDirectConnectedNum()==0){
                call_and_accepted_line.setVisibility(View.GONE);
                acceptedTimes.setVisibility(View.GONE);
                callTimes.setText("暂未发起过直连");
            }else {
                call_and_accepted_line.setVisibility(View.VISIBLE);
                acceptedTimes.setVisibility(View.VISIBLE);
                callTimes.setText("直连"+favorite.getDirectConnectedNum()+"次");
                acceptedTimes.setText("接通"+favorite.getConnectSuccessNum()+"次");
            }

        }

        private void initView() {
            lawyer_info_ll = (LinearLayout) itemView.findViewById(R.id.lawyer_info_ll);
            rlUserAvatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            name = (TextView) itemView.findViewById(R.id.name);
            callTimes = (TextView) itemView.findViewById(R.id.call_times);
            acceptedTimes = (TextView) itemView.findViewById(R.id.accepted_times);
            priMsgIv = (ImageView) itemView.findViewById(R.id.pri_msg_iv);
            callIv = (ImageView) itemView.findViewById(R.id.call_iv);
            call_and_accepted_line =  itemView.findViewById(R.id.call_and_accepted_line);
            name_tag = (TextView) itemView.findViewById(R.id.name_tag);

            // Listeners are attached once per holder, with the holder itself as target, and
            // onClick tells the three views apart by id.
            priMsgIv.setOnClickListener(this);
            callIv.setOnClickListener(this);
            lawyer_info_ll.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // The profile opens whether or not someone is logged in; both branches pass the
                // lawyer with isSelf false.
                case R.id.lawyer_info_ll:
                    if(AccountManager.getInstance().getCurrentUser() != null){
                        intent = new Intent(mContext, UserInfoActy.class);
                        intent.putExtra("userInfo", favorite.getLawyer());
                        intent.putExtra("isSelf", false);
                        mContext.startActivity(intent);
                    }
                    else {
                        intent = new Intent(mContext, UserInfoActy.class);
                        intent.putExtra("userInfo", favorite.getLawyer());
                        intent.putExtra("isSelf", false);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.pri_msg_iv:
                    // Chat needs a logged-in user as sender. Ids go in as strings, and the
                    // lawyer's id fills both otherID and receiverUid. With a null lawyer the tap
                    // does nothing.
                    User user = AccountManager.getInstance().getCurrentUser();
                    if (user != null) {
                        if(lawyer != null){
                            intent = new Intent(mContext, MessageChatActivity.class);
                            intent.putExtra("otherID", lawyer.getuId()+"");
                            intent.putExtra("senderUid", user.getuId()+"");
                            intent.putExtra("receiverUid", lawyer.getuId()+"");
                            intent.putExtra("from", 1);
                            mContext.startActivity(intent);
                        }
                    } else {
                        intent = new Intent(mContext, LoginActy.class);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.call_iv:
                    // A logged-out user is sent to login instead of calling.
                    if(AccountManager.getInstance().getCurrentUser() == null){
                        intent = new Intent(mContext, LoginActy.class);
                        mContext.startActivity(intent);
                        break;
                    }
                    // A current user for whom isChecked() is true gets a toast, and no dialog is
                    // shown.
                    if(AccountManager.getInstance().getCurrentUser().isChecked()){
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.no_jumplawyer));
                        return;
                    }

                    // The dialog is built on the Activity given to the constructor rather than on
                    // mContext, and uses the lawyer from the last bind.
                    One2OneStartDialog startDialog = new One2OneStartDialog(activity, lawyer);
                    startDialog.show();
                    break;
            }
        }

    }


}
