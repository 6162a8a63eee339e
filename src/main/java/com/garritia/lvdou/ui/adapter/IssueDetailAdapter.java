/*
 * Shows an issue's detail screen as one RecyclerView list and handles posting and deleting
 * comments from that list. getItemViewType maps each IssueDetailInfo's type code to a view type,
 * onCreateItemViewHolder inflates the matching layout and holder, and onBindItemViewHolder sends
 * the item to that holder's bind method. Comment posting uses state shared with the holders. A
 * comment row's reply button sets replyTarget and sendComment reads it, then clears it. The stats
 * row supplies the commentCountView that refreshCommentCount writes to, and the consult row sets
 * consultTotalNum for the count row. The media listener, comment listener and video player are set
 * from outside and must be in place before rows that use them are created or clicked.
 */
package com.garritia.lvdou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.lvdou.R;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueDetailInfo;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.TextComment;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.QuestionDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.LayoutHelper;
import com.garritia.lvdou.util.ReplySpanHelper;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.BottomCommentBar;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Wired to the shared BottomCommentBar as both its send and praise listener, so the adapter owns
 * the comment input for the whole screen. The footer row is handled alongside the data rows by the
 * load-more base class.
 */
public class IssueDetailAdapter extends BaseLoadMoreAdapter<IssueDetailInfo, RecyclerView.ViewHolder>
        implements BottomCommentBar.OnPraiseBtnClickListener
        ,BottomCommentBar.OnSendBtnClickListener {

    private Context context;
    private Activity activity;
    /**
     * The comment being replied to, or null for a top-level comment. It is set by the reply button
     * in CommentViewHolder, read by sendComment and reset to null after every send attempt,
     * whether it succeeds or fails.
     */
    private TextComment replyTarget;
    private int issueId;
    /**
     * Written by ConsultViewHolder.bindConsult and read by ConsultCountViewHolder, so it only
     * holds the current value once a consult row has been bound.
     */
    private int consultTotalNum;
    /**
     * Supplied by the hosting screen rather than inflated here, so one bar serves every comment
     * row.
     */
    private BottomCommentBar commentBar;
    /**
     * Swapped with commentBar for users whose isChecked() is true. sendComment shows this layout
     * and hides the bar, and a comment's reply button does the reverse.
     */
    private LinearLayout replyLayout;
    /**
     * Not set in the constructor. It is assigned by StatsViewHolder.bindViews, so
     * refreshCommentCount can only run after a stats row (type 7) has been created.
     */
    private TextView commentCountView;
    /**
     * Passed into each MediaViewHolder at creation, so setVideoPlayer must be called before any
     * type 2 row is inflated.
     */
    private VideoDialogHelper videoPlayer;
    OnMediaPlayListener mediaListener;
    OnCommentSentListener commentListener;
    /**
     * Row position that the send click passes to sendComment, and from there back to
     * OnCommentSentListener.onCommentSent. The host sets it from outside.
     */
    public int pendingPosition;
    /**
     * Counter that changes locally: +1 after each successful post and -1 after each successful
     * delete. refreshCommentCount shows it in the stats row.
     */
    public int commentCount = 0;

    /**
     * Keeps the Activity both as an Activity, for starting screens and reading strings, and as a
     * Context. It registers this adapter on the comment bar at once, so the bar reports to it
     * before any row is bound.
     */
    public IssueDetailAdapter(Activity activity, int issueId, BottomCommentBar commentBar, LinearLayout replyLayout) {
        this.activity = activity;
        this.context = activity;
        this.issueId = issueId;
        this.commentBar = commentBar;
        this.replyLayout = replyLayout;
        commentBar.setHint("");
        this.commentBar.setOnSendBtnClickListener(this);
        this.commentBar.setOnPraiseBtnClickListener(this);
    }

    /**
     * Posts the bar's text as a comment on issueId, as a reply to replyTarget if one is set. A
     * user who is not logged in is sent to login first. Blank input shows a toast and sends
     * nothing.
     */
    private void sendComment(final int position) {
        // Trimmed first, so input made only of spaces counts as empty in the check below.
        String textComment = commentBar.getText().toString().trim();

        // Login is checked before the text, so a user who is not logged in always gets the login
        // screen, even with an empty box.
        if (SessionManager.getInstance().getUser() == null) {
            showLoginPrompt(activity.getString(R.string.prompt_login_required),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.login));
            return;
        }

        if (StringUtils.isEmpty(textComment)) {
            Toast.makeText(activity, "说点什么吧！~", Toast.LENGTH_SHORT).show();
            return;
        }
        // For users whose isChecked() is true, the bar is hidden and replyLayout is shown as soon
        // as a send starts.
        if (SessionManager.getInstance().getUser().isChecked()) {
            replyLayout.setVisibility(View.VISIBLE);
            commentBar.setVisibility(View.GONE);
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // Client-side timestamp in milliseconds since the epoch, taken when the user taps send.
        paramsMap.put("created", System.currentTimeMillis());
        paramsMap.put("content", textComment);
        paramsMap.put("issueId", issueId);
        paramsMap.put("", SessionManager.getInstance().getUser().getuId());
        paramsMap.put("commentType", String.valueOf(1));
        // With no reply target, both reply fields are sent as 0L, which marks the comment as
        // top-level.
        paramsMap.put("repliedId", replyTarget != null ? replyTarget.getCommentId() : 0L);
        paramsMap.put("repliedUid", replyTarget != null ? replyTarget.getPublisher().getuId() : 0L);

        // The map is turned into one JSON body and posted with postJson, not as form fields.
        String textChatEntityJson = JsonUtils.toJson(paramsMap);
        ApiRequests.postJson(ApiUrls.ISSUE_COMMENT, textChatEntityJson, new ResponseCallback<AbsResponse<TextComment>>() {
            @Override
            public void onResponse(AbsResponse<TextComment> response) {
                // A response counts as success only if it is non-null, reports success and carries
                // data. Anything else takes the failure path below.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The shown count is adjusted locally instead of being reloaded. For example,
                    // a shown count of 4 becomes 5 once this post succeeds.
                    commentCount++;
                    refreshCommentCount();
                    commentBar.toggleKeyboard(0);
                    commentBar.clearInput();
                    commentBar.setHint("");
                    replyTarget = null;
                    // commentListener must have been set with setCommentListener before a comment
                    // is posted successfully, because it is called here without a null check.
                    commentListener.onCommentSent(position);
                } else {
                    // On failure the input and reply state are still reset, so the next send
                    // starts as a fresh top-level comment.
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    commentBar.toggleKeyboard(0);
                    commentBar.clearInput();
                    commentBar.setHint("");
                    replyTarget = null;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network error resets the bar the same way as a failed response, but leaves
                // commentCount unchanged.
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                commentBar.toggleKeyboard(0);
                commentBar.setHint("");
                commentBar.clearInput();
                replyTarget = null;
            }
        });
    }

    /**
     * Writes the local counter into the view captured by the stats row. This overwrites the total
     * that bindStats displayed from the server data.
     */
    private void refreshCommentCount() {
        commentCountView.setText(String.valueOf(commentCount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each view type from getItemViewType picks one layout and holder. Types 1 and 3 share
        // live_list_item but use different holders. Types 7 and 8 share
        // issue_detail_comment_header. Any type not listed, including 4, gets an empty row.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.consulting_list_item, parent, false);
            return new ConsultViewHolder(itemView);
        } else if (viewType == 5) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.issue_detail_reply, parent, false);
            return new ReplyViewHolder(itemView);
        }else if (viewType == 8) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.issue_detail_comment_header, parent, false);
            return new ConsultCountViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.live_list_item, parent, false);
            return new LiveUserViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.media_list_item, parent, false);
            // The player is given at construction, so setVideoPlayer called after this row exists
            // has no effect on it.
            return new MediaViewHolder(itemView, videoPlayer);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.live_list_item, parent, false);
            return new LiveViewHolder(itemView);
        } else if (viewType == 6) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.detail_comment_list_item, parent, false);
            // The adapter's context is the same Activity passed to the constructor.
            return new CommentViewHolder(itemView, context);
        }else if (viewType == 7) {
            View statsView = LayoutInflater.from(activity).inflate(R.layout.issue_detail_comment_header, parent, false);
            return new StatsViewHolder(statsView);
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(itemView);
        }
    }

    /**
     * Must be called before the list first shows media rows, since each MediaViewHolder keeps the
     * player it was built with.
     */
    public void setVideoPlayer(VideoDialogHelper videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Host callbacks for video rows. onMediaPlay receives the row's player views in a map keyed by
     * string names. onPlayRequested runs before any navigation or dialog that starts from a media
     * row.
     */
    public interface OnMediaPlayListener {
        void onMediaPlay(int position, Media media, Map<Object, Object> map);
        void onPlayRequested();
    }

    public void setMediaListener(OnMediaPlayListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Called only after the server accepts a new comment, with the pendingPosition that was
     * current when the send started.
     */
    public interface OnCommentSentListener {
        void onCommentSent(int position);
    }

    public void setCommentListener(OnCommentSentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Tells the host about playback before the rapid-click check, so a throttled tap still calls
     * onPlayRequested but opens nothing. The media id is passed to MediaDetailActy under the
     * "string_data" extra.
     */
    public void openMediaDetail(String avId) {
        mediaListener.onPlayRequested();
        if (ClickThrottle.isRapidClickOffline(activity)){
            return;
        }
        Intent intent = new Intent(activity, MediaDetailActy.class);
        intent.putExtra("string_data", avId);
        activity.startActivity(intent);
    }

    /**
     * Starts LoginActy directly. The title and button labels are accepted from callers but not
     * shown in any dialog.
     */
    public void showLoginPrompt(String title, String cancel, final String ok) {
        Intent intent = new Intent(activity, LoginActy.class);
        activity.startActivity(intent);
    }

    /**
     * Dispatch goes by holder class, not view type. Comment rows receive only the TextComment
     * inside the item, while all other holders get the whole IssueDetailInfo. Type 7 stats rows
     * are built only through this path.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty-row check is last, so any holder class not listed above gets no binding.
        if (holder instanceof ConsultViewHolder) {
            ((ConsultViewHolder) holder).bindConsult(position, getItem(position));
        } else if (holder instanceof LiveUserViewHolder) {
            ((LiveUserViewHolder) holder).bindLiveUser(position, getItem(position));
        } else if (holder instanceof MediaViewHolder) {
           ((MediaViewHolder) holder).bindMedia(position, getItem(position));
        } else if (holder instanceof LiveViewHolder) {
           ((LiveViewHolder) holder).bindLive(position, getItem(position));
        } else if (holder instanceof StatsViewHolder) {
           ((StatsViewHolder) holder).bindStats(position, getItem(position));
        } else if (holder instanceof  CommentViewHolder) {
            ((CommentViewHolder) holder).bindComment(position, getItem(position).getTextComment());
        } else if (holder instanceof ReplyViewHolder) {
            ((ReplyViewHolder)holder).bindReply(position, getItem(position));
        } else if (holder instanceof  ConsultCountViewHolder) {
            ((ConsultCountViewHolder)holder).bindConsultCount(position, getItem(position));
        }else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bindEmpty(position);
        }
    }

    /**
     * A data type is passed through as the view type only when it is 0, 1, 2, 3, 5, 6, 7 or 8. Any
     * other type becomes 4, which onCreateItemViewHolder turns into an empty row.
     */
    @Override
    public int getItemViewType(int position) {
        // The extra row after the last data item is the footer when showFooter is set. getItem is
        // not called for it.
        if (position == getDataCount() && showFooter) {
            // footer row
            return Integer.MIN_VALUE;
        } else if (getItem(position).getType() == 0) {
            return 0;
        } else if (getItem(position).getType() == 5) {
            return 5;
        } else if (getItem(position).getType() == 8) {
            return 8;
        } else if (getItem(position).getType() == 1) {
            return 1;
        } else if (getItem(position).getType() == 2) {
            return 2;
        } else if (getItem(position).getType() == 3) {
            return 3;
        } else if (getItem(position).getType() == 6) {
            return 6;
        } else if (getItem(position).getType() == 7) {
            return 7;
        }else {
            return 4;
        }
    }

    /**
     * Handles only the send button, and rapid repeat taps are dropped by ClickThrottle before the
     * id is checked.
     */
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isRapidClickOffline(activity)){
            return;
        }
        if (view.getId() == R.id.btn_send) {
            sendComment(pendingPosition);
        }
    }

    /**
     * Row that shows the comment total. It also hands its count TextView to the adapter so later
     * posts and deletes can update it.
     */
    private class StatsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout statsLayout;

        public StatsViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            statsLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            // Assigned to the adapter field, not to a holder field, so the most recently created
            // stats holder is the one refreshCommentCount updates.
            commentCountView = (TextView) itemView.findViewById(R.id.comment_count_view);
        }

        /**
         * Shows the server's total and hides the whole layout when the total is 0. A later
         * refreshCommentCount can change the text but does not show the layout again.
         */
        private void bindStats(int position, IssueDetailInfo issueDetailInfo) {
            commentCountView.setText(String.valueOf(issueDetailInfo.getTotalCount()));
            int visible = View.VISIBLE;
            if(issueDetailInfo.getTotalCount() == 0) {
                visible = View.GONE;
            }
            statsLayout.setVisibility(visible);
        }
    }

    /**
     * Header row for the consultation count. It prefers the count in its own item and falls back
     * to consultTotalNum.
     */
    private class ConsultCountViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout countLayout;
        private LinearLayout consultLayout;
        private TextView hintText;
        private TextView countText;

        public ConsultCountViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            countLayout = (LinearLayout)itemView.findViewById(R.id.ll_layout);
            consultLayout = (LinearLayout)itemView.findViewById(R.id.consult_layout);
            hintText = (TextView) itemView.findViewById(R.id.hint_text);
            countText = (TextView) itemView.findViewById(R.id.comment_count_view);
        }

        /**
         * Example: if the item's consult has totalNum 3, the text is set to "3" and the layout is
         * shown. If totalNum is 0, the layout is hidden and the text keeps the consultTotalNum
         * value set first.
         */
        private void bindConsultCount(int position, IssueDetailInfo info) {
            countText.setText(String.valueOf(consultTotalNum));
            int visible = View.VISIBLE;
            if (info.getConsult().getTotalNum() == 0) {
                visible = View.GONE;
            } else {
                hintText.setText("");
                countText.setText(String.valueOf(info.getConsult().getTotalNum()));
            }
            countLayout.setVisibility(visible);
        }
    }

    /**
     * Holder for view type 4 and any unknown type. Its binding does nothing, so the row shows only
     * what item_empty inflates.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }
        private void bindViews() {

        }
        private void bindEmpty(int position) {

        }
    }

    /**
     * Reply row for the issue. The content always comes from getIssueReply().
     */
    private class ReplyViewHolder extends RecyclerView.ViewHolder {
        private TextView typeLabel;
        private TextView contentText;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            typeLabel = (TextView)itemView.findViewById(R.id.type_label);
            contentText = (TextView)itemView.findViewById(R.id.content_text);
        }

        private void bindReply(int position, IssueDetailInfo info) {
            contentText.setText(info.getIssueReply().getContent());
            // The label is updated only for comment types "3" and "2". For any other type it is
            // left unchanged.
            if (info.getIssueReply().getCommentType().equals("3")) {
                typeLabel.setText("");
            } else if (info.getIssueReply().getCommentType().equals("2")) {
                typeLabel.setText("");
            }
        }
    }

    /**
     * Main row for the consultation itself: its text, tags, sender, time, location, red-packet
     * summary and settled status.
     */
    private class ConsultViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private FlowLayout tagLayout;
        private RelativeLayout infoLayout;
        private RoundedImageView avatarView;
        private ImageView verifiedIcon;
        private TextView nicknameText;
        private TextView timeText;
        private TextView locationText;
        private TextView locationLabel;
        private ImageView statusIcon;
        private LinearLayout redPacketLayout;
        private View redPacketDivider;
        private TextView redPacketText;
        private TextView expiredText;
        private View emptyView;

        public ConsultViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            contentText = (TextView) itemView.findViewById(R.id.issue_content_text);
            tagLayout = (FlowLayout)itemView.findViewById(R.id.tag_layout);
            infoLayout = (RelativeLayout)itemView.findViewById(R.id.rl_info);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar_image);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.icon_verified);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_issue_nickname);
            locationText = (TextView) itemView.findViewById(R.id.location_text);
            locationLabel = (TextView) itemView.findViewById(R.id.location_label);
            statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
            timeText = (TextView) itemView.findViewById(R.id.tv_create_time);
            redPacketLayout = (LinearLayout) itemView.findViewById(R.id.red_packet_layout);
            redPacketDivider = itemView.findViewById(R.id.red_packet_divider);
            redPacketText = (TextView) itemView.findViewById(R.id.red_packet_view);
            expiredText = (TextView) itemView.findViewById(R.id.also_red_packet);
            emptyView = itemView.findViewById(R.id.empty_view);
        }

        /**
         * Every optional part is set to visible or hidden on each bind, so a recycled row never
         * shows another consult's location, red packet or status.
         */
        private void bindConsult(int position, IssueDetailInfo info) {
            Issue consult = info.getConsult();
            contentText.setText(consult.getContent());
            bindTags(consult.getLawTag());
            // Source "2" replaces the sender's avatar with the default icon and the nickname with
            // a blank. The verified icon below still follows the sender's verifiedStatus.
            if(consult.getSource().equals("2")){
                avatarView.setImageResource(R.drawable.login_default_icon);
            } else {
                AppActions.loadAvatar(activity, avatarView, consult.getSender().getAvatarThubmnail(), consult.getSender().getGender(), consult.getSender().getVerifiedStatus());
            }
            // Only verifiedStatus 2 shows the badge. It is INVISIBLE otherwise, so the icon still
            // takes up its space in the layout.
            if(consult.getSender().getVerifiedStatus() == 2) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                verifiedIcon.setVisibility(View.INVISIBLE);
            }
            nicknameText.setText(consult.getSource().equals("2") ? "" : consult.getSender().getNickName());
            timeText.setText(TimeUtils.formatTime(consult.getCreated()));
            // Side effect used by ConsultCountViewHolder, which reads this value when it binds.
            consultTotalNum = consult.getTotalNum();
            // The location label and value are shown or hidden together, and only when the
            // location text is non-empty.
            if (!TextUtils.isEmpty(consult.getLocation())) {
                locationLabel.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(consult.getLocation());
            } else {
                locationLabel.setVisibility(View.GONE);
                locationText.setVisibility(View.GONE);
            }
            // The red-packet line and its divider appear only for a positive amount, and the line
            // also shows the packet count and how many were taken.
            if (consult.getAmount() > 0) {
                redPacketDivider.setVisibility(View.VISIBLE);
                redPacketLayout.setVisibility(View.VISIBLE);
                redPacketText.setText(""+consult.getAmount()+""+consult.getRedPacketNum()+"个红包,已抢走" + consult.getCurrentPacket()+"");
            } else {
                redPacketLayout.setVisibility(View.GONE);
                redPacketDivider.setVisibility(View.GONE);
            }
            // Status 2 gets the settled icon plus an expired-packets note. Every other status gets
            // the unsettled icon, and the note is hidden.
            if (consult.getStatus() == 2) {
                statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.issue_consultation_settle));
                expiredText.setText("剩余红包已过期。");
                expiredText.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.issue_consultation_unsettle));
                expiredText.setVisibility(View.GONE);
            }
            // emptyView is shown only when the consult has no entries at all, which is when
            // totalNum is 0.
            if (consult.getTotalNum() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the flow layout with one box per comma-separated tag, each given its index. Empty
         * or null tags make the layout INVISIBLE and leave its old boxes in place.
         */
        private void bindTags(String tags) {
            if (TextUtils.isEmpty(tags)) {
                tagLayout.setVisibility(View.INVISIBLE);
                return;
            }
            tagLayout.setVisibility(View.VISIBLE);
            // Cleared before adding, so tag boxes from a recycled row are not kept.
            tagLayout.removeAllViews();

            // Example: "civil,labor" gives two boxes, with indexes 0 and 1. String.split drops
            // trailing empty pieces, so an input made only of commas such as ",," gives an empty
            // array.
            String[] tagNames = tags.split(",");
            if (tagNames.length > 0) {
                for (int j = 0; j < tagNames.length; j++) {
                    tagLayout.addView(LayoutHelper.createTitleBox(activity, tagNames[j], j));
                }
                return;
            }

            // Reached only when split returned no pieces, as with ",,". In that case the raw
            // string becomes a single box.
            tagLayout.addView(LayoutHelper.createTitleBox(activity, tags, 0));
        }
    }

    /**
     * Live row for view type 1. It shows the publisher and the cover, and adds click handlers for
     * the publisher's profile and the member screen.
     */
    private class LiveUserViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout liveContainer;
        private RoundedImageView avatarView;
        private ImageView badgeView;
        private TextView nicknameText;
        private TextView titleText;
        private TextView tagsText;
        private TextView viewNumText;
        private RelativeLayout memberLayout;
        private RoundedImageView coverImage;
        private ImageView playIcon;
        private LinearLayout profileLayout;

        public LiveUserViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            liveContainer = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar_image);
            badgeView = (ImageView) itemView.findViewById(R.id.icon_verified);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            titleText = (TextView) itemView.findViewById(R.id.live_title_text);
            tagsText = (TextView) itemView.findViewById(R.id.tags_text);
            viewNumText = (TextView) itemView.findViewById(R.id.view_number);
            memberLayout = (RelativeLayout) itemView.findViewById(R.id.iv_rl);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.iv_riv);
            playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
            profileLayout = (LinearLayout) itemView.findViewById(R.id.ll_profile);
        }

        /**
         * The live data comes from the item's getIssueDetailLiveAudio().getLiveUser(). The badge
         * and play icon are always shown, whatever the publisher's status.
         */
        private void bindLiveUser(int position, IssueDetailInfo info) {
            final Live live = info.getIssueDetailLiveAudio().getLiveUser();
            AppActions.loadAvatar(activity, avatarView, live.getPublisher().getAvatarThubmnail(), live.getPublisher().getGender(), live.getPublisher().getVerifiedStatus());
            badgeView.setVisibility(View.VISIBLE);
            nicknameText.setText(live.getPublisher().getNickName());
            tagsText.setText(live.getPublisher().getLawyerTags());
            viewNumText.setText(live.getViewNum()+"");
            AppActions.loadImage(itemView.getContext(), coverImage, live.getCoverUrl());
            playIcon.setVisibility(View.VISIBLE);

            // Both branches build the same intent, so the profile opens with isSelf false whether
            // or not anyone is logged in.
            profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (SessionManager.getInstance().getUser() == null) {
                        intent = new Intent(activity, UserInfoActy.class);
                    } else {
                        intent = new Intent(activity, UserInfoActy.class);
                    }
                    intent.putExtra("userInfo", live.getPublisher());
                    intent.putExtra("isSelf", false);
                    activity.startActivity(intent);
                }
            });
            // The member screen needs a logged-in user. Otherwise LoginActy opens instead. The
            // Live object travels as a Serializable inside a Bundle under "liveBundle".
            memberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SessionManager.getInstance().getUser() == null) {
                        activity.startActivity(new Intent(activity, LoginActy.class));
                        return;
                    }
                    Intent intent = new Intent(activity, LiveMemberActy.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("liveInfo", live);
                    intent.putExtra("liveBundle", bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Live row for view type 3. It uses the same layout and live data as LiveUserViewHolder but
     * sets no click handlers and blanks the view-number text.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout liveContainer;
        private RoundedImageView avatarView;
        private ImageView badgeView;
        private TextView nicknameText;
        private TextView titleText;
        private TextView tagsText;
        private TextView emptyText;
        private RelativeLayout coverContainer;
        private RoundedImageView coverImage;
        private ImageView playIcon;

        public LiveViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            liveContainer = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar_image);
            badgeView = (ImageView) itemView.findViewById(R.id.icon_verified);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            titleText = (TextView) itemView.findViewById(R.id.live_title_text);
            tagsText = (TextView) itemView.findViewById(R.id.tags_text);
            emptyText = (TextView) itemView.findViewById(R.id.view_number);
            coverContainer = (RelativeLayout) itemView.findViewById(R.id.iv_rl);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.iv_riv);
            playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
        }

        private void bindLive(int position, IssueDetailInfo info) {
            final Live live = info.getIssueDetailLiveAudio().getLiveUser();
            AppActions.loadAvatar(activity, avatarView, live.getPublisher().getAvatarThubmnail(), live.getPublisher().getGender(), live.getPublisher().getVerifiedStatus());
            badgeView.setVisibility(View.VISIBLE);
            nicknameText.setText(live.getPublisher().getNickName());
            tagsText.setText(live.getPublisher().getLawyerTags());
            emptyText.setText("");
            AppActions.loadImage(itemView.getContext(), coverImage, live.getCoverUrl());
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Video row for view type 2. Its cover, container, button, tag, duration and up-image views
     * are registered with the shared VideoDialogHelper so the player can play inside this row.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout itemContainer;
        private RelativeLayout userLayout;
        private RelativeLayout infoLayout;
        private TextView durationText;
        private ImageView thumbImage;
        private TextView titleText;
        private TextView dateText;
        private TextView playCountText;
        private TextView commentCountText;
        private RoundedImageView avatarView;
        private ImageView verifiedIcon;
        private TextView nicknameText;
        private TextView lawyerTagsText;
        private RelativeLayout liveRequestLayout;
        private TextView chargeText;
        private TextView tagText;
        private TextView redPacketText;

        /**
         * Replaced on each bindMedia, so onClick always acts on the item the row currently shows.
         */
        private Media media;
        private Live live;

        /**
         * View group where the player shows the video for this row, registered with
         * VideoDialogHelper in bindMedia.
         */
        private FrameLayout playerContainer;
        private ImageView coverImage;
        private ImageView playButton;
        private ImageView upImage;
        private VideoDialogHelper player;

        /**
         * bindViews runs before the player is stored, which works because bindViews only finds
         * views and sets click listeners.
         */
        public MediaViewHolder(View itemView, VideoDialogHelper player) {
            super(itemView);
            bindViews();
            this.player = player;
        }

        private void bindViews() {
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.media_item_layout);
            userLayout = (RelativeLayout) itemView.findViewById(R.id.lawyer_info_layout);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_info);

            durationText = (TextView) itemView.findViewById(R.id.duration_text);
            thumbImage = (ImageView) itemView.findViewById(R.id.thumb_image);
            titleText = (TextView) itemView.findViewById(R.id.title);
            dateText = (TextView) itemView.findViewById(R.id.tv_media_publish_time);
            playCountText = (TextView) itemView.findViewById(R.id.tv_media_look_num);
            commentCountText = (TextView) itemView.findViewById(R.id.tv_number);
            tagText= (TextView)itemView.findViewById(R.id.lion_tv);

            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar_image);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.icon_verified);
            nicknameText = (TextView) itemView.findViewById(R.id.nickname_text);
            lawyerTagsText = (TextView) itemView.findViewById(R.id.lawyer_tag_text);

            liveRequestLayout = (RelativeLayout) itemView.findViewById(R.id.iv_linear_layout);
            chargeText = (TextView) itemView.findViewById(R.id.iv_one_iv_one_minute);
            redPacketText = (TextView) itemView.findViewById(R.id.red_packet);

            playerContainer = (FrameLayout) itemView.findViewById(R.id.list_item_container);
            playButton = (ImageView) itemView.findViewById(R.id.list_item_btn);
            tagText= (TextView)itemView.findViewById(R.id.lion_tv);
            upImage = (ImageView) itemView.findViewById(R.id.upRoundImageView);
            // Created in code, not taken from the layout, and handed to the player as the row's
            // cover image.
            coverImage = new ImageView(activity);

            // One click handler serves five views, and onClick tells them apart by view id.
            liveRequestLayout.setOnClickListener(this);
            itemContainer.setOnClickListener(this);
            userLayout.setOnClickListener(this);
            infoLayout.setOnClickListener(this);
            titleText.setOnClickListener(this);
        }

        /**
         * Binds one media item and its publisher. It then registers the row's views with the
         * player under position and the tag "RecyclerView2List", the same pair used in
         * setPlayPositionAndTag, so the player can find this row by position.
         */
        private void bindMedia(final int position, IssueDetailInfo info) {
            media = info.getIssueDetailLiveAudio().getAudiovisual();
            live = info.getIssueDetailLiveAudio().getLiveUser();
            titleText.setText(media.getAvTitle());
            AppActions.loadAvatar(activity, avatarView, live.getPublisher().getAvatarThubmnail(),live.getPublisher().getGender(), live.getPublisher().getVerifiedStatus());
                  // Opens the publisher's profile with isSelf true only when a user is logged in
                  // and their uId equals the publisher's. Otherwise isSelf is false.
                  avatarView.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          boolean isSb = false;
                          Intent intent;
                          if (SessionManager.getInstance().getUser() == null) {
                              intent = new Intent(activity, UserInfoActy.class);
                              intent.putExtra("userInfo", live.getPublisher());
                              intent.putExtra("isSelf", isSb);
                              activity.startActivity(intent);
                          } else {
                              if (live.getPublisher().getuId() == SessionManager.getInstance().getUser().getuId()) {
                                  intent = new Intent(activity, UserInfoActy.class);
                                  intent.putExtra("userInfo", live.getPublisher());
                                  isSb = true;
                              } else {
                                  intent = new Intent(activity, UserInfoActy.class);
                                  intent.putExtra("userInfo", live.getPublisher());
                              }
                              intent.putExtra("isSelf", isSb);
                              activity.startActivity(intent);
                          }
                      }
                  });
            nicknameText.setText(live.getPublisher().getNickName());
            // Cover scaling is set before the image loads into the view made in code.
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppActions.loadImage(context, coverImage, media.getCoverUrl());
            // Registered again on every bind, so a recycled holder is tied to its new position.
            player.addVideoPlayer(position, coverImage,
                    "RecyclerView2List", playerContainer,
                    playButton, tagText, durationText,upImage, false);
            if (!TextUtils.isEmpty(media.getTagName())) {
                tagText.setText(media.getTagName());
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.INVISIBLE);
            }
            durationText.setText(TimeUtils.formatDuration(media.getAvDuration()));
            dateText.setText(TimeUtils.formatTime(media.getCreated()));

            // Play and comment counts are hidden when zero but their text is still set, so a later
            // value is shown right away if visibility changes.
            playCountText.setVisibility(media.getPlayTotal() == 0 ? View.GONE : View.VISIBLE);
            playCountText.setText(media.getPlayTotal() + "");
            String tag = "";
            // Example: lawyer tags "civil,labor" give "  civil  labor", each tag preceded by two
            // spaces.
            String[] tags = live.getPublisher().getLawyerTags().split(",");
            if (tags.length > 0) {
                for (int i = 0; i < tags.length; i++) {
                    tag = tag + "" + "  " + tags[i];
                }
            }
            lawyerTagsText.setText(""+tag);

            commentCountText.setVisibility(media.getCommentTotal() == 0 ? View.GONE : View.VISIBLE);
            commentCountText.setText(media.getCommentTotal() + "");
            // Starts inline playback for this row. It refreshes the list, gives the host this
            // row's player views, marks this position as the playing one and resumes from a saved
            // offset if there is one.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called before the new position is set, so every row rebinds and registers
                    // its views with the player again.
                    notifyDataSetChanged();
                    // The string keys are the names the host's onMediaPlay reads the views by, so
                    // they must match on both sides.
                    Map<Object, Object> map = new HashMap<>();
                    map.put("imageView",coverImage);
                    map.put("list_item_container",playerContainer);
                    map.put("listItemBtn",playButton);
                    map.put("media_tag",tagText);
                    map.put("durationTv",durationText);
                    map.put("upRoundImageView",upImage);
                    map.put("media",media);
                    map.put("position",position);
                    // Goes through the outer adapter's mediaListener, which must be set before any
                    // play tap.
                    getOuter().mediaListener.onMediaPlay(position,media,map);
                    player. setPlayPositionAndTag(position,"RecyclerView2List");

                    // Saved offsets come from the static QuestionDetailActy.instance, so that
                    // screen must exist. Example: if the map holds 12000 for this position,
                    // playback starts at 12000. With no entry, or no map, it starts at 0.
                    Map<Integer,Integer> playPositionsMap=QuestionDetailActy.instance.getPlayPositions();
                             if(playPositionsMap!= null && playPositionsMap.get(position) != null){
                                      player.startPlay(media.getAvUrl(0),playPositionsMap.get(position));
                              }else{
                                     player.startPlay(media.getAvUrl(0),0);
                             }
                }
            });
            // The charge shown on the live-request button comes from the live publisher, not from
            // the media item.
            chargeText.setText(live.getPublisher().getCharge() + "");
            // The red-packet badge shows only when getRedPacketNew() is positive. The
            // String.valueOf check always passes.
            if (String.valueOf(info.getIssueDetailLiveAudio().getRedPacketNew()) != null
                    && info.getIssueDetailLiveAudio().getRedPacketNew() > 0) {
                redPacketText.setText("" + info.getIssueDetailLiveAudio().getRedPacketNew() + "");
                redPacketText.setVisibility(View.VISIBLE);
            } else {
                redPacketText.setVisibility(View.GONE);
            }
        }

        /**
         * Dispatches on view id. Every case reads the media or live object stored by the latest
         * bindMedia, and all cases except the item and title cases call onPlayRequested first.
         */
        @Override
        public void onClick(View view) {
             switch (view.getId()) {
                 // Item and title taps open the media detail screen through openMediaDetail, which
                 // applies the rapid-click throttle.
                 case R.id.media_item_layout:
                 case R.id.title:
                     openMediaDetail(String.valueOf(media.getAvId()));
                     break;
                 // Live-request tap: a user who is not logged in goes to login. A user whose
                 // isChecked() is true gets a tip toast. Any other user gets CallLawyerDialog,
                 // unless they are the publisher, in which case a toast explains that they cannot
                 // call themselves.
                 case R.id.iv_linear_layout:
                     mediaListener.onPlayRequested();
                     User user = SessionManager.getInstance().getUser();
                     if (user == null) {
                         Intent intent = new Intent(activity, LoginActy.class);
                         activity.startActivity(intent);
                         return;
                     } else if (user.isChecked()) {
                         ToastUtils.showToast(activity, activity.getResources().getString(R.string.lawyer_request_lawyer_tips));
                     } else if (user.getuId() != live.getPublisher().getuId()) {
                         CallLawyerDialog dialog = new CallLawyerDialog(activity, live.getPublisher());
                         dialog.show();
                     }else{
                         ToastUtils.showToast(activity, "不能与自己发起直连");
                     }
                     break;
                 // Both info areas open the publisher's profile. isSelf is true only for a
                 // logged-in user whose uId matches the publisher's.
                 case R.id.rl_info:
                 case R.id.lawyer_info_layout:
                     mediaListener.onPlayRequested();
                     User user1 = SessionManager.getInstance().getUser();
                     if (user1 == null) {
                         Intent intent = new Intent(activity, UserInfoActy.class);
                         intent.putExtra("userInfo", live.getPublisher());
                         intent.putExtra("isSelf", false);
                         activity.startActivity(intent);
                     } else {
                         Intent intent = new Intent(activity, UserInfoActy.class);
                         intent.putExtra("userInfo", live.getPublisher());
                         intent.putExtra("isSelf", live.getPublisher().getuId() == SessionManager.getInstance().getUser().getuId());
                         activity.startActivity(intent);
                     }
                     break;
                 default:break;
             }
        }

        /**
         * Gives the anonymous listeners above a name for the enclosing adapter, used to reach its
         * mediaListener.
         */
        private IssueDetailAdapter getOuter() {
            return IssueDetailAdapter.this;
        }
    }

    /**
     * Row for one text comment. It shows the publisher and the content with a reply marker, opens
     * reply input on tap, and offers deletion on long press of the user's own comment.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatarView;
        private TextView nicknameText;
        private TextView timeText;
        private TextView contentText;
        private View replyButton;
        private View badgeView;
        private Context context;

        public CommentViewHolder(View itemView,Context context) {
            super(itemView);
            this.context=context;
            bindViews(itemView);

        }

        private void bindViews(View itemView){
            avatarView = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.time);
            replyButton = itemView.findViewById(R.id.iv_right_arrow);
            badgeView = itemView.findViewById(R.id.iv_lawyer_badge);
        }

        /**
         * Sets every listener again on each bind so the closures capture this row's comment and
         * position. The shared replyTarget and commentBar belong to the outer adapter.
         */
        public void bindComment(final int position, final TextComment comment) {
            AppActions.loadAvatar(context, avatarView, comment.getPublisher().getAvatarThubmnail(), comment.getPublisher().getGender(), comment.getPublisher().getVerifiedStatus());
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            nicknameText.setText(comment.getPublisher().getNickName());
            timeText.setText(TimeUtils.formatTime(comment.getCreated()));
            // A reply name is looked up only when repliedUid is nonzero, which matches the 0L that
            // sendComment sends for top-level comments.
            String replyName = comment.getRepliedUid() != 0 ? comment.getRepliedUser().getNickName() : null;
            // ReplySpanHelper builds the shown text from the trimmed content and the replied
            // user's name, which is null for top-level comments.
            CharSequence spannable = ReplySpanHelper.buildReplySpannable(context, contentText, comment.getContent().trim(), replyName);
            contentText.setText(spannable);
            // Users cannot reply to themselves, so the reply button is hidden on the logged-in
            // user's own comments and shown on all others.
            if (SessionManager.getInstance().getUser() != null && comment.getPublisher().getuId() == SessionManager.getInstance().getUser().getuId()) {
                this.replyButton.setVisibility(View.GONE);
            } else {
              this.replyButton.setVisibility(View.VISIBLE);
            }
            // The badge follows the publisher's isChecked() flag, not verifiedStatus.
            if (comment.getPublisher().isChecked()) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }

            // Makes this comment the reply target and focuses the shared bar, which sendComment
            // then uses.
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user who is not logged in is sent to LoginActy. Nothing in the reply state
                    // changes.
                    if (SessionManager.getInstance().getUser() == null) {
                        getOuter().showLoginPrompt(context.getString(R.string.prompt_login_required),
                                context.getString(R.string.cancel),
                                context.getString(R.string.login));
                        return;
                    }
                    // Reverses the swap that sendComment makes for users whose isChecked() is
                    // true, so the bar is visible again for typing.
                    if (SessionManager.getInstance().getUser().isChecked()) {
                        replyLayout.setVisibility(View.GONE);
                        commentBar.setVisibility(View.VISIBLE);
                    }
                    // The reply target is set only for someone else's comment. For the user's own
                    // comment, which can arrive here through a recycled row, the reply target is
                    // cleared and a plain comment follows.
                    if (comment.getPublisher().getuId() != SessionManager.getInstance().getUser().getuId()) {
                        replyTarget = comment;
                        commentBar.toggleKeyboard(1);
                        commentBar.setHint(""+comment.getPublisher().getNickName());
                    } else {
                        replyTarget = null;
                        commentBar.toggleKeyboard(1);
                        commentBar.setHint("");
                    }
                }
            });

            // A tap anywhere else on the row starts a top-level comment, dropping any pending
            // reply target.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SessionManager.getInstance().getUser() == null) {
                        getOuter().showLoginPrompt(context.getString(R.string.prompt_login_required),
                                context.getString(R.string.cancel),
                                context.getString(R.string.login));
                        return;
                    }
                    replyTarget = null;
                    commentBar.toggleKeyboard(1);
                    commentBar.setHint("");
                }
            });

            // Only the logged-in author of the comment gets the delete dialog. The listener
            // returns false in both cases.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (SessionManager.getInstance().getUser() == null || comment.getPublisher().getuId() != SessionManager.getInstance().getUser().getuId()){
                       return false;
                    }
                    // Passes the adapter position captured at bind time, which is later used to
                    // remove the item from the list.
                    showDeleteDialog(comment.getCommentId(),position);
                    return false;
                }
            });
        }

        /**
         * Shows a confirm/cancel dialog. Confirming posts the delete request, and on success the
         * row is removed from the list.
         */
        public void showDeleteDialog(final long commentId,final int position) {
            // Rapid repeat long presses return before any dialog is built.
            if (ClickThrottle.isRapidClickOffline(context)) return;
            final CenterDialog dialog = new CenterDialog(context, context.getString(R.string.comment_delete),
                    "", CenterDialog.MODE.NORMAL);
            // Only the message and the two buttons are shown. The title is hidden.
            dialog.getTitleText().setVisibility(View.GONE);
            dialog.setBtn1Text(context.getString(R.string.confirm));
            dialog.setBtn2Text(context.getString(R.string.cancel));

            // The first button is set to "confirm" and the second to "cancel". Only onBtn2Click
            // dismisses the dialog in code.
            dialog.setClickListener(new CenterDialog.ClickListener() {
                @Override
                public void onBtn1Click() {
                    // The comment id is sent both as a form field and as part of the URL, after
                    // the user's uId.
                    Map<String, String> map = new HashMap<>();
                    map.put("commentId", ""+commentId);
                    // getUser() is not null-checked here. The long-press guard ensures a logged-in
                    // author when the dialog opens.
                    ApiRequests.postForm(ApiUrls.DELETE_COMMENT+ SessionManager.getInstance().getUser().getuId()+""+commentId, map, new ResponseCallback<AbsResponse<String>>() {
                         @Override
                          public void onResponse(AbsResponse<String> response) {
                             // A null or unsuccessful response changes nothing and shows no
                             // message.
                             if (response != null && response.isSuccess()) {
                                 ToastUtils.showToast(context, "删除评论成功");
                                 // Removes by the position captured at bind time, then updates the
                                 // local count and refreshes the whole list.
                                 getItems().remove(position);
                                 commentCount--;
                                 refreshCommentCount();
                                 notifyDataSetChanged();
                             }
                         }

                       // A network error only shows a toast. The list and the count stay
                       // unchanged.
                       @Override
                        public void onError(Request request, Exception e) {
                         ToastUtils.showToast(context, "");
                       }
                    });
                }
                @Override
                public void onBtn2Click() {
                      dialog.dismiss();
                }
            });
              dialog.show();
        }
        /**
         * Lets the anonymous listeners reach showLoginPrompt on the enclosing adapter.
         */
        private IssueDetailAdapter getOuter() {
            return IssueDetailAdapter.this;
        }
    }
}
