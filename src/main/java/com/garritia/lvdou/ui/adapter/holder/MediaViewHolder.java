/*
 * Binds one home-feed media entry: cover with duration and tag, title, publisher avatar, name and
 * lawyer tags, play and comment counts, and a per-minute call price. The Activity and Media used
 * by every click path are set only in bindView, so it must run before any tap, even though the
 * title and panel listeners are attached once in initView. Tapping the cover plays the first video
 * URL in place; autoPlayVidio and canclePlayVidio switch between player and cover, and finishing
 * playback returns to the cover. Other taps open the detail page, the publisher's profile, login,
 * or a one-to-one call dialog.
 */
package com.garritia.lvdou.ui.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.MediaHelp;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.baseframe.view.normalview.VideoSuperPlayer;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.UpRoundImageView;
import com.garritia.lvdou.view.dialog.MulticolorShareDialog;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private RoundedImageView avatar;
    private TextView callPrice;
    private RelativeLayout callRl;
    private TextView commentTv;
    private TextView durationTv;
    private RelativeLayout lawyer_msg_rl;
    private RelativeLayout lawyer_rl;
    private RelativeLayout media_msg_rl;
    private UpRoundImageView meidaCoverIv;
    private RelativeLayout rl_meida_cover;
    private RelativeLayout rl_user_avatar;
    private ImageView startIv;
    private UpRoundImageView upRoundImageView;
    private TextView titleTv;
    private TextView timeAgoTv;
    private TextView watchTimesTv;
    private ImageView userAvatarCheck;
    private TextView playerName;
    private TextView playerTag;
    private TextView media_tag;
    private View re_video_item;
    /**
     * The item bound last; click handlers and video callbacks read this field when they run, so
     * they act on the current binding rather than the one present when they were created.
     */
    private Media media;
    private VideoSuperPlayer videoPlayView;

    private int position;
    /**
     * context and mContext both hold the Activity passed to bindView, and both stay null until the
     * first bind.
     */
    private Activity context;
    /**
     * Kept so that a dialog still showing is dismissed before a new one replaces it.
     */
    private MulticolorShareDialog multicolorShareDialog;
    private Context mContext;

    public MediaViewHolder(View view) {
        super(view);
        initView();
    }

    /**
     * The four listeners set here are attached once per holder and dispatch through onClick; the
     * cover and call listeners are instead replaced on each bind.
     */
    private void initView() {
        lawyer_rl = itemView.findViewById(R.id.lawyer_rl);
        rl_meida_cover = itemView.findViewById(R.id.rl_meida_cover);
        media_msg_rl = itemView.findViewById(R.id.media_msg_rl);
        lawyer_msg_rl = itemView.findViewById(R.id.lawyer_msg_rl);
        rl_user_avatar = itemView.findViewById(R.id.rl_user_avatar);
        re_video_item = itemView.findViewById(R.id.re_video_item);
        videoPlayView = itemView.findViewById(R.id.video_play_view);
        meidaCoverIv = itemView.findViewById(R.id.meida_cover_iv);
        upRoundImageView = itemView.findViewById(R.id.upRoundImageView);
        durationTv = itemView.findViewById(R.id.duration_tv);
        startIv = itemView.findViewById(R.id.start_iv);
        titleTv = itemView.findViewById(R.id.title_tv);
        timeAgoTv = itemView.findViewById(R.id.time_ago_tv);
        watchTimesTv = itemView.findViewById(R.id.watch_times_tv);
        commentTv = itemView.findViewById(R.id.comment_tv);
        avatar = itemView.findViewById(R.id.avatar);
        userAvatarCheck = itemView.findViewById(R.id.user_avatar_check);
        playerName = itemView.findViewById(R.id.player_name);
        playerTag = itemView.findViewById(R.id.player_tag);
        callRl = itemView.findViewById(R.id.call_rl);
        callPrice = itemView.findViewById(R.id.call_price);
        media_tag = itemView.findViewById(R.id.media_tag);
        media_msg_rl.setOnClickListener(this);
        lawyer_msg_rl.setOnClickListener(this);
        rl_user_avatar.setOnClickListener(this);
        titleTv.setOnClickListener(this);
    }

    /**
     * 显示分享弹窗
     *
     * @param media
     */
    private void showShareDialog(Media media) {
        if (multicolorShareDialog != null && multicolorShareDialog.isShowing()) {
            multicolorShareDialog.dismiss();
        }
        multicolorShareDialog = new MulticolorShareDialog(context, media);
        multicolorShareDialog.show();
    }

    /**
     * Opens MediaDetailActy with the media id as a string under the extra string_data; rapid
     * repeat taps are dropped by FastClickFilter before the intent is built.
     */
    public void JumpToMediaDetialAct(String string_data) {
        if (FastClickFilter.isFastClick(itemView.getContext())) {
            return;
        }
        Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
        intent.putExtra("string_data", string_data);
        itemView.getContext().startActivity(intent);
    }

    public void autoPlayVidio() {
        // The first block resets to the cover state with the same steps as canclePlayVidio, so
        // earlier playback is closed and released before the new one starts; the second block then
        // hides the cover, duration, play icon and tag and shows the player.
        videoPlayView.close();
        MediaHelp.release();
        videoPlayView.setVisibility(View.INVISIBLE);
        meidaCoverIv.setVisibility(View.VISIBLE);
        upRoundImageView.setVisibility(View.VISIBLE);
        durationTv.setVisibility(View.VISIBLE);
        startIv.setVisibility(View.VISIBLE);
        media_tag.setVisibility(View.VISIBLE);
        videoPlayView.setVisibility(View.VISIBLE);
        meidaCoverIv.setVisibility(View.INVISIBLE);
        upRoundImageView.setVisibility(View.INVISIBLE);
        durationTv.setVisibility(View.INVISIBLE);
        startIv.setVisibility(View.INVISIBLE);
        media_tag.setVisibility(View.INVISIBLE);
        // The callback is replaced on each play. Only finishing and sharing act: finishing
        // restores the cover state, and sharing opens the share dialog for whatever media is bound
        // at that moment.
        videoPlayView.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {

            }

            @Override
            public void onSwitchPageType() {

            }

            @Override
            public void onPlayFinish() {
                videoPlayView.close();
                MediaHelp.release();
                videoPlayView.setVisibility(View.INVISIBLE);
                meidaCoverIv.setVisibility(View.VISIBLE);
                upRoundImageView.setVisibility(View.VISIBLE);
                durationTv.setVisibility(View.VISIBLE);
                startIv.setVisibility(View.VISIBLE);
                media_tag.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepared(int duration, int currenttime) {
            }

            @Override
            public void onShareMedia() {
                showShareDialog(media);
            }

            @Override
            public void onStartOrNo(boolean isStart) {

            }
        });
        // Always plays the media's first URL, index 0, and passes its live id; the remaining
        // arguments are fixed values.
        videoPlayView.loadAndPlay(MediaHelp.getInstance(), media.getAvUrl(0), 0, false, false, media.getLiveId(), false, false);
    }

    public void bindView(int position, MainPageData mainpageData, Activity activity) {
        context = activity;
        mContext = activity;
        this.position = position;
        media = mainpageData.getMedia();
        // Only the entry flagged first shows re_video_item; GONE on the others also removes its
        // space from the layout.
        if (mainpageData.isFirst()) {
            re_video_item.setVisibility(View.VISIBLE);
        } else {
            re_video_item.setVisibility(View.GONE);
        }
        titleTv.setText(media.getAvTitle());
        // A null or empty tag name hides the tag label.
        if (!TextUtils.isEmpty(media.getTagName())) {
            media_tag.setVisibility(View.VISIBLE);
            media_tag.setText(media.getTagName());
        } else {
            media_tag.setVisibility(View.GONE);
        }
        AppUtils.showAvatar(activity, avatar, media.getPublisher().getAvatarThubmnail(), media.getPublisher().getGender(), media.getPublisher().getVerifiedStatus());
        playerName.setText(media.getPublisher().getNickName());
        AppUtils.showImageNewBG(mContext, meidaCoverIv, media.getCoverUrl());
        durationTv.setText(TimeUtils.secToTime(media.getAvDuration()));
        timeAgoTv.setText(TimeUtils.getTimeTips4(media.getCreated()));
        // A play count of 0 hides the label, though its text is still set below; a count of 12,
        // for example, shows 12次播放.
        if (media.getPlayTotal() == 0) {
            watchTimesTv.setVisibility(View.GONE);
        } else {
            watchTimesTv.setVisibility(View.VISIBLE);
        }
        watchTimesTv.setText(media.getPlayTotal() + "次播放");
        // Tags are joined with two leading spaces each, so "a,b" shows as "  a  b". split drops
        // trailing empty strings, so the default text stays when the tags are empty or hold
        // nothing but commas. An empty tag string yields one empty element.
        String[] DelLawyerTags = media.getPublisher().getLawyerTags().split(",");
        String LawyerTags = "暂未选择专业";
        if (DelLawyerTags.length > 0 && !TextUtils.isEmpty(media.getPublisher().getLawyerTags())) {
            LawyerTags = "";
            for (int i = 0; i < DelLawyerTags.length; i++) {
                LawyerTags += "  " + DelLawyerTags[i];
            }
        }
        playerTag.setText("专业:" + LawyerTags);
        // Comments work the same way: 0 hides the label, and otherwise it reads like 5条评论.
        if (media.getCommentTotal() == 0) {
            commentTv.setVisibility(View.GONE);
        } else {
            commentTv.setVisibility(View.VISIBLE);
        }
        // An avSource of 0 hides lawyer_rl; any other value shows it.
        if (media.getAvSource() == 0) {
            lawyer_rl.setVisibility(View.GONE);
        } else {
            lawyer_rl.setVisibility(View.VISIBLE);
        }
        commentTv.setText(media.getCommentTotal() + "条评论");
        // A new listener is set on each bind; autoPlayVidio plays the media field as it stands at
        // tap time.
        rl_meida_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoPlayVidio();
            }
        });

        // Without a logged-in user this opens login. A different publisher gets a one-to-one call
        // dialog, and tapping your own item shows a toast saying you cannot connect to yourself.
        callRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = AccountManager.getInstance().getCurrentUser();
                if (user == null) {
                    Intent i = new Intent(activity, LoginActy.class);
                    activity.startActivity(i);
                } else if (user.getuId() != media.getPublisher().getuId()) {
                    One2OneStartDialog one2OneStartDialog = new One2OneStartDialog(activity, media.getPublisher());
                    one2OneStartDialog.show();
                } else {
                    ToastUtils.show(activity, "不能与自己发起直连");
                }
            }
        });
        // Shows the charge followed by yuan per minute, for example 2 becomes 2元 / 分钟.
        callPrice.setText(media.getPublisher().getCharge() + "元 / 分钟");
    }

    /**
     * Stops playback and returns the row to its cover view; the callback set by autoPlayVidio
     * stays in place.
     */
    public void canclePlayVidio() {
        videoPlayView.close();
        MediaHelp.release();
        videoPlayView.setVisibility(View.INVISIBLE);
        meidaCoverIv.setVisibility(View.VISIBLE);
        upRoundImageView.setVisibility(View.VISIBLE);
        durationTv.setVisibility(View.VISIBLE);
        startIv.setVisibility(View.VISIBLE);
        media_tag.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar and the lawyer panel share one path. Without a logged-in user it goes to
            // login; otherwise it opens the publisher's profile, with isSelf true only when the
            // publisher's uId equals the current user's.
            case R.id.rl_user_avatar:
            case R.id.lawyer_msg_rl:
                if (AccountManager.getInstance().getCurrentUser() == null) {
                    context.startActivity(new Intent(context, LoginActy.class));
                } else {
                    Intent intent = new Intent(context, UserInfoActy.class);
                    intent.putExtra("userInfo", media.getPublisher());
                    intent.putExtra("isSelf", (media.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()));
                    context.startActivity(intent);
                }
                break;
            // The media panel and the title both open the detail page for the bound media id.
            case R.id.media_msg_rl:
                JumpToMediaDetialAct(String.valueOf(media.getAvId()));
                break;
            case R.id.title_tv:
                JumpToMediaDetialAct(String.valueOf(media.getAvId()));
                break;
            default:
                break;
        }
    }

}
