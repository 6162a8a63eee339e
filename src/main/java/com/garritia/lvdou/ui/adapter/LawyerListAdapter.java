/*
 * Feeds a RecyclerView that mixes one profile row for a lawyer with rows for that lawyer's
 * published media, on top of BaseLoadMoreAdapter's load-more footer. getItemViewType reads each
 * UserInfo's type to choose a LawyerInfoViewHolder (type 1) or a MediaViewHolder (any other type),
 * and onBindItemViewHolder hands the item to that holder's bind. Media rows register a cover
 * ImageView with the shared VideoDialogHelper and report play and action clicks to a
 * MediaActionListener, so both setters have to run before rows are created or clicked. The profile
 * row fills counters, tags, follow state, a live-room entry and a banner of AdNoticeBannerHolder
 * cards. Its clicks run follow, booking, login and live-room flows through AppActions,
 * SessionManager and activity starts.
 */
package com.garritia.lvdou.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.garritia.lvdou.R;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.DimenUtil;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.bannerview.ConvenientBanner;
import com.garritia.baseframe.view.bannerview.holder.CBViewHolderCreator;
import com.garritia.baseframe.view.bannerview.holder.Holder;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.AdNoticeList;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.LiveRoomInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.UserInfo;
import com.garritia.lvdou.bean.UserInfoTagAndComment;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.AdNoticeDetailActy;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.LiveUserActivity;
import com.garritia.lvdou.ui.acty.ilive.model.LiveParams;
import com.garritia.lvdou.ui.acty.ilive.model.LiveSettings;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.Callback;
import com.garritia.lvdou.util.Callback2;
import com.garritia.lvdou.util.LayoutHelper;
import com.garritia.lvdou.util.ParallaxTransformer;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.RatingBar;
import com.garritia.lvdou.ui.view.RoundAngleImageView;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.garritia.lvdou.view.dialog.TagCommentDialog;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are UserInfo objects; getItem, getItems, getDataCount and showFooter used below come from
 * the base class.
 */
public class LawyerListAdapter extends BaseLoadMoreAdapter<UserInfo, RecyclerView.ViewHolder> {

    /**
     * Adapter-wide context from the constructor; the profile row passes it to AppActions.showTags,
     * while most other calls use activity.
     */
    private Context context;
    /**
     * Activity used to start screens, read resources, load images and host dialogs;
     * startActivityForResult on it routes media detail results back to it.
     */
    private Activity activity;

    /**
     * Shared player helper handed to each MediaViewHolder at creation, so a holder created before
     * setVideoController keeps a null reference.
     */
    private VideoDialogHelper videoController;

    /**
     * Reassigned in every LawyerInfoViewHolder's findViews, so it points at the follow button of
     * the profile holder created most recently.
     */
    public LinearLayout followButton;

    /**
     * Receives play and action clicks from media rows; it is called without a null check, so it
     * must be set before any row is clicked.
     */
    MediaActionListener mediaListener;

    /**
     * onPlayMedia gets the row position, its Media and a map of that row's player views keyed by
     * their layout id names; onActionClicked fires before detail and status-button navigation.
     */
    public interface MediaActionListener {
        void onPlayMedia(int position, Media media, Map<Object, Object> dataMap);

        void onActionClicked();
    }

