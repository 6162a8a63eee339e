/*
 * Plays live-room notifications one at a time, for viewers entering and for gifts sent. addEntity
 * parses the sender from a socket message into a GiftAnimationEntity, queues it and starts a
 * worker thread on first use. While isThreadRun holds, the worker polls, and whenever isPlay is
 * false it takes the next entry, sets isPlay and posts showGiftAnimation to the UI thread.
 * showGiftAnimation fills the views and starts the animation chain whose final step clears isPlay,
 * so only one entry shows at a time; isClean hides output and drops queued entries. The context
 * must be an Activity because the worker casts it to post to the UI thread.
 */
package com.garritia.lvdou.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.GiftAnimationEntity;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.websocket.live.LiveSocketMessage;
import com.garritia.lvdou.ui.BaseApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveAnimationUtil {
    private Context context;
    /**
     * Set by the worker when it dispatches an entry and cleared on the UI thread, so it is
     * volatile; while it is true the worker takes nothing from the queue.
     */
    public volatile boolean isPlay = false;
    /**
     * Clearing it through setThreadRun ends the worker loop; myThread keeps its reference, so
     * addEntity does not start a new worker afterwards.
     */
    public volatile boolean isThreadRun = true;
    /**
     * While true, the worker discards entries it takes and showGiftAnimation hides the layout.
     */
    public boolean isClean = false;
    private Animation animation;
    private Animation animation1;
    private Animation animation2;
    /**
     * Bounded to 10000 entries; add throws IllegalStateException once it is full.
     */
    public BlockingQueue<GiftAnimationEntity> jobQueue = new LinkedBlockingQueue<GiftAnimationEntity>(10000);
    public Thread myThread = null;
    private View send_gift_layout;
    private RoundedImageView sender_head_icon;
    private ImageView sender_user_avatar_check;
    private TextView tv_message;
    private ImageView iv_show_gift;
    private LinearLayout ll_right_animation;

    /**
     * The views are held for the object's lifetime and reused for every entry; the animations and
     * their listeners are set up once here.
     */
    public LiveAnimationUtil(Context context,View send_gift_layout, RoundedImageView sender_head_icon, ImageView sender_user_avatar_check, TextView tv_message, ImageView iv_show_gift, LinearLayout ll_right_animation) {
        this.context=context;
        this.send_gift_layout=send_gift_layout;
        this.sender_head_icon=sender_head_icon;
        this.sender_user_avatar_check=sender_user_avatar_check;
        this.tv_message=tv_message;
        this.iv_show_gift=iv_show_gift;
        this.ll_right_animation=ll_right_animation;

        initAinimation();
        initAinimationListener();
    }

    /**
     * 拼接昵称与后缀文字，昵称和后缀分别着色
     */
    public static SpannableStringBuilder getSpannableString(String name, String giftName) {
        // Example: name "Anna" with "    进入" colors indexes 0 to 4 with the nickname color and 4
        // to 10 white.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String totalString = name + giftName;
        SpannableString spannableString = new SpannableString(totalString);
        spannableString.setSpan(spannableString,0,totalString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.enter_nick_color)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.white)), name.length(), totalString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        return builder;
    }

    private void initAinimation() {
        animation = AnimationUtils.loadAnimation(context, R.anim.applaud_animation);
        animation1 = AnimationUtils.loadAnimation(context, R.anim.heart);
        animation2 = AnimationUtils.loadAnimation(context, R.anim.layout_up);
    }

    /**
     * Chain: animation ends, then the gift image appears and animation1 runs on the right area,
     * or animation2 runs at once when that area is hidden.
     * animation1 ends, then after 500 ms animation2 runs on the whole layout. animation2 ends,
     * then views hide and isPlay clears. Only that last step lets the worker dispatch the next
     * entry.
     */
    private void initAinimationListener() {
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                iv_show_gift.setVisibility(View.VISIBLE);
                if (ll_right_animation.getVisibility() == View.VISIBLE) {
                    ll_right_animation.startAnimation(animation1);
                } else {
                    send_gift_layout.startAnimation(animation2);
                }
            }
        });
        animation1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                // The Handler binds to the calling thread's looper; animation callbacks arrive on
                // the UI thread, so the delayed start runs there too.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            send_gift_layout.startAnimation(animation2);
                        } catch (Exception e) {
                        }
                    }
                }, 500);
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                iv_show_gift.setVisibility(View.INVISIBLE);
                send_gift_layout.setVisibility(View.GONE);
                isPlay = false;

            }
        });
    }

    /**
     * Enter entries show a nickname cut to five characters and hide the right-hand area, so the
     * chain skips the heart step; gift entries show the cut name with a suffix and keep that area
     * visible.
     */
    private void showGiftAnimation(GiftAnimationEntity giftAnimationEntity) {
        LogUtils.i("huanxing", "giftAnimationEntity.getAvatar()==" + giftAnimationEntity.getAvatar());
        if (giftAnimationEntity.getGiftName().equals("enter")){
            String name;
            // Names of six or more characters keep the first five: "abcdefg" becomes "abcde"; a
            // five-character name stays whole.
            if(giftAnimationEntity.getNickName().length() >= 6){
                name = new String(giftAnimationEntity.getNickName().substring(0,5));
            } else {
                name = giftAnimationEntity.getNickName();
            }
            tv_message.setText(getSpannableString(name, "    进入"));
            // Right padding is 20 dp here versus 70 dp for gifts, where the right-hand area is
            // shown.
            tv_message.setPadding(PixelUtil.dp2px(context, 38),0,PixelUtil.dp2px(context, 20),0);
            ll_right_animation.setVisibility(View.GONE);
        }else{
            String giftName;
            if(giftAnimationEntity.getNickName().length() >= 6){
                giftName = new String(giftAnimationEntity.getNickName().substring(0,5)) + context.getString(R.string.text_max_end) + "送出";
            }else {
                giftName = giftAnimationEntity.getNickName() + "送出";
            }
            tv_message.setText(giftName);
            tv_message.setPadding(PixelUtil.dp2px(context, 38),0,PixelUtil.dp2px(context, 70),0);
            ll_right_animation.setVisibility(View.VISIBLE);
        }
        AppUtils.showAvatar(context, sender_head_icon, giftAnimationEntity.getAvatar(), 0, giftAnimationEntity.getVerifiedStatus());
        AppUtils.showImageNoDefault(context, iv_show_gift, giftAnimationEntity.getGiftUrl());
        // Verified status 2 shows the badge over the avatar; any other value hides it.
        if (giftAnimationEntity.getVerifiedStatus() == 2) {
            sender_user_avatar_check.setVisibility(View.VISIBLE);
        } else {
            sender_user_avatar_check.setVisibility(View.GONE);
        }
        // When cleaned, the layout stays hidden and the animation chain is skipped, so isPlay is
        // reset here.
        if (isClean) {
            send_gift_layout.setVisibility(View.GONE);
            isPlay = false;
            return;
        } else {
            send_gift_layout.setVisibility(View.VISIBLE);
        }
        send_gift_layout.startAnimation(animation);
    }

    /**
     * Written by the worker and read by the posted runnable; it is not replaced before display
     * because the worker takes nothing more until isPlay is cleared.
     */
    GiftAnimationEntity currentGift;

    private class MyThread extends Thread {

        @Override
        public void run() {
            // Polls continuously without sleeping; isEmpty is checked first, so take normally
            // returns at once instead of blocking.
            while (isThreadRun) {
                try {
                    if (!isPlay) {
                        if (!jobQueue.isEmpty()) {
                            currentGift = jobQueue.take();
                            // With isClean set, the entry has already been removed from the queue,
                            // so it is dropped rather than shown later.
                            if (currentGift != null && !isClean) {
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
                    e.printStackTrace();
                    // An interrupt ends the worker; it is not restarted because myThread stays
                    // set.
                    return;
                }
            }
            LogUtils.i("huanxing", "thread isEnd");
        }
    }

    public void addEntity(LiveSocketMessage message) {
        // The worker is started lazily by the first call, even if that message yields no entry.
        if (myThread == null) {
            myThread = new MyThread();
            myThread.start();
        }
        GiftAnimationEntity entity = new GiftAnimationEntity();
        if (message != null && !TextUtils.isEmpty(message.getCurrentUser())) {
            // currentUser holds the sender as JSON; a message without it, or one that parses to
            // null, queues nothing.
            User userInfo = GsonUtils.fromJson(message.getCurrentUser(), User.class);
            if (userInfo != null) {
                entity.setAvatar(userInfo.getAvatarThubmnail());
                entity.setNickName(userInfo.getNickName());
                // 类型0为进入直播间
                if(message.getType() == 0){
                    // The "enter" name is the marker showGiftAnimation checks to choose the entry
                    // layout instead of a gift.
                    entity.setGiftName("enter");
                }else {
                    // Every other type is treated as a gift and takes its image and name from the
                    // message.
                    entity.setGiftUrl(message.getPicture());
                    entity.setGiftName(message.getGiftName());
                }

                entity.setVerifiedStatus(userInfo.getVerifiedStatus());
                jobQueue.add(entity);
            }
        }

    }

    public void setClean(boolean clean) {
        // Takes effect at the worker's next dispatch and at the next showGiftAnimation; an
        // animation already running finishes normally.
        isClean = clean;
    }

    public void setThreadRun(boolean threadRun){
        // Ending the loop does not clear the queue; entries remaining in it are not shown.
        isThreadRun = threadRun;
    }


}
