/*
 * Lists LawyerDetail entries as two row kinds: an entry whose getType() is 0 becomes a banner row
 * built by CompactBannerViewHolder, and any other entry becomes a lawyer card built by
 * DetailViewHolder. getItemViewType picks the kind, onCreateItemViewHolder inflates the matching
 * layout, and onBindItemViewHolder dispatches on the holder's class. Each card fills in the
 * avatar, name, rating, tags, price, online state, badges and a horizontal media strip, and wires
 * taps to the profile, media detail and call dialog. A card also runs a one-second Timer. Its task
 * posts to a Handler that counts seconds since billing start and, while the lawyer's online state
 * is 1, writes them as HH:MM:SS into the price text.
 */
package com.garritia.lvdou.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.banner.CompactBannerViewHolder;
import com.garritia.lvdou.bean.LawyerDetail;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.banner.CompactBannerViewHolder;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.LayoutHelper;
import com.garritia.lvdou.view.RatingBar;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LawyerDetailAdapter extends BaseLoadMoreAdapter<LawyerDetail, RecyclerView.ViewHolder> {
    private Map<Integer, DetailViewHolder.CallTimerTask> heMap = new HashMap<>();
    private Activity activity;
    public LawyerDetailAdapter(Activity Activity, int status) {
        this.activity = Activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the banner row; any other type, meaning 1 from getItemViewType, gets the
        // lawyer card.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
            CompactBannerViewHolder vh = new CompactBannerViewHolder(view, activity,1);
            return vh;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lawyer_detail, parent, false);
            DetailViewHolder vh = new DetailViewHolder(view);
            return vh;
        }
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The choice follows the holder's class, so whichever holder onCreateItemViewHolder made
        // decides the bind; banner rows use only the entry's getBannerInfo.
        if (holder instanceof CompactBannerViewHolder) {
            ((CompactBannerViewHolder) holder).bindData(position, getItem(position).getBannerInfo());
        } else {
            ((DetailViewHolder) holder).bindDetail(position, getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer position is one past the last data item, so it must be answered before
        // getItems().get(position), which would index past the end of the list; Integer.MIN_VALUE
        // keeps it apart from the 0 and 1 used for data rows.
        if (position == getDataCount() && showFooter) {
            return Integer.MIN_VALUE;
        }

        // Type 0 gives the banner view type 0; every other value, such as 2, gives the card type
        // 1.
        if ((getItems().get(position)).getType() == 0) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * Each card owns its own Timer, TimerTask and Handler; detail is replaced on every bind, so
     * timer ticks always format the lawyer the card currently shows.
     */
    private class DetailViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView seniorityText;
        private TextView ratings;
        private RatingBar ratingBar;
        private FlowLayout tagsLayout;
        private RecyclerView audiovisualList;
        private MediaAdapter2 audiovisualAdapter;
        private TextView chargeText;
        private ImageView onlineIcon;
        private TextView onlineStateText;
        private RelativeLayout callButtonLayout;
        private TextView callButtonText;
        private TextView locationText;
        private LawyerDetail detail;
        private TextView consultLabel;
        private TextView consultDurationText;
        private LinearLayout badgesLayout;
        private ImageView recommendedIcon;
        private ImageView newIcon;
        private ImageView hotIcon;
        private ImageView activeIcon;
        private TextView distanceText;
        private LinearLayout lawyerLayout;
        private RelativeLayout headerLayout;
        private View audiovisualArea;
        private LinearLayout nameLayout;
        private LottieAnimationView loadingAnimation;

        public DetailViewHolder(View itemView) {
            super(itemView);
            bindViews();
            // These listeners tie the timer to the row being on screen: detaching stops it and
            // drops pending ticks, and attaching again starts a fresh one.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Runs only when no timer exists, so a card whose bind already started one
                    // does not get a second timer on attach.
                    if (timer == null) {
                        // The count stopped while detached, so it is taken from the clock again.
                        if (detail != null && detail.getLawyer().getBillStartTime() > 0) {
                            elapsedSeconds = System.currentTimeMillis()/1000 - detail.getLawyer().getBillStartTime();
                        }
                        timer = new Timer(true);
                        callTimerTask = new CallTimerTask();
                        timer.schedule(callTimerTask, 0, 1000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (timer != null) {
                        // A cancelled java.util.Timer cannot schedule again, so the field is
                        // nulled and the next attach or bind builds a new one.
                        timer.cancel();
                        timer = null;
                    }
                    // Ticks posted just before the cancel may still be queued; removing what == 1
                    // keeps them from advancing the count after detach.
                    handler.removeMessages(1);
                }
            });
        }

        private void bindViews() {
            lawyerLayout = (LinearLayout)itemView.findViewById(R.id.lawyer_layout);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
            avatar = (ImageView) itemView.findViewById(R.id.avatar_image);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.lawyer_name_group);
            nameText = (TextView) itemView.findViewById(R.id.lawyer_name_text);
            tagsLayout = (FlowLayout) itemView.findViewById(R.id.tags_group);

            callButtonLayout = (RelativeLayout) itemView.findViewById(R.id.call_button_layout);
            callButtonText = (TextView) itemView.findViewById(R.id.call_button_text);
            chargeText = (TextView) itemView.findViewById(R.id.charge_text);

            ratings = (TextView) itemView.findViewById(R.id.ratings_text);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);

            onlineIcon = (ImageView) itemView.findViewById(R.id.online_icon);
            onlineStateText = (TextView) itemView.findViewById(R.id.online_state_text);

            consultDurationText = (TextView) itemView.findViewById(R.id.consult_duration_text);
            seniorityText = (TextView) itemView.findViewById(R.id.lawyer_service_time_text);

            audiovisualList = (RecyclerView) itemView.findViewById(R.id.lawyer_video_list);
            audiovisualArea = itemView.findViewById(R.id.audiovisual_area);

            consultLabel = (TextView) itemView.findViewById(R.id.consult_label);

            locationText = (TextView) itemView.findViewById(R.id.location_text);
            badgesLayout = (LinearLayout) itemView.findViewById(R.id.badges_group);

            recommendedIcon = (ImageView) itemView.findViewById(R.id.recommended_icon);
            activeIcon = (ImageView) itemView.findViewById(R.id.active_icon);
            newIcon = (ImageView) itemView.findViewById(R.id.new_icon);
            activeIcon = (ImageView) itemView.findViewById(R.id.active_icon);
            hotIcon = (ImageView) itemView.findViewById(R.id.hot_icon);
            distanceText = (TextView) itemView.findViewById(R.id.distance_text);

            loadingAnimation = (LottieAnimationView) itemView.findViewById(R.id.ring_loading_animation);
            // The horizontal layout manager is set once per holder, while the strip's adapter is
            // replaced on each bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            audiovisualList.setLayoutManager(linearLayoutManager);
        }

        @SuppressLint("RestrictedApi")
        private void bindDetail(final int position, final LawyerDetail detail) {
            this.detail = detail;
            final List<Media> audiovisuals = detail.getAudiovisualList();
            // A new MediaAdapter2 on every bind means a recycled card never keeps the previous
            // lawyer's media.
            audiovisualAdapter = new MediaAdapter2(activity, audiovisuals, 0);
            audiovisualList.setAdapter(audiovisualAdapter);
            audiovisualAdapter.setOnMediaClickListener(new MediaAdapter2.OnMediaClickListener() {
                @Override
                public void onMediaClick(View v, int position) {
                    // This position is the index inside the media strip, shadowing the card's
                    // position; the media id is passed on as a String.
                    openMediaDetail(String.valueOf(audiovisuals.get(position).getAvId()));
                }
            });

            // The header and the whole lawyer layout both open the profile; the listeners are
            // remade on each bind so they capture the current detail.
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserInfo(detail.getLawyer());
                }
            });

            lawyerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserInfo(detail.getLawyer());
                }
            });

            // Order of checks: no session user opens login; a checked session user gets a toast
            // and stops; calling oneself gets a toast; only then is CallLawyerDialog shown.
            callButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = SessionManager.getInstance().getUser();
                    if(user==null){
                        activity.startActivity(new Intent(activity , LoginActy.class));
                    }else{
                        if(user.isChecked()){
                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.checked_call));
                            return;
                        }
                        if(user.getuId()!=detail.getLawyer().getuId()){
                            new CallLawyerDialog(activity, detail.getLawyer()).show();
                        }else{
                            ToastUtils.showToast(activity, "不能与自己发起直连");
                        }
                    }
                }
            });
            // INVISIBLE rather than GONE keeps the strip's space, so cards with and without media
            // keep the same layout height.
            if (audiovisuals.size() == 0) {
                audiovisualArea.setVisibility(View.INVISIBLE);
            } else {
                audiovisualArea.setVisibility(View.VISIBLE);
            }


            avatar.setTag(detail.getLawyer().getAvatarThubmnail());
            AppActions.loadAvatar(activity, avatar, detail.getLawyer().getAvatarThubmnail() ,detail.getLawyer().getGender(), detail.getLawyer().getVerifiedStatus());

            // The name is capped at 5 ems when the lawyer has a signature and at 20 ems otherwise;
            // an empty name clears the text so a recycled card does not show the previous name.
            if (!TextUtils.isEmpty(detail.getLawyer().getRealNameTwo())) {
                if(!TextUtils.isEmpty(detail.getLawyer().getSignature())){
                    nameText.setMaxEms(5);
                }else{
                    nameText.setMaxEms(20);
                }
                nameText.setText(detail.getLawyer().getRealNameTwo());
            } else {
                nameText.setText("");
            }

            if (!TextUtils.isEmpty(detail.getLawyer().getLocation())) {
                locationText.setText(detail.getLawyer().getLocation());
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }

            // A star of 0 sets the bar to 0 and hides the number (its text is still set to "5.0");
            // any other value goes to both the bar and the text.
            if (detail.getLawyer().getStar() == 0) {
                ratings.setText("5.0");
                ratings.setVisibility(View.INVISIBLE);

                ratingBar.setStar(0.0f);
            } else {
                ratingBar.setStar(detail.getLawyer().getStar());
                ratings.setVisibility(View.VISIBLE);
                ratings.setText("" + detail.getLawyer().getStar());
            }

            showTags(detail.getLawyer().getTags());

            // This per-minute price is later overwritten by the elapsed time on each tick while
            // the online state is 1.
            chargeText.setText(detail.getLawyer().getCharge() + "元 / 分钟");

            // State 0 shows offline and 2 shows online; 1 and any other value fall to the busy
            // icon with "咨询中".
            if (detail.getLawyer().getOnlineState() == 0) {
                onlineIcon.setImageResource(R.drawable.icon_state_offline);
                onlineStateText.setText("离线");
            } else if (detail.getLawyer().getOnlineState() == 2) {
                onlineIcon.setImageResource(R.drawable.green_status_icon);
                AppUtils.setAlphaRange(onlineIcon, 1f, 0.2f);
                onlineStateText.setText("在线");
            } else {
                onlineIcon.setImageResource(R.drawable.icon_status_busy);
                onlineStateText.setText("咨询中");
            }

            // Zero or negative seniority is shown as one year.
            if (detail.getLawyer().getSeniority() > 0) {
                seniorityText.setText("执业" + detail.getLawyer().getSeniority() + "年");
            } else {
                seniorityText.setText("执业1年");
            }

            // The duration is divided by 60 and shown as minutes, so anything under 60 shows 1
            // minute; for example 150 gives 150/60 = 2 by integer division and "直连2分钟", while 0 or
            // less hides both the label and the value.
            if (detail.getLawyer().getConsultDuration() > 0) {
                consultLabel.setVisibility(View.VISIBLE);
                consultDurationText.setVisibility(View.VISIBLE);
                if (detail.getLawyer().getConsultDuration() < 60) {
                    consultDurationText.setText("直连1分钟");
                } else {
                    consultDurationText.setText("直连" + String.valueOf(detail.getLawyer().getConsultDuration()/60) + "分钟");
                }
            } else {
                consultLabel.setVisibility(View.GONE);
                consultDurationText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detail.getLawyer().getDistance())) {
                distanceText.setText(detail.getLawyer().getDistance());
                distanceText.setVisibility(View.VISIBLE);
            } else {
                distanceText.setVisibility(View.GONE);
            }

            if (detail.getLawyer().getIsRecommended() == 1) {
                recommendedIcon.setVisibility(View.VISIBLE);
            } else {
                recommendedIcon.setVisibility(View.GONE);
            }

            if (detail.getLawyer().getIsActive() == 1) {
                activeIcon.setVisibility(View.VISIBLE);
            } else {
                activeIcon.setVisibility(View.GONE);
            }

            if (detail.getLawyer().getIsHot() == 1) {
                hotIcon.setVisibility(View.VISIBLE);
            } else {
                hotIcon.setVisibility(View.GONE);
            }

            if (detail.getLawyer().getIsNew() == 1) {
                newIcon.setVisibility(View.VISIBLE);
            } else {
                newIcon.setVisibility(View.GONE);
            }

            // The group is hidden only when all four flags are exactly 0; a flag of, say, 2 hides
            // that icon above yet keeps the group visible here.
            if (detail.getLawyer().getIsNew() == 0 && detail.getLawyer().getIsHot() == 0 &&
                    detail.getLawyer().getIsActive() == 0 && detail.getLawyer().getIsRecommended() == 0) {
                badgesLayout.setVisibility(View.GONE);
            } else {
                badgesLayout.setVisibility(View.VISIBLE);
            }

            // The call button follows the same states: 0 is grey, 2 is blue, 1 is red with "直连中"
            // and the loading ring, and any other value looks like 2.
            if (detail.getLawyer().getOnlineState() == 0) {
                callButtonLayout.setBackgroundResource(R.drawable.call_button3);
                chargeText.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
                callButtonText.setText(activity.getString(R.string.call_button_text6));

                // A recycled card may still be running the ring from an earlier state-1 bind, so
                // the ring is stopped before it is hidden.
                if(loadingAnimation.isAnimating()){
                    loadingAnimation.cancelAnimation();
                }
                loadingAnimation.setVisibility(View.GONE);
            } else if (detail.getLawyer().getOnlineState() == 2) {
                callButtonLayout.setBackgroundResource(R.drawable.call_button5);
                chargeText.setTextColor(activity.getResources().getColor(R.color.bg_blue_color));
                callButtonText.setText(activity.getString(R.string.call_button_text6));
                if(loadingAnimation.isAnimating()){
                    loadingAnimation.cancelAnimation();
                }
                loadingAnimation.setVisibility(View.GONE);
            } else if(detail.getLawyer().getOnlineState() == 1){
                callButtonLayout.setBackgroundResource(R.drawable.call_button4);
                chargeText.setTextColor(activity.getResources().getColor(R.color.theme_red));
                callButtonText.setText("直连中");

                loadingAnimation.setVisibility(View.VISIBLE);
                // The composition is loaded from the loading.json asset on every state-1 bind, and
                // the callback plays it from progress 0 once loading finishes.
                com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(activity, "loading.json", new com.airbnb.lottie.OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
                        loadingAnimation.setComposition(composition);
                        loadingAnimation.setProgress(0);
                        loadingAnimation.playAnimation();
                    }
                });
            }else{
                callButtonLayout.setBackgroundResource(R.drawable.call_button5);
                chargeText.setTextColor(activity.getResources().getColor(R.color.bg_blue_color));
                callButtonText.setText(activity.getString(R.string.call_button_text6));

                if(loadingAnimation.isAnimating()){
                    loadingAnimation.cancelAnimation();
                }
                loadingAnimation.setVisibility(View.GONE);
            }

            // The timer is made on bind or attach when none is running, and cancelled on detach.
            // Timer(true) runs as a daemon thread, and the task ticks every 1000 ms starting at
            // once.
            if(timer==null){
                //每秒刷新一次通话计时
                timer = new Timer(true);
                this.callTimerTask = new CallTimerTask();
                timer.schedule(callTimerTask, 0, 1000);
            }
            // Bind runs on the thread that owns the handler, so the first tick is handled after
            // this line and counts on from the new value; for example, if now minus start is 100
            // seconds, the next tick shows "00:01:41". A start time of 0 or less leaves the count
            // as it was.
            if(detail.getLawyer().getBillStartTime() >0){
                elapsedSeconds = System.currentTimeMillis()/1000 - detail.getLawyer().getBillStartTime();
            }
        }

        /**
         * The timer thread posts message 1. This handler runs on the looper of the thread that
         * built the holder and counts up and updates the text there.
         */
        private Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        elapsedSeconds++;
                        updateElapsedTime();
                        break;
                    default:
                        break;
                }
                // Returning false also lets the Handler's own handleMessage run, which this
                // Handler does not override.
                return false;
            }
        });
        private CallTimerTask callTimerTask;
        private Timer timer;
        /**
         * Whole seconds since billing start; it is set from the clock on bind and attach and
         * raised by one on each handled tick.
         */
        private long elapsedSeconds;
        private String elapsedText;
        /**
         * Splits the count into hours, minutes and seconds padded to two digits; for example 3725
         * gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05", while 10 hours or more
         * prints the hours unpadded.
         */
        private void updateElapsedTime(){
            long hour = elapsedSeconds/3600;
            long minute = (elapsedSeconds%3600)/60;
            long second = (elapsedSeconds%3600)%60;
            elapsedText = (hour < 10? "0" + hour : hour +"")
                    +":"+ (minute < 10 ? "0" + minute : minute+"") + ":" + (second < 10? "0" + second : second+"");
            // Only state 1 shows the timer; in other states the count still rises but the price
            // text stays as it is.
            if(detail.getLawyer().getOnlineState() == 1){
                this.chargeText.setText(elapsedText);
            }
        }

        /**
         * Runs on the Timer's background thread, which is why it only posts a message and touches
         * no views.
         */
        private class CallTimerTask extends TimerTask {
            @Override
            public void run() {
                // Posts once per tick. The count and the view update are left to the handler.
                handler.sendEmptyMessage(1);
            }
        }

        /**
         * Tags arrive as one comma-separated string; old chips are removed first because the
         * layout belongs to a recycled card.
         */
        private void showTags(String tags) {
            if (TextUtils.isEmpty(tags)) {
                tagsLayout.setVisibility(View.INVISIBLE);
            } else {
                tagsLayout.setVisibility(View.VISIBLE);
                tagsLayout.removeAllViews();
                String[] tagArray = tags.split(",");

                // String.split drops trailing empty strings, so a value made only of commas yields
                // length 0 and the raw string is shown as one chip, while "a,,b" yields an empty
                // chip in the middle.
                if (tagArray.length > 0) {
                    for (int i = 0; i < tagArray.length; i++) {
                        tagsLayout.addView(LayoutHelper.createTitleBoxSized(activity, tagArray[i], i, 10));
                    }
                } else {
                    tagsLayout.addView(LayoutHelper.createTitleBoxSized(activity, tags, 0, 10));
                }
            }
        }

        public void openUserInfo(User user) {
            // Returns without opening anything when ClickThrottle.isRapidClickOffline reports a
            // rapid click.
            if (ClickThrottle.isRapidClickOffline(activity)) return;

            Intent userInfoIntent;
            // isSelf is true only when a user is signed in and that user's uId equals the shown
            // lawyer's; signed out it is always false.
            if (SessionManager.getInstance().getUser() == null) {
                userInfoIntent = new Intent(activity, UserInfoActy.class);
                userInfoIntent.putExtra("userInfo", user);
                userInfoIntent.putExtra("isSelf", false);
            } else {
                userInfoIntent = new Intent(activity, UserInfoActy.class);
                userInfoIntent.putExtra("userInfo", user);
                if (user.getuId() == SessionManager.getInstance().getUser().getuId()) {
                    userInfoIntent.putExtra("isSelf", true);
                } else {
                    userInfoIntent.putExtra("isSelf", false);
                }
            }
            // The intent gets FLAG_ACTIVITY_NEW_TASK whichever branch built it.
            userInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(userInfoIntent);
        }


        /**
         * Uses the row view's own context, not the activity field, and passes the media id under
         * "string_data".
         */
        public void openMediaDetail(String id) {
            if (ClickThrottle.isRapidClickOffline(itemView.getContext())) return;

            //跳转页面，并传值id
            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            intent.putExtra("string_data", id);
            itemView.getContext().startActivity(intent);
        }

    }
}