    public LawyerListAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View type 1 marks the lawyer profile row; every other type, including the 2 returned by
        // getItemViewType, inflates a media row.
        if (viewType == 1) {
            View infoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lawyer_info, parent, false);
            return new LawyerInfoViewHolder(infoView);
        } else {
            View mediaView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lawyer_media, parent, false);
            // The controller is read now, at creation, not at bind time.
            return new MediaViewHolder(mediaView, videoController);
        }
    }

    public void setVideoController(VideoDialogHelper videoController) {
        this.videoController = videoController;
    }

    public void setMediaListener(MediaActionListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Media rows receive both the Media and its UserInfo, because header visibility comes from
        // UserInfo.isFirstMedia.
        if (holder instanceof LawyerInfoViewHolder) {
            ((LawyerInfoViewHolder) holder).bind(position, getItem(position));

        } else if (holder instanceof MediaViewHolder) {
            ((MediaViewHolder) holder).bind(position, getItem(position).getMedia(), getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // footer row of the load-more list
        if(position == getDataCount() && showFooter){
            // Sentinel type for the footer; this check has to come first because the footer index
            // is one past the end of getItems().
            return Integer.MIN_VALUE;
        }
        // Any type other than 1 maps to 2, so unknown item types render as media rows.
        if (getItems().get(position).getType() == 1) {
            return 1;
        }else{
            return 2;
        }
    }

    /**
     * Row for one published media item with its publisher's avatar, rate, status button and an
     * inline video slot; it handles its own title and container clicks.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView headerText;
        private View headerDivider;

        private FrameLayout listItemContainer;
        private ImageView listItemButton;
        private ImageView coverImage;
        private ImageView mediaIcon;
        private TextView titleText;
        private TextView timeText;
        private TextView playCountText;
        private TextView durationText;
        private TextView commentCountText;
        private TextView lawyerTagsText;
        private ImageView upRoundImage;
        private TextView tagText;
        private RoundedImageView avatarView;
        private TextView nameText;
        private TextView chargeText;

        private RelativeLayout statusLayout;
        private TextView statusText;
        private LottieAnimationView lottieView;
        private RelativeLayout containerLayout;
        private ImageView verifiedIcon;
        /**
         * Set to the adapter's activity on each bind and used for cover image loading.
         */
        private Context context;
        /**
         * Media from the latest bind; onClick reads its av id when the row is tapped.
         */
        private Media media;
        private VideoDialogHelper videoController;

        public MediaViewHolder(View itemView, VideoDialogHelper controller) {
            super(itemView);
            findViews();
            videoController = controller;
        }

        private void findViews() {
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.container_layout);
            headerDivider = itemView.findViewById(R.id.new_media_divider);
            headerText = (TextView) itemView.findViewById(R.id.new_media_header);
            durationText = (TextView) itemView.findViewById(R.id.durationTv);
            mediaIcon = (ImageView) itemView.findViewById(R.id.media_icon);
            titleText = (TextView) itemView.findViewById(R.id.mediaTitle);
            timeText = (TextView) itemView.findViewById(R.id.timeTv);
            playCountText = (TextView) itemView.findViewById(R.id.play_count_tv);
            commentCountText = (TextView) itemView.findViewById(R.id.commentCountTv);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.hostAvatarImg);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.verified_icon);
            nameText = (TextView) itemView.findViewById(R.id.hostName);
            lawyerTagsText = (TextView) itemView.findViewById(R.id.lawyer_tag);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.rl_activity_title_chat);
            chargeText = (TextView) itemView.findViewById(R.id.tv_activity_title_chat);
            statusText = (TextView) itemView.findViewById(R.id.judge_status);
            tagText = (TextView) itemView.findViewById(R.id.media_tag);
            lottieView = (LottieAnimationView) itemView.findViewById(R.id.image_lottie);
            listItemContainer = (FrameLayout) itemView.findViewById(R.id.list_item_container);
            listItemButton = (ImageView) itemView.findViewById(R.id.listItemBtn);
            tagText = (TextView) itemView.findViewById(R.id.media_tag);
            upRoundImage = (ImageView) itemView.findViewById(R.id.upRoundImageView);
            // The cover view is built in code instead of coming from the inflated layout; it is
            // the view passed to addVideoPlayer and into the play map.
            coverImage = new ImageView(activity);
        }

        @SuppressLint("RestrictedApi")
        public void bind(final int  position, final Media media, UserInfo info) {
            context = LawyerListAdapter.this.activity;
            this.media = media;
            // Only the first media row in the list shows the section header and divider; both are
            // set on each bind because holders are recycled.
            if (info.isFirstMedia()) {
                headerDivider.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
            } else {
                headerDivider.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(media.getTagName())) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(media.getTagName());
            } else {
                tagText.setVisibility(View.GONE);
            }
            // Avatar, gender and verification status all come from the media's publisher, not from
            // the UserInfo row.
            AppActions.loadAvatar(LawyerListAdapter.this.activity, avatarView, media.getPublisher().getAvatarThubmnail(), media.getPublisher().getGender(), media.getPublisher().getVerifiedStatus());

            // The rate reads as the charge followed by yuan per minute, e.g. a charge of 5 gives
            // "5元 / 分钟".
            chargeText.setText(media.getPublisher().getCharge() + "元" + " / " + "分钟");
            nameText.setText(media.getPublisher().getRealName());
            if (!TextUtils.isEmpty(media.getAvTitle())) {
                // Paid media (earnest amount above zero) get a paid-and-private suffix with a bold
                // title and grey suffix; free media show the plain title.
                if (media.getEarnestMoneyAmount() > 0) {
                    SpannableStringBuilder builder = null;
                    // titles over 25 characters are cut; the paid suffix is grey, the title bold
                    if (media.getAvTitle().length() > 25) {
                        // Example: a 30-character title keeps its first 25 characters, and the
                        // 10-character suffix makes 35, so grey covers 25 to 35 and bold covers 0
                        // to 25.
                        String title = media.getAvTitle().substring(0, 25) + "...(付费-保密)";
                        builder = new SpannableStringBuilder(title);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        builder.setSpan(redSpan, 25, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(boldSpan, 0, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Example: a 10-character title becomes 20 characters long, with bold over
                        // 0 to 10 and grey over 10 to 20.
                        String title = media.getAvTitle() + "...(付费-保密)";
                        builder = new SpannableStringBuilder(title);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        builder.setSpan(redSpan, media.getAvTitle().length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(boldSpan, 0, media.getAvTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    titleText.setText(builder);
                } else {
                    titleText.setText(media.getAvTitle());
                }
            } else {
                // Cleared explicitly so a recycled row does not keep a previous title.
                titleText.setText("");
            }

            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppActions.loadImage(context, coverImage, media.getCoverUrl());

            // Tag identifying this list to the video helper; the same tag is passed again with the
            // position when playback starts.
            String tagClick = "RecyclerView2List";
            // Registers this row's cover, container, play button and overlay labels under the
            // current position on every bind, so a recycled holder is registered again for its new
            // position.
            videoController.addVideoPlayer(position, coverImage, tagClick, listItemContainer, listItemButton, tagText, durationText, upRoundImage, false);
            durationText.setText(TimeUtils.formatDuration(media.getAvDuration()));
            timeText.setText(TimeUtils.formatPublishTime(media.getCreated()));
            // A zero play count hides the label; otherwise it reads e.g. "12次播放".
            if (media.getPlayTotal() == 0) {
                playCountText.setVisibility(View.GONE);
            } else {
                playCountText.setText(media.getPlayTotal() + "次播放");
                playCountText.setVisibility(View.VISIBLE);
            }

            // Example: publisher tags "a,b" give "  a  b". An empty string splits into one empty
            // element, so the emptiness check, not the length check, selects the placeholder text.
            String lawyerTags = "";
            String[] tags = media.getPublisher().getLawyerTags().split(",");
            if (tags.length > 0 && !TextUtils.isEmpty(media.getPublisher().getLawyerTags())) {
                for (int i = 0; i < tags.length; i++) {
                    lawyerTags += "  " + tags[i];
                }
            } else {
                lawyerTags = "暂未选择专业";
            }

            lawyerTagsText.setText("专业:" + lawyerTags);
            // Zero comments hide the label; otherwise it reads e.g. "4条评论".
            if (media.getCommentTotal() == 0) {
                commentCountText.setVisibility(View.GONE);
            } else {
                commentCountText.setText(media.getCommentTotal() + "条评论");
                commentCountText.setVisibility(View.VISIBLE);
            }
            // The handler is recreated on each bind so it captures this bind's position and media.
            listItemButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // All rows are refreshed before the new playback is set up.
                    LawyerListAdapter.this.notifyDataSetChanged();
                    // Keys match layout id names so the listener can locate each player view of
                    // this row.
                    Map<Object, Object> dataMap = new HashMap<>();
                    dataMap.put("imageView", coverImage);
                    dataMap.put("list_item_container", listItemContainer);
                    dataMap.put("listItemBtn", listItemButton);
                    dataMap.put("media_tag", tagText);
                    dataMap.put("durationTv", durationText);
                    dataMap.put("upRoundImageView", upRoundImage);
                    dataMap.put("media", media);
                    dataMap.put("position", position);
                    mediaListener.onPlayMedia(position, media, dataMap);
                    videoController.setPlayPositionAndTag(position, tagClick);
                    // Saved playback positions are kept on UserInfoActy.instance, keyed by adapter
                    // position, so that instance must exist when a row is clicked; a stored value
                    // resumes from there, otherwise playback starts at 0.
                    Map<Integer, Integer> map = UserInfoActy.instance.getPlayPositions();
                    if(map != null && map.get(position) != null){
                        videoController.startPlay(media.getAvUrl(0), map.get(position));
                    }else{
                        videoController.startPlay(media.getAvUrl(0), 0);
                    }
                }
            });

            // Online state 1 shows the busy style with a Lottie animation, 2 the online style and
            // 0 the offline style; any other value has no case, so the row keeps whatever status
            // styling an earlier bind left.
            switch (media.getPublisher().getOnlineState()) {
                case 1:
                    lottieView.setVisibility(View.VISIBLE);
                    // The composition loads asynchronously; the callback attaches it, rewinds to 0
                    // and starts it.
                    LottieComposition.Factory.fromAssetFileName(LawyerListAdapter.this.activity, "loading.json", new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(LottieComposition composition) {
                            lottieView.setComposition(composition);
                            lottieView.setProgress(0);
                            lottieView.playAnimation();
                        }
                    });
                    statusText.setText(LawyerListAdapter.this.activity.getResources().getString(R.string.consul));
                    statusLayout.setBackgroundResource(R.drawable.call_bg_consul);
                    chargeText.setTextColor(LawyerListAdapter.this.activity.getResources().getColor(R.color.charge_text_busy));
                    break;
                case 2:
                    statusText.setText(LawyerListAdapter.this.activity.getResources().getString(R.string.private_link));
                    statusLayout.setBackgroundResource(R.drawable.call_bg_online);
                    chargeText.setTextColor(LawyerListAdapter.this.activity.getResources().getColor(R.color.theme_blue));
                    // A recycled holder may still be animating from a busy lawyer's row, so the
                    // animation is stopped before hiding.
                    if (lottieView.isAnimating()) {
                        lottieView.cancelAnimation();
                    }
                    lottieView.setVisibility(View.GONE);
                    break;
                case 0:
                    statusText.setText(LawyerListAdapter.this.activity.getResources().getString(R.string.private_link));
                    statusLayout.setBackgroundResource(R.drawable.call_bg_unline);
                    chargeText.setTextColor(LawyerListAdapter.this.activity.getResources().getColor(R.color.charge_text_offline));
                    if (lottieView.isAnimating()) {
                        lottieView.cancelAnimation();
                    }
                    lottieView.setVisibility(View.GONE);
                    break;
            }
            // Order of checks: the listener hears the click first, then a missing session opens
            // login, a checked account gets a toast, another lawyer's media opens a
            // CallLawyerDialog, and the viewer's own media gets a refusal toast.
            statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaListener.onActionClicked();
                    User user = SessionManager.getInstance().getUser();
                    if (user == null) {
                        LawyerListAdapter.this.activity.startActivity(new Intent(LawyerListAdapter.this.activity, LoginActy.class));
                    } else {
                        if (user.isChecked()) {
                            ToastUtils.showToast(LawyerListAdapter.this.activity, activity.getResources().getString(R.string.no_jumplawyer));
                        } else if (user.getuId() != media.getPublisher().getuId()) {
                            CallLawyerDialog dialog = new CallLawyerDialog(LawyerListAdapter.this.activity, media.getPublisher());
                            dialog.show();
                        } else {
                            ToastUtils.showToast(LawyerListAdapter.this.activity, "不能与自己发起直连");
                        }
                    }
                }
            });
            // Title and container both route to onClick, which opens the media detail.
            titleText.setOnClickListener(this);
            containerLayout.setOnClickListener(this);
        }

        /**
         * The duration and tag views are made visible and the listener is notified before the
         * rapid-click check, so they run even for a throttled click. The activity receives
         * AccountManager.ANDROID_USERINFO_VIDEO_REQUEST (300) in onActivityResult.
         */
        public void openDetail(String mediaId) {
            durationText.setVisibility(View.VISIBLE);
            tagText.setVisibility(View.VISIBLE);
            mediaListener.onActionClicked();
            if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                return;
            }
            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            intent.putExtra("string_data", mediaId);
            LawyerListAdapter.this.activity.startActivityForResult(intent, AccountManager.ANDROID_USERINFO_VIDEO_REQUEST);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_layout:
                case R.id.mediaTitle:
                    // Both ids open the detail page for the bound media, passing its av id as a
                    // string.
                    openDetail(String.valueOf(media.getAvId()));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Profile row for one lawyer: identity, rating and counters, follow button, live-room entry,
     * prevue banner, and client tags with comments.
     */
    private class LawyerInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FlowLayout lawyerTagLayout;

        private TextView nameText;
        private TextView hintText;
        private TextView followText;
        private ImageView followIcon;
        private RelativeLayout followLayout;
        private RoundedImageView avatarView;
        private ImageView verifiedIcon;
        private TextView starText;
        private RatingBar ratingBar;
        private TextView consultDurationText;
        private TextView consultUnitText;
        private TextView interactionNumText;
        private TextView videoNumText;
        private TextView userNumText;
        private TextView companyText;
        private TextView locationText;
        private TextView seniorityText;
        private ConvenientBanner bannerView;
        private FrameLayout noticeContainer;
        private LinearLayout liveButton;
        private LinearLayout companyLayout;
        private LinearLayout locationLayout;
        private LinearLayout seniorityLayout;
        private View locationDivider;
        private View extraView;
        private TextView resumeText;
        private LinearLayout resumeLayout;
        private View resumeDivider;

        /**
         * Built in bindLawyer only when the room status is non-zero; null makes the live button do
         * nothing.
         */
        private Live live = null;
        private LiveRoomInfo liveRoomInfo;
        private AdNoticeList adNoticeList;
        private User lawyer;

        private String lawyerTags;
        private TextView professionText;
        private TextView signatureText;
        private UserInfoTagAndComment tagAndComment;
        /**
         * Rebuilt on every bind: one type-0 entry holding all tag strings, followed by one type-1
         * entry per lawyer comment; TagCommentDialog displays it.
         */
        private ArrayList<UserInfoTagAndComment> tagAndCommentList;
        private TagFlowLayout tagFlowLayout;
        private TextView moreTagsText;
        private LinearLayout tagsLayout;
        /**
         * When true, the live button finishes the current activity instead of opening a live
         * screen.
         */
        private boolean fromLive = false;

        public LawyerInfoViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            nameText = (TextView) itemView.findViewById(R.id.lawyer_name);
            hintText = (TextView) itemView.findViewById(R.id.follow_hint);
            followText = (TextView) itemView.findViewById(R.id.follow_text);
            followIcon = (ImageView) itemView.findViewById(R.id.follow_icon);
            followLayout = (RelativeLayout) itemView.findViewById(R.id.follow_layout);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.hostAvatarImg);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.verified_icon);
            starText = (TextView) itemView.findViewById(R.id.star_text);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            consultDurationText = (TextView) itemView.findViewById(R.id.consult_duration_text);
            consultUnitText = (TextView) itemView.findViewById(R.id.consult_unit_text);
            interactionNumText = (TextView) itemView.findViewById(R.id.interaction_num_text);
            videoNumText = (TextView) itemView.findViewById(R.id.video_num_text);
            userNumText = (TextView) itemView.findViewById(R.id.user_num_text);
            companyText = (TextView) itemView.findViewById(R.id.company_text);
            locationText = (TextView) itemView.findViewById(R.id.location_text);
            seniorityText = (TextView) itemView.findViewById(R.id.seniority_text);
            noticeContainer = (FrameLayout) itemView.findViewById(R.id.prevue_view);
            bannerView = (ConvenientBanner) itemView.findViewById(R.id.banner_convenient);
            liveButton = (LinearLayout) itemView.findViewById(R.id.live_button);
            followButton = (LinearLayout) itemView.findViewById(R.id.follow_button);
            companyLayout = (LinearLayout) itemView.findViewById(R.id.company_layout);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.location_layout);
            seniorityLayout = (LinearLayout) itemView.findViewById(R.id.seniority_layout);
            locationDivider = itemView.findViewById(R.id.location_divider);
            extraView = itemView.findViewById(R.id.extra_divider);
            resumeText = (TextView) itemView.findViewById(R.id.resume_text);
            resumeLayout = (LinearLayout) itemView.findViewById(R.id.resume_layout);
            resumeDivider = itemView.findViewById(R.id.resume_divider);

            tagsLayout = itemView.findViewById(R.id.tag_layout);
            moreTagsText = (TextView) itemView.findViewById(R.id.more_tags_text);
            tagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.flow_layout);

            lawyerTagLayout = (FlowLayout) itemView.findViewById(R.id.layout_lawyer_tag);
            professionText = (TextView) itemView.findViewById(R.id.profession_text);
            signatureText = (TextView) itemView.findViewById(R.id.signature_text);

            // Listeners are set once here; setFollowState sets the follow listener again on each
            // state change.
            liveButton.setOnClickListener(this);
            followButton.setOnClickListener(this);
            moreTagsText.setOnClickListener(this);
        }

        /**
         * Copies the parts of UserInfo that the click handlers read later, so they match the row
         * as last bound.
         */
        private void bind(final int position, UserInfo info) {
            lawyer = info.getLawyer();
            liveRoomInfo = info.getLiveRoomInfo();
            adNoticeList = info.getAdNoticeList();
            tagAndComment = info.getUserInfoTagAndComment();
            fromLive = info.isFromLive();
            // A fresh list on each bind keeps entries of a previously bound lawyer out of the
            // dialog.
            tagAndCommentList = new ArrayList<>();
            bindLawyer(info);
        }

        private void bindLawyer(UserInfo info) {
            lawyerTags = lawyer.getLawyerTags();
            AppActions.showTags(lawyerTagLayout, lawyerTags, context);

            AppActions.loadAvatar(LawyerListAdapter.this.activity, avatarView, lawyer.getAvatarThubmnail(), lawyer.getGender(), lawyer.getVerifiedStatus());

            if (!TextUtils.isEmpty(info.getLawyer().getProfessionName())) {
                professionText.setText(info.getLawyer().getProfessionName());
                professionText.setVisibility(View.VISIBLE);
            } else {
                professionText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(lawyer.getSignature())) {
                signatureText.setVisibility(View.VISIBLE);
                signatureText.setText(lawyer.getSignature());
            } else {
                signatureText.setVisibility(View.GONE);
            }
            // The star value passes through a string so parseFloat works whatever numeric type
            // getStar returns; the bar is display-only.
            starText.setText(lawyer.getStar() + "");
            ratingBar.setStar(Float.parseFloat(lawyer.getStar() + ""));
            ratingBar.setClickable(false);
            // Consultation duration is shown divided by 60.
            consultDurationText.setText(String.valueOf(lawyer.getConsultDuration() / 60));
            interactionNumText.setText(String.valueOf(lawyer.getInteractionNum()));
            userNumText.setText(String.valueOf(lawyer.getUserNum()));
            videoNumText.setText(String.valueOf(lawyer.getTotalVideoNum()));

            // Each optional section hides when its text is empty; the texts themselves are set
            // below in every case.
            if (!TextUtils.isEmpty(lawyer.getCompany())) {
                companyLayout.setVisibility(View.VISIBLE);
            } else {
                companyLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(lawyer.getLocation())) {
                locationLayout.setVisibility(View.VISIBLE);
                locationDivider.setVisibility(View.VISIBLE);
            } else {
                locationLayout.setVisibility(View.GONE);
                locationDivider.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(lawyer.getResume())) {
                resumeDivider.setVisibility(View.VISIBLE);
                resumeLayout.setVisibility(View.VISIBLE);
            } else {
                resumeDivider.setVisibility(View.GONE);
                resumeLayout.setVisibility(View.GONE);
            }

            resumeText.setText(lawyer.getResume());

            companyText.setText(lawyer.getCompany());
            locationText.setText(lawyer.getLocation());

            // Seniority 0 displays as 1年; any other value is shown as is, e.g. 3 gives 3年.
            if (lawyer.getSeniority() == 0) {
                seniorityText.setText("1年");
            } else {
                seniorityText.setText(lawyer.getSeniority() + "年");
            }

            // The initial state comes from UserInfo.isFollowed, while later toggles read and
            // update the lawyer's getIsFollowed.
            setFollowState(info.isFollowed());

            // Status 0 means no room: the button becomes INVISIBLE, keeping its space, and live is
            // cleared so a recycled holder cannot open an earlier lawyer's room.
            if (liveRoomInfo.getStatus() == 0) {
                liveButton.setVisibility(View.INVISIBLE);
                live = null;
            } else {
                // Copies addresses, room id, chat room id and living id into a Live with status 0;
                // this object is what the live button sends in its intent.
                live = new Live();
                live.setPublisher(lawyer);
                live.setPublisherId(lawyer.getuId());
                live.setRoomId(liveRoomInfo.getRoomId());
                live.setSourceAddress(liveRoomInfo.getSourceAddress());
                live.setRtmpDownstreamAddress(liveRoomInfo.getRtmpDownstreamAddress());
                live.setFlvDownstreamAddress(liveRoomInfo.getFlvDownstreamAddress());
                live.setChatRoomId(liveRoomInfo.getChatRoomId());
                live.setStatus(0);
                live.setLiveId(liveRoomInfo.getLivingId());
                liveButton.setVisibility(View.VISIBLE);
            }

            // Every prevue gets this lawyer as sender before the banner binds, since the cards
            // read the sender's avatar and nickname.
            if (adNoticeList != null && adNoticeList.getPrevueList() != null && adNoticeList.getPrevueList().size() > 0) {
                noticeContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < adNoticeList.getPrevueList().size(); i++) {
                    adNoticeList.getPrevueList().get(i).setSender(lawyer);
                }
                initPrevueBanner(adNoticeList.getPrevueList());
            } else {
                noticeContainer.setVisibility(View.GONE);
            }

            //律师标签
            if (tagAndComment != null && tagAndComment.getLawTagList() != null && tagAndComment.getLawTagList().size() > 0) {
                // Each tag becomes its name with its count in brackets, e.g. a tag counted 3 times
                // reads X(3).
                tagsLayout.setVisibility(View.VISIBLE);
                ArrayList<String> tagList = new ArrayList<>();
                for (int i = 0; i < tagAndComment.getLawTagList().size(); i++) {
                    tagList.add(tagAndComment.getLawTagList().get(i).getTagName() + "(" + tagAndComment.getLawTagList().get(i).getTagCount() + ")");
                }
                UserInfoTagAndComment infoTag = new UserInfoTagAndComment();
                infoTag.setTagList(tagList);
                infoTag.setType(0);
                tagAndCommentList.add(infoTag);
                // Each lawyer comment is added as a type-1 entry after the single tag entry.
                for (int i = 0; i < tagAndComment.getLawyerCommentList().size(); i++) {
                    UserInfoTagAndComment comments = new UserInfoTagAndComment();
                    comments.setType(1);
                    comments.setUserInfoLawyerComment(tagAndComment.getLawyerCommentList().get(i));
                    tagAndCommentList.add(comments);
                }

                final LayoutInflater inflater = LayoutInflater.from(activity);
                List<String> tagsList = new ArrayList<>();
                // at most six tags are shown
                if(tagList.size() > 6){
                    // Example: nine tags show the first six here, while the dialog list keeps all
                    // nine.
                    tagsList.addAll(tagList.subList(0, 6));
                } else {
                    tagsList.addAll(tagList);
                }
                // Inflates one item_lawyer_tag TextView per tag string.
                tagFlowLayout.setAdapter(new TagAdapter<String>(tagsList) {
                    @Override
                    public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, String o) {
                        TextView tv = (TextView) inflater.inflate(R.layout.item_lawyer_tag, tagFlowLayout, false);
                        tv.setText(o);
                        return tv;
                    }
                });
            } else {
                tagsLayout.setVisibility(View.GONE);
            }

            // Follow is hidden only for a logged-in viewer who is this lawyer or whose account is
            // checked; logged-out viewers see it.
            if (SessionManager.getInstance().getUser() != null && (info.isSelf() || SessionManager.getInstance().getUser().isChecked())) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
            // The name limit depends on whether the follow button takes room: with it visible,
            // names over 4 characters show 4 plus "..."; without it, names over 7 show 6 plus
            // "...", so a 7-character name stays whole and an 8-character one is cut to 6.
            if(followButton.getVisibility() == View.VISIBLE){
                if(info.getLawyer().getRealName().length() > 4){
                    nameText.setText(info.getLawyer().getRealName().substring(0, 4) + "...");
                }else{
                    nameText.setText(info.getLawyer().getRealName());
                }
            }else{
                if(info.getLawyer().getRealName().length() > 7){
                    nameText.setText(info.getLawyer().getRealName().substring(0, 6) + "...");
                }else{
                    nameText.setText(info.getLawyer().getRealName());
                }
            }
        }

        /**
         * Fills the banner with one card per prevue; each holder is told the list size and whether
         * it exceeds five, which createView and UpdateUI use for styling.
         */
        private void initPrevueBanner(final List<AdNotice> list) {
            bannerView.setPages(
                    new CBViewHolderCreator<AdNoticeBannerHolder>() {
                        @Override
                        public AdNoticeBannerHolder createHolder() {
                            return new AdNoticeBannerHolder(list.size(), list.size() > 5);
                        }
                    }, list)
                    .setPageIndicator(new int[]{R.drawable.banner_point_unaccept, R.drawable.index_point_selected})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // No looping, start at the first card, parallax paging, and the indicator dots hidden.
            bannerView.setCanLoop(false);
            bannerView.setcurrentitem(0);
            bannerView.setPageTransformer(new ParallaxTransformer(63));
            bannerView.getBottomPoint().setVisibility(View.GONE);
        }

        /**
         * Followed shows the followed string and hides the icon; unfollowed shows 关注 with the
         * icon.
         */
        private void setFollowState(boolean isFollowed) {
            followText.setText(isFollowed ? activity.getString(R.string.isfocus) : "关注");
            followIcon.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
            followButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            User user = SessionManager.getInstance().getUser();
            switch (v.getId()) {
                case R.id.follow_button:
                    // Logged-out viewers go to login, and checked accounts get a toast and cannot
                    // follow.
                    if (SessionManager.getInstance().getUser() == null) {
                        activity.startActivity(new Intent(activity, LoginActy.class));
                        return;
                    }
                    if(user.isChecked()){
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_jumplawyer));
                        return;
                    }
                    // The toggle reads the lawyer's current flag; the button, the flag and the
                    // toast change only inside the callback passed to AppActions.
                    if (lawyer.getIsFollowed() == 0) {
                        AppActions.follow(lawyer.getuId(), new Callback() {
                            @Override
                            public void execute() {
                                setFollowState(true);
                                lawyer.setIsFollowed(1);
                                ToastUtils.showToast(activity, "关注成功！");
                            }
                        });
                    } else {
                        AppActions.unfollow(lawyer.getuId(), new Callback() {
                            @Override
                            public void execute() {
                                setFollowState(false);
                                lawyer.setIsFollowed(0);
                                ToastUtils.showToast(activity, "取消关注成功！");
                            }
                        });
                    }
                    break;
                case R.id.more_tags_text:
                    // Opens the dialog with the tag and comment list built in bindLawyer.
                    new TagCommentDialog(LawyerListAdapter.this.activity, tagAndCommentList).show();
                    break;
                case R.id.live_button:
                    // live is null when the room status was 0.
                    if (live == null) return;

                    if (SessionManager.getInstance().getUser() != null) {
                        // Opened from a live screen: this activity is finished rather than
                        // starting another live screen.
                        if (fromLive) {
                            activity.finish();
                        } else {
                            Intent liveIntent;
                            Bundle bundle;
                            // Type 4 opens LiveUserActivity after the LiveSettings and LiveParams
                            // singletons are set for a non-host viewer with this user's and the
                            // publisher's keys; any other type opens LiveMemberActy.
                            if (live.getType() != 4) {
                                liveIntent = new Intent(activity, LiveMemberActy.class);
                                bundle = new Bundle();
                            } else {
                                liveIntent = new Intent(activity, LiveUserActivity.class);
                                bundle = new Bundle();
                                LiveSettings.getInstance().setLiveStatus(0);
                                LiveSettings.getInstance().setHostMode(false);
                                LiveSettings.getInstance().setUserId(StringUtils.buildKey(SessionManager.getInstance().getUser().getuId()));
                                LiveParams.setHostKey(StringUtils.buildKey(live.getPublisherId()));
                                LiveParams.setHostUid(String.valueOf(live.getPublisherId()));
                                LiveParams.setHostAvatar(live.getAdvisoringAvatar());
                                // The room id is cast down to int here.
                                LiveParams.setRoomId((int) live.getRoomId());
                            }
                            // Both targets receive the Live under "liveInfo" inside the
                            // "liveBundle" extra.
                            bundle.putSerializable("liveInfo", live);
                            liveIntent.putExtra("liveBundle", bundle);
                            activity.startActivity(liveIntent);
                        }
                    } else {
                        activity.startActivity(new Intent(activity, LoginActy.class));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Banner card for one prevue notice: cover, sender nickname, title, live time, tags and a
     * booking toggle with its count.
     */
    private class AdNoticeBannerHolder implements Holder<AdNotice> {
        private LinearLayout cardLayout;
        private RoundAngleImageView coverImage;
        private TextView orderButton;
        private TextView nicknameText;
        private TextView titleText;
        private TextView timeText;
        private FlowLayout tagLayout;
        private View divider;
        private View overlayView;

        private AdNotice notice;
        /**
         * Size of the prevue list; a value of 1 switches createView to the single-card style.
         */
        private int noticeCount;
        /**
         * True when the list holds more than five notices.
         */
        private boolean manyNotices;

        public AdNoticeBannerHolder(int noticeCount, boolean manyNotices) {
            this.noticeCount = noticeCount;
            this.manyNotices = manyNotices;
        }


        /**
         * Empty or null tags hide the layout but keep its space. Example: "a,b" adds two boxes
         * with indexes 0 and 1, while "," splits into no elements, so the whole string is added as
         * one box.
         */
        private void addTags(String tagName) {
            if (TextUtils.isEmpty(tagName)) {
                tagLayout.setVisibility(View.INVISIBLE);
                return;
            }
            tagLayout.setVisibility(View.VISIBLE);
            // Cleared first so each call shows only this notice's tags.
            tagLayout.removeAllViews();
            String[] tags = tagName.split(",");
            if (tags.length > 0) {
                for (int i = 0; i < tags.length; i++) {
                    tagLayout.addView(LayoutHelper.createTitleBox(activity, tags[i], i));
                }
            } else {
                tagLayout.addView(LayoutHelper.createTitleBox(activity, tagName, 0));
            }
        }

        /**
         * The selected state of the button mirrors whether the viewer has booked this notice.
         */
        public void updateOrderState() {
            orderButton.setSelected(notice.isOrdered());
        }

        @Override
        public View createView(Context context) {
            View v = View.inflate(context, R.layout.item_lawyer_prevue_card, null);
            overlayView = v.findViewById(R.id.overlay_layout);
            cardLayout = (LinearLayout) v.findViewById(R.id.prevue_card);
            coverImage = (RoundAngleImageView) v.findViewById(R.id.hostAvatarImg);
            orderButton = (TextView) v.findViewById(R.id.order_text);
            nicknameText = (TextView) v.findViewById(R.id.nickname_text);
            titleText = (TextView) v.findViewById(com.garritia.lvdou.R.id.title);
            timeText = (TextView) v.findViewById(com.garritia.lvdou.R.id.time);
            divider = v.findViewById(R.id.data_divider);
            tagLayout = (FlowLayout) v.findViewById(R.id.layout_tag);
            // A lone card gets the banner background, 10dp side margins and no divider.
            if (noticeCount == 1) {
                cardLayout.setBackgroundResource(R.drawable.banner_bg);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
                linearParams.leftMargin = DimenUtil.dp2px(context, 10);
                linearParams.rightMargin = DimenUtil.dp2px(context, 10);
                cardLayout.setLayoutParams(linearParams);
                divider.setVisibility(View.GONE);
            }
            return v;
        }

        @Override
        public void UpdateUI(final Context context, int position, final AdNotice notice) {
            this.notice = notice;
            // With more than five notices, the card at position 4 (the fifth) is covered by an
            // overlay.
            if (position == 4 && manyNotices) {
                overlayView.setVisibility(View.VISIBLE);
                // swallows clicks on the overlay
                overlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                overlayView.setVisibility(View.GONE);
            }

            updateOrderState();
            // Cover choice: the notice cover if present, else the default male avatar when the
            // sender has no thumbnail, else the sender's thumbnail; the sender was set in
            // bindLawyer.
            if (!TextUtils.isEmpty(notice.getCover())) {
                AppActions.loadImage(context, coverImage, notice.getCover());
            } else if (TextUtils.isEmpty(notice.getSender().getAvatarThubmnail())) {
                coverImage.setImageResource(R.drawable.avatar_user_male);
            } else {
                AppActions.loadImage(context, coverImage, notice.getSender().getAvatarThubmnail());
            }
            nicknameText.setText(notice.getSender().getNickName());
            titleText.setText(notice.getTitle());
            timeText.setText(TimeUtils.formatLiveTime(notice.getLiveTime()));
            addTags(notice.getTagName());
            // The booking count reads e.g. "12人预约".
            orderButton.setText(notice.getPrevueNumber() + "人预约");
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(context, AdNoticeDetailActy.class);
                    detailIntent.putExtra("string_data", "" + notice.getPrevueId());
                    context.startActivity(detailIntent);
                }
            });
            // Logged-in viewers toggle booking on notices they did not send; tapping one's own
            // notice does nothing, and logged-out viewers go to login.
            orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = SessionManager.getInstance().getUser();
                    if (user != null) {
                        if (user.getuId() != notice.getSenderUid()) {
                            if (notice.isOrdered()) {
                                AppActions.cancelPrevue(notice.getPrevueId(), new Callback2() {
                                    @Override
                                    public void onComplete() {
                                        // State and count change locally only inside the callback,
                                        // e.g. a count of 12 becomes 11 on cancel.
                                        notice.setIsOrdered(0);
                                        notice.setPrevueNumber(notice.getPrevueNumber() - 1);
                                        orderButton.setText(notice.getPrevueNumber() + "人预约");
                                        updateOrderState();
                                    }
                                });
                            } else {
                                AppActions.bookPrevue(notice.getPrevueId(), new Callback2() {
                                    @Override
                                    public void onComplete() {
                                        // After booking, e.g. a count of 12 becomes 13 and the
                                        // button turns selected.
                                        notice.setIsOrdered(1);
                                        notice.setPrevueNumber(notice.getPrevueNumber() + 1);
                                        orderButton.setText(notice.getPrevueNumber() + "人预约");
                                        updateOrderState();
                                    }
                                });
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
