/*
 * Lists users in a RecyclerView, one row per User, with avatar, name, star count, tags, per-minute
 * charge, online state, consultation duration and location. Tapping a row's message area goes
 * through JumpToLawyerDetailActy to UserInfoActy. Tapping the call area checks the current account
 * through AccountManager at click time. With no logged-in user it opens LoginActy. A checked
 * current user gets a toast, and so does a user trying to call themselves; any other user opens a
 * One2OneStartDialog. Two contexts are held: mContext only inflates rows, while the Activity
 * starts screens, shows toasts and dialogs, and supplies resources.
 */
package com.garritia.lvdou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

import java.util.ArrayList;

public class QuestionPublishOKAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference; a null list makes getItemCount throw.
     */
    private ArrayList<User> lawyerList;
    /**
     * This Activity, not mContext, is used for startActivity, toasts, dialogs and resource
     * lookups.
     */
    private Activity context;

    public QuestionPublishOKAdapter(Context context, Activity Acontext, ArrayList<User> list) {
        this.mContext = context;
        this.context = Acontext;
        this.lawyerList = list;
    }

    @Override
    public int getItemCount() {
        return lawyerList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LawyerInfoHolder holder = (LawyerInfoHolder) viewHolder;
        holder.bindView(position, lawyerList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //每隔这个得到得View
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_question_publish_ok, viewGroup, false);
        return new LawyerInfoHolder(view);
    }

    private class LawyerInfoHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatar;
        private ImageView onlineIv;
        private TextView callLawyer, callPrice, onlineTv, locationTv, consultDuringTv, consultDuringTip, consultDuringUnit;
        private LinearLayout playerLl;
        private RelativeLayout callRl, lawyerMessageRl, lawyerDetailRl, rlUserAvatar;
        private ImageView userAvatarCheck, starNumberIv;
        private TextView playerName;
        private TextView playerTag;
        private TextView starNumberTv;
        private TextView practiceDuringTv;

        public LawyerInfoHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void initView() {
            lawyerDetailRl = (RelativeLayout) itemView.findViewById(R.id.lawyer_detail_rl);
            rlUserAvatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            playerLl = (LinearLayout) itemView.findViewById(R.id.player_ll);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            starNumberIv = (ImageView) itemView.findViewById(R.id.star_number_iv);
            starNumberTv = (TextView) itemView.findViewById(R.id.star_number_tv);
            playerTag = (TextView) itemView.findViewById(R.id.player_tag);
            callRl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
            callLawyer = (TextView) itemView.findViewById(R.id.call_lawyer);
            callPrice = (TextView) itemView.findViewById(R.id.call_price);
            lawyerMessageRl = (RelativeLayout) itemView.findViewById(R.id.lawyer_message_rl);
            onlineIv = (ImageView) itemView.findViewById(R.id.online_iv);
            onlineTv = (TextView) itemView.findViewById(R.id.online_tv);
            practiceDuringTv = (TextView) itemView.findViewById(R.id.practice_during_tv);
            consultDuringTip = (TextView) itemView.findViewById(R.id.consult_during_tip);
            consultDuringTv = (TextView) itemView.findViewById(R.id.consult_during_tv);
            consultDuringUnit = (TextView) itemView.findViewById(R.id.consult_during_unit);
            locationTv = (TextView) itemView.findViewById(R.id.location_tv);
        }

        private void bindView(int position, final User user) {

            // Listeners are created anew on each bind, so the closures capture the user now bound
            // to this recycled holder.
            lawyerMessageRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //前往律师详情页面
                    JumpToLawyerDetailActy(user);
                }
            });

            lawyerMessageRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //前往律师详情页面
                    JumpToLawyerDetailActy(user);
                }
            });

            // The account is read when tapped, not when bound, so a login or logout after binding
            // is taken into account.
            callRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进行判断
                    User currentUser = AccountManager.getInstance().getCurrentUser();
                    //跳转到登录
                    if (currentUser == null) {
                        Intent loginIntent = new Intent(context, LoginActy.class);
                        context.startActivity(loginIntent);
                    } else {
                        //是否为律师
                        if (currentUser.isChecked()) {
                            // The no_jumplawyer string is shown and no dialog opens.
                            ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));
                        } else {
                            // Comparing uIds keeps a user from opening a direct call with their
                            // own entry.
                            if(currentUser.getuId()!=user.getuId()) {
                                //弹框进入直连
                                new One2OneStartDialog(context, user).show();
                            }else{
                                //不能自己发起自己
                                ToastUtils.show(context, "不能与自己发起直连");
                            }
                        }
                    }
                }
            });

            // Emptiness is checked on getAvatar, but the picture loaded is getAvatarThubmnail; an
            // empty avatar always falls back to the male default drawable.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                AppUtils.showAvatar(context, avatar, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
            } else {
                avatar.setImageResource(R.drawable.avatar_user_male);
            }
            playerName.setText(user.getRealName());
            //星星
            if (user.getStar() == 0) {
                starNumberTv.setText("");
                starNumberIv.setImageDrawable(context.getResources().getDrawable(R.drawable.start_full_gray));
            } else {
                // Adding "" makes this text, so setText does not take the number as a resource id.
                starNumberTv.setText(user.getStar() + "");
                starNumberIv.setImageDrawable(context.getResources().getDrawable(R.drawable.lawyer_star_full));
            }

            // Example: "civil,labor" splits into two tags and gives "  civil  labor".
            // "".split(",") still returns one empty element, so only the isEmpty check picks the
            // placeholder. A null tags string throws at split.
            String[] tags = user.getTags().split(",");
            String strTag = "暂未选择专业";
            if (tags.length > 0 && !TextUtils.isEmpty(user.getTags())) {
                strTag = "";
                for (int i = 0; i < tags.length; i++) {
                    strTag += "  " + tags[i];
                }
            }
            playerTag.setText("专业:" + strTag);
            callPrice.setText(user.getCharge() + "元 / 分钟");

            // State 0 gives the offline look with a gray price and state 2 the online look. Any
            // other value gives the consulting look, and both non-zero cases color the price
            // center_blue.
            if (user.getOnlineState() == 0) {
                onlineTv.setText("离线");
                callRl.setBackgroundResource(R.drawable.call_bg_unline);
                onlineIv.setImageResource(R.drawable.offline_cricle);
                callPrice.setTextColor(context.getResources().getColor(R.color.gray_text));
            } else {
                if (user.getOnlineState() == 2) {
                    onlineTv.setText("在线");
                    callRl.setBackgroundResource(R.drawable.call_bg_online);
                    onlineIv.setImageResource(R.drawable.online_cricle);
                } else {
                    onlineTv.setText("咨询中");
                    onlineIv.setImageResource(R.drawable.consult_cricle);
                    callRl.setBackgroundResource(R.drawable.call_bg_consul);
                }
                callPrice.setTextColor(context.getResources().getColor(R.color.center_blue));
            }

            // The duration is divided by 60 before display; with an integer value this truncates,
            // e.g. 150 shows 2 and 59 shows 0.
            consultDuringTv.setText(String.valueOf(user.getConsultDuration()/60));
            locationTv.setText(user.getLocation());
        }
    }

    /*
     *
     * 跳转到律师详情页面
     */
    public void JumpToLawyerDetailActy(User lawyer) {
        // When FastClickFilter.isFastClick reports true, the tap is dropped and no screen starts.
        if (FastClickFilter.isFastClick(context)) return;

        Intent jumpIntent;

        // Both branches build the same intent and differ only in isSelf. The null check avoids
        // calling getuId on a missing account, and isSelf is true only when the uIds match.
        if(AccountManager.getInstance().getCurrentUser() == null){
            jumpIntent= new Intent(context, UserInfoActy.class);
            jumpIntent.putExtra("userInfo",lawyer);
            jumpIntent.putExtra("isSelf", false);
        }else{
            jumpIntent = new Intent(context, UserInfoActy.class);
            jumpIntent.putExtra("userInfo",lawyer);
            jumpIntent.putExtra("isSelf", (lawyer.getuId() == AccountManager.getInstance().getCurrentUser().getuId()));
        }
        // FLAG_ACTIVITY_NEW_TASK is added to every detail intent before it starts.
        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(jumpIntent);
    }
}
