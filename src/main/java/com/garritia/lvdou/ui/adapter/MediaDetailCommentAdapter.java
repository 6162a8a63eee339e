/*
 * Feeds a RecyclerView whose first row is a media detail header (video, title, author, counts) and
 * whose following rows are text comments, with a load-more footer handled through the base
 * adapter. When the header holder is created, it stores its views in adapter fields. Like, comment
 * and delete callbacks can then redraw counts through refreshCounts without rebinding the header.
 * Likes, new comments and deletions go through ApiRequests; on success they update the shared
 * mediaDetail counts and the comment list in place, while replyTarget records which comment the
 * next sent text answers. setVideoManager and setCallback must be called before the header row is
 * created, because creating it starts playback and reports to the callback.
 */
package com.garritia.lvdou.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.DimenUtil;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.MediaDetail;
import com.garritia.lvdou.bean.TextComment;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.player.PlayerCallbacks;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ReplySpanHelper;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.BottomCommentBar;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Position 0 is always the header, and adapter position p of 1 or more maps to comment index p -
 * 1. Every index conversion below depends on this one-row offset.
 */
public class MediaDetailCommentAdapter extends BaseLoadMoreAdapter<TextComment, RecyclerView.ViewHolder> implements BottomCommentBar.OnSendBtnClickListener, BottomCommentBar.OnPraiseBtnClickListener {
    /**
     * Shared detail object read by the header, the counts and every request. setMediaDetail
     * replaces it.
     */
    public MediaDetail mediaDetail;
    private Activity activity;
    /**
     * videoPanel and the view fields below down to timeText, together with videoContainer and
     * publisherLink, are assigned by MediaViewHolder.bindViews rather than here. They stay null
     * until the header row has been created.
     */
    public LinearLayout videoPanel;
    public TextView durationText;
    private TextView playCountText;
    private TextView likeCountText;
    private TextView commentCountText;
    private View commentRow;
    private LinearLayout authorLayout;
    private RoundedImageView authorAvatar;
    private TextView authorName;
    private TextView timeText;

    /**
     * Play-count gate. The first start tap of a play cycle moves it from 0 to 1 and records a
     * play. Completion and resetPlayState return it to 0.
     */
    public int clickState = 0;
    /**
     * Player helper handed to the header holder when it is created, so it has to be set through
     * setVideoManager beforehand.
     */
    private VideoDialogHelper videoManager;
    private FrameLayout videoContainer;
    private BottomCommentBar commentBar;
    /**
     * Comment that the next sent text answers; null means a plain comment on the media. A
     * comment's reply button sets it. A tap on a comment row and every finished send attempt clear
     * it.
     */
    private TextComment replyTarget;
    public TextView publisherLink;

    /**
     * Host hooks. onInteraction runs before user-driven navigation, and onMediaBound runs when the
     * header starts its video.
     */
    Callback callback;

    /**
     * Registers the adapter as the bar's send and praise listener and clears the hint, so the
     * bar's buttons route into onClick and the request methods below.
     */
    public MediaDetailCommentAdapter(Activity activity, MediaDetail mediaDetail, BottomCommentBar commentBar) {
        this.mediaDetail = mediaDetail;
        mediaDetail.getPublisher();
        this.commentBar = commentBar;
        this.commentBar.setHint("");
        this.commentBar.setOnSendBtnClickListener(this);
        this.commentBar.setOnPraiseBtnClickListener(this);
        this.activity = activity;
        setFullSpanHeader(true);
    }

