/*
 * Binds Media items into card rows that show a cover, duration, view and comment counts, and the
 * publisher's avatar, tags and per-minute price. Clicking a cover notifies an
 * OnClickPlayMediaListener with the position and then plays the video inline in the row's
 * VideoSuperPlayer, releasing the shared MediaHelp player first. Playback callbacks open
 * FullVideoActy at the current position when the activity is in portrait, restore the cover when
 * playback ends, and resize the player once the video size is known. The call button routes by
 * login state, and the title and message area open MediaDetailActy.
 */
package com.garritia.lvdou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.MediaHelp;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.baseframe.view.normalview.VideoSuperPlayer;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.FullVideoActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.UpRoundImageView;
import com.garritia.lvdou.view.dialog.MulticolorShareDialog;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

/**
 * 首页/录播适配器
 */
public class MediaReviewAdapter extends BaseLoadMoreRecyclerAdapter<Media, RecyclerView.ViewHolder> {
    /**
     * An Activity rather than a plain Context, because fullscreen playback uses
     * getRequestedOrientation and startActivityForResult.
     */
    private Activity context;

    public MediaReviewAdapter(Activity context) {
        this.context = context;
    }

    /**
     * getItem comes from BaseLoadMoreRecyclerAdapter, and the cast holds because
     * onCreateItemViewHolder only creates UserInfoMediaViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserInfoMediaViewHolder) holder).bindView(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_home_media_view, parent, false);
        return new UserInfoMediaViewHolder(view);
    }

    public class UserInfoMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout rl_meida_cover;
        private RelativeLayout media_msg_rl;
        private View re_video_item;
        private UpRoundImageView meidaCoverIv;
        private TextView durationTv;
        private TextView titleTv;
        private TextView timeAgoTv;
        private TextView watchTimesTv;
        private TextView commentTv;
        private RoundedImageView avatar;
        private ImageView userAvatarCheck;
        private TextView playerName;
        private TextView playerTag;
        private RelativeLayout callRl;
        private TextView callPrice;
        /**
         * The item from the latest bindView call; onClick, autoPlayVidio and the player callbacks
         * all read this field, so they act on whatever the holder currently shows.
         */
        private Media media;
        private TextView media_tag;
        private ImageView startIv;
        private UpRoundImageView upRoundImageView;
        private VideoSuperPlayer videoPlayView;
        /**
         * Kept so that a dialog still showing can be dismissed before a new one opens.
         */
        private MulticolorShareDialog multicolorShareDialog;
        private Context mContext;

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
         * 此处的Media 是分享的内容
         */
        private void showShareDialog(final Media media) {
            // Closes a dialog this holder already has showing, so that at most one share dialog
            // from this holder is open at a time.
            if (multicolorShareDialog != null && multicolorShareDialog.isShowing()) {
                multicolorShareDialog.dismiss();
            }
            multicolorShareDialog = new MulticolorShareDialog(context, media);
            multicolorShareDialog.show();
        }

        //跳转到详情页
        public void JumpToMediaDetialAct(String media) {
            // Repeated taps within FastClickFilter's window return here and start no second detail
            // screen.
            if (FastClickFilter.isFastClick(itemView.getContext())) {
                return;
            }
            Intent DetialActivity = new Intent(itemView.getContext(), MediaDetailActy.class);
            // The detail screen receives the media id as a string under the key "string_data".
            DetialActivity.putExtra("string_data", media);
            itemView.getContext().startActivity(DetialActivity);
        }

