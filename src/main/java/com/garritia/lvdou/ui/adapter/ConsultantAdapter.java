/*
 * Shows consultant cards from a fixed list of users, each with avatar, real name, star rating,
 * comma-separated tags, per-minute charge, online state, consult minutes and location. The profile
 * area opens UserInfoActy through openUserInfo, which marks isSelf when the card's user is the
 * logged-in user. The consult button sends guests to login, shows a toast to session users with
 * isChecked true, refuses a consult with oneself, and otherwise opens CallLawyerDialog. The
 * session user is read from SessionManager at click time, so a login or logout takes effect
 * without a rebind.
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

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;

import java.util.ArrayList;

public class ConsultantAdapter extends RecyclerView.Adapter {
    private Context context;
    private Activity activity;
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so it must not be
     * null, and callers must notify the adapter after changing it.
     */
    private ArrayList<User> users;

    public ConsultantAdapter(Context context, Activity activity, ArrayList<User> users) {
        this.activity = activity;
        this.context = context;
        this.users = users;
    }

    /**
     * Rapid taps are dropped by the offline click throttle. A guest always opens the profile with
     * isSelf false; a logged-in user gets isSelf true only when the ids match. NEW_TASK is added
     * to both intents.
     */
    public void openUserInfo(User user) {
        if (ClickThrottle.isRapidClickOffline(activity)) {
            return;
        }
        if (SessionManager.getInstance().getUser() == null) {
            Intent intent = new Intent(activity, UserInfoActy.class);
            intent.putExtra("userInfo", user);
            intent.putExtra("isSelf", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, UserInfoActy.class);
            intent.putExtra("userInfo", user);
            if (user.getuId() == SessionManager.getInstance().getUser().getuId()) {
                intent.putExtra("isSelf", true);
            } else {
                intent.putExtra("isSelf", false);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }

    @Override
    public int getItemCount() {
        // Item count is the user list's size with no header or footer rows.
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ConsultantViewHolder, so this cast holds for every
        // position.
        ConsultantViewHolder holder2 = (ConsultantViewHolder) holder;
        holder2.bind(position, users.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.item_consultant, parent, false);
        return new ConsultantViewHolder(itemView);
    }

    private class ConsultantViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout headerLayout;
        private RelativeLayout cardLayout;
        private RoundedImageView avatar;
        private ImageView verifiedIcon;
        private LinearLayout infoLayout;
        private TextView nameText;
        private ImageView starIcon;
        private TextView starText;
        private TextView tagsText;
        private RelativeLayout consultButton;
        private TextView unitLabel;
        private TextView priceText;
        private RelativeLayout profileButton;
        private ImageView statusIcon;
        private TextView statusText;
        private TextView subtitleText;
        private TextView countLabel;
        private TextView durationText;
        private TextView extraLabel;
        private TextView locationText;

        public ConsultantViewHolder(View itemView) {
            super(itemView);


            initViews();

        }

        private void initViews() {
            cardLayout = (RelativeLayout) itemView.findViewById(R.id.card_layout);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.auth_icon);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.info_layout);
            nameText = (TextView) itemView.findViewById(R.id.nick_name);
            starIcon = (ImageView) itemView.findViewById(R.id.star_icon);
            starText = (TextView) itemView.findViewById(R.id.star_number);
            tagsText = (TextView) itemView.findViewById(R.id.lawyer_type);
            consultButton = (RelativeLayout) itemView.findViewById(R.id.consult_button);
            unitLabel = (TextView) itemView.findViewById(R.id.unit_label);
            priceText = (TextView) itemView.findViewById(R.id.price);
            profileButton = (RelativeLayout) itemView.findViewById(R.id.profile_button);
            statusIcon = (ImageView) itemView.findViewById(R.id.state_icon);
            statusText = (TextView) itemView.findViewById(R.id.state);
            subtitleText = (TextView) itemView.findViewById(R.id.info);
            countLabel = (TextView) itemView.findViewById(R.id.call_count_label);
            durationText = (TextView) itemView.findViewById(R.id.call_count_number);
            extraLabel = (TextView) itemView.findViewById(R.id.call_count_label_l);
            locationText = (TextView) itemView.findViewById(R.id.location_text);
        }

        /**
         * Every view whose content depends on the user is reset here, because holders are
         * recycled; the listeners capture the final consultant, so each click acts on this card's
         * user.
         */
        private void bind(int position, final User consultant) {


            profileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUserInfo(consultant);
                }
            });
            profileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUserInfo(consultant);
                }
            });

            // The consult checks run in order: guest goes to login, then isChecked session users
            // get a toast, then consulting oneself is refused, and only then does the dialog open.
            consultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = SessionManager.getInstance().getUser();

                    if (user == null) {
                        Intent intent = new Intent(activity, LoginActy.class);
                        activity.startActivity(intent);
                    } else {
                        if (user.isChecked()) {

                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.auth_lawyer_text));
                        } else {
                            // Comparing ids keeps the user from opening a consult dialog on their
                            // own card.
                            if (user.getuId() != consultant.getuId()) {

                                CallLawyerDialog dialog = new CallLawyerDialog(activity, consultant);
                                dialog.show();
                            } else {
                                ToastUtils.showToast(activity, "不能与自己发起直连");
                            }

                        }
                    }
                }
            });
            // An empty avatar URL gets the default drawable; otherwise the thumbnail is loaded
            // with gender and verified status passed along.
            if (!TextUtils.isEmpty(consultant.getAvatar())) {
                AppActions.loadAvatar(activity, avatar, consultant.getAvatarThubmnail(), consultant.getGender(), consultant.getVerifiedStatus());

            } else {
                avatar.setImageResource(R.drawable.avatar_default);
            }
            nameText.setText(consultant.getRealName());
            // A rating of 0 shows no number and the inactive star; a rating of 4 shows "4" with
            // the active star.
            if (consultant.getStar() == 0) {
                starText.setText("");
                starIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.star));
            } else {
                starText.setText(consultant.getStar() + "");
                starIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.star_active));
            }
            // getTags() must not be null. split drops trailing empty strings, so the fallback text
            // appears when the tags are empty or all commas, such as ",". "a,b" renders as "专业:
            // a  b", with two spaces before each tag.
            String[] result = consultant.getTags().split(",");
            StringBuffer tags = new StringBuffer();
            if (result.length > 0 && !TextUtils.isEmpty(consultant.getTags())) {
                for (int i = 0; i < result.length; i++) {

                    tags.append("  " + result[i]);
                }

            } else {
                tags.append("暂未选择专业");
            }
            tagsText.setText("专业:" + tags.toString());
            // The charge is shown with the unit "元 / 分钟", so a charge of 3 reads "3元 / 分钟".
            priceText.setText(consultant.getCharge() + "元 / 分钟");
            // State 0 is offline with gray price, 2 is online, and any other value counts as busy;
            // both non-offline states color the price red, and each branch sets every styled view
            // because of recycling.
            if (consultant.getOnlineState() == 0) {
                statusText.setText("离线");
                consultButton.setBackgroundResource(R.drawable.no_call_button_gradient);
                statusIcon.setImageResource(R.drawable.status_off);
                priceText.setTextColor(activity.getResources().getColor(R.color.gray_AAAAAA));
            } else if (consultant.getOnlineState() == 2) {
                statusText.setText("在线");
                consultButton.setBackgroundResource(R.drawable.call_button_gradient);
                statusIcon.setImageResource(R.drawable.status_on);
                priceText.setTextColor(activity.getResources().getColor(R.color.red_bright));
            } else {
                statusText.setText("咨询中");
                statusIcon.setImageResource(R.drawable.status_off_air);
                consultButton.setBackgroundResource(R.drawable.busy_call_button_gradient);
                priceText.setTextColor(activity.getResources().getColor(R.color.red_bright));
            }

            // Integer division truncates: 150 becomes "2" and 59 becomes "0".
            durationText.setText(consultant.getConsultDuration() / 60 + "");
            locationText.setText(consultant.getLocation());
        }

    }
}