    /**
     * Flips the current user's like on the media; logged-out users are sent to login instead.
     * getIsLiked 0 posts a like with postJson; any other value posts with postRaw to the same URL.
     * Only a successful response carrying data changes local state: the flag flips, likeTotal
     * moves by one (12 becomes 13 on like, or 11 on unlike), and refreshCounts redraws. A failure
     * only shows a toast and leaves the counts as they were.
     */
    private void toggleLike() {
        if (SessionManager.getInstance().getUser() == null) {
            openLogin(activity.getString(R.string.mine_is_login), activity.getString(R.string.cancel), activity.getString(R.string.confirm));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("", SessionManager.getInstance().getUser().getuId());
        params.put("targetId", mediaDetail.getAudiovisual().getAvId());
        params.put("type", 0);
        String postBody = JsonUtils.toJson(params);
        if (mediaDetail.getIsLiked() == 0) {
            ApiRequests.postJson(ApiUrls.MEDIA_LIKE, postBody, new ResponseCallback<AbsResponse<Object>>() {

                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        ToastUtils.showToast(activity, "");
                        mediaDetail.setIsLiked(1);
                        mediaDetail.getAudiovisual().setLikeTotal(mediaDetail.getAudiovisual().getLikeTotal() + 1);
                        refreshCounts();
                    } else {
                        ToastUtils.showToast(activity, "");
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToast(activity, "");
                }
            });
        } else {
            ApiRequests.postRaw(ApiUrls.MEDIA_LIKE, postBody, new ResponseCallback<AbsResponse<Object>>() {

                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        ToastUtils.showToast(activity, "取消点赞成功");
                        mediaDetail.setIsLiked(0);
                        mediaDetail.getAudiovisual().setLikeTotal(mediaDetail.getAudiovisual().getLikeTotal() - 1);
                        refreshCounts();
                    } else {
                        ToastUtils.showToast(activity, "");
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToast(activity, "");
                }
            });
        }
    }

    /**
     * Posts the bar's trimmed text as a new comment or, when replyTarget is set, as a reply to it.
     * Login is checked before emptiness, so a logged-out user with blank input lands on login
     * rather than the empty-text toast. Whitespace-only input trims to empty and is refused.
     */
    private void sendComment() {
        String commentText = commentBar.getText().toString().trim();
        if (SessionManager.getInstance().getUser() == null) {
            openLogin(activity.getString(R.string.mine_is_login), activity.getString(R.string.cancel), activity.getString(R.string.confirm));
            return;
        }
        if (StringUtils.isEmpty(commentText)) {
            Toast.makeText(activity, "说点什么吧！~", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // created is the client clock in milliseconds at send time, and state is sent as 0 on
        // every post.
        params.put("created", System.currentTimeMillis());
        params.put("content", commentText);
        params.put("", mediaDetail.getAudiovisual().getAvId());
        params.put("", SessionManager.getInstance().getUser().getuId());
        // 判断是否是回复
        params.put("repliedId", replyTarget != null ? replyTarget.getCommentId() : 0L);
        params.put("repliedUid", replyTarget != null ? replyTarget.getPublisher().getuId() : 0L);
        params.put("state", 0);
        String postBody = JsonUtils.toJson(params);

        // replyTarget is read inside these callbacks when the response arrives, so they see the
        // field's value at that moment, not at send time.
        ApiRequests.postJson(ApiUrls.ADD_COMMENT, postBody, new ResponseCallback<AbsResponse<TextComment>>() {

            @Override
            public void onResponse(AbsResponse<TextComment> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    TextComment data = response.getData();
                    // The returned comment gets the current user as publisher and, for replies,
                    // the target's publisher as repliedUser. This lets the new row bind its
                    // avatar, name and reply name without a reload.
                    data.setPublisher(SessionManager.getInstance().getUser());
                    if (replyTarget != null) {
                        // 填充回复内容
                        data.setRepliedUser(replyTarget.getPublisher());
                    }
                    // Inserted at list index 0, which is adapter position 1 just under the header;
                    // hence notifyItemInserted(1). The comment total also rises by one and
                    // refreshCounts redraws it.
                    getItems().add(0, data);
                    mediaDetail.getAudiovisual().setCommentTotal(mediaDetail.getAudiovisual().getCommentTotal() + 1);
                    refreshCounts();
                    notifyItemInserted(1);
                } else {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                }
                // On both success and failure the bar is reset (toggleKeyboard(0), input cleared,
                // hint reset) and the reply target is dropped, so the next send starts as a plain
                // comment.
                commentBar.toggleKeyboard(0);
                commentBar.clearInput();
                commentBar.setHint("");
                replyTarget = null;
            }

            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                commentBar.toggleKeyboard(0);
                commentBar.setHint("");
                commentBar.clearInput();
                replyTarget = null;

            }
        });
    }

    /**
     * 刷新计数信息
     */
    private void refreshCounts() {
        // Redraws likes, plays, publish time and comment count from mediaDetail into the header
        // views stored by MediaViewHolder, so the header row must exist first. Every like,
        // comment, delete and setMediaDetail calls this instead of rebinding the header.
        Media audiovisual = mediaDetail.getAudiovisual();
        likeCountText.setText(audiovisual.getLikeTotal() + "");
        playCountText.setText(audiovisual.getPlayTotal() + "");
        timeText.setText(TimeUtils.formatTime(audiovisual.getCreated()));
        // With zero comments the comment row gets 50dp of vertical padding, otherwise 10dp;
        // horizontal padding is 100dp in both cases. For example, posting the first comment
        // shrinks the row from 50dp to 10dp. A non-zero count is shown with a trailing ")".
        if (audiovisual.getCommentTotal() == 0) {
            commentCountText.setText("");
            commentRow.setPadding(DimenUtil.dp2px(activity, 100), DimenUtil.dp2px(activity, 50), DimenUtil.dp2px(activity, 100), DimenUtil.dp2px(activity, 50));
        } else {
            commentCountText.setText(audiovisual.getCommentTotal() + ")");
            commentRow.setPadding(DimenUtil.dp2px(activity, 100), DimenUtil.dp2px(activity, 10), DimenUtil.dp2px(activity, 100), DimenUtil.dp2px(activity, 10));
        }

        // 设置点赞按钮样式
        likeCountText.setCompoundDrawablesWithIntrinsicBounds(mediaDetail.getIsLiked() == 1 ? R.drawable.ic_nike_like : R.drawable.ic_nike_unlike, 0, 0, 0);
    }

    /**
     * Counts the header as one extra item: 20 loaded comments report 21, and a null list still
     * reports 1 so the header can show.
     */
    @Override
    public int getDataCount() {
        // 首条为视频详情
        return getItems() != null ? super.getDataCount() + 1 : 1;
    }

    /**
     * View type 0 inflates the header holder, which binds itself immediately. Every other type
     * that reaches here inflates a comment row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_detail, parent, false);
            return new MediaViewHolder(itemView, activity, videoManager);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            return new CommentViewHolder(itemView, activity);
        }
    }

    /**
     * Only comment rows bind here, shifted by one for the header: adapter position 3 binds comment
     * index 2. The header fills itself in its constructor, so a rebind of position 0 does not
     * redraw it.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bind(position - 1, getItem(position - 1));
        }
    }

    /**
     * The footer check runs first. With 20 comments the footer sits at position 21 (20 plus the
     * header) and gets Integer.MIN_VALUE while isShowFooter is true. Otherwise position 0 is
     * header type 0 and every other position is comment type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == super.getDataCount() + 1 && isShowFooter()) {
            return Integer.MIN_VALUE;
        }

        return position == 0 ? 0 : 1;
    }

    /**
     * Every click passes the rapid-click throttle first. After that only btn_send acts; any other
     * id ends here with no effect.
     */
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isRapidClickOffline(activity)) {
            return;
        }

        if (v.getId() == R.id.btn_send) {
            sendComment();
        }
    }

    /**
     * 重设视频尺寸
     */
    public void updateVideoSize(int videoWidth, int videoHeight) {
        // Sizes the header's video frame. Source 0 uses the cover's aspect ratio against the
        // screen width: a 1920x1080 cover on a 1080px screen gives a scale of 1.778 and a height
        // of round(1080 / 1.778) = 608px. If the cover width or height is 0, the height falls back
        // to 200dp.
        Media media = mediaDetail.getAudiovisual();
        ViewGroup.LayoutParams containerParams = videoContainer.getLayoutParams();
        ViewGroup.LayoutParams playerParams = videoManager.getGsyVideoPlayer().getLayoutParams();
        int frameHeight;
        if (media.getAvSource() == 0) {
            if (media.getCoverWidth() != 0 && media.getCoverHeight() != 0) {
                float scale = (float) media.getCoverWidth() / (float) media.getCoverHeight();
                frameHeight = Math.round(MediaDetailActy.screenWidth / scale);
            } else {
                frameHeight = DimenUtil.dp2px(activity, 200);
            }
        } else {

            // Other sources get a square frame as wide as the screen, with the player fitted to
            // the video's longer side when both sizes are known. On a 1080px screen, landscape
            // 1920x1080 gives width 1080 and height 607 after int truncation; portrait 720x1280
            // gives width 607 and height 1080. With zero sizes, as in the header's first bind,
            // only the frame is sized.
            int widthLength = MediaDetailActy.screenWidth;
            if (videoWidth > 0 && videoHeight > 0) {
                if (videoWidth > videoHeight) {
                    playerParams.width = widthLength;
                    playerParams.height = (int) ((float) widthLength * ((float) videoHeight / (float) videoWidth));
                } else {
                    playerParams.width = (int) ((float) widthLength * ((float) videoWidth / (float) videoHeight));
                    playerParams.height = widthLength;
                }
                videoManager.getGsyVideoPlayer().setLayoutParams(playerParams);
            }
            frameHeight = MediaDetailActy.screenWidth;
        }
        containerParams.height = frameHeight;
        videoContainer.setLayoutParams(containerParams);
    }

    /**
     * Opens UserInfoActy for the user with this id. onInteraction fires before the throttle, so
     * even a throttled tap reaches the callback, which must already be set. The target starts as
     * the media publisher. If the id differs, the loaded comments are scanned and the first
     * publisher with that id is used; with no match, the media publisher stays.
     */
    public void openUserInfo(long id) {
        callback.onInteraction();
        if(ClickThrottle.isRapidClickOffline(activity)) {
            return;
        }
        User target = mediaDetail.getPublisher();
        if (target.getuId() != id && getList() != null) {
            for (TextComment c : getList()) {
                if (c.getPublisher() != null && c.getPublisher().getuId() == id) {
                    target = c.getPublisher();
                    break;
                }
            }
        }
        // All three branches build the same intent and differ only in isSelf. isSelf is true only
        // when a user is logged in and their uid equals the target's.
        Intent intent;
        boolean isSelf;
        // 未登录
        if (SessionManager.getInstance().getUser() == null) {
            intent = new Intent(activity, UserInfoActy.class);
            intent.putExtra("userInfo", target);
            isSelf = false;
        } else {
            if (target.getuId() == SessionManager.getInstance().getUser().getuId()) {
                intent = new Intent(activity, UserInfoActy.class);
                intent.putExtra("userInfo", target);
                isSelf = true;
            } else {
                intent = new Intent(activity, UserInfoActy.class);
                intent.putExtra("userInfo", target);
                isSelf = false;
            }
        }
        intent.putExtra("isSelf", isSelf);
        activity.startActivity(intent);
    }

    /**
     * Swaps the detail and redraws only the counts; the header's title, author and video keep what
     * they already show.
     */
    public void setMediaDetail(MediaDetail mediaDetail) {
        this.mediaDetail = mediaDetail;
        refreshCounts();
    }

    /**
     * Must be set before the header row is created, because MediaViewHolder stores this reference
     * and uses it during its own construction.
     */
    public void setVideoManager(VideoDialogHelper videoManager) {
        this.videoManager = videoManager;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Starts LoginActy from the adapter's activity.
     */
    public void openLogin(String cotent, String cancel, String confirm) {
        Intent toLogin = new Intent(activity, LoginActy.class);
        activity.startActivity(toLogin);
    }

    /**
     * Binds one comment row and routes its taps into the adapter's shared replyTarget, the comment
     * bar and the delete request.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private RoundedImageView avatarView;
        private View verifiedIcon;
        private TextView nameText;
        private TextView contentText;
        private View replyButton;
        private Context context;

        public CommentViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.name);
            contentText = (TextView) itemView.findViewById(R.id.comment);
            timeText = (TextView)itemView.findViewById(R.id.time);
            replyButton = itemView.findViewById(R.id.reply_btn);
            verifiedIcon = itemView.findViewById(R.id.verified);
        }

        /**
         * Fills and wires the row for one comment. Each bind installs new listeners, so a recycled
         * row never keeps the previous comment's handlers.
         */
        public void bind(final int position, final TextComment comment) {
            AppActions.loadAvatar(context, avatarView, comment.getPublisher().getAvatarThubmnail(), comment.getPublisher().getGender(), comment.getPublisher().getVerifiedStatus());
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserInfo(comment.getPublisher().getuId());
                }
            });
            nameText.setText(comment.getPublisher().getNickName());
            timeText.setText(TimeUtils.formatTime(comment.getCreated()));

            // A comment counts as a reply when repliedUid is non-zero, and then repliedUser must
            // be present for its nickname. With 0 the nickname stays null and the span helper
            // receives no reply name.
            long repliedUid = comment.getRepliedUid();
            String nickname = null;
            if(repliedUid!=0) {
                nickname = comment.getRepliedUser().getNickName();
            }
            contentText.setText(ReplySpanHelper.buildReplySpannable(context,contentText,comment.getContent().trim(),nickname));

            // The reply button shows for logged-out users and on other people's comments, and
            // hides on the current user's own comments.
            if (SessionManager.getInstance().getUser()==null||comment.getPublisher().getuId() != SessionManager.getInstance().getUser().getuId()) {
                replyButton.setVisibility(View.VISIBLE);
            } else {
                replyButton.setVisibility(View.GONE);
            }

            if(comment.getPublisher().isChecked()) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }

            // On another user's comment, reply sets that comment as replyTarget and puts the
            // publisher's nickname into the hint. On one's own comment, it opens the bar for a
            // plain comment. Logged-out users are sent to login first.
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SessionManager.getInstance().getUser()==null) {
                        openLogin(context.getString(R.string.mine_is_login), context.getString(R.string.cancel),
                                context.getString(R.string.confirm));
                        return;
                    }
                    if(comment.getPublisher().getuId() != SessionManager.getInstance().getUser().getuId()) {
                        replyTarget = comment;
                        commentBar.toggleKeyboard(1);
                        commentBar.setHint("" + comment.getPublisher().getNickName());
                    } else {
                        replyTarget = null;
                        commentBar.toggleKeyboard(1);
                        commentBar.setHint("");
                    }

                }
            });
            // Tapping the row body opens the bar for a plain comment on the media and discards any
            // pending reply target.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SessionManager.getInstance().getUser() == null) {
                        openLogin(context.getString(R.string.mine_is_login), context.getString(R.string.cancel),
                                context.getString(R.string.confirm));
                        return;
                    }
                    replyTarget = null;
                    commentBar.toggleKeyboard(1);
                    commentBar.setHint("");
                }
            });
            // Only the comment's own author gets the delete dialog. The list index is the row's
            // current adapter position minus the header. Returning false leaves the long press
            // unconsumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (SessionManager.getInstance().getUser() != null && comment.getPublisher().getuId() == SessionManager.getInstance().getUser().getuId()) {
                        showDeleteDialog(comment.getCommentId(), getAdapterPosition() - 1);
                    }
                    return false;
                }
            });
        }

        /**
         * Asks for confirmation, then deletes the comment on the server. The URL joins the base
         * path, the current user's uid and commentId, and commentId is also sent as a form field.
         * position is the list index captured at the moment of the long press.
         */
        public void showDeleteDialog(final long commentId, final int position) {
            if(ClickThrottle.isRapidClickOffline(context)) {
                return;
            }
            final CenterDialog centerDialog = new CenterDialog(context, context.getString(R.string.cancel_comment_text), "", CenterDialog.MODE.NORMAL);
            centerDialog.getTitleText().setVisibility(View.GONE);
            centerDialog.setBtn1Text(context.getString(R.string.sure));
            centerDialog.setBtn2Text(context.getString(R.string.cancel));
            centerDialog.setClickListener(new CenterDialog.ClickListener() {
                @Override
                public void onBtn1Click() {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("commentId", String.valueOf(commentId));
                    ApiRequests.postForm(ApiUrls.DELETE_COMMENT + SessionManager.getInstance().getUser().getuId() + "" + commentId, params, new ResponseCallback<AbsResponse<String>>() {
                        @Override
                        public void onResponse(AbsResponse<String> response) {
                            // On success the comment is removed at the captured index, the total
                            // drops by one, the counts are redrawn and the whole list is
                            // refreshed, since every later row shifts up. A response without
                            // success changes nothing.
                            if (response != null && response.isSuccess()) {
                                ToastUtils.showToast(context, "删除评论成功");
                                getItems().remove(position);
                                mediaDetail.getAudiovisual().setCommentTotal(mediaDetail.getAudiovisual().getCommentTotal() - 1);
                                refreshCounts();
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            ToastUtils.showToast(context, "");
                        }
                    });
                }

                // The second button is the cancel action and only closes the dialog.
                @Override
                public void onBtn2Click() {
                    centerDialog.dismiss();
                }
            });
            centerDialog.show();
        }
    }

    /**
     * Header row holder. It fills the adapter's shared view fields and binds itself in its
     * constructor, so the header reflects mediaDetail as it stood when the row was created.
     */
    private class MediaViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView contentText;
        private TextView commentsText;
        private View divider;
        private TextView chargeText;
        private TextView lawyerTagsText;
        private RelativeLayout consultButton;
        private RelativeLayout userClickArea;
        private RelativeLayout userClickArea2;
        private Activity activity;
        private VideoDialogHelper videoPlayer;

        private TextView onlineStatusText;
        private LottieAnimationView onlineAnimation;

        public MediaViewHolder(View itemView, Activity activity, VideoDialogHelper videoManager) {
            super(itemView);
            this.activity = activity;
            this.videoPlayer = videoManager;
            bindViews();
        }

        /**
         * Besides its own views, this assigns the adapter fields used by refreshCounts,
         * updateVideoSize and resetPlayState. The cover image is created in code rather than found
         * in the layout. bind() runs at the end, so every lookup must come before it.
         */
        private void bindViews() {
            titleText = (TextView) itemView.findViewById(R.id.title);
            videoContainer = (FrameLayout) itemView.findViewById(R.id.scroll_layout);
            likeCountText = (TextView) itemView.findViewById(R.id.like_total);  //点赞数
            playCountText = (TextView) itemView.findViewById(R.id.video_count);  //播放总数
            timeText = (TextView) itemView.findViewById(R.id.publish_time);
            authorAvatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            authorName = (TextView) itemView.findViewById(R.id.name);
            authorLayout = (LinearLayout) itemView.findViewById(R.id.author_layout);   //用户信息区域
            divider = itemView.findViewById(R.id.divider);
            contentText = (TextView) itemView.findViewById(R.id.content);
            commentRow = itemView.findViewById(R.id.comment_row);
            commentCountText = (TextView) itemView.findViewById(R.id.comment_total);

            onlineStatusText = (TextView) itemView.findViewById(R.id.is_online_text);
            onlineAnimation = (LottieAnimationView) itemView.findViewById(R.id.avatar_border);

            videoPanel = (LinearLayout) itemView.findViewById(R.id.panel);
            publisherLink = (TextView) itemView.findViewById(R.id.publisher_link);
            durationText = (TextView) itemView.findViewById(R.id.duration_btn);
            commentsText = (TextView) itemView.findViewById(R.id.comment_num);

            lawyerTagsText = (TextView) itemView.findViewById(R.id.lawyer_tags);
            // 费用
            chargeText = (TextView) itemView.findViewById(R.id.topic_charge);

            consultButton = (RelativeLayout) itemView.findViewById(R.id.consult_lawyer);

            userClickArea = (RelativeLayout) itemView.findViewById(R.id.user_click_area);
            userClickArea2 = (RelativeLayout) itemView.findViewById(R.id.user_click_area2);

            durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
            listItemContainer = (FrameLayout) itemView.findViewById(R.id.video_panel);
            startButton = (ImageView) itemView.findViewById(R.id.start);
            mediaTag = (TextView) itemView.findViewById(R.id.video_tag);
            upRoundImage = (ImageView) itemView.findViewById(R.id.avatar_tag);
            coverImage =  new ImageView(activity);
            bind();
        }

        /**
         * Fills the header from mediaDetail and starts the video. Source 0 hides the author block
         * and divider. Other sources hide the divider, show the author's avatar, name, tags and
         * charge, and hide the title when it is empty or getIsAdvisory is 1.
         */
        @SuppressLint("RestrictedApi")
        public void bind() {
            String content = "";
            Media avMedia = mediaDetail.getAudiovisual();

            if(avMedia.getAvSource() == 0) {
                authorLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                // With a positive earnest money amount the title is bolded, and titles longer than
                // 25 characters are cut to their first 25; a 30-character title shows as 25 bold
                // characters. Without earnest money the title is plain and uncut.
                if(mediaDetail.getEarnestMoneyAmount() > 0) {
                    if(avMedia.getAvTitle().length() > 25) {
                        content = avMedia.getAvTitle().subSequence(0,25)+ "";
                        SpannableStringBuilder span = new SpannableStringBuilder(content);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        span.setSpan(foregroundColorSpan,25,content.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(styleSpan, 0, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleText.setText(span);
                    } else {
                        content = avMedia.getAvTitle() + "";
                        SpannableStringBuilder span = new SpannableStringBuilder(content);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        span.setSpan(foregroundColorSpan,avMedia.getAvTitle().length(),content.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(styleSpan, 0,avMedia.getAvTitle().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleText.setText(span);
                    }
                } else {
                    titleText.setText(avMedia.getAvTitle());
                }

            } else {
                divider.setVisibility(View.GONE);

                // Once the title is visible, it follows the same bold-and-cut rule as source 0.
                if(TextUtils.isEmpty(avMedia.getAvTitle()) || mediaDetail.getIsAdvisory() == 1) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.VISIBLE);

                    if(mediaDetail.getEarnestMoneyAmount() > 0) {
                        if(avMedia.getAvTitle().length() > 25) {
                            content = avMedia.getAvTitle().subSequence(0,25)+ "";
                            SpannableStringBuilder span = new SpannableStringBuilder(content);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                            span.setSpan(foregroundColorSpan,25,content.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(styleSpan, 0, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleText.setText(span);
                        } else {
                            content = avMedia.getAvTitle() + "";
                            SpannableStringBuilder span = new SpannableStringBuilder(content);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                            span.setSpan(foregroundColorSpan,avMedia.getAvTitle().length(),content.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(styleSpan, 0,avMedia.getAvTitle().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleText.setText(span);
                        }
                    } else {
                        titleText.setText(avMedia.getAvTitle());
                    }
                }

                authorLayout.setVisibility(View.VISIBLE);

                // The publisher's avatar and verification state come from mediaDetail, and tapping
                // the avatar goes through openUserInfo with the publisher's id.
                AppActions.loadAvatar(activity, authorAvatar, mediaDetail.getPublisher().getAvatarThubmnail(), mediaDetail.getPublisher().getGender(),mediaDetail.getPublisher().getVerifiedStatus()    // 是否认证
                );

                authorAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserInfo(mediaDetail.getPublisher().getuId());
                    }
                });
                authorName.setText(mediaDetail.getPublisher().getNickName());

                lawyerTagsText.setText(""+mediaDetail.getPublisher().getLawyerTags());
                chargeText.setText(mediaDetail.getPublisher().getCharge()+"");
            }
            // videoPanel starts hidden here; resetPlayState shows it again after playback
            // completes.
            videoPanel.setVisibility(View.GONE);

            likeCountText.setText(avMedia.getLikeTotal() + "");
            // 设置点赞按钮样式
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(mediaDetail.getIsLiked() == 1 ? R.drawable.ic_nike_like : R.drawable.ic_nike_unlike, 0, 0, 0);

            // Play and comment counts are hidden at zero but still receive their text, so showing
            // them later needs only a visibility change.
            if(avMedia.getPlayTotal() == 0) {
                playCountText.setVisibility(View.GONE);
            } else {
                playCountText.setVisibility(View.VISIBLE);
            }

            playCountText.setText(avMedia.getPlayTotal() + "");

            if(avMedia.getCommentTotal() == 0) {
                commentsText.setVisibility(View.GONE);
            } else {
                commentsText.setVisibility(View.VISIBLE);
            }

            commentsText.setText(avMedia.getCommentTotal() + "");
            timeText.setText(TimeUtils.formatTime(avMedia.getCreated()));
            // The like count also serves as the like button.
            likeCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLike();
                }
            });

            // Zero sizes make updateVideoSize set only the frame height; the player keeps its own
            // layout params.
            updateVideoSize(0, 0);

            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppActions.loadImage((Context) activity, coverImage, avMedia.getCoverUrl());

            // Registers the player at position 0 under the same tag that startVideo uses.
            videoPlayer.addVideoPlayer(0, coverImage, "RecyclerView2List",
                    listItemContainer,
                    startButton,mediaTag,durationTv,upRoundImage,false);

            if(TextUtils.isEmpty(avMedia.getAvContent())) {
                contentText.setVisibility(View.GONE);
            } else {
                // getIsIssue 1 renders the content as HTML; any other value shows it as plain
                // text.
                if(avMedia.getIsIssue() == 1){
                    contentText.setText(Html.fromHtml(""+avMedia.getAvContent()));
                } else {
                    contentText.setText(avMedia.getAvContent());
                }
                contentText.setVisibility(View.VISIBLE);
            }

            //设置外围评论条
            if (avMedia.getCommentTotal() == 0) {
                // Same padding rule as refreshCounts, applied here for the header's first draw.
                commentCountText.setText("");
                commentRow.setPadding(DimenUtil.dp2px(activity, 100), DimenUtil.dp2px(activity, 50), DimenUtil.dp2px(activity, 100), DimenUtil.dp2px(activity, 50));
            } else {
                commentCountText.setText(avMedia.getCommentTotal() + ")");
                commentRow.setPadding(DimenUtil.dp2px(activity, 100), DimenUtil.dp2px(activity, 10), DimenUtil.dp2px(activity, 100), DimenUtil.dp2px(activity, 10));
            }

            publisherLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserInfo(mediaDetail.getPublisher().getuId());
                }
            });
            // The duration button hides the panel and starts playback through the player's own
            // start logic.
            durationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPanel.setVisibility(View.GONE);
                    videoPlayer.getGsyVideoPlayer().startPlayLogic();
                }
            });

            // Binding runs inside onCreateItemViewHolder, so the header starts its video as soon
            // as the row is created.
            startVideo(avMedia);
            videoPlayer.setVideoAllCallBack(new PlayerCallbacks() {
                // On completion the play gate reopens and the panel is shown again. If the player
                // had been shrunk to a small window, it is restored to normal size.
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    clickState = 0;

                    resetPlayState();
                    if (videoPlayer.isSmall()) {
                        videoPlayer.smallVideoToNormal();
                    }
                }

                // Only the first start tap per cycle records a play: clickState moves from 0 to 1,
                // and later taps skip the count until completion or resetPlayState sets it back to
                // 0.
                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                    if (clickState == 0) {
                        clickState = 1;
                        AppActions.addPlayCount(mediaDetail.getAudiovisual().getAvId());
                    }
                }
            });

            // Online state 1 shows the avatar border animation loaded from the loading.json asset,
            // online text, an orange consult button and white charge text. States 2 and 0 show
            // offline text with yellow or gray styling, and stop and hide the animation. Any other
            // value leaves these views as inflated.
            int onlineState = mediaDetail.getPublisher().getOnlineState();
            switch (onlineState) {
                case 1:
                    onlineAnimation.setVisibility(View.VISIBLE);
                    com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(activity, "loading.json", new com.airbnb.lottie.OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
                            onlineAnimation.setComposition(composition);
                            onlineAnimation.setProgress(0.0f);
                            onlineAnimation.playAnimation();
                        }
                    });
                    onlineStatusText.setText(activity.getResources().getString(R.string.online));
                    consultButton.setBackgroundResource(R.drawable.circle_orange_bg);
                    chargeText.setTextColor(activity.getResources().getColor(R.color.white));
                    break;
                case 2:
                    onlineStatusText.setText(activity.getResources().getString(R.string.offline));
                    consultButton.setBackgroundResource(R.drawable.circle_yellow_bg);
                    chargeText.setTextColor(activity.getResources().getColor(R.color.color_f7bc5b));
                    if(onlineAnimation.isAnimating()) {
                        onlineAnimation.cancelAnimation();
                    }

                    onlineAnimation.setVisibility(View.GONE);
                    break;
                case 0:
                    onlineStatusText.setText(activity.getResources().getString(R.string.offline));
                    consultButton.setBackgroundResource(R.drawable.gray_circle_bg);
                    chargeText.setTextColor(activity.getResources().getColor(R.color.color_8C8C8C));
                    if(onlineAnimation.isAnimating()) {
                        onlineAnimation.cancelAnimation();
                    }
                    onlineAnimation.setVisibility(View.GONE);
                    break;
            }

            // A consult tap reports interaction first. A logged-out user goes to login, and a user
            // whose isChecked is true gets the lawyer_no_call toast. On another user's media it
            // opens CallLawyerDialog for the publisher; on one's own media a toast refuses the
            // self call.
            consultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onInteraction();
                    User mine = SessionManager.getInstance().getUser();
                    if(mine == null) {
                        Intent loginIntent = new Intent(activity, LoginActy.class);
                        activity.startActivity(loginIntent);
                    } else {
                        if(mine.isChecked()) {
                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.lawyer_no_call));
                        } else if(mine.getuId() != mediaDetail.getPublisher().getuId()) {
                            new CallLawyerDialog(activity, mediaDetail.getPublisher()).show();
                        } else {
                            ToastUtils.showToast(activity, "不能与自己发起直连");
                        }
                    }
                }
            });

            // Opens the publisher's UserInfoActy with the same isSelf rule as openUserInfo, but
            // without the rapid-click throttle.
            userClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onInteraction();

                    User mine = SessionManager.getInstance().getUser();

                    Intent intent;
                    boolean isSelf;
                    // 未登录
                    if(mine == null) {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("userInfo", mediaDetail.getPublisher());
                        isSelf = false;
                    } else {
                        if (mediaDetail.getPublisher().getuId() == SessionManager.getInstance().getUser().getuId()) {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("userInfo", mediaDetail.getPublisher());
                            isSelf = true;
                        } else {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("userInfo", mediaDetail.getPublisher());
                            isSelf = false;
                        }
                    }
                    intent.putExtra("isSelf", isSelf);
                    activity.startActivity(intent);
                }
            });

            // Same handler as the first user area, for a second tap region.
            userClickArea2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onInteraction();

                    User mine = SessionManager.getInstance().getUser();

                    Intent intent;
                    boolean isSelf;
                    // 未登录
                    if(mine == null) {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("userInfo", mediaDetail.getPublisher());
                        isSelf = false;
                    } else {
                        if (mediaDetail.getPublisher().getuId() == SessionManager.getInstance().getUser().getuId()) {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("userInfo", mediaDetail.getPublisher());
                            isSelf = true;
                        } else {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("userInfo", mediaDetail.getPublisher());
                            isSelf = false;
                        }
                    }
                    intent.putExtra("isSelf", isSelf);
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * Hands the host the media and its player views in a map keyed by fixed names, then sets
         * play position 0 with the list tag. It then starts the URL at index 0 and registers the
         * player with those views. The callback must be set before this runs.
         */
        public void startVideo(Media avMedia) {
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put("imageView",coverImage);
            map.put("list_item_container",listItemContainer);
            map.put("listItemBtn",startButton);
            map.put("media_tag",mediaTag);
            map.put("durationTv",durationTv);
            map.put("upRoundImageView",upRoundImage);
            map.put("media",avMedia);
            callback.onMediaBound(avMedia,map);
            videoPlayer.setPlayPositionAndTag(0, "RecyclerView2List");
            videoPlayer.startPlay(avMedia.getAvUrl(0),0);
            videoPlayer.addVideoPlayer(0, coverImage, "RecyclerView2List",
                    listItemContainer,
                    startButton,mediaTag,durationTv,upRoundImage, false);

        }

        /**
         * Player views looked up in bindViews, except coverImage, which is created there. They are
         * declared after the methods but used throughout the holder.
         */
        private ImageView coverImage;
        private TextView mediaTag;
        private FrameLayout listItemContainer;
        private ImageView startButton;
        private TextView durationTv;
        private ImageView upRoundImage;
    }

    /**
     * Reopens the play-count gate and shows videoPanel again; for source 0 it also hides
     * publisherLink. It relies on the header row existing, since these views come from it.
     */
    public void resetPlayState() {
        clickState = 0;
        Media avMedia = mediaDetail.getAudiovisual();
        if(avMedia.getAvSource() == 0) {
            videoPanel.setVisibility(View.VISIBLE);
            publisherLink.setVisibility(View.GONE);
        } else {
            videoPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Host hooks. onInteraction precedes user-driven navigation from the header and the avatars.
     * onMediaBound receives the header media and a map of its player views just before playback
     * starts.
     */
    public interface Callback {
        void onInteraction();

        void onMediaBound(Media media, Map<Object,Object> map);
    }
}
