/*
 * Binds a question detail screen as a RecyclerView of mixed rows: the question itself, section
 * headers, reply notes, live and recorded lawyer answers, and text comments. Each item's integer
 * type is mapped in getItemViewType, inflated in onCreateItemViewHolder and filled by the matching
 * holder's bindView through onBindItemViewHolder. The adapter also drives a shared
 * BottomCommentBar: comment rows set replyComment and the bar's hint, and the bar's send button
 * posts the comment and then resets the bar. Fields shared across holders (total_media,
 * totleComment and the total_comment view) let one row's data update another row's header.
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

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueDetailInfo;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.TextComment;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.QuestionDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.FaceUtil;
import com.garritia.lvdou.utils.MyListVideoUtil;
import com.garritia.lvdou.utils.specialtyTagUtil;
import com.garritia.lvdou.view.BottomCommentBar;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * The adapter is both the RecyclerView adapter and the listener for the bottom comment bar, which
 * the constructor wires to it.
 */
public class QuestionDetailAdapter extends BaseLoadMoreRecyclerAdapter<IssueDetailInfo, RecyclerView.ViewHolder> implements BottomCommentBar.OnPraiseBtnClickListener, BottomCommentBar.OnSendBtnClickListener {


    /**
     * Answer count copied from the question row by ConsultContentViewHolder.bindView;
     * LawyerMediaTipHolder reads it, so it holds this question's value only once the question row
     * has been bound.
     */
    private int total_media;
    /**
     * Public, so the screen sets it; onClick passes its current value to onClickSendReply, and
     * after a successful post that value is handed back through OnClickReplayListener.clickReplay.
     */
    public int firstPositionOfComment;
    /**
     * Running comment count shown by refreshHeadData: plus one after each successful post, minus
     * one after each successful delete. It starts at 0 and is not read from the comment tip row's
     * getTotalCount, so the two match only if the owner sets this field.
     */
    public int totleComment = 0;
    /**
     * Assigned in CommentTipHolder.initView, so it refers to the count view of the most recently
     * created comment tip row; refreshHeadData writes to it and needs such a row to have been
     * created first.
     */
    private TextView total_comment;

    /**
     * Opens LoginActy from the hosting activity; used when a logged-out user tries to send, reply
     * or start a comment.
     */
    public void showLoginDialog(String msg, String cancel, String tip) {
        Intent intent = new Intent(context, LoginActy.class);
        context.startActivity(intent);
    }


    /**
     * Lets the hosting screen take part in playback and navigation from recorded-answer rows.
     */
    public interface OnClickPlayMediaListener {
        /**
         * Called when a row's play button is tapped, before playback starts, with the row
         * position, its Media and a map of that row's player views keyed by name: imageView,
         * list_item_container, listItemBtn, media_tag, durationTv, upRoundImageView, media and
         * position.
         */
        void clickPlayMediaPosition(int postion, Media media, Map<Object, Object> map);

        /**
         * Called at the start of every click branch of a recorded-answer row and at the start of
         * JumpToMediaDetialAct, before any screen or dialog is opened.
         */
        void clickPlayMedia();
    }

    OnClickPlayMediaListener playMediaListener;

    /**
     * Receives the firstPositionOfComment value captured at send time, once the server has
     * accepted a new comment.
     */
    public interface OnClickReplayListener {
        void clickReplay(int replayPo);
    }

    OnClickReplayListener replayListener;

    /**
     * The play and card click handlers call this listener directly, so it must be set before a
     * recorded-answer row is tapped.
     */
    public void setOnClickPlayMediaListener(OnClickPlayMediaListener listener) {
        this.playMediaListener = listener;
    }

    /**
     * The send success callback calls this listener directly, so it must be set before a comment
     * can be sent successfully.
     */
    public void setOnClickReplayListener(OnClickReplayListener listener) {
        this.replayListener = listener;
    }


    /**
     * Both this and mContext hold the constructor's Activity; this one is used for inflating,
     * starting activities, toasts and dialogs.
     */
    private Activity context;
    private Context mContext;

    /**
     * Null until setListVideoUtil runs; MediaOkViewHolder copies the reference when it is
     * constructed.
     */
    private MyListVideoUtil listVideoUtil;
    /**
     * Sent as issueId with every new comment.
     */
    private int issueId;
    private BottomCommentBar bottomCommentBar;
    /**
     * Swapped with the comment bar for checked users: the reply button hides it and shows the bar,
     * and sending shows it again and hides the bar.
     */
    private LinearLayout bottom_view;

    /**
     * Registers this adapter as the bar's send and praise listener and sets the default hint, so
     * the bar responds as soon as the adapter exists.
     */
    public QuestionDetailAdapter(Activity context, int issueId, BottomCommentBar bottomCommentBar, LinearLayout bottom_view) {
        this.context = context;
        this.mContext = context;
        this.issueId = issueId;
        this.bottomCommentBar = bottomCommentBar;
        this.bottom_view = bottom_view;

        this.bottomCommentBar.setHint("发表评论");
        this.bottomCommentBar.setOnSendBtnClickListener(this);
        this.bottomCommentBar.setOnPraiseBtnClickListener(this);

    }

    /**
     * Comment being replied to, or null for a top-level comment. Set by a row's reply button,
     * cleared by the row click, by the reply button on one's own comment, and in every branch of
     * the send callback.
     */
    private TextComment replyComment;

