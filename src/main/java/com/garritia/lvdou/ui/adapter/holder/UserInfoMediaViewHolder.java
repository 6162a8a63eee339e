/*
 * Binds one media item into a list row and can play its video inline in the row's
 * VideoSuperPlayer. The row shows a cover, title, tag, publisher avatar, name, per-minute price,
 * specialty tags, and play and comment counts. bindView must run before any click handler or
 * autoPlayVidio, because it stores the media and activity those use. Tapping the cover swaps the
 * cover views for the player and starts loading. When playback finishes or canclePlayVidio is
 * called, the cover comes back. Tapping the title or info area opens the detail screen, and the
 * call area opens a one-to-one dialog after a login check.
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
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.UpRoundImageView;
import com.garritia.lvdou.view.dialog.MulticolorShareDialog;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

public class UserInfoMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set by bindView and read later by autoPlayVidio, the share callback and onClick, so it
     * always refers to the most recently bound item.
     */
    private Media media;
    private View re_video_item;
    private VideoSuperPlayer videoPlayView;
    private RelativeLayout rl_meida_cover;
    private RelativeLayout media_msg_rl;
    private UpRoundImageView meidaCoverIv;
    private UpRoundImageView upRoundImageView;
    private TextView durationTv;
    private ImageView startIv;
    private TextView titleTv;
    private TextView timeAgoTv;
    private TextView watchTimesTv;
    private TextView commentTv;
    private TextView media_tag;
    private RoundedImageView avatar;
    private ImageView userAvatarCheck;
    private TextView playerName;
    private TextView playerTag;
    private RelativeLayout callRl;
    private TextView callPrice;
    /**
     * Both context fields hold the same activity passed to bindView; they stay null until the
     * first bind.
     */
    private Activity context;
    private Context mContext;
    /**
     * Kept so that a share dialog still showing from an earlier request is dismissed before a new
     * one is opened.
     */
    private MulticolorShareDialog multicolorShareDialog;

    /**
     * Child views are looked up once here and reused on every rebind of this recycled holder.
     */
    public UserInfoMediaViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        rl_meida_cover = (RelativeLayout) itemView.findViewById(R.id.rl_meida_cover);
        media_msg_rl = (RelativeLayout) itemView.findViewById(R.id.media_msg_rl);
        re_video_item = itemView.findViewById(R.id.re_video_item);
        videoPlayView = (VideoSuperPlayer) itemView.findViewById(R.id.video_play_view);
        meidaCoverIv = (UpRoundImageView) itemView.findViewById(R.id.meida_cover_iv);
        upRoundImageView = (UpRoundImageView) itemView.findViewById(R.id.upRoundImageView);
        durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
        startIv = (ImageView) itemView.findViewById(R.id.start_iv);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        timeAgoTv = (TextView) itemView.findViewById(R.id.time_ago_tv);
        watchTimesTv = (TextView) itemView.findViewById(R.id.watch_times_tv);
        commentTv = (TextView) itemView.findViewById(R.id.comment_tv);
        avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
        userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
        playerName = (TextView) itemView.findViewById(R.id.player_name);
        playerTag = (TextView) itemView.findViewById(R.id.player_tag);
        callRl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
        callPrice = (TextView) itemView.findViewById(R.id.call_price);
        media_tag = (TextView) itemView.findViewById(R.id.media_tag);

    }

    /**
     * Builds the dialog with the activity stored by bindView; calling this before any bind passes
     * a null context.
     */
    private void showShareDialog(Media media) {
        if (multicolorShareDialog != null && multicolorShareDialog.isShowing()) {
            multicolorShareDialog.dismiss();
        }
        multicolorShareDialog = new MulticolorShareDialog(context, media);
        multicolorShareDialog.show();
    }

    public void JumpToMediaDetialAct(String avId) {
        // A repeated tap that FastClickFilter reports as too fast is dropped, so only one detail
        // screen is started.
        if (FastClickFilter.isFastClick(itemView.getContext())) {
            return;
        }
        Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
        // The detail screen receives the id under the "string_data" extra key.
        intent.putExtra("string_data", avId);
        itemView.getContext().startActivity(intent);
    }

    public void autoPlayVidio() {
        // Closing the player and calling the static MediaHelp.release() first puts the row back in
        // its cover state before playback starts.
        videoPlayView.close();
        MediaHelp.release();
        videoPlayView.setVisibility(View.INVISIBLE);
        meidaCoverIv.setVisibility(View.VISIBLE);
        upRoundImageView.setVisibility(View.VISIBLE);
        durationTv.setVisibility(View.VISIBLE);
        startIv.setVisibility(View.VISIBLE);
        media_tag.setVisibility(View.VISIBLE);
        // The second block reverses the first, so the net result is the player visible and every
        // cover overlay (cover, rounded image, duration, start icon, tag) invisible.
        videoPlayView.setVisibility(View.VISIBLE);
        meidaCoverIv.setVisibility(View.INVISIBLE);
        upRoundImageView.setVisibility(View.INVISIBLE);
        durationTv.setVisibility(View.INVISIBLE);
        startIv.setVisibility(View.INVISIBLE);
        media_tag.setVisibility(View.INVISIBLE);
        videoPlayView.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {

            }

            @Override
            public void onSwitchPageType() {

            }

            // On finish the row returns to the same cover state that canclePlayVidio sets.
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
                // Shares the item stored by the latest bindView, not one captured when the
                // callback was made.
                showShareDialog(media);

            }

            @Override
            public void onPrepared(int duration, int width) {

            }

            @Override
            public void onStartOrNo(boolean isStart) {

            }
        });
        // Plays the URL at index 0 of the bound media together with its live id; media is null
        // before bindView, so this call requires a prior bind.
        videoPlayView.loadAndPlay(MediaHelp.getInstance(), media.getAvUrl(0), 0, false, false, media.getLiveId(), false, false);
    }

    public void bindView(int position, final Media media, final Activity activity) {
        this.context = activity;
        this.mContext = activity;
        this.media = media;
        // The header view is shown only on the item flagged as first, which keeps it from
        // repeating on every row.
        re_video_item.setVisibility(media.isFirst() ? View.VISIBLE : View.GONE);
        titleTv.setText(media.getAvTitle());
        // A recycled row may still show a previous item's tag, so the empty case hides it
        // explicitly.
        if (!TextUtils.isEmpty(media.getTagName())) {
            media_tag.setVisibility(View.VISIBLE);
            media_tag.setText(media.getTagName());
        } else {
            media_tag.setVisibility(View.GONE);
        }
        AppUtils.showAvatar(activity, avatar, media.getPublisher().getAvatarThubmnail(), media.getPublisher().getGender(), media.getPublisher().getVerifiedStatus());
        // Shows the charge followed by a yuan-per-minute suffix.
        callPrice.setText(media.getPublisher().getCharge() + "元 / 分钟");
        playerName.setText(media.getPublisher().getNickName());

        AppUtils.showImageNewBG(mContext, meidaCoverIv, media.getCoverUrl());
        durationTv.setText(TimeUtils.secToTime(media.getAvDuration()));
        timeAgoTv.setText(TimeUtils.getTimeTips4(media.getCreated()));

        // A count of zero hides the view instead of showing "0". The same rule applies to comments
        // below.
        if (media.getPlayTotal() == 0) {
            watchTimesTv.setVisibility(View.GONE);
        } else {
            watchTimesTv.setText(media.getPlayTotal() + "次播放");
            watchTimesTv.setVisibility(View.VISIBLE);
        }
        String lawyerTags = media.getPublisher().getLawyerTags();
        // For "a,b" the split gives two elements and focus becomes "  a  b". For an empty string,
        // split returns one empty element, but the isEmpty check keeps the "no specialty chosen"
        // default. lawyerTags must be non-null for split.
        String[] field = lawyerTags.split(",");
        String focus = "暂未选择专业";
        if (field.length > 0 && !TextUtils.isEmpty(lawyerTags)) {
            focus = "";
            for (int j = 0; j < field.length; j++) {
                focus = focus + "  " + field[j];
            }
        }
        playerTag.setText("专业:" + focus);
        if (media.getCommentTotal() == 0) {
            commentTv.setVisibility(View.GONE);
        } else {
            commentTv.setText(media.getCommentTotal() + "条评论");
            commentTv.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on each bind so they act on the currently bound item.
        rl_meida_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlayVidio();
            }
        });

        callRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no logged-in user the login screen opens instead of the call dialog.
                User user = AccountManager.getInstance().getCurrentUser();
                if (user == null) {
                    activity.startActivity(new Intent(activity, LoginActy.class));
                    return;
                }
                // A publisher cannot call themselves. Matching ids only show a toast.
                if (user.getuId() != media.getPublisher().getuId()) {
                   new One2OneStartDialog(activity, media.getPublisher()).show();
                } else {
                    ToastUtils.show(activity, "不能与自己发起直连");
                }
            }
        });
        // Both views route to this holder's onClick, which opens the detail screen.
        titleTv.setOnClickListener(this);
        media_msg_rl.setOnClickListener(this);


    }

    /**
     * Stops playback and restores the cover overlays. It matches the reset at the start of
     * autoPlayVidio and in onPlayFinish.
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
    public void onClick(View v) {
        // Title and info-area taps share one path that passes the numeric av id as a string.
        switch (v.getId()) {
            case R.id.media_msg_rl:
            case R.id.title_tv:
                JumpToMediaDetialAct(String.valueOf(media.getAvId()));
                break;
        }
    }

}
