/*
 * Shows a scrolling list of lawyer cards on top of a load-more base adapter. Rows whose item type
 * is 0 render as a banner, and all other rows render as a lawyer card. Each card holder fills in
 * the avatar, name, rating, price, online state, badge icons, distance and a horizontal strip of
 * media items. It also wires taps to the profile screen, the media detail screen or a one-to-one
 * call dialog. The adapter starts a holder's one-second timer when its view is attached and stops
 * it when the view is detached. Each tick bumps an elapsed-seconds counter on the timer thread and
 * posts to a main-thread Handler, which redraws the price text as an hh:mm:ss clock while the
 * lawyer's online state is 1.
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
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerDetail;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.adapter.holder.LawyerListBannerHolder;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.specialtyTagUtil;
import com.garritia.lvdou.view.RatingBar;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Items come from the inherited list, and the inherited getBasicItemCount and showFooter decide
 * whether one extra footer row follows the last item.
 */
public class MainLawyerListAdapter extends BaseLoadMoreRecyclerAdapter<LawyerDetail, RecyclerView.ViewHolder> {

    /**
     * Used to start activities, read resources and strings, and show the call dialog, so it must
     * be an Activity that outlives the list.
     */
    private Activity context;
    private int type;

    private HashMap<Integer, Long> timeMap = new HashMap<>();

    public MainLawyerListAdapter(Activity context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits just past the last item, so with three items and the footer showing,
        // position 3 returns Integer.MIN_VALUE and is never looked up in the list.
        if (position == getBasicItemCount() && showFooter) {
            return Integer.MIN_VALUE;
        }
        // Item type 0 marks a banner row; any other value, not just 1, maps to the card view type.
        if (getList().get(position).getType() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type, and a banner holder receives only
        // the item's banner info, not the whole item.
        if (holder instanceof LawyerListBannerHolder) {
            ((LawyerListBannerHolder) holder).bindView(position, getItem(position).getBannerInfo());
        } else {
            ((MainLawyerListHolder) holder).bindView(position, getItem(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the banner layout; every other type passed here, including 1, gets the
        // card layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_view, parent, false);
            return new LawyerListBannerHolder(view, context, 1);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_lawyer_list, parent, false);
            MainLawyerListHolder homeListHolder = new MainLawyerListHolder(view);
            return homeListHolder;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Starting on attach pairs with stopping on detach, so only rows on screen keep a live
        // timer thread ticking.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MainLawyerListHolder) {
            ((MainLawyerListHolder) holder).startTimer();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stopping also drops queued tick messages, so a row that has scrolled away gets no late
        // clock redraw.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MainLawyerListHolder) {
            ((MainLawyerListHolder) holder).stopTimer();
        }
    }


    private class MainLawyerListHolder extends RecyclerView.ViewHolder {
        private LinearLayout lawyer_detail_rl;
        private RelativeLayout lawyer_message_rl;
        private ImageView avatar;
        private LinearLayout playerLl;
        private TextView playerName;
        private FlowLayout playerTag;
        private RelativeLayout callRl;
        private TextView callLawyer;
        private TextView callPrice;
        private TextView star_number_tv;
        private RatingBar star;
        private ImageView onlineIv;
        private TextView online_iv_text;
        private TextView consultDuringTv;
        private TextView practice_during_tv;
        private RecyclerView recyclerView;
        private LawyerListMediaAdapter adapter;
        private View media_diliver_line;
        private TextView practice_during_line;
        private TextView profession_name;
        private LinearLayout tab_ll; // 标签容器
        private ImageView lawyer_is_recommend; // 首席
        private ImageView lawyer_is_active_iv; // 活跃
        private ImageView lawyer_is_new; // 新星
        private ImageView lawyer_is_hot; // 热门
        private TextView main_location_tv; // 距离
        private LottieAnimationView call_lawyer_consul_animation; // 动画

        // 视频定时器
        private Timer mVideoTimer;
        /**
         * Message code the timer posts on each tick; the Handler below reacts to no other code.
         */
        private final static int UPDAT_WALL_TIME_TIMER_TASK = 1;// 通话拨打总耗时
        /**
         * Written from the Timer thread and from the main thread, so it is volatile and changed
         * under the holder's lock; updateWallTime reads it on the main thread.
         */
        private volatile long mSecond = 0; // 房间时间秒
        private String formatTime;
        private VideoTimerTask mVideoTimerTask;
        /**
         * The item bound most recently, kept for the timer restart and the clock redraw, which run
         * outside bindView.
         */
        private LawyerDetail lawyerDetail;

        /**
         * Created with no explicit Looper while the holder is built in onCreateItemViewHolder, so
         * messages are handled on that thread and updateWallTime may touch views.
         */
        private Handler mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDAT_WALL_TIME_TIMER_TASK:
                        updateWallTime();
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after the callback as
                // well.
                return false;
            }
        });