    /**
     * 回复点击
     */
    private void onClickSendReply(final int firstPositionOfComment) {
        // Reads the trimmed bar text, then checks in order: not logged in opens login, empty text
        // shows a toast, otherwise the comment is posted. The parameter shadows the field and is
        // captured by the callback, so the value at send time is what gets reported back.
        String comment = bottomCommentBar.getText().toString().trim();

        if (AccountManager.getInstance().getCurrentUser() == null) {
            showLoginDialog(context.getString(R.string.report_nologin), context.getString(R.string.cancel), context.getString(R.string.go_login));
        } else {
            if (StringUtils.isEmpty(comment)) {
                Toast.makeText(context, "说点什么吧！~", Toast.LENGTH_SHORT).show();
            } else {
                // Checked users had bottom_view swapped for the comment bar by the reply button;
                // this swaps them back before the request goes out.
                if (AccountManager.getInstance().getCurrentUser().isChecked()) {
                    bottom_view.setVisibility(View.VISIBLE);
                    bottomCommentBar.setVisibility(View.GONE);

                }
                //发布回复到后台
                HashMap<String, Object> params = new HashMap<>();
                // The map becomes the JSON request body. With no reply target both repliedId and
                // repliedUid are 0; when replying to comment 1001 written by user 42 they are 1001
                // and 42.
                params.put("created", System.currentTimeMillis());
                params.put("content", comment);
                params.put("issueId", issueId);
                params.put("uId", AccountManager.getInstance().getCurrentUser().getuId());
                // commentType goes out as the string "1", while created, issueId and uId go out as
                // numbers.
                params.put("commentType", String.valueOf(1));
                params.put("repliedId", (replyComment == null ? 0L : replyComment.getCommentId()));
                params.put("repliedUid", replyComment == null ? 0L : replyComment.getPublisher().getuId());

                String json = GsonUtils.toJson(params);

                // Every outcome resets the bar the same way: toggleKeyboard(0), input cleared,
                // default hint, replyComment null. Only success also bumps the count, refreshes
                // the header and asks the screen to reload.
                HttpUtils.doOkHttpPostRequest(UrlConstant.POST_ISSUE_COMMENT, json, new ResultCallback<AbsResponse<TextComment>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                        bottomCommentBar.toggleKeyboard(0);
                        bottomCommentBar.setHint("发表评论");
                        bottomCommentBar.clearInput();
                        replyComment = null;
                    }

                    @Override
                    public void onResponse(AbsResponse<TextComment> textCommentAbsResponse) {
                        // Success needs a non-null response, isSuccess and non-null data; anything
                        // else is handled like a request error.
                        if (textCommentAbsResponse != null && textCommentAbsResponse.isSuccess() && textCommentAbsResponse.getData() != null) {
                            // Counted locally rather than reloaded, so a header showing 5 shows 6
                            // after one successful post.
                            totleComment = totleComment + 1;
                            //刷新外面的数目
                            refreshHeadData();
                            bottomCommentBar.toggleKeyboard(0);
                            bottomCommentBar.clearInput();
                            bottomCommentBar.setHint("发表评论");
                            replyComment = null;
                            //刷新回复
                            replayListener.clickReplay(firstPositionOfComment);
                        } else {

                            Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();

                            bottomCommentBar.toggleKeyboard(0);
                            bottomCommentBar.clearInput();
                            bottomCommentBar.setHint("发表评论");
                            replyComment = null;
                        }

                    }
                });

            }
        }
    }


    /**
     * Puts totleComment into the comment tip row's count view; called after a post or delete
     * succeeds.
     */
    private void refreshHeadData() {
        total_comment.setText(String.valueOf(totleComment));
    }


    /**
     * Row for a finished recorded answer (view type 2): cover and inline player, title, stats, the
     * lawyer's card with a per-minute price, and the red packet amount taken. media and live are
     * replaced on each bindView, so the click handlers act on whatever item the holder last
     * showed.
     */
    public class MediaOkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout list_item_container;
        private ImageView listItemBtn;
        private ImageView imageView;
        private ImageView upRoundImageView;
        private TextView media_tag;
        private TextView durationTv;
        private TextView titleTv;
        private TextView timeAgoTv;
        private TextView watchTimesTv;
        private TextView commentTv;
        private RelativeLayout rl_user_avatar;
        private RoundedImageView avatar;
        private ImageView userAvatarCheck;
        private TextView playerName;
        private TextView playerTag;
        private RelativeLayout callRl;
        private TextView callPrice;
        private TextView money_has_get_tv;
        private RelativeLayout media_msg_rl;
        private RelativeLayout lawyer_msg_rl;
        private ImageView startIv;

        private MyListVideoUtil listVideoUtil;
        private Media media;
        private Live live;

        /**
         * The same tag goes to addVideoPlayer and setPlayPositionAndTag, pairing this row's player
         * views with its play position.
         */
        public static final String TAG = "RecyclerView2List";

        /**
         * initView only looks up views and sets listeners, so it can run before the util reference
         * is stored.
         */
        public MediaOkViewHolder(View itemView, MyListVideoUtil listVideoUtil) {
            super(itemView);
            initView();
            this.listVideoUtil = listVideoUtil;
        }

        /**
         * Reads the item's IssueDetailLiveAudio for both an audiovisual Media and a live user, and
         * the live user's publisher, without checks, so type 2 items must carry all three.
         */
        private void bindView(final int position, IssueDetailInfo info) {

            this.media = info.getIssueDetailLiveAudio().getAudiovisual();
            this.live = info.getIssueDetailLiveAudio().getLiveUser();
            titleTv.setText(media.getAvTitle());
            AppUtils.showAvatar(context, avatar, live.getPublisher().getAvatarThubmnail(), live.getPublisher().getGender(), live.getPublisher().getVerifiedStatus());

            // All three branches open the publisher's profile with the publisher as userInfo;
            // isSelf is true only when someone is logged in and their uId equals the publisher's.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", live.getPublisher());
                        intent.putExtra("isSelf", false);
                        context.startActivity(intent);
                    } else {
                        if (live.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                            // 跳转到自己信息页
                            Intent intent = new Intent(context, UserInfoActy.class);
                            intent.putExtra("userInfo", live.getPublisher());
                            intent.putExtra("isSelf", true);
                            context.startActivity(intent);
                        } else {
                            // 跳转到其他人信息页
                            Intent intent = new Intent(context, UserInfoActy.class);
                            intent.putExtra("userInfo", live.getPublisher());
                            intent.putExtra("isSelf", false);
                            context.startActivity(intent);
                        }
                    }
                }
            });

            playerName.setText(live.getPublisher().getNickName());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover goes into imageView, which initView creates in code rather than finding in
            // the layout; addVideoPlayer then receives it together with the container and overlay
            // views for this position.
            AppUtils.showImageNewBG(mContext, imageView, media.getCoverUrl());
            listVideoUtil.addVideoPlayer(position, imageView, TAG, list_item_container, listItemBtn, media_tag, durationTv, upRoundImageView, false);

            // INVISIBLE rather than GONE keeps the tag's space in the layout when there is no tag
            // name.
            if (!TextUtils.isEmpty(media.getTagName())) {
                media_tag.setText(media.getTagName());
                media_tag.setVisibility(View.VISIBLE);
            } else {
                media_tag.setVisibility(View.INVISIBLE);
            }

            durationTv.setText(TimeUtils.secToTime(media.getAvDuration()));
            timeAgoTv.setText(TimeUtils.getTimeTips4(media.getCreated()));

            // The play count is hidden at zero, but its text is still set below, so the view
            // always holds the current item's count.
            if (media.getPlayTotal() == 0) {
                watchTimesTv.setVisibility(View.GONE);
            } else {
                watchTimesTv.setVisibility(View.VISIBLE);
            }

            watchTimesTv.setText(media.getPlayTotal() + "次播放");
            StringBuilder tag = new StringBuilder();
            // Each tag gets two leading spaces: "A,B" becomes "专业:  A  B". An empty tag string
            // splits into one empty element, so it is the isEmpty check, not the length check,
            // that selects the 暂未选择专业 text.
            String[] tags = live.getPublisher().getLawyerTags().split(",");
            if (tags.length > 0 && !TextUtils.isEmpty(live.getPublisher().getLawyerTags())) {
                for (int i = 0; i < tags.length; i++) {
                    tag.append("  " + tags[i]);
                }
            } else {
                tag.append("暂未选择专业");
            }

            playerTag.setText("专业:" + tag);
            if (media.getCommentTotal() == 0) {
                commentTv.setVisibility(View.GONE);
            } else {
                commentTv.setVisibility(View.VISIBLE);
            }

            commentTv.setText(media.getCommentTotal() + "条评论");


            // Refreshes the whole list first, then hands this row's views to the screen, marks
            // this position as playing and starts the media's first URL. Playback resumes from the
            // progress the screen saved for this position, or from 0; position is the value
            // captured at bind time.
            listItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionDetailAdapter.this.notifyDataSetChanged();
                    Map<Object, Object> map = new HashMap<>();
                    map.put("imageView", imageView);
                    map.put("list_item_container", list_item_container);
                    map.put("listItemBtn", listItemBtn);
                    map.put("media_tag", media_tag);
                    map.put("durationTv", durationTv);
                    map.put("upRoundImageView", upRoundImageView);
                    map.put("media", media);
                    map.put("position", position);

                    playMediaListener.clickPlayMediaPosition(position, media, map);

                    listVideoUtil.setPlayPositionAndTag(position, TAG);
                    // Progress is read through QuestionDetailActy's static instance, so that
                    // screen must be alive when a play button is tapped.
                    Map<Integer, Integer> progressMap = QuestionDetailActy.instance.getPlayPositions();

                    if (progressMap != null && progressMap.get(position) != null) {
                        listVideoUtil.startPlay(media.getAvUrl(0), (int) (progressMap.get(position)));
                    } else {
                        listVideoUtil.startPlay(media.getAvUrl(0), 0);
                    }
                }
            });

            callPrice.setText(live.getPublisher().getCharge() + "元 / 分钟");
            // The taken amount is shown only when getRedPacketNew is above zero; for example 3.5
            // reads 已抢3.5元, and 0 hides the line.
            if (String.valueOf(info.getIssueDetailLiveAudio().getRedPacketNew()) != null && info.getIssueDetailLiveAudio().getRedPacketNew() > 0.00) {
                money_has_get_tv.setText("已抢" + info.getIssueDetailLiveAudio().getRedPacketNew() + "元");
                money_has_get_tv.setVisibility(View.VISIBLE);
            } else {
                money_has_get_tv.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up every child view once per holder and routes five of them (call, media info,
         * lawyer info, avatar area, title) to this holder's onClick.
         */
        private void initView() {
            media_msg_rl = (RelativeLayout) itemView.findViewById(R.id.media_msg_rl);
            lawyer_msg_rl = (RelativeLayout) itemView.findViewById(R.id.lawyer_msg_rl);
            rl_user_avatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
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
            money_has_get_tv = (TextView) itemView.findViewById(R.id.money_has_get_tv);

            list_item_container = (FrameLayout) itemView.findViewById(R.id.list_item_container);
            listItemBtn = (ImageView) itemView.findViewById(R.id.list_item_btn);
            media_tag = (TextView) itemView.findViewById(R.id.media_tag);
            upRoundImageView = (ImageView) itemView.findViewById(R.id.upRoundImageView);
            // Created in code with the adapter's Activity; bindView loads the cover into it and
            // passes it to the video util and the play listener map.
            imageView = new ImageView(context);

            callRl.setOnClickListener(this);
            media_msg_rl.setOnClickListener(this);
            lawyer_msg_rl.setOnClickListener(this);
            rl_user_avatar.setOnClickListener(this);
            titleTv.setOnClickListener(this);
        }

        /**
         * Dispatches by view id; every branch first notifies playMediaListener.clickPlayMedia, the
         * title and media-info branches through JumpToMediaDetialAct.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.call_rl:
                    playMediaListener.clickPlayMedia();
                    // Logged-out users go to login, checked users get the no_jumplawyer toast, and
                    // only a user other than the publisher gets the One2OneStartDialog.
                    User user = AccountManager.getInstance().getCurrentUser();
                    if (user == null) {
                        Intent mIntent = new Intent(context, LoginActy.class);
                        context.startActivity(mIntent);
                    } else {
                        if (user.isChecked()) {
                            ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));
                        } else {
                            // Compares uIds so nobody opens the one-to-one dialog with themselves;
                            // that case shows a toast instead.
                            if (user.getuId() != live.getPublisher().getuId()) {
                                One2OneStartDialog dialog = new One2OneStartDialog(context, live.getPublisher());
                                dialog.show();
                            } else {
                                ToastUtils.show(context, "不能与自己发起直连");
                            }
                        }
                    }
                    break;
                case R.id.lawyer_msg_rl:
                case R.id.rl_user_avatar:
                    playMediaListener.clickPlayMedia();
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        // 跳转到其他人信息页
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", live.getPublisher());
                        intent.putExtra("isSelf", false);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", live.getPublisher());
                        // isSelf is true only when the logged-in user's uId equals the
                        // publisher's; logged-out users always get false.
                        if (live.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                            // 跳转到自己信息页

                            intent.putExtra("isSelf", true);
                            context.startActivity(intent);
                        } else {
                            // 跳转到其他人信息页
                            intent.putExtra("isSelf", false);
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.media_msg_rl:
                case R.id.title_tv:
                    // Opens the detail screen for the media last bound to this row, passing its
                    // avId as a string.
                    JumpToMediaDetialAct(String.valueOf(media.getAvId()));
                    break;


            }
        }
    }

    /**
     * 跳转到视频/音频详情页
     */
    public void JumpToMediaDetialAct(String avId) {
        // The play listener is notified before the fast-click check, so it hears about the tap
        // even when the jump is dropped.
        playMediaListener.clickPlayMedia();
        if (FastClickFilter.isFastClick(context)) {
            return;
        }

        Intent intent = new Intent(context, MediaDetailActy.class);
        // The detail screen receives the id as a string extra under string_data.
        intent.putExtra("string_data", avId);
        context.startActivity(intent);


    }

    /**
     * Row for a note attached to the question (view type 5), showing its content under a label
     * chosen from the comment type.
     */
    private class ReplyViewHolder extends RecyclerView.ViewHolder {
        private TextView replyerName;
        private TextView replyContent;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, IssueDetailInfo multiClassHour) {
            this.replyContent.setText(multiClassHour.getIssueReply().getContent());
            // Type "3" is labelled as a question addition and "2" as customer service; any other
            // type leaves the name view's previous text, which on a recycled row is the last
            // item's label. equals is called on getCommentType, so it must be non-null.
            if (multiClassHour.getIssueReply().getCommentType().equals("3")) {
                this.replyerName.setText("提问补充:");
            } else if (multiClassHour.getIssueReply().getCommentType().equals("2")) {
                this.replyerName.setText("掌律客服:");
            }
        }

        private void initView() {
            replyerName = (TextView) itemView.findViewById(R.id.replyer_name);
            replyContent = (TextView) itemView.findViewById(R.id.reply_content);
        }
    }

    /**
     * Header above the text comments (view type 7). Besides showing the item's total and hiding
     * itself when it is zero, it publishes its count view to the adapter-wide total_comment field.
     */
    private class CommentTipHolder extends RecyclerView.ViewHolder {

        private LinearLayout root_view;

        public CommentTipHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, IssueDetailInfo multiClassHour) {
            // Writes the item's total here; later posts and deletes overwrite it with totleComment
            // through refreshHeadData.
            total_comment.setText(String.valueOf(multiClassHour.getTotalCount()));
            if (multiClassHour.getTotalCount() == 0) {
                root_view.setVisibility(View.GONE);
            } else {
                root_view.setVisibility(View.VISIBLE);
            }

        }

        private void initView() {

            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            total_comment = (TextView) itemView.findViewById(R.id.total_comment);

        }
    }

    /**
     * Row for a recorded answer that is still being produced (view type 3): it reuses the live
     * row's layout, shows the lawyer's card and the live cover, and sets the status text to 视频生成中
     * instead of a viewer count. No click handlers are attached.
     */
    private class MediaLoadViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlUserAvatar;
        private RoundedImageView avatar;
        private ImageView userAvatarCheck;
        private TextView userName;
        private TextView location;
        private TextView tag;
        private TextView mediaPrepareTv;

        private RelativeLayout leftItem;
        private RoundedImageView liveCoverLeft;
        private ImageView mediaPlayIv;

        public MediaLoadViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, IssueDetailInfo multiClassHour) {

            Live live = multiClassHour.getIssueDetailLiveAudio().getLiveUser();
            AppUtils.showAvatar(context, avatar, live.getPublisher().getAvatarThubmnail(), live.getPublisher().getGender(), live.getPublisher().getVerifiedStatus());
            // The verified badge is shown on every bind here, whatever the publisher's verified
            // status.
            userAvatarCheck.setVisibility(View.VISIBLE);

            userName.setText(live.getPublisher().getNickName());
            // Tags are shown as the raw comma-separated string, unlike the recorded-answer row,
            // which reformats them.
            tag.setText(live.getPublisher().getLawyerTags());
            mediaPrepareTv.setText("视频生成中");

            AppUtils.showRadiusImage(itemView.getContext(), liveCoverLeft, live.getCoverUrl());
            mediaPlayIv.setVisibility(View.VISIBLE);


        }

        private void initView() {
            rlUserAvatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            location = (TextView) itemView.findViewById(R.id.location);
            tag = (TextView) itemView.findViewById(R.id.tag);
            mediaPrepareTv = (TextView) itemView.findViewById(R.id.media_prepare_tv);

            leftItem = (RelativeLayout) itemView.findViewById(R.id.left_item);
            liveCoverLeft = (RoundedImageView) itemView.findViewById(R.id.live_cover_left);
            mediaPlayIv = (ImageView) itemView.findViewById(R.id.media_play_iv);
        }
    }

    /**
     * Placeholder row used for view type 4, which getItemViewType gives any item type it does not
     * list; it has nothing to bind.
     */
    private class EmptyReplayViewHolder extends RecyclerView.ViewHolder {
        public EmptyReplayViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position) {

        }

        private void initView() {

        }
    }

    /**
     * Row for one text comment (view type 6). Its own context field shadows the adapter's
     * Activity; onCreateItemViewHolder passes mContext, which is that same Activity. The row's
     * buttons feed the adapter's replyComment and bottom bar.
     */
    private class TextCommentViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView user_avatar;
        private TextView user_name;
        private TextView reply;
        private TextView time;
        private Context context;
        private View reply_btn;
        private View iv_check;


        public TextCommentViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            initView(itemView);
        }

        private void initView(View view) {
            user_avatar = (RoundedImageView) view.findViewById(R.id.user_avatar);
            user_name = (TextView) view.findViewById(R.id.user_name);
            reply = (TextView) view.findViewById(R.id.reply);
            time = (TextView) view.findViewById(R.id.time);
            reply_btn = view.findViewById(R.id.reply_btn);
            iv_check = view.findViewById(R.id.iv_check);
        }

        /**
         * Fills the row, then replaces the reply-button, row-click and long-click listeners, so a
         * recycled holder acts on the comment it currently shows.
         */
        public void bindView(final int position, final TextComment mTextComment) {
            AppUtils.showAvatar(context, user_avatar, mTextComment.getPublisher().getAvatarThubmnail(), mTextComment.getPublisher().getGender(), mTextComment.getPublisher().getVerifiedStatus());
            // Setting a listener makes the avatar clickable, so taps on it go to this empty
            // listener instead of the row's click handler.
            user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            user_name.setText(mTextComment.getPublisher().getNickName());
            String times = TimeUtils.getTimeTips4(mTextComment.getCreated());
            this.time.setText(times);

            // A non-zero repliedUid marks a reply, and the replied user's nickname is passed to
            // FaceUtil to build the text; a top-level comment passes null. Replies therefore need
            // getRepliedUser to be set.
            if (mTextComment.getRepliedUid() != 0) {
                reply.setText(FaceUtil.getCommentText(context, reply, mTextComment.getContent().trim(), mTextComment.getRepliedUser().getNickName()));
            } else {
                reply.setText(FaceUtil.getCommentText(context, reply, mTextComment.getContent().trim(), null));
            }

            // The reply button is hidden only on the logged-in user's own comments; logged-out
            // users see it and are sent to login when they tap it.
            if (AccountManager.getInstance().getCurrentUser() == null) {
                reply_btn.setVisibility(View.VISIBLE);
            } else if (mTextComment.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                reply_btn.setVisibility(View.GONE);
            } else {
                reply_btn.setVisibility(View.VISIBLE);
            }

            // The check mark follows the comment publisher's isChecked flag.
            if (mTextComment.getPublisher().isChecked()) {
                iv_check.setVisibility(View.VISIBLE);
            } else {
                iv_check.setVisibility(View.GONE);
            }
            // Checked users get bottom_view swapped for the comment bar first. Replying to someone
            // else sets replyComment and a 回复:name hint; the same tap on one's own comment falls
            // back to a plain comment with replyComment cleared.
            reply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        showLoginDialog(context.getString(R.string.report_nologin), context.getString(R.string.cancel), context.getString(R.string.go_login));
                    } else {
                        if (AccountManager.getInstance().getCurrentUser().isChecked()) {
                            bottom_view.setVisibility(View.GONE);
                            bottomCommentBar.setVisibility(View.VISIBLE);

                        }
                        if (mTextComment.getPublisher().getuId() != (AccountManager.getInstance().getCurrentUser().getuId())) {
                            replyComment = mTextComment;
                            bottomCommentBar.toggleKeyboard(1);
                            bottomCommentBar.setHint("回复:" + mTextComment.getPublisher().getNickName());
                        } else {
                            replyComment = null;
                            bottomCommentBar.toggleKeyboard(1);
                            bottomCommentBar.setHint("发表评论");
                        }
                    }


                }
            });

            // Tapping the row body starts a top-level comment, clearing any reply target, or asks
            // a logged-out user to log in.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        showLoginDialog(context.getString(R.string.report_nologin), context.getString(R.string.cancel), context.getString(R.string.go_login));
                    } else {
                        replyComment = null;
                        bottomCommentBar.toggleKeyboard(1);
                        bottomCommentBar.setHint("发表评论");
                    }
                }
            });

            // Only the logged-in author gets the delete dialog; returning false reports the long
            // press as not handled.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (AccountManager.getInstance().getCurrentUser() != null) {
                        if (mTextComment.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                            showConfirmDelDialog(mTextComment.getCommentId(), position);
                        }
                    }
                    return false;
                }
            });


        }

        /**
         * Drops rapid repeat calls, then shows a two-button dialog with the title hidden. Confirm
         * sends the delete request and cancel only dismisses; position is the adapter position
         * captured when the row was bound.
         */
        public void showConfirmDelDialog(final long commentId, final int position) {
            if (FastClickFilter.isFastClick(context)) return;
            final CenterDialog dialog = new CenterDialog(context, context.getString(R.string.tip),
                    "确认删除这条评论吗?", CenterDialog.MODE.NORMAL);
            dialog.getTitleText().setVisibility(View.GONE);
            dialog.setBtn1Text(context.getString(R.string.confirm));
            dialog.setBtn2Text(context.getString(R.string.cancel));

            dialog.setClickListener(new CenterDialog.ClickListener() {
                @Override
                public void onBtn1Click() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("commentId", String.valueOf(commentId));
                    // The URL ends with the user id and the comment id, so user 42 deleting
                    // comment 1001 calls DELETE_TEXT_COMMENT_URL + "42/1001"; the comment id is
                    // also sent as a parameter.
                    String url = UrlConstant.DELETE_TEXT_COMMENT_URL + AccountManager.getInstance().getCurrentUser().getuId() + "/" + commentId;
                    HttpUtils.doOkHttpDeleteRequest(url, params, new ResultCallback<AbsResponse<String>>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            ToastUtils.show(context, "删除评论失败");
                        }

                        @Override
                        public void onResponse(AbsResponse<String> stringAbsResponse) {
                            // Only a non-null successful response changes anything: the item at
                            // the bound position is removed from the list, the local count drops
                            // by one, the header is refreshed and the whole list redrawn. A
                            // request error only shows a toast.
                            if (stringAbsResponse != null && stringAbsResponse.isSuccess()) {
                                ToastUtils.show(context, "删除评论成功");
                                getList().remove(position);
                                totleComment = totleComment - 1;
                                refreshHeadData();
                                notifyDataSetChanged();
                            }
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
    }

    /**
     * Row for the question itself (view type 0): text, law tags, asker or official source, time,
     * location, red packet summary and expiry state. It also stores the answer count in
     * total_media for the lawyer answers header.
     */
    private class ConsultContentViewHolder extends RecyclerView.ViewHolder {
        private TextView questionContent;
        private FlowLayout flSpecialty;
        private RelativeLayout rlUserAvatar;
        private RoundedImageView avatar;
        private ImageView userAvatarCheck;
        private TextView name;
        private TextView address;
        private TextView address_line;
        private ImageView have_received;
        private TextView questionCreateTime;
        private TextView totalAnswer;
        private LinearLayout total_answer_ll;
        private LinearLayout red_package_ll;
        private View red_package_top_line;
        private TextView red_package_tv;
        private TextView is_package_can_get_tv;
        private View bottom_line;

        public ConsultContentViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, IssueDetailInfo multiClassHour) {
            final Issue consult = multiClassHour.getConsult();
            questionContent.setText(consult.getContent());
            setSpecialty(consult.getLawTag());
            // Source "2" marks an official topic: the app icon and 官方话题 replace the sender's
            // avatar and name, but the verified badge below still reads the sender, so getSender
            // must be non-null for every source.
            if (consult.getSource().equals("2")) {
                avatar.setImageResource(R.drawable.app_icon);
            } else {
                AppUtils.showAvatar(context, avatar, consult.getSender().getAvatarThubmnail(), consult.getSender().getGender(), consult.getSender().getVerifiedStatus());
            }
            // Verified status 2 shows the badge; any other value makes it INVISIBLE, keeping its
            // space.
            if (consult.getSender().getVerifiedStatus() == 2) {
                userAvatarCheck.setVisibility(View.VISIBLE);
            } else {
                userAvatarCheck.setVisibility(View.INVISIBLE);
            }


            if (consult.getSource().equals("2")) {
                name.setText("官方话题");
            } else {
                name.setText(consult.getSender().getNickName());
            }
            questionCreateTime.setText(TimeUtils.getTimeTips4(consult.getCreated()));
            // Shared with LawyerMediaTipHolder, which shows this count as its first text.
            total_media = consult.getTotalNum();
            // The address and its divider are shown together, and only when a location is present.
            if (!TextUtils.isEmpty(consult.getLocation())) {
                address_line.setVisibility(View.VISIBLE);
                address.setVisibility(View.VISIBLE);
                address.setText(consult.getLocation());
            } else {
                address_line.setVisibility(View.GONE);
                address.setVisibility(View.GONE);
            }

            // Shown only for a positive amount; for example amount 10 with 5 packets and 2 taken
            // reads 共10元5个红包,已抢走2个。
            if (consult.getAmount() > 0 ) {
                red_package_top_line.setVisibility(View.VISIBLE);
                red_package_ll.setVisibility(View.VISIBLE);
                red_package_tv.setText("共" + consult.getAmount() + "元" + consult.getRedPacketNum() + "个红包," + "已抢走" + consult.getCurrentPacket() + "个。");
            } else {
                red_package_ll.setVisibility(View.GONE);
                red_package_top_line.setVisibility(View.GONE);
            }
            // Status 2 switches to the expired image and its text; any other status shows the
            // have_received image and hides the text.
            if (consult.getStatus() == 2) {
                have_received.setImageDrawable(context.getResources().getDrawable(R.drawable.red_package_hava));
                is_package_can_get_tv.setText("剩余红包已过期。");
                is_package_can_get_tv.setVisibility(View.VISIBLE);
            } else {
                have_received.setImageDrawable(context.getResources().getDrawable(R.drawable.have_received));
                is_package_can_get_tv.setVisibility(View.GONE);
            }
            // The bottom divider is shown only when the question has no answers.
            if (consult.getTotalNum() == 0) {
                bottom_line.setVisibility(View.VISIBLE);
            } else {
                bottom_line.setVisibility(View.GONE);
            }
        }

        private void initView() {
            questionContent = (TextView) itemView.findViewById(R.id.question_content);
            flSpecialty = (FlowLayout) itemView.findViewById(R.id.fl_specialty);

            rlUserAvatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);

            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);

            address_line = (TextView) itemView.findViewById(R.id.address_line);

            have_received = (ImageView) itemView.findViewById(R.id.have_received);
            questionCreateTime = (TextView) itemView.findViewById(R.id.question_create_time);

            red_package_ll = (LinearLayout) itemView.findViewById(R.id.red_package_ll);
            red_package_top_line = itemView.findViewById(R.id.red_package_top_line);
            red_package_tv = (TextView) itemView.findViewById(R.id.red_package_tv);
            is_package_can_get_tv = (TextView) itemView.findViewById(R.id.is_package_can_get_tv);

            bottom_line = itemView.findViewById(R.id.bottom_line);

        }

        /**
         * Rebuilds the tag flow from a comma-separated string, one view per piece with its index
         * passed to specialtyTagUtil. An empty string hides the flow with INVISIBLE so it keeps
         * its height. A string made only of commas, such as ",", splits into zero pieces, so the
         * else branch adds the whole string as one tag.
         */
        private void setSpecialty(String specialty) {
            if (TextUtils.isEmpty(specialty)) {

                flSpecialty.setVisibility(View.INVISIBLE);
            } else {
                flSpecialty.setVisibility(View.VISIBLE);
                // Old tag views are removed first because the holder may be recycled from another
                // question.
                flSpecialty.removeAllViews();

                String[] split = specialty.split(",");
                if (split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        flSpecialty.addView(specialtyTagUtil.setText(context, split[i], i));
                    }

                } else {
                    flSpecialty.addView(specialtyTagUtil.setText(context, specialty, 0));

                }
            }
        }
    }

    /**
     * Header above the lawyer answers (view type 8), using the same layout as the comment tip row:
     * hidden when the question has no answers, otherwise labelled 律师回答( followed by the answer
     * count.
     */
    private class LawyerMediaTipHolder extends RecyclerView.ViewHolder {

        private LinearLayout root_view;
        private LinearLayout totalCommentLl;
        private TextView tipName;
        private TextView totalComment;

        public LawyerMediaTipHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, IssueDetailInfo multiClassHour) {

            // total_media is written first, then overwritten from this item's own consult when its
            // count is non-zero; type 8 items must carry a consult.
            totalComment.setText(String.valueOf(total_media));


            if (multiClassHour.getConsult().getTotalNum() == 0) {
                root_view.setVisibility(View.GONE);
            } else {

                tipName.setText("律师回答(");
                totalComment.setText(String.valueOf(multiClassHour.getConsult().getTotalNum()));
                root_view.setVisibility(View.VISIBLE);
            }
        }

        private void initView() {
            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            totalCommentLl = (LinearLayout) itemView.findViewById(R.id.total_comment_ll);
            tipName = (TextView) itemView.findViewById(R.id.tip_name);
            totalComment = (TextView) itemView.findViewById(R.id.total_comment);

        }
    }
    /**
     * Row for a live answer in progress (view type 1): lawyer card, viewer count and cover. The
     * user area opens the publisher's profile, and the cover opens the live room for logged-in
     * users.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlUserAvatar;
        private RoundedImageView avatar;
        private ImageView userAvatarCheck;
        private TextView userName;
        private TextView location;
        private TextView tag;
        private TextView mediaPrepareTv;
        private LinearLayout user_info_ll;

        private RelativeLayout leftItem;
        private RoundedImageView liveCoverLeft;
        private ImageView mediaPlayIv;

        public LiveViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, IssueDetailInfo multiClassHour) {

            final Live live = multiClassHour.getIssueDetailLiveAudio().getLiveUser();
            AppUtils.showAvatar(context, avatar, live.getPublisher().getAvatarThubmnail(), live.getPublisher().getGender(), live.getPublisher().getVerifiedStatus());
            userAvatarCheck.setVisibility(View.VISIBLE);

            userName.setText(live.getPublisher().getNickName());
            tag.setText(live.getPublisher().getLawyerTags());
            // For example, 12 viewers reads 12人正在观看.
            mediaPrepareTv.setText(live.getViewNum() + "人正在观看");

            AppUtils.showRadiusImage(itemView.getContext(), liveCoverLeft, live.getCoverUrl());
            mediaPlayIv.setVisibility(View.VISIBLE);

            // Both branches build the same intent, and isSelf is false whatever the login state.
            user_info_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        // 跳转到其他人信息页
                        intent = new Intent(context, UserInfoActy.class);
                    } else {
                        intent = new Intent(context, UserInfoActy.class);
                    }

                    intent.putExtra("userInfo", live.getPublisher());
                    intent.putExtra("isSelf", false);
                    context.startActivity(intent);
                }
            });

            leftItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        Intent mIntent = new Intent(context, LoginActy.class);
                        context.startActivity(mIntent);
                    } else {
                        // The Live object travels as a Serializable inside a Bundle, under
                        // liveInfo in the liveBundle extra.
                        Intent intent = new Intent(context, LiveMemberActy.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("liveInfo", live);
                        intent.putExtra("liveBundle", bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }

        private void initView() {
            rlUserAvatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            userName = (TextView) itemView.findViewById(R.id.user_name);

            user_info_ll = (LinearLayout) itemView.findViewById(R.id.user_info_ll);
            location = (TextView) itemView.findViewById(R.id.location);
            tag = (TextView) itemView.findViewById(R.id.tag);
            mediaPrepareTv = (TextView) itemView.findViewById(R.id.media_prepare_tv);

            leftItem = (RelativeLayout) itemView.findViewById(R.id.left_item);
            liveCoverLeft = (RoundedImageView) itemView.findViewById(R.id.live_cover_left);
            mediaPlayIv = (ImageView) itemView.findViewById(R.id.media_play_iv);
        }
    }

    /**
     * Maps item types to view types: 0, 1, 2, 3, 5, 6, 7 and 8 pass through unchanged, and every
     * other value becomes 4, so type 9 yields 4 and the empty-reply row. The footer check must
     * come first because the footer position has no item behind it; Integer.MIN_VALUE is returned
     * there only while showFooter is set.
     */
    @Override
    public int getItemViewType(int position) {

        // the last position is the load-more footer while it is shown
        if (position == getBasicItemCount() && showFooter) {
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
        } else {
            return 4;
        }
    }

    /**
     * Picks the bind call by holder class, which follows the view type chosen in
     * onCreateItemViewHolder; text comment rows get only the item's TextComment, and the empty row
     * gets no item. A holder of any other class is left unbound.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ConsultContentViewHolder) {
            ConsultContentViewHolder consultContentHolder = (ConsultContentViewHolder) holder;
            consultContentHolder.bindView(position, getItem(position));
        } else if (holder instanceof LiveViewHolder) {
            LiveViewHolder liveholder = (LiveViewHolder) holder;
            liveholder.bindView(position, getItem(position));
        } else if (holder instanceof MediaOkViewHolder) {
            MediaOkViewHolder mediaOkHolder = (MediaOkViewHolder) holder;
            mediaOkHolder.bindView(position, getItem(position));
        } else if (holder instanceof MediaLoadViewHolder) {
            MediaLoadViewHolder mediaLoadHolder = (MediaLoadViewHolder) holder;
            mediaLoadHolder.bindView(position, getItem(position));
        } else if (holder instanceof CommentTipHolder) {
            CommentTipHolder commentTipHolder = (CommentTipHolder) holder;
            commentTipHolder.bindView(position, getItem(position));
        } else if (holder instanceof TextCommentViewHolder) {
            TextCommentViewHolder textCommentTipHolder = (TextCommentViewHolder) holder;
            textCommentTipHolder.bindView(position, getItem(position).getTextComment());
        } else if (holder instanceof ReplyViewHolder) {
            ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;
            replyViewHolder.bindView(position, getItem(position));
        } else if (holder instanceof LawyerMediaTipHolder) {
            LawyerMediaTipHolder lawyerMediaTipHolder = (LawyerMediaTipHolder) holder;
            lawyerMediaTipHolder.bindView(position, getItem(position));
        } else if (holder instanceof EmptyReplayViewHolder) {
            EmptyReplayViewHolder emptyReplayViewHolder = (EmptyReplayViewHolder) holder;
            emptyReplayViewHolder.bindView(position);
        }
    }

    /**
     * Fast repeat taps are dropped before the id check; only btn_send leads to onClickSendReply.
     */
    @Override
    public void onClick(View v) {
        if (FastClickFilter.isFastClick(context)) return;
        int id = v.getId();
        if (id == R.id.btn_send) {
            onClickSendReply(firstPositionOfComment);
        }
    }

    /**
     * Inflates the layout for each view type without attaching it to the parent. Types 1 and 3
     * share the live row layout, and 7 and 8 share the comment tip layout but get different
     * holders. Recorded-answer rows get the listVideoUtil current at creation, and text comment
     * rows get mContext.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_detail_content, parent, false);
            return new ConsultContentViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_detail_reply, parent, false);
            return new ReplyViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_comment_tip, parent, false);
            return new LawyerMediaTipHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_detail_live, parent, false);
            return new LiveViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_detail_media_ok, parent, false);
            return new MediaOkViewHolder(view, listVideoUtil);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_detail_live, parent, false);
            return new MediaLoadViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.text_comment_item, parent, false);
            return new TextCommentViewHolder(view, mContext);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_comment_tip, parent, false);
            return new CommentTipHolder(view);
        } else {
            // Any view type not matched above, including 4, gets the empty-reply row.
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_detail_no_replay, parent, false);
            return new EmptyReplayViewHolder(view);
        }
    }

    /**
     * Must be called before any type 2 row is created; holders keep the reference they were built
     * with and do not see later changes.
     */
    public void setListVideoUtil(MyListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }


}
