/*
 * Shows one feed row for a published video: the cover, title, tag, duration, age, play and comment
 * counts, the publisher's avatar, name and specialties, and a per-minute call price. bindView must
 * run before any click, because it stores the activity and media that every handler and the player
 * read. The title and message area open the media detail screen. The publisher's avatar and areas
 * open the profile, or the login screen when nobody is signed in, and the call area opens a
 * one-to-one dialog. autoPlayVidio swaps the cover for an inline player, and canclePlayVidio or
 * the finish callback swaps it back; each of these releases the shared MediaHelp player first.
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
import com.garritia.lvdou.bean.ContentListData;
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

public class ContentMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private RelativeLayout lawyer_rl, rl_meida_cover, media_msg_rl, lawyer_msg_rl, rl_user_avatar, callRl;
    private VideoSuperPlayer videoPlayView;
    private UpRoundImageView meidaCoverIv, upRoundImageView;
    private TextView durationTv, titleTv, timeAgoTv, watchTimesTv, commentTv, playerName, playerTag, media_tag, callPrice;
    /**
     * Both this field and the context field below hold the same activity, assigned in bindView.
     * They stay null until the row is bound.
     */
    private Activity mContext;
    private Media media;
    private RoundedImageView avatar;
    private Context context;
    private ImageView startIv, userAvatarCheck;
    /**
     * Kept so that a new share request can dismiss the previous dialog if it is still showing.
     */
    private MulticolorShareDialog multicolorShareDialog;

    public ContentMediaViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * The static click targets route through onClick by view id. The avatar and cover get their
     * own listeners in bindView, because those listeners depend on the bound media.
     */
    private void initView() {
        lawyer_rl = (RelativeLayout) itemView.findViewById(R.id.lawyer_rl);
        rl_meida_cover = (RelativeLayout) itemView.findViewById(R.id.rl_meida_cover);
        media_msg_rl = (RelativeLayout) itemView.findViewById(R.id.media_msg_rl);
        lawyer_msg_rl = (RelativeLayout) itemView.findViewById(R.id.lawyer_msg_rl);
        rl_user_avatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);

        videoPlayView = (VideoSuperPlayer) itemView.findViewById(R.id.video_play_view);
        meidaCoverIv = (UpRoundImageView) itemView.findViewById(R.id.meida_cover_iv);
        upRoundImageView = (UpRoundImageView) itemView.findViewById(R.id.upRoundImageView);
        durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
        startIv = (ImageView) itemView.findViewById(R.id.start_iv);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        timeAgoTv = (TextView) itemView.findViewById(R.id.time_ago_tv);
        watchTimesTv = (TextView) itemView.findViewById(R.id.watch_times_tv);
        commentTv = (TextView) itemView.findViewById(R.id.comment_tv);
        media_tag = (TextView) itemView.findViewById(R.id.media_tag);
        avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
        userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
        playerName = (TextView) itemView.findViewById(R.id.player_name);
        playerTag = (TextView) itemView.findViewById(R.id.player_tag);

        callRl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
        callPrice = (TextView) itemView.findViewById(R.id.call_price);

        callRl.setOnClickListener(this);
        media_msg_rl.setOnClickListener(this);
        lawyer_msg_rl.setOnClickListener(this);
        rl_user_avatar.setOnClickListener(this);
        titleTv.setOnClickListener(this);
    }

    private void showShareDialog(Media media) {
        if (multicolorShareDialog != null && multicolorShareDialog.isShowing()) {
            multicolorShareDialog.dismiss();
        }
        multicolorShareDialog = new MulticolorShareDialog(context, media);
        multicolorShareDialog.show();
    }

    /**
     * FastClickFilter drops rapid repeat taps so the detail screen is not opened twice. The id is
     * passed under the "string_data" extra.
     */
    public void JumpToMediaDetialAct(String avId) {
        if (FastClickFilter.isFastClick(itemView.getContext()))
            return;
        Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
        intent.putExtra("string_data", avId);
        itemView.getContext().startActivity(intent);
    }

    /**
     * Starts by closing this row's player and releasing the shared MediaHelp instance, so any
     * other row that is playing stops. The second block of visibility changes overrides the first,
     * so the net result is the player shown and the cover, duration, start icon and tag hidden.
     */
    public void autoPlayVidio() {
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

        // On finish, the callback restores the cover layout in the same way as canclePlayVidio.
        // The share action opens the share dialog for the media currently bound.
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
            public void onShareMedia() {
                showShareDialog(media);
            }

            @Override
            public void onStartOrNo(boolean isStart) {

            }

            @Override
            public void onPrepared(int duration, int mediaId) {

            }
        });
        // Plays the first URL of the bound media, starting from position 0.
        videoPlayView.loadAndPlay(MediaHelp.getInstance(), media.getAvUrl(0), 0, false, false, media.getLiveId(), false, false);
    }

    /**
     * Rows are reused for different items, so each visibility below is set in both branches. That
     * way no state is left over from a previously bound media.
     */
    public void bindView(int position, ContentListData contentListData, final Activity context) {
        this.mContext = context;
        this.context = context;
        this.media = contentListData.getMedia();
        titleTv.setText(media.getAvTitle());

        AppUtils.showAvatar(context, avatar, media.getPublisher().getAvatarThubmnail(), media.getPublisher().getGender(), media.getPublisher().getVerifiedStatus());
        // Without a signed-in user, opens the login screen. Otherwise it opens the publisher's
        // profile, with isSelf true only when the publisher's id equals the signed-in user's id.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountManager.getInstance().getCurrentUser() == null) {
                    Intent loginIntent = new Intent(context, LoginActy.class);
                    context.startActivity(loginIntent);
                } else {
                    Intent userInfoIntent;
                    boolean isSelf;
                    if (media.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                        userInfoIntent = new Intent(context, UserInfoActy.class);
                        userInfoIntent.putExtra("userInfo", media.getPublisher());
                        isSelf = true;
                    } else {
                        userInfoIntent = new Intent(context, UserInfoActy.class);
                        userInfoIntent.putExtra("userInfo", media.getPublisher());
                        isSelf = false;
                    }
                    userInfoIntent.putExtra("isSelf", isSelf);
                    context.startActivity(userInfoIntent);
                }
            }
        });

        playerName.setText(media.getPublisher().getNickName());
        AppUtils.showImageNewBG(this.context, meidaCoverIv, media.getCoverUrl());

        if (!TextUtils.isEmpty(media.getTagName())) {
            media_tag.setText(media.getTagName());
            media_tag.setVisibility(View.VISIBLE);
        } else {
            media_tag.setVisibility(View.INVISIBLE);
        }
        // secToTime formats the duration in seconds. getTimeTips4 turns the creation time into the
        // age label.
        durationTv.setText(TimeUtils.secToTime(media.getAvDuration()));
        timeAgoTv.setText(TimeUtils.getTimeTips4(media.getCreated()));

        // A zero count hides the label. Otherwise a count of 12 shows "12次播放" (12 plays).
        if (media.getPlayTotal() == 0) {
            watchTimesTv.setVisibility(View.GONE);
        } else {
            watchTimesTv.setVisibility(View.VISIBLE);
        }
        watchTimesTv.setText(media.getPlayTotal() + "次播放");

        // Tags are comma-separated, and each one gets two leading spaces, so "civil,criminal"
        // becomes "  civil  criminal". split always returns at least one element, so the emptiness
        // test decides whether the placeholder "no specialty chosen yet" is kept.
        String[] strsLaw = media.getPublisher().getLawyerTags().split(",");
        String strLaw = "暂未选择专业";
        if (!TextUtils.isEmpty(media.getPublisher().getLawyerTags()) && strsLaw.length > 0) {
            strLaw = "";
            for (int i = 0; i < strsLaw.length; i++) {
                strLaw = strLaw + "  " + strsLaw[i];
            }
        }
        playerTag.setText("专业:" + strLaw);

        if (media.getCommentTotal() == 0) {
            commentTv.setVisibility(View.GONE);
        } else {
            commentTv.setVisibility(View.VISIBLE);
        }

        //来源为0时隐藏律师信息栏
        if (media.getAvSource() == 0) {
            lawyer_rl.setVisibility(View.GONE);
        } else {
            lawyer_rl.setVisibility(View.VISIBLE);
        }

        commentTv.setText(media.getCommentTotal() + "条评论");
        // Tapping the cover starts inline playback in this row.
        rl_meida_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlayVidio();
            }
        });

        // A charge of 2 shows "2元 / 分钟", which is 2 yuan per minute.
        callPrice.setText(media.getPublisher().getCharge() + "元 / 分钟");
    }

    /**
     * Stops this row's playback, releases the shared player and restores the cover, duration,
     * start icon and tag.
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
            // A signed-out user is sent to login. Calling yourself is refused with a toast saying
            // a direct connection with yourself cannot be started, and any other publisher opens
            // the one-to-one start dialog.
            case R.id.call_rl:
                User currentUser = AccountManager.getInstance().getCurrentUser();
                if (currentUser == null) {
                    mContext.startActivity(new Intent(mContext, LoginActy.class));
                } else if (currentUser.getuId() != media.getPublisher().getuId()) {
                    One2OneStartDialog startDialog = new One2OneStartDialog(mContext, media.getPublisher());
                    startDialog.show();
                } else {
                    ToastUtils.show(mContext, "不能与自己发起直连");
                }
                break;
            // Both the message area and the title open the detail screen for this media id.
            case R.id.media_msg_rl:
            case R.id.title_tv:
                JumpToMediaDetialAct(String.valueOf(media.getAvId()));
                break;
            // Uses the same profile or login logic as the avatar listener, but starts the activity
            // through mContext.
            case R.id.rl_user_avatar:
            case R.id.lawyer_msg_rl:
                if (AccountManager.getInstance().getCurrentUser() == null) {
                    mContext.startActivity(new Intent(mContext, LoginActy.class));
                } else {
                    Intent userInfoIntent;
                    boolean isSelf;
                    if (media.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                        userInfoIntent = new Intent(mContext, UserInfoActy.class);
                        userInfoIntent.putExtra("userInfo", media.getPublisher());
                        isSelf = true;
                    } else {
                        userInfoIntent = new Intent(mContext, UserInfoActy.class);
                        userInfoIntent.putExtra("userInfo", media.getPublisher());
                        isSelf = false;
                    }
                    userInfoIntent.putExtra("isSelf", isSelf);
                    mContext.startActivity(userInfoIntent);
                }
                break;
            default:
                break;
        }
    }
}