        //自动播放
        public void autoPlayVidio() {
            // Stops and releases any playback, including one started from another row through the
            // shared MediaHelp, before this row loads its own video.
            videoPlayView.close();
            MediaHelp.release();
            videoPlayView.setVisibility(View.INVISIBLE);
            meidaCoverIv.setVisibility(View.VISIBLE);
            upRoundImageView.setVisibility(View.VISIBLE);
            durationTv.setVisibility(View.VISIBLE);
            startIv.setVisibility(View.VISIBLE);
            media_tag.setVisibility(View.VISIBLE);

            // Swaps the cover, duration, start icon and tag for the player view; onPlayFinish and
            // canclePlayVidio reverse this swap.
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
                    // Fullscreen opens only from portrait; in any other orientation the request is
                    // ignored.
                    if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        Intent fullscreenIntent = new Intent(new Intent(context, FullVideoActy.class));
                        fullscreenIntent.putExtra("index", 0);
                        fullscreenIntent.putExtra("video", media);
                        // The current playback position is passed so that the fullscreen screen
                        // can continue from it; request code 1 identifies the result.
                        fullscreenIntent.putExtra("position", videoPlayView.getCurrentPosition());
                        context.startActivityForResult(fullscreenIntent, 1);
                    }
                }

                @Override
                public void onPlayFinish() {
                    // Same reset as canclePlayVidio: release the player and bring the cover views
                    // back.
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
                public void onStartOrNo(boolean isPlayOrNo) {
                }

                @Override
                public void onPrepared(int width, int height) {
                    // The size is stored in AccountManager before this row's player area is
                    // resized to match.
                    AccountManager.getInstance().setVideoWidth(width);
                    AccountManager.getInstance().setVideoHight(height);
                    initFullView(width, height);
                }

                @Override
                public void onShareMedia() {
                    showShareDialog(media);
                }
            });
            // Plays the media's first URL (index 0) together with its live id.
            videoPlayView.loadAndPlay(MediaHelp.getInstance(), media.getAvUrl(0), 0, false, false, media.getLiveId(), false, false);
        }

        //绑定数据
        public void bindView(final int position, final Media media) {
            // mContext is the same Activity as context and is used only for loading the cover
            // image.
            mContext = context;
            this.media = media;
            // The extra header view is shown only for an item flagged as first and hidden on all
            // others, so that a recycled holder does not keep it.
            re_video_item.setVisibility(media.isFirst() ? View.VISIBLE : View.GONE);
            titleTv.setText(media.getAvTitle());
            if (!TextUtils.isEmpty(media.getTagName())) {
                media_tag.setVisibility(View.VISIBLE);
                media_tag.setText(media.getTagName());
            } else {
                media_tag.setVisibility(View.GONE);
            }

            AppUtils.showAvatar(context, avatar, media.getPublisher().getAvatarThubmnail(),
                    media.getPublisher().getGender(), media.getPublisher().getVerifiedStatus());
            // The price becomes text in the form "<charge>元 / 分钟", for example a charge of 5 reads
            // "5元 / 分钟".
            callPrice.setText(media.getPublisher().getCharge() + "元 / 分钟");
            playerName.setText(media.getPublisher().getNickName());
            AppUtils.showImageNewBG(mContext, meidaCoverIv, media.getCoverUrl());
            durationTv.setText(TimeUtils.secToTime(media.getAvDuration()));
            timeAgoTv.setText(TimeUtils.getTimeTips4(media.getCreated()));

            // A count of 0 hides the label, and any other count shows, for example, "12次播放";
            // visibility is set in both branches because holders are recycled.
            if (media.getPlayTotal() == 0) {
                watchTimesTv.setVisibility(View.GONE);
            } else {
                watchTimesTv.setText(media.getPlayTotal() + "次播放");
                watchTimesTv.setVisibility(View.VISIBLE);
            }

            String lawyerTags = media.getPublisher().getLawyerTags();
            // For example, "a,b" becomes "  a  b", displayed as "专业:  a  b". The default text
            // stays when the string is empty or commas alone, e.g. ",,".
            String[] split = lawyerTags.split(",");

            String text = "暂未选择专业";
            // Both checks matter: split on an empty string returns one empty element, so the
            // length alone would not keep the default text.
            if (split.length > 0 && !TextUtils.isEmpty(lawyerTags)) {
                text = "";
                for (int i = 0; i < split.length; i++) {
                    text += "  " + split[i];
                }
            }
            playerTag.setText("专业:" + text);
            if (media.getCommentTotal() == 0) {
                commentTv.setVisibility(View.GONE);
            } else {
                commentTv.setText(media.getCommentTotal() + "条评论");
                commentTv.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind, so it captures this bind's position and item.
            rl_meida_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so setOnClickPlayMediaListener needs to run
                    // before a cover can be clicked; the listener hears about the click before
                    // playback starts.
                    playMediaListener.clickPlayMedia(position);
                    //点击封面后开始播放
                    autoPlayVidio();
                }
            });

            callRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order: no user opens login, a user for whom isChecked is
                    // true gets a toast, a user whose id equals the publisher's is refused, and
                    // only then does the call dialog open; the null check comes first so the later
                    // calls never run on null.
                    User user = AccountManager.getInstance().getCurrentUser();
                    if (user == null) {
                        context.startActivity(new Intent(context, LoginActy.class));
                    } else if (user.isChecked()) {
                        ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));
                    } else if (user.getuId() == media.getPublisher().getuId()) {
                        ToastUtils.show(context, "不能与自己发起直连");
                    } else {
                        new One2OneStartDialog(context, media.getPublisher()).show();
                    }
                }
            });
            // Both views route to the holder's own onClick, which opens the detail screen for the
            // bound media.
            titleTv.setOnClickListener(this);
            media_msg_rl.setOnClickListener(this);
        }

        //取消播放
        public void canclePlayVidio() {

            // Returns the row to its cover state; it also releases the shared MediaHelp player,
            // which may be serving another row.
            videoPlayView.close();
            MediaHelp.release();
            videoPlayView.setVisibility(View.INVISIBLE);
            meidaCoverIv.setVisibility(View.VISIBLE);
            upRoundImageView.setVisibility(View.VISIBLE);
            durationTv.setVisibility(View.VISIBLE);
            startIv.setVisibility(View.VISIBLE);
            media_tag.setVisibility(View.VISIBLE);
        }

        //按视频宽高调整播放区域
        public void initFullView(int width, int hight) {
            ViewGroup.LayoutParams mHolderParams = rl_meida_cover.getLayoutParams();
            /**正在播放的视频*/
            ViewGroup.LayoutParams mlayout = videoPlayView.getSuperVideoView().getLayoutParams();
            // A zero or negative size skips the player resize, but the holder height below is
            // still set to 200dp.
            if (width > 0 && hight > 0) {
                // Landscape fills the device width, so for example 1920x1080 on a device 1080 wide
                // gives a height of 1080 * 0.5625 = 607.5, truncated to 607.
                if (width > hight) {
                    mlayout.width = MediaDetailActy.deviceWidth;
                    mlayout.height = (int) (MediaDetailActy.deviceWidth * ((float) hight / (float) width));
                } else {
                    // Portrait keeps a 200dp height and scales the width, so for example 720x1280
                    // with 200dp at 600px gives 600 * 0.5625 = 337.5, truncated to 337; the float
                    // cast keeps the ratio from being cut to 0 by integer division.
                    mlayout.width = (int) (PixelUtil.dp2px(context, 200) * ((float) width / hight));
                    mlayout.height = PixelUtil.dp2px(context, 200);
                }
                videoPlayView.getSuperVideoView().setLayoutParams(mlayout);
            }
            mHolderParams.height = PixelUtil.dp2px(context, 200);
            rl_meida_cover.setLayoutParams(mHolderParams);
        }

        @Override
        public void onClick(View v) {
            // Only the message area and the title open the detail screen; clicks on any other view
            // are ignored.
            switch (v.getId()) {
                case R.id.media_msg_rl:
                case R.id.title_tv:
                    JumpToMediaDetialAct(String.valueOf(media.getAvId()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Package-private and set through setOnClickPlayMediaListener; every cover click calls it
     * directly.
     */
    OnClickPlayMediaListener playMediaListener;

    public void setOnClickPlayMediaListener(OnClickPlayMediaListener playMediaListener) {
        this.playMediaListener = playMediaListener;
    }

    public interface OnClickPlayMediaListener {
        public void clickPlayMedia(int position);

    }

}
