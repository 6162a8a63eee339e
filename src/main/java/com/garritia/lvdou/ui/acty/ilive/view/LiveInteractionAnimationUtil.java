/*
 * Queues gift and room-entry events and plays them one at a time as a chained animation on a
 * banner view. addEntity starts a worker thread on first use. The thread takes an entry whenever
 * no animation is playing, sets isPlay, and posts showGiftAnimation to the UI thread. That method
 * fills the banner and starts the applaud animation, whose end leads through the heart animation
 * or straight to the slide-up animation. The slide-up's end hides the banner and clears isPlay,
 * which lets the worker take the next entry.
 */
package com.garritia.lvdou.ui.acty.ilive.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.GiftAnimationEntity;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.utils.AppUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveInteractionAnimationUtil {
    /**
     * Written by the worker thread and read inside the posted runnable; the isPlay gate keeps it
     * from being replaced before that runnable has used it.
     */
    GiftAnimationEntity currentGift;
    /**
     * Set true by the worker before posting and cleared on the UI thread. It is volatile so the
     * polling worker sees the change.
     */
    public volatile boolean isPlay = false;
    /**
     * Loop condition of the worker; setting it false ends the loop at its next check.
     */
    public volatile boolean isThreadRun = true;
    /**
     * While true, the worker drops taken entries instead of showing them, and a banner already
     * posted is hidden without animating.
     */
    public volatile boolean isClean = false;
    /**
     * Bounded at 10000 entries; BlockingQueue.add throws IllegalStateException once that many are
     * waiting.
     */
    public BlockingQueue<GiftAnimationEntity> jobQueue = new LinkedBlockingQueue<>(10000);
    public Thread myThread = null;

    private Context context;

    private View send_gift_layout;
    private RoundedImageView sender_head_icon;
    private ImageView sender_user_avatar_check;
    private TextView tv_message;
    private ImageView iv_show_gift;
    private LinearLayout ll_right_animation;

    private Animation applaudAnimation;
    private Animation heartAnimation;
    private Animation layoutUpAnimation;

    /**
     * The context must be an Activity, because the worker casts it to post work to the UI thread.
     */
    public LiveInteractionAnimationUtil(Context context,
                                        View send_gift_layout,
                                        RoundedImageView sender_head_icon,
                                        ImageView sender_user_avatar_check,
                                        TextView tv_message,
                                        ImageView iv_show_gift,
                                        LinearLayout ll_right_animation) {
        this.context = context;
        this.send_gift_layout = send_gift_layout;
        this.sender_head_icon = sender_head_icon;
        this.sender_user_avatar_check = sender_user_avatar_check;
        this.tv_message = tv_message;
        this.iv_show_gift = iv_show_gift;
        this.ll_right_animation = ll_right_animation;

        initAinimation();
        initAinimationListener();
    }

    /**
     * Colours the nick part and the info part separately, e.g. nick "Tom" and info "abc" give nick
     * colour on 0 to 3 and white on 3 to 6.
     */
    public static SpannableStringBuilder getSpannableString(String nick, String info){
        String content = nick + info;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString spanned = new SpannableString(content);
        spanned.setSpan(spanned, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = BaseApplication.getInstance().getResources().getColor(R.color.enter_nick_color);
        spanned.setSpan(new ForegroundColorSpan(color), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        color = BaseApplication.getInstance().getResources().getColor(R.color.white);
        spanned.setSpan(new ForegroundColorSpan(color), nick.length(), content.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spanned);
        return ssb;
    }

    /**
     * Loaded once and reused for every entry, so their listeners stay attached across plays.
     */
    private void initAinimation() {
        applaudAnimation = AnimationUtils.loadAnimation(context, R.anim.applaud_animation);
        heartAnimation = AnimationUtils.loadAnimation(context, R.anim.heart);
        layoutUpAnimation = AnimationUtils.loadAnimation(context, R.anim.layout_up);
    }

    private void initAinimationListener() {
        applaudAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // ll_right_animation is visible only for gifts, so gifts go on to the heart
                // animation while entry events go straight to slide-up.
                iv_show_gift.setVisibility(View.VISIBLE);
                if (ll_right_animation.getVisibility() == View.VISIBLE) {
                    ll_right_animation.startAnimation(heartAnimation);
                } else {
                    send_gift_layout.startAnimation(layoutUpAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        heartAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Created inside a UI-thread callback, so it posts to the main looper; the 500 ms
                // pause lets the heart animation's end state be seen before the slide-up.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            send_gift_layout.startAnimation(layoutUpAnimation);
                        } catch (Exception e) {

                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        layoutUpAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Last step of the chain; clearing isPlay is what allows the worker to take the
                // next entry.
                iv_show_gift.setVisibility(View.INVISIBLE);
                send_gift_layout.setVisibility(View.GONE);
                isPlay = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Runs on the UI thread. Names of six or more characters are cut to five, e.g. "Abcdefg"
     * becomes "Abcde". Gifts also append R.string.text_max_end to the cut name, and their wider
     * right padding leaves room for the gift image area.
     */
    private void showGiftAnimation(GiftAnimationEntity giftAnimationEntity) {
        if (giftAnimationEntity.getGiftName().equals("enter")) {
            String nickName;
            if (giftAnimationEntity.getNickName().length() >= 6) {
                nickName = new String(giftAnimationEntity.getNickName().substring(0, 5));
            } else {
                nickName = giftAnimationEntity.getNickName();
            }
            tv_message.setText(getSpannableString(nickName, "    \u8fdb\u5165"));
            tv_message.setPadding(PixelUtil.dp2px(context, 38), 0, PixelUtil.dp2px(context, 20), 0);
            ll_right_animation.setVisibility(View.GONE);
        } else {
            String nickName;
            if (giftAnimationEntity.getNickName().length() >= 6) {
                nickName = new String(giftAnimationEntity.getNickName().substring(0, 5)) + context.getString(R.string.text_max_end);
            } else {
                nickName = giftAnimationEntity.getNickName();
            }
            tv_message.setText(nickName + "\u9001\u51fa");
            tv_message.setPadding(PixelUtil.dp2px(context, 38), 0, PixelUtil.dp2px(context, 70), 0);
            ll_right_animation.setVisibility(View.VISIBLE);
        }

        AppUtils.showAvatar(context, sender_head_icon, giftAnimationEntity.getAvatar(), 0, giftAnimationEntity.getVerifiedStatus());
        AppUtils.showImageNoDefault(context, iv_show_gift, giftAnimationEntity.getUrl());
        // A verified status of 2 shows the badge; any other value hides it.
        if (giftAnimationEntity.getVerifiedStatus() == 2) {
            sender_user_avatar_check.setVisibility(View.VISIBLE);
        } else {
            sender_user_avatar_check.setVisibility(View.GONE);
        }
        // When hidden, the animation chain is skipped, so isPlay is reset here.
        if (isClean) {
            send_gift_layout.setVisibility(View.GONE);
            isPlay = false;
            return;
        } else {
            send_gift_layout.setVisibility(View.VISIBLE);
        }
        // Starts the chain, which must reach the slide-up end to reset isPlay.
        send_gift_layout.startAnimation(applaudAnimation);
    }

    // Takes queued entries one at a time and plays each once the previous animation has finished
    private class MyThread extends Thread {
        @Override
        public void run() {
            // Polls without sleeping while isPlay is true or the queue is empty. Because emptiness
            // is checked first, take normally returns at once.
            while (isThreadRun) {
                try {
                    if (!isPlay && !jobQueue.isEmpty()) {
                        currentGift = jobQueue.take();
                        if (currentGift != null) {
                            // Entries taken while isClean is set are discarded rather than held
                            // back, and isPlay stays false.
                            if (!isClean) {
                                isPlay = true;
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showGiftAnimation(currentGift);
                                    }
                                });
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt during take ends the thread without reaching the end log.
                    e.printStackTrace();
                    return;
                }
            }
            LogUtils.i("huanxing", "thread isEnd");
        }
    }

    /**
     * The worker is created only while myThread is null, so clearing isThreadRun stops playback
     * for good unless myThread is reset. A type of 1 overwrites the gift name with "enter", which
     * routes the entry to the entry layout; other types keep their gift name.
     */
    public void addEntity(GiftAnimationEntity giftAnimationEntity,int type) {
        if (myThread == null) {
            myThread = new MyThread();
            myThread.start();
        }
        if (type == 1) {
            giftAnimationEntity.setGiftName("enter");
        }
        jobQueue.add(giftAnimationEntity);
    }

    /**
     * Takes effect on the next entry the worker takes and on the next posted banner.
     */
    public void setClean(boolean isClean) {
        this.isClean = isClean;
    }

    /**
     * Passing false stops the worker after its current iteration; entries still queued remain
     * unplayed.
     */
    public void setThreadRun(boolean isThreadRun) {
        this.isThreadRun = isThreadRun;
    }
}