        public MainLawyerListHolder(View itemView) {
            super(itemView);
            initView();
        }

        @SuppressLint("RestrictedApi")
        private void bindView(int position, final LawyerDetail lawyerDetail) {
            this.lawyerDetail = lawyerDetail;
            final List<Media> audiovisualList = lawyerDetail.getAudiovisualList();
            // A new media adapter is built on every bind so the strip shows only this item's list.
            adapter = new LawyerListMediaAdapter(context, audiovisualList, 0);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new LawyerListMediaAdapter.OnMediaItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The listener captures this bind's list, so the clicked position indexes the
                    // same media the strip shows; the id is passed on as a string.
                    JumpToMediaDetialAct(String.valueOf(audiovisualList.get(position).getAvId()));
                }
            });

            lawyer_message_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner area and the detail area both open the same profile screen for
                    // the bound lawyer.
                    JumpToLawyerDetailActy(lawyerDetail.getLawyer());
                }
            });
            lawyer_detail_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpToLawyerDetailActy(lawyerDetail.getLawyer());
                }
            });

            callRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no signed-in user the tap opens login and stops there; a user for whom
                    // isChecked() is true only gets a toast, and calling yourself is refused with
                    // a toast.
                    User user = AccountManager.getInstance().getCurrentUser();
                    if (user == null) {
                        context.startActivity(new Intent(context, LoginActy.class));
                        return;
                    }
                    if (user.isChecked()) {
                        ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));
                    } else {
                        if (user.getuId() != lawyerDetail.getLawyer().getuId()) {
                            new One2OneStartDialog(context, lawyerDetail.getLawyer()).show();
                        } else {
                            ToastUtils.show(context, "不能与自己发起直连");
                        }
                    }

                }
            });

            // INVISIBLE keeps the divider's space in the layout when there is no media, so the
            // card height does not change.
            if (audiovisualList.size() == 0) {
                media_diliver_line.setVisibility(View.INVISIBLE);
            } else {
                media_diliver_line.setVisibility(View.VISIBLE);
            }
            avatar.setTag(lawyerDetail.getLawyer().getAvatarThubmnail());
            AppUtils.showTagAvatar(context, avatar, lawyerDetail.getLawyer().getAvatarThubmnail(), lawyerDetail.getLawyer().getGender(), lawyerDetail.getLawyer().getVerifiedStatus());
            // A name gets 5 ems when a signature is present and 20 otherwise; an empty name clears
            // the text so a recycled row does not show the last lawyer's name.
            if (!TextUtils.isEmpty(lawyerDetail.getLawyer().getRealNameTwo())) {
                if (!TextUtils.isEmpty(lawyerDetail.getLawyer().getSignature())) {
                    playerName.setMaxEms(5);
                } else {
                    playerName.setMaxEms(20);
                }
                playerName.setText(lawyerDetail.getLawyer().getRealNameTwo());
            } else {
                playerName.setText("");
            }

            if (!TextUtils.isEmpty(lawyerDetail.getLawyer().getLocation())) {
                profession_name.setText(lawyerDetail.getLawyer().getLocation());
                profession_name.setVisibility(View.VISIBLE);
            } else {
                profession_name.setVisibility(View.GONE);
            }

            // A star value of 0 shows zero stars and hides the number; the "5.0" text is set but
            // stays invisible.
            if (lawyerDetail.getLawyer().getStar() == 0) {
                star_number_tv.setText("5.0");
                star_number_tv.setVisibility(View.INVISIBLE);
                star.setStar(0f);
            } else {
                star.setStar(lawyerDetail.getLawyer().getStar());
                star_number_tv.setVisibility(View.VISIBLE);
                star_number_tv.setText(lawyerDetail.getLawyer().getStar() + "");
            }

            setSpecialty(lawyerDetail.getLawyer().getTags());
            // Charge is shown per minute, for example 3 becomes "3元 / 分钟".
            callPrice.setText(lawyerDetail.getLawyer().getCharge() + "元 / 分钟");
            // Clears any flicker left from an earlier bind, since only state 2 starts the flicker
            // again.
            onlineIv.clearAnimation();
            // State 0 is offline, state 2 is online with a flicker, and any other state is
            // labelled as consulting.
            if (lawyerDetail.getLawyer().getOnlineState() == 0) {
                onlineIv.setImageResource(R.drawable.offline_cricle);
                online_iv_text.setText("离线");
            } else if (lawyerDetail.getLawyer().getOnlineState() == 2) {
                onlineIv.setImageResource(R.drawable.online_cricle);
                AndroidUtil.startFlick(onlineIv, 1f, 0.2f);
                online_iv_text.setText("在线");
            } else {
                onlineIv.setImageResource(R.drawable.consult_cricle);
                online_iv_text.setText("咨询中");
            }

            // Seniority of 0 or below is shown as one year of practice.
            if (lawyerDetail.getLawyer().getSeniority() > 0) {
                practice_during_tv.setText("执业" + lawyerDetail.getLawyer().getSeniority() + "年");
            } else {
                practice_during_tv.setText("执业1年");
            }

            // Duration is counted in seconds and shown in whole minutes: 45 shows 1 minute, 150
            // shows 2 minutes by integer division, and 0 hides the text and its divider.
            if (lawyerDetail.getLawyer().getConsultDuration() > 0) {
                practice_during_line.setVisibility(View.VISIBLE);
                consultDuringTv.setVisibility(View.VISIBLE);
                if (lawyerDetail.getLawyer().getConsultDuration() < 60) {
                    consultDuringTv.setText("直连1分钟");
                } else {
                    consultDuringTv.setText("直连" + String.valueOf(lawyerDetail.getLawyer().getConsultDuration() / 60) + "分钟");
                }
            } else {
                practice_during_line.setVisibility(View.GONE);
                consultDuringTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(lawyerDetail.getLawyer().getDistance())) {
                main_location_tv.setText(lawyerDetail.getLawyer().getDistance());
                main_location_tv.setVisibility(View.VISIBLE);
            } else {
                main_location_tv.setVisibility(View.GONE);
            }


            if (lawyerDetail.getLawyer().getIsRecommended() == 1) { // 首席推荐
                lawyer_is_recommend.setVisibility(View.VISIBLE);
            } else {
                lawyer_is_recommend.setVisibility(View.GONE);
            }

            if (lawyerDetail.getLawyer().getIsActive() == 1) { // 活跃用户
                lawyer_is_active_iv.setVisibility(View.VISIBLE);
            } else {
                lawyer_is_active_iv.setVisibility(View.GONE);
            }

            if (lawyerDetail.getLawyer().getIsHot() == 1) { // 热门用户
                lawyer_is_hot.setVisibility(View.VISIBLE);
            } else {
                lawyer_is_hot.setVisibility(View.GONE);
            }

            if (lawyerDetail.getLawyer().getIsNew() == 1) { // 新星
                lawyer_is_new.setVisibility(View.VISIBLE);
            } else {
                lawyer_is_new.setVisibility(View.GONE);
            }

            // The badge row is hidden only when all four flags are exactly 0.
            if (lawyerDetail.getLawyer().getIsNew() == 0 && lawyerDetail.getLawyer().getIsHot() == 0 &&
                    lawyerDetail.getLawyer().getIsActive() == 0 && lawyerDetail.getLawyer().getIsRecommended() == 0) {
                tab_ll.setVisibility(View.GONE);
            } else {
                tab_ll.setVisibility(View.VISIBLE);
            }

            // Call button style follows the online state; only state 1 changes the label and runs
            // the busy animation, and every other state cancels it so a recycled view stops
            // animating.
            if (lawyerDetail.getLawyer().getOnlineState() == 0) {
                callRl.setBackgroundResource(R.drawable.call_bg_unline);
                callPrice.setTextColor(context.getResources().getColor(R.color.gray_text));
                callLawyer.setText(context.getString(R.string.private_link));
                if (call_lawyer_consul_animation.isAnimating()) {
                    call_lawyer_consul_animation.cancelAnimation();
                }
                call_lawyer_consul_animation.setVisibility(View.GONE);
            } else if (lawyerDetail.getLawyer().getOnlineState() == 2) {
                callRl.setBackgroundResource(R.drawable.call_bg_online);
                callPrice.setTextColor(context.getResources().getColor(R.color.center_blue));
                callLawyer.setText(context.getString(R.string.private_link));
                if (call_lawyer_consul_animation.isAnimating()) {
                    call_lawyer_consul_animation.cancelAnimation();
                }
                call_lawyer_consul_animation.setVisibility(View.GONE);
            } else if (lawyerDetail.getLawyer().getOnlineState() == 1) {
                callRl.setBackgroundResource(R.drawable.call_bg_consul);
                callPrice.setTextColor(context.getResources().getColor(R.color.lawyer_is_active));
                callLawyer.setText("直连中");
                call_lawyer_consul_animation.setVisibility(View.VISIBLE);
                // The animation file is read from assets asynchronously on each bind and plays
                // from the start once it has loaded.
                LottieComposition.Factory.fromAssetFileName(context, "loading.json", new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        call_lawyer_consul_animation.setComposition(composition);
                        call_lawyer_consul_animation.setProgress(0);
                        call_lawyer_consul_animation.playAnimation();
                    }
                });
            } else {
                callRl.setBackgroundResource(R.drawable.call_bg_online);
                callPrice.setTextColor(context.getResources().getColor(R.color.center_blue));
                callLawyer.setText(context.getString(R.string.private_link));
                if (call_lawyer_consul_animation.isAnimating()) {
                    call_lawyer_consul_animation.cancelAnimation();
                }
                call_lawyer_consul_animation.setVisibility(View.GONE);
            }

            // --特殊处理视频通话拨打总计时----------------------------
            startTimer();

            // Billing start is in epoch seconds, so with now at 1000100 and start at 1000000 the
            // count becomes 100; the next tick raises it to 101 and shows 00:01:41. A start of 0
            // leaves the count unchanged.
            if (lawyerDetail.getLawyer().getBillStartTime() > 0) {
                synchronized (this) {
                    mSecond = System.currentTimeMillis() / 1000 - lawyerDetail.getLawyer().getBillStartTime();
                }
            }

        }

        /**
         * Looks up each child view once per holder; bindView then only changes their content.
         */
        private void initView() {
            lawyer_detail_rl = itemView.findViewById(R.id.lawyer_detail_rl);
            lawyer_message_rl = itemView.findViewById(R.id.lawyer_message_rl);
            avatar = itemView.findViewById(R.id.avatar);
            playerLl = itemView.findViewById(R.id.player_ll);
            playerName = itemView.findViewById(R.id.player_name);
            playerTag = itemView.findViewById(R.id.player_tag);
            callRl = itemView.findViewById(R.id.call_rl);
            callLawyer = itemView.findViewById(R.id.call_lawyer);
            callPrice = itemView.findViewById(R.id.call_price);
            star_number_tv = itemView.findViewById(R.id.star_number_tv);
            star = itemView.findViewById(R.id.star);
            onlineIv = itemView.findViewById(R.id.online_iv);
            online_iv_text = itemView.findViewById(R.id.online_iv_text);
            consultDuringTv = itemView.findViewById(R.id.consult_during_tv);
            practice_during_tv = itemView.findViewById(R.id.practice_during_tv);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            media_diliver_line = itemView.findViewById(R.id.media_diliver_line);
            practice_during_line = itemView.findViewById(R.id.practice_during_line);
            profession_name = itemView.findViewById(R.id.profession_name);
            tab_ll = itemView.findViewById(R.id.tab_ll);
            lawyer_is_recommend = itemView.findViewById(R.id.lawyer_is_recommend);
            lawyer_is_active_iv = itemView.findViewById(R.id.lawyer_is_active_iv);
            lawyer_is_new = itemView.findViewById(R.id.lawyer_is_new);
            lawyer_is_active_iv = itemView.findViewById(R.id.lawyer_is_active_iv);
            lawyer_is_hot = itemView.findViewById(R.id.lawyer_is_hot);
            main_location_tv = itemView.findViewById(R.id.main_location_tv);
            call_lawyer_consul_animation = itemView.findViewById(R.id.call_lawyer_consul_animation);
            // The media strip scrolls sideways, and its layout manager is set once here while
            // bindView swaps in a new adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        /**
         * Tags arrive as one comma-separated string, and each piece becomes one gray tag view with
         * its index, so "a,b" adds two tags.
         */
        private void setSpecialty(String str) {
            if (TextUtils.isEmpty(str)) {
                // An empty string hides the tags but keeps their space and leaves old tag views in
                // place, which become visible again only after a later non-empty bind rebuilds
                // them.
                playerTag.setVisibility(View.INVISIBLE);
            } else {
                playerTag.setVisibility(View.VISIBLE);
                // Cleared first so the tags of a recycled row do not pile up on each bind.
                playerTag.removeAllViews();
                String[] arr = str.split(",");
                if (arr != null && arr.length > 0) {
                    for (int i = 0; i < arr.length; i++) {
                        playerTag.addView(specialtyTagUtil.setTextGray(context, arr[i], i, 10));
                    }
                } else {
                    playerTag.addView(specialtyTagUtil.setTextGray(context, str, 0, 10));
                }
            }
        }

        /**
         * Runs on the Timer's own thread, so it only bumps the count under the holder's lock and
         * posts a message instead of touching views.
         */
        private class VideoTimerTask extends TimerTask {

            @Override
            public void run() {
                synchronized (MainLawyerListHolder.this) {
                    mSecond++;
                }
                mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
            }
        }

        /**
         * Makes the timer when none is running; it is kept across later binds, so it never runs
         * twice for one row view. Timer(true) runs on a daemon thread, and the first tick fires at
         * once, then every 1000 ms.
         */
        private void startTimer() {
            if (mVideoTimer == null) {
                // The count stopped while detached, so it is taken from the clock again.
                if (lawyerDetail != null && lawyerDetail.getLawyer().getBillStartTime() > 0) {
                    mSecond = System.currentTimeMillis() / 1000 - lawyerDetail.getLawyer().getBillStartTime();
                }
                mVideoTimer = new Timer(true);
                mVideoTimerTask = new VideoTimerTask();
                mVideoTimer.schedule(mVideoTimerTask, 0, 1000);
            }
        }

        private void stopTimer() {
            // A cancelled Timer cannot be scheduled again, so it is dropped here and startTimer
            // builds a fresh one on the next attach.
            if (mVideoTimer != null) {
                mVideoTimer.cancel();
                mVideoTimer = null;
                mVideoTimerTask = null;
            }
            mHandler.removeMessages(UPDAT_WALL_TIME_TIMER_TASK);
        }

        // 更新房间耗时显示
        private void updateWallTime() {
            // Splits the count into hours, minutes and seconds, padding each below 10 with a zero:
            // 3725 becomes 01:02:05, while 100 hours or more show three hour digits.
            long hour = mSecond / 3600;
            long minute = (mSecond % 3600) / 60;
            long second = (mSecond % 3600) % 60;
            formatTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" +
                    minute : minute) + ":" + (second < 10 ? "0" + second : second);
            // Only state 1 shows the clock; other states keep the price text set in bindView,
            // although the timer keeps ticking.
            if (lawyerDetail.getLawyer().getOnlineState() == 1) {
                callPrice.setText(formatTime);
            }
        }

        /*
         * 跳转到律师详情
         */
        public void JumpToLawyerDetailActy(User user) {
            // 防双击
            if (FastClickFilter.isFastClick(context)) return;

            // Both branches open the same profile screen, and "isSelf" is true only when a user is
            // signed in and the uIds match.
            Intent intent;
            User currentUser = AccountManager.getInstance().getCurrentUser();
            if (currentUser == null) {
                intent = new Intent(context, UserInfoActy.class);
                intent.putExtra("userInfo", user);
                intent.putExtra("isSelf", false);
            } else {
                intent = new Intent(context, UserInfoActy.class);
                intent.putExtra("userInfo", user);
                intent.putExtra("isSelf", user.getuId() == AccountManager.getInstance().getCurrentUser().getuId() ? true : false);
            }

            // Added so the start also works when the context used is not an activity's own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /*
         * 跳转到卡片详情页
         */
        public void JumpToMediaDetialAct(String avId) {
            // 防双击
            if (FastClickFilter.isFastClick(itemView.getContext())) return;

            // Uses the row view's context and passes the media id under the "string_data" extra.
            Intent avWorksIntent = new Intent(itemView.getContext(), MediaDetailActy.class);
            avWorksIntent.putExtra("string_data", avId);
            itemView.getContext().startActivity(avWorksIntent);
        }

        /**
         * 获取指定时间秒级的时间戳
         */
        public long getSecondTimestamp(Date date) {
            // A null date gives 0; otherwise the last three digits of the millisecond string are
            // cut off, so 1500000000123 becomes 1500000000, and times under 1000 ms give 0.
            if (null == date) {
                return 0;
            }
            String timestamp = String.valueOf(date.getTime());
            int length = timestamp.length();
            if (length > 3) {
                return Long.valueOf(timestamp.substring(0, length - 3));
            } else {
                return 0;
            }
        }
    }
}
