/*
 * Runs a RecyclerView for a media detail screen. Position 0 is a header that shows the media:
 * title, cover and player, counters, publisher card and call button. Later positions are text
 * comments from the base adapter's list, shifted by one. The header holder stores its views in
 * fields of the outer adapter, so refreshHeadData and closeVideo can update the header from
 * network callbacks once the header has been created. The adapter also handles the bottom comment
 * bar's send and praise buttons: sending posts a comment (a reply when a row's reply button set
 * replyComment) and inserts it at the top, and praising toggles a like with POST or DELETE.
 * Playback goes through a shared MyListVideoUtil and an OnClickPlayMediaListener, and both must be
 * set before the header is created.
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
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.MediaDetail;
import com.garritia.lvdou.bean.TextComment;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.player.PlayerCallbacks;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.FaceUtil;
import com.garritia.lvdou.utils.MyListVideoUtil;
import com.garritia.lvdou.view.BottomCommentBar;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Header-plus-comments adapter. It implements the bottom bar's listeners, and both bar buttons
 * arrive at onClick.
 */
public class KpMediaDetailAdapter extends BaseLoadMoreRecyclerAdapter<TextComment,RecyclerView.ViewHolder> implements BottomCommentBar.OnPraiseBtnClickListener,BottomCommentBar.OnSendBtnClickListener{
    /**
     * Current media detail. It is read by header binding, the like and comment callbacks and
     * jumpPerson, and setMediaInfo replaces it.
     */
    public MediaDetail mediaInfo;
    private Activity context;
    private BottomCommentBar bottomCommentBar;
    /**
     * Comment being replied to. A row's reply button sets it, and tapping a row body or either
     * outcome of a send clears it. When it is non-null, the next send carries its comment id and
     * publisher id as repliedId and repliedUid.
     */
    private TextComment replyComment;
    /**
     * View type for adapter position 0; every other non-footer position is COMMENT_VIEW.
     */
    private static final int HEAD_VIEW = 0x00;
    private static final int COMMENT_VIEW = 0x01;
    /**
     * These header views are assigned by HeaderViewHolder.initView. refreshHeadData dereferences
     * them, so it depends on the header holder having been created first.
     */
    private TextView praise_num,play_count,timePlay,comment_num_view;
    private RoundedImageView user_avatar;
    private TextView user_name;
    private LinearLayout ll_avatar;
    /**
     * Prompt shown after playback ends (closeVideo) and hidden when the header binds or when
     * tv_pre_recorded restarts playback.
     */
    public LinearLayout ll_pre_recorded;
    public TextView tv_into_personal,tv_pre_recorded;
    private CenterDialog loginComfirmDialog;
    private View comment_view;
    private FrameLayout media_item;
    private CenterDialog centerDialog;
    /**
     * Video helper handed to the header holder at creation. setListVideoUtil must run before the
     * header is created, because binding adds and starts the player immediately.
     */
    private MyListVideoUtil listVideoUtil;
    //当前播放条目
    public int index = 0;
    private User user;
    /**
     * Set through setOnClickPlayMediaListener. Header binding (autoVideo), the header click
     * handlers and jumpPerson call it directly, so it must be set before the header is created.
     */
    OnClickPlayMediaListener playMediaListener;

    /**
     * mediaInfo must be non-null because its publisher is read here. The adapter registers itself
     * for both bar buttons and turns on the base adapter's header row.
     */
    public KpMediaDetailAdapter(Activity context, MediaDetail mediaInfo, BottomCommentBar bottomCommentBar) {
        this.mediaInfo = mediaInfo;
        this.user = mediaInfo.getPublisher();
        this.bottomCommentBar = bottomCommentBar;
        this.bottomCommentBar.setHint("发表评论");
        this.bottomCommentBar.setOnSendBtnClickListener(this);
        this.bottomCommentBar.setOnPraiseBtnClickListener(this);
        this.context = context;
        setHasHeaderView(true);
    }

    /**
     * Re-renders only what refreshHeadData covers: likes, like icon, play count, date and the
     * comment label and padding. Title, cover and the publisher card keep their values until a new
     * header holder is created.
     */
    public void setMediaInfo(MediaDetail mediaInfo) {
        this.mediaInfo = mediaInfo;
        refreshHeadData();
    }

    /**
     * Must be called before the header row is created, because onCreateItemViewHolder passes this
     * object to HeaderViewHolder.
     */
    public void setListVideoUtil(MyListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }

    /**
     * Adds one row for the header on top of the base count. A null list still yields 1, so the
     * header shows before comments load; with 3 comments the result is 4.
     */
    @Override
    public int getBasicItemCount() {
        return getList() != null ? super.getBasicItemCount() + 1 : 1;
    }

    /**
     * The position one past the header-plus-comments range is the footer when the base adapter has
     * one. For example, with a base count of 3, rows 0 to 3 are header and comments and row 4
     * returns Integer.MIN_VALUE.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == super.getBasicItemCount()+1 && hasFooter()) {
            return Integer.MIN_VALUE;
        }
        if(position == 0){
            return HEAD_VIEW;
        }else{
            return COMMENT_VIEW;
        }
    }

    /**
     * Creating the header holder also binds it completely and starts playback (initView calls
     * bindView, which calls autoVideo).
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HEAD_VIEW){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_comment_item, parent, false);
            return new HeaderViewHolder(view,context,listVideoUtil);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_comment_item, parent, false);
            return new TextCommentViewHolder(view,context);
        }
    }

    /**
     * Header holders are never rebound here, so header content comes only from creation and the
     * refresh methods. A comment at adapter position p shows list item p - 1; for example,
     * position 1 shows item 0.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TextCommentViewHolder){
            TextCommentViewHolder textCommentViewHolder = (TextCommentViewHolder) holder;
            textCommentViewHolder.bindView(getItem(position-1));
        }
    }

    /**
     * One handler serves both bar buttons: btn_send sends, and any other id toggles the like. The
     * fast-click filter drops rapid repeats before either action runs.
     */
    @Override
    public void onClick(View v) {
        if(FastClickFilter.isFastClick(context)){
            return;
        }
        if (v.getId() == R.id.btn_send) {
            onClickSendReply();
        } else {
            goPraise();
        }
    }

    // 发送回复
    private void onClickSendReply() {
        // Trimmed text, so input made only of spaces counts as empty below.
        String content = bottomCommentBar.getText().toString().trim();
        // The login check comes before the empty-text check, so a logged-out user goes to the
        // login screen even with empty input.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            showLoginDialog(context.getString(R.string.report_nologin), context.getString(R.string.cancel), context.getString(R.string.go_login));
            return;
        }
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(context, "说点什么吧！~", Toast.LENGTH_SHORT).show();
            return;
        }
        // Request body: client-side creation time in milliseconds, the media id, the sender's uId,
        // and replied ids that are 0 when this is a top-level comment.
        Map<String,Object> hashMap = new HashMap<>();
        hashMap.put("created",System.currentTimeMillis());
        hashMap.put("content", content);
        hashMap.put("avId", mediaInfo.getAudiovisual().getAvId());
        hashMap.put("uId", AccountManager.getInstance().getCurrentUser().getuId());
        // Reads replyComment at send time, so the reply target is whatever the last tap on a reply
        // button selected.
        hashMap.put("repliedId", replyComment!=null?replyComment.getCommentId():0L);
        hashMap.put("repliedUid", replyComment != null?replyComment.getPublisher().getuId():0L);
        hashMap.put("state", 0);
        String json = GsonUtils.toJson(hashMap);
        // On error the bar is reset and the reply target cleared, the same as after a response, so
        // a failed reply is not sent again as a reply.
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_TEXT_COMMENT_URL, json, new ResultCallback<AbsResponse<TextComment>>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                bottomCommentBar.toggleKeyboard(0);
                bottomCommentBar.setHint("发表评论");
                bottomCommentBar.clearInput();
                replyComment = null;
            }

            @Override
            public void onResponse(AbsResponse<TextComment> response) {
                // Success needs a non-null payload. The returned comment gets the current user as
                // publisher and, for a reply, the replied user, because the row binder reads
                // getRepliedUser().getNickName() whenever repliedUid is nonzero.
                if(response != null && response.isSuccess() && response.getData() != null){
                    TextComment textComment = response.getData();
                    textComment.setPublisher(AccountManager.getInstance().getCurrentUser());
                    if(replyComment != null) {
                        textComment.setRepliedUser(replyComment.getPublisher());
                    }
                    // The new comment goes to list index 0, which is adapter position 1 just below
                    // the header, so position 1 is the one notified.
                    getList().add(0,textComment);
                    // The comment total is raised locally, and refreshHeadData then switches the
                    // label from the empty text to the counted text when it goes from 0 to 1.
                    mediaInfo.getAudiovisual().setCommentTotal(mediaInfo.getAudiovisual().getCommentTotal()+1);
                    refreshHeadData();
                    notifyItemInserted(1);
                }else{
                    Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                }
                // The keyboard, input and hint are reset after every response, successful or not,
                // and replyComment is cleared so the next send is a top-level comment.
                bottomCommentBar.toggleKeyboard(0);
                bottomCommentBar.clearInput();
                bottomCommentBar.setHint("发表评论");
                replyComment = null;
            }
        });
    }

    // 点赞
    private void goPraise() {
        // Logged-out users are sent to the login screen and no request is made.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            showLoginDialog(context.getString(R.string.report_nologin), context.getString(R.string.cancel), context.getString(R.string.go_login));
            return;
        }
        // Body of type 0 with the media id as targetId. The same body is used for both adding and
        // removing the like.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uId", AccountManager.getInstance().getCurrentUser().getuId());
        paramsMap.put("targetId", mediaInfo.getAudiovisual().getAvId());
        paramsMap.put("type", 0);
        String json = GsonUtils.toJson(paramsMap);
        // The current like flag picks the verb: isLiked 0 sends POST to like; any other value
        // sends DELETE to the same URL to unlike.
        if (mediaInfo.getIsLiked() == 0) {
            HttpUtils.doOkHttpPostRequest(UrlConstant.POST_OR_DELETE_PRAISE_URL, json, new ResultCallback<AbsResponse<Object>>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.show(context, "点赞失败");
                }

                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        ToastUtils.show(context, "点赞成功");
                        // The flag and counter change only after a successful response with data.
                        // For example, 5 likes become 6 and refreshHeadData swaps in the praise_on
                        // icon.
                        mediaInfo.setIsLiked(1);
                        mediaInfo.getAudiovisual().setLikeTotal(mediaInfo.getAudiovisual().getLikeTotal() + 1);
                        refreshHeadData();
                    }else{
                        ToastUtils.show(context,"点赞失败");
                    }
                }
            });
        } else{
            HttpUtils.doOkHttpDeleteRequest(UrlConstant.POST_OR_DELETE_PRAISE_URL, json, new ResultCallback<AbsResponse<Object>>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.show(context, "取消点赞失败");
                }
                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        ToastUtils.show(context, "取消点赞成功");
                        mediaInfo.setIsLiked(0);
                        // Mirror of the like path: the flag goes back to 0 and the total drops by
                        // one, for example from 6 to 5.
                        mediaInfo.getAudiovisual().setLikeTotal(mediaInfo.getAudiovisual().getLikeTotal() - 1);
                        refreshHeadData();
                    }else{
                        ToastUtils.show(context,"取消点赞失败");
                    }
                }
            });
        }
    }

    /**
     * Rewrites header counters from mediaInfo after likes, comments or a new detail. Zero comments
     * show the empty label with 50dp vertical padding; otherwise the label shows the count with
     * 10dp, using the same rule as HeaderViewHolder.bindView.
     */
    private void refreshHeadData() {
        Media audiovisual = mediaInfo.getAudiovisual();
        praise_num.setText("" + audiovisual.getLikeTotal());
        play_count.setText(audiovisual.getPlayTotal() + "次播放");
        timePlay.setText(TimeUtils.getTimeTips4(audiovisual.getCreated()));
        if(audiovisual.getCommentTotal() == 0) {
            comment_num_view.setText("暂无评论");
            comment_view.setPadding(PixelUtil.dp2px(context, 100), PixelUtil.dp2px(context, 50), PixelUtil.dp2px(context, 100), PixelUtil.dp2px(context, 50));
        }else{
            comment_num_view.setText("最新评论(" + audiovisual.getCommentTotal() + ")");
            comment_view.setPadding(PixelUtil.dp2px(context, 100), PixelUtil.dp2px(context, 10), PixelUtil.dp2px(context, 100), PixelUtil.dp2px(context, 10));
        }
        // The like icon follows isLiked: 1 shows praise_on, and any other value shows praise_off.
        praise_num.setCompoundDrawablesWithIntrinsicBounds(mediaInfo.getIsLiked() == 1 ? R.drawable.praise_on : R.drawable.praise_off, 0, 0, 0);
    }

    /**
     * Starts LoginActy from the adapter's activity; the comment rows use this too when no user is
     * logged in.
     */
    public void showLoginDialog(String msg, final String cancel, final String confirm) {
            Intent intent=new Intent(context, LoginActy.class);
            context.startActivity(intent);
    }

    /**
     * Header row, bound once at creation. initView stores its views in outer adapter fields, so
     * the outer methods refreshHeadData, initFullView and closeVideo act on this holder's views.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView title,comment_num;
        private TextView call_lawyer,call_price;
        private TextView toatle_comment,user_tag;
        private RelativeLayout call_rl,rl_user_avatar,lawyer_msg_rl;
        private ImageView listItemBtn;
        private LottieAnimationView call_lawyer_consul_animation;
        private View offical_item;//官方/机构 视图
        private ImageView upRoundImageView;
        private TextView content;
        /**
         * Tag passed with position 0 to listVideoUtil. bindView and autoVideo use the same pair,
         * so they refer to the same player slot.
         */
        public static final String TAG = "RecyclerView2List";
        private Activity context;
        private MyListVideoUtil listVideoUtil;
        //封面
        private ImageView imageView;
        //封面父布局
        private FrameLayout list_item_container;
        //音视频标识
        private TextView media_tag;
        private TextView durationTv;

        public HeaderViewHolder(View itemView, Activity context, MyListVideoUtil videoUtil) {
            super(itemView);
            this.context = context;
            this.listVideoUtil = videoUtil;
            // initView both finds the views and binds them, so mediaInfo, listVideoUtil and
            // playMediaListener must all be ready before the holder is constructed.
            initView();
        }

        private void initView() {
            title = (TextView) itemView.findViewById(R.id.title);
            // media_item is an outer field; initFullView resizes it later.
            media_item = (FrameLayout) itemView.findViewById(R.id.media_item);
            praise_num = (TextView) itemView.findViewById(R.id.praise_num);
            play_count = (TextView) itemView.findViewById(R.id.play_count);
            timePlay = (TextView) itemView.findViewById(R.id.time_play);
            offical_item=itemView.findViewById(R.id.offical_item);
            content=(TextView)itemView.findViewById(R.id.content);
            ll_avatar=(LinearLayout)itemView.findViewById(R.id.ll_avatar);
            user_avatar=(RoundedImageView)itemView.findViewById(R.id.user_avatar);
            user_name=(TextView)itemView.findViewById(R.id.user_name);
            comment_view = itemView.findViewById(R.id.comment_view);
            comment_num = (TextView) itemView.findViewById(R.id.comment_num);
            // comment_num_view points to the same TextView as comment_num, so refreshHeadData
            // updates the label that bindView filled in.
            comment_num_view = comment_num;
            call_lawyer = (TextView) itemView.findViewById(R.id.call_lawyer);
            call_lawyer_consul_animation = (LottieAnimationView) itemView.findViewById(R.id.call_lawyer_consul_animation);
            ll_pre_recorded = (LinearLayout) itemView.findViewById(R.id.ll_pre_recorded);
            tv_into_personal = (TextView) itemView.findViewById(R.id.tv_into_personal);
            tv_pre_recorded = (TextView) itemView.findViewById(R.id.tv_pre_recorded);
            toatle_comment=(TextView)itemView.findViewById(R.id.toatle_comment);
            user_tag=(TextView)itemView.findViewById(R.id.user_tag);
            call_price = (TextView) itemView.findViewById(R.id.call_price);
            call_rl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
            rl_user_avatar=(RelativeLayout)itemView.findViewById(R.id.rl_user_avatar);
            lawyer_msg_rl=(RelativeLayout)itemView.findViewById(R.id.lawyer_msg_rl);
            //videoUtil
            durationTv = (TextView)itemView.findViewById(R.id.duration_tv);
            list_item_container = (FrameLayout) itemView.findViewById(R.id.list_item_container);
            listItemBtn = (ImageView)itemView.findViewById(R.id.list_item_btn);
            media_tag = (TextView)itemView.findViewById(R.id.media_tag);
            //圆角
            upRoundImageView = (ImageView)itemView.findViewById(R.id.upRoundImageView);

            // The cover ImageView is created in code rather than inflated, then handed to
            // listVideoUtil as the player's cover.
            imageView = new ImageView(context);
            bindView();
        }

        /**
         * Fills the header from mediaInfo, sizes and starts the player, and wires every header
         * click handler. Layout depends on getAvSource: 0 hides the publisher row; any other value
         * shows it along with the call area.
         */
        @SuppressLint("RestrictedApi")
        public void bindView() {

            Media audiovisual = mediaInfo.getAudiovisual();
            // With source 0 the title is always set from getAvTitle, with no empty check as in the
            // other branch.
            if (audiovisual.getAvSource()==0) {
                ll_avatar.setVisibility(View.GONE);
                offical_item.setVisibility(View.GONE);
                // A positive earnest money amount marks the title as paid. The title is cut to 25
                // characters, the suffix is appended, the title part is made bold and the suffix
                // gray. For example, a 30-character title becomes its first 25 characters plus the
                // suffix, bold over 0 to 25 and gray from 25 to the end.
                if (mediaInfo.getEarnestMoneyAmount()>0) {
                    if (audiovisual.getAvTitle().length()>25) {
                        String title_text = audiovisual.getAvTitle().substring(0, 25) + "...(付费-保密)";
                        SpannableStringBuilder builder = new SpannableStringBuilder(title_text);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        builder.setSpan(colorSpan, 25, title_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(styleSpan, 0, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title.setText(builder);
                    }else{
                        String title_text = audiovisual.getAvTitle()+ "...(付费-保密)";
                        SpannableStringBuilder builder = new SpannableStringBuilder(title_text);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        builder.setSpan(colorSpan, audiovisual.getAvTitle().length(), title_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(styleSpan, 0, audiovisual.getAvTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title.setText(builder);
                    }
                }else {
                    title.setText(audiovisual.getAvTitle());
                }
            }else{
                offical_item.setVisibility(View.GONE);
                // The title is hidden when it is empty or when isAdvisory is 1; otherwise the same
                // paid-title formatting as above applies.
                if (!TextUtils.isEmpty(audiovisual.getAvTitle())&&(mediaInfo.getIsAdvisory() != 1)) {
                    title.setVisibility(View.VISIBLE);
                    if (mediaInfo.getEarnestMoneyAmount()>0) {
                        if (audiovisual.getAvTitle().length()>25) {
                            String title_text = audiovisual.getAvTitle().substring(0, 25) + "...(付费-保密)";
                            SpannableStringBuilder builder = new SpannableStringBuilder(title_text);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                            builder.setSpan(colorSpan, 25, title_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(styleSpan, 0, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            title.setText(builder);
                        }else {
                            String title_text = audiovisual.getAvTitle() + "...(付费-保密)";
                            SpannableStringBuilder builder = new SpannableStringBuilder(title_text);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                            builder.setSpan(colorSpan, audiovisual.getAvTitle().length(), title_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(styleSpan, 0, audiovisual.getAvTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            title.setText(builder);
                        }
                    }else {
                        title.setText(audiovisual.getAvTitle());
                    }
                }else{
                    title.setVisibility(View.GONE);
                }
                ll_avatar.setVisibility(View.VISIBLE);
                // A tap on the avatar goes through jumpPerson with the publisher's id, which
                // resolves straight back to the publisher.
                AppUtils.showAvatar(context,user_avatar,mediaInfo.getPublisher().getAvatarThubmnail(),mediaInfo.getPublisher().getGender(),mediaInfo.getPublisher().getVerifiedStatus());
                user_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpPerson(mediaInfo.getPublisher().getuId());
                    }
                });
                user_name.setText(mediaInfo.getPublisher().getNickName());
                // Shows the publisher's tags and per-minute charge as labelled text.
                user_tag.setText("专业:"+mediaInfo.getPublisher().getLawyerTags());
                call_price.setText(mediaInfo.getPublisher().getCharge() + "元 / 分钟");
            }
            // Starts hidden; closeVideo shows it when playback completes.
            ll_pre_recorded.setVisibility(View.GONE);
            praise_num.setText("" + audiovisual.getLikeTotal());
            praise_num.setCompoundDrawablesWithIntrinsicBounds(mediaInfo.getIsLiked() == 1 ? R.drawable.praise_on : R.drawable.praise_off, 0, 0, 0);
            // The play count is hidden at zero plays, although its text is still set.
            if(audiovisual.getPlayTotal() == 0){
                play_count.setVisibility(View.GONE);
            }else{
                play_count.setVisibility(View.VISIBLE);
            }
            play_count.setText(audiovisual.getPlayTotal() + "次播放");
            // The comment total label is hidden when there are no comments.
            if(audiovisual.getCommentTotal() == 0){
                toatle_comment.setVisibility(View.GONE);
            }else{
                toatle_comment.setVisibility(View.VISIBLE);
            }
            toatle_comment.setText(audiovisual.getCommentTotal()+"条评论");
            timePlay.setText(TimeUtils.getTimeTips4(audiovisual.getCreated()));

            // Tapping the like counter calls goPraise directly, without the fast-click check that
            // onClick applies to the bar button.
            praise_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPraise();
                }
            });

            // Called with 0 and 0, so source 0 sizes the area from the cover ratio and any other
            // source gets a height equal to the device width.
            initFullView(0,0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.showImageNewBG(context, imageView,audiovisual.getCoverUrl());

            // Adds the player for slot 0 with the cover and overlay views; autoVideo repeats this
            // after starting playback.
            listVideoUtil.addVideoPlayer(0, imageView, TAG, list_item_container, listItemBtn, media_tag, durationTv,upRoundImageView,false);
            //简介
            if (TextUtils.isEmpty(audiovisual.getAvContent())) {
                content.setVisibility(View.GONE);
            }else {
                // A value of 1 for isIssue prefixes a bold label using Html.fromHtml. Because the
                // content goes through fromHtml too, any markup in it is interpreted; otherwise
                // the content is shown as plain text.
                if (audiovisual.getIsIssue()==1) {
                    content.setText(Html.fromHtml("<b><tt>提问详情:</tt></b>"+audiovisual.getAvContent()));
                }else {
                    content.setText(audiovisual.getAvContent());
                }
                content.setVisibility(View.VISIBLE);
            }

            // 设置评论数量提示和间距
            if(audiovisual.getCommentTotal() == 0) {
                comment_num.setText("暂无评论");
                comment_view.setPadding(PixelUtil.dp2px(context, 100), PixelUtil.dp2px(context, 50), PixelUtil.dp2px(context, 100), PixelUtil.dp2px(context, 50));
            }else{
                comment_num.setText("最新评论(" + audiovisual.getCommentTotal() + ")");
                comment_view.setPadding(PixelUtil.dp2px(context, 100), PixelUtil.dp2px(context, 10), PixelUtil.dp2px(context, 100), PixelUtil.dp2px(context, 10));
            }
            tv_into_personal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpPerson(mediaInfo.getPublisher().getuId());
                }
            });
            // Hides the replay prompt and restarts playback through the player's own start logic.
            tv_pre_recorded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_pre_recorded.setVisibility(View.GONE);
                    listVideoUtil.getGsyVideoPlayer().startPlayLogic();
                }
            });
            // Playback starts as soon as the header binds, and the listener receives the views
            // first.
            autoVideo(audiovisual);
            // index guards play counting. The first start tap sets it to 1 and records one play,
            // and completion resets it to 0 so a replay counts again. For example, start, then
            // pause and resume, then finish counts 1; starting again counts 2.
            listVideoUtil.setVideoAllCallBack(new PlayerCallbacks() {//播放完成 ，暂停
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    index = 0;
                    //视频播放完
                    closeVideo();
                    // After completion a small-window player is returned to normal size.
                    if (listVideoUtil.isSmall()) {//是否小窗口
                        listVideoUtil.smallVideoToNormal();
                    }
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                    if (index == 0) {//开始播放
                        index = 1;
                        AppUtils.addPlayCount(mediaInfo.getAudiovisual().getAvId());
                    }
                }
            });

            //是否线上
            switch (mediaInfo.getPublisher().getOnlineState()){
                // Only states 0, 1 and 2 are handled; any other value leaves the call views as
                // inflated. States 0 and 2 differ only in background and price color, and both
                // stop and hide the animation.
                case 0:
                    //不在线
                    call_lawyer.setText(context.getResources().getString(R.string.private_link));
                    call_rl.setBackgroundResource(R.drawable.call_bg_unline);
                    call_price.setTextColor(context.getResources().getColor(R.color.call_unonline_tx));
                    // The animation is cancelled only if it is running, and it is hidden in both
                    // branches.
                    if (call_lawyer_consul_animation.isAnimating()) {
                        call_lawyer_consul_animation.cancelAnimation();
                        call_lawyer_consul_animation.setVisibility(View.GONE);
                    }else {
                        call_lawyer_consul_animation.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    //通话中
                    call_lawyer_consul_animation.setVisibility(View.VISIBLE);
                    // The Lottie composition loads asynchronously from assets and plays from
                    // progress 0 once loaded; until then the view is visible but empty.
                    LottieComposition.Factory.fromAssetFileName(context,"loading.json", new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(LottieComposition composition) {
                            call_lawyer_consul_animation.setComposition(composition);
                            call_lawyer_consul_animation.setProgress(0f);
                            call_lawyer_consul_animation.playAnimation();
                        }

                    });
                    call_lawyer.setText(context.getResources().getString(R.string.consul));
                    call_rl.setBackgroundResource(R.drawable.call_bg_consul);
                    call_price.setTextColor(context.getResources().getColor(R.color.message_group_answer));
                    break;
                case 2:
                    //在线
                    call_lawyer.setText(context.getResources().getString(R.string.private_link));
                    call_rl.setBackgroundResource(R.drawable.call_bg_online);
                    call_price.setTextColor(context.getResources().getColor(R.color.center_blue));
                    if (call_lawyer_consul_animation.isAnimating()) {
                        call_lawyer_consul_animation.cancelAnimation();
                        call_lawyer_consul_animation.setVisibility(View.GONE);
                    }else {
                        call_lawyer_consul_animation.setVisibility(View.GONE);
                    }
                    break;
            }
            // The listener is notified first. Then a logged-out user goes to login, a user whose
            // isChecked is true gets a toast, the publisher gets a toast, and any other user opens
            // a one-to-one dialog with the publisher.
            call_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playMediaListener.clickPlayMedia();
                    User currentUser = AccountManager.getInstance().getCurrentUser();
                    if (currentUser==null) {
                        context.startActivity(new Intent(context,LoginActy.class));
                        return;
                    }
                    if (currentUser.isChecked()) {
                        ToastUtils.show(context,context.getResources().getString(R.string.no_jumplawyer));
                    }else if(currentUser.getuId()!=mediaInfo.getPublisher().getuId()) {
                        One2OneStartDialog one2OneStartDialog = new One2OneStartDialog(context, mediaInfo.getPublisher());
                        one2OneStartDialog.show();
                    }else{
                        //不能跟自己发起直连
                        ToastUtils.show(context,"不能与自己发起直连");
                    }
                }

            });
            // Opens the publisher's profile; isSelf is true only when a user is logged in and has
            // the publisher's uId.
            rl_user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playMediaListener.clickPlayMedia();
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        Intent intent=new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", mediaInfo.getPublisher());
                        intent.putExtra("isSelf",false);
                        context.startActivity(intent);
                        return;
                    }
                    if (mediaInfo.getPublisher().getuId()==AccountManager.getInstance().getCurrentUser().getuId()) {
                        Intent intent=new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", mediaInfo.getPublisher());
                        intent.putExtra("isSelf",true);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", mediaInfo.getPublisher());
                        intent.putExtra("isSelf",false);
                        context.startActivity(intent);
                    }
                }
            });
            // Same profile navigation as the avatar row, for the message area.
            lawyer_msg_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playMediaListener.clickPlayMedia();
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        Intent intent=new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", mediaInfo.getPublisher());
                        intent.putExtra("isSelf",false);
                        context.startActivity(intent);
                        return;
                    }
                    if (mediaInfo.getPublisher().getuId()==AccountManager.getInstance().getCurrentUser().getuId()) {
                        Intent intent=new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", mediaInfo.getPublisher());
                        intent.putExtra("isSelf",true);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", mediaInfo.getPublisher());
                        intent.putExtra("isSelf",false);
                        context.startActivity(intent);
                    }
                }
            });
        }

        /**
         * Packs the player-related views and the media into a map keyed by their field names for
         * the listener, then selects slot 0 with TAG and starts the first URL (getAvUrl(0)). The
         * position and tag are set before startPlay so the start uses the same 0 and TAG pair that
         * addVideoPlayer registers.
         */
        public void autoVideo(Media media) {
            Map<Object,Object> map = new HashMap<>();
            map.put("imageView",imageView);
            map.put("list_item_container",list_item_container);
            map.put("listItemBtn",listItemBtn);
            map.put("media_tag",media_tag);
            map.put("durationTv",durationTv);
            map.put("upRoundImageView",upRoundImageView);
            map.put("media",media);
            playMediaListener.clickPlayMediaPosition(media,map);
            listVideoUtil.setPlayPositionAndTag(0, TAG);
            listVideoUtil.startPlay(media.getAvUrl(0), 0);
            listVideoUtil.addVideoPlayer(0, imageView, TAG, list_item_container, listItemBtn, media_tag, durationTv, upRoundImageView, false);
    }

    }

    /**
     * Opens the profile of the user with the given id, taken from the media publisher or a
     * loaded comment. clickPlayMedia runs before the fast-click filter, so it fires even for
     * filtered clicks.
     */
    public void jumpPerson(long id){
        playMediaListener.clickPlayMedia();
        //防止重复点击
        if (FastClickFilter.isFastClick(context)) {
            return;
        }
        // Resolution starts from the publisher. When the id differs and comments are loaded, the
        // first comment whose publisher has that id supplies the User; if none matches, the
        // publisher is used. For example, tapping commenter 42's avatar opens commenter 42's User.
        User target = mediaInfo.getPublisher();
        if (target.getuId() != id && getList() != null) {
            for (TextComment c : getList()) {
                if (c.getPublisher() != null && c.getPublisher().getuId() == id) {
                    target = c.getPublisher();
                    break;
                }
            }
        }
        // Without a login the profile always opens with isSelf false.
        if (AccountManager.getInstance().getCurrentUser()==null) {
            Intent intent=new Intent(context, UserInfoActy.class);
            intent.putExtra("userInfo", target);
            intent.putExtra("isSelf",false);
            context.startActivity(intent);
            return;
        }
        // isSelf is true only when the resolved user's uId equals the logged-in user's.
        if (target.getuId()==AccountManager.getInstance().getCurrentUser().getuId()) {
            Intent intent=new Intent(context, UserInfoActy.class);
            intent.putExtra("userInfo", target);
            intent.putExtra("isSelf",true);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, UserInfoActy.class);
            intent.putExtra("userInfo", target);
            intent.putExtra("isSelf",false);
            context.startActivity(intent);
        }
    }
    /*
    *
    * 根据媒体类型和视频宽高设置播放区域大小
    */
    public void initFullView(int width, int height) {
        //进来的逻辑 要判断音视频 ， 设置对应的播放界面
        Media media = mediaInfo.getAudiovisual();
        // Only the container height is set at the end; its width is left as is. The player's own
        // size changes only for a non-zero source given both dimensions.
        ViewGroup.LayoutParams resultLayout = media_item.getLayoutParams();
        ViewGroup.LayoutParams gsyLayout = listVideoUtil.getGsyVideoPlayer().getLayoutParams();
        int resultHeight = 0;
        // Source 0 sizes from the cover. Height is deviceWidth divided by cover width over cover
        // height, rounded; for example, a 1080x540 cover on a 1080-wide screen gives ratio 2.0 and
        // height 540. A zero cover dimension falls back to 200dp.
        if (media.getAvSource()==0) {
            //取出封面长宽，根据手机宽度重新计算布局大小
            if (media.getCoverWidth()!=0&&media.getCoverHeight()!=0) {
                //封面的宽比
                float aspectRatio = (float) media.getCoverWidth() / (float) media.getCoverHeight();
                //屏幕宽度除以宽高比得到高度
                resultHeight = Math.round(MediaDetailActy.deviceWidth / aspectRatio);
            }else {
                resultHeight = PixelUtil.dp2px(context, 200);
            }
        }else {
            //根据视频宽高比例重置播放器大小
            if (width>0&&height>0) {
                // A wider-than-tall video gets the full width and a scaled height, truncated. For
                // example, 1920x1080 on a 1080-wide screen gives 0.5625 × 1080 = 607.5, so the
                // height is 607, inside a container 1080 tall.
                if (width > height) {
                    //横向，宽度填充屏幕，根据比例，设置高
                    gsyLayout.width=MediaDetailActy.deviceWidth;
                    int playerHeight = (int) ((float) height / (float) width * MediaDetailActy.deviceWidth);
                    gsyLayout.height=playerHeight;
                    listVideoUtil.getGsyVideoPlayer().setLayoutParams(gsyLayout);
                    resultHeight = MediaDetailActy.deviceWidth;
                } else {
                    //纵向，高度填充屏幕，根据比例，设置宽
                    int playerWidth = (int) ((float)width/(float)height * MediaDetailActy.deviceWidth);
                    gsyLayout.width=playerWidth;
                    gsyLayout.height=MediaDetailActy.deviceWidth;
                    listVideoUtil.getGsyVideoPlayer().setLayoutParams(gsyLayout);
                    resultHeight = MediaDetailActy.deviceWidth;
                }
            }else {
                //没有宽高时 高度等于屏幕宽度
                resultHeight = MediaDetailActy.deviceWidth;
            }
        }
        resultLayout.height = resultHeight;
        media_item.setLayoutParams(resultLayout);
    }

    /*
    *
    * 播放结束后显示预录提示
    */
    public void closeVideo() {
        // Resets the play-count guard, so the next start tap counts as a new play.
        index = 0;
        // Both branches show the replay prompt; source 0 also hides the link to the personal page,
        // and other sources leave it as it was.
        if (mediaInfo.getAudiovisual().getAvSource() == 0) {
            ll_pre_recorded.setVisibility(View.VISIBLE);
            tv_into_personal.setVisibility(View.GONE);//进入个人空间
        }else {
            ll_pre_recorded.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放媒体回调接口
     **/
    public interface OnClickPlayMediaListener {

        /**
         * Fired by the header's call, avatar-row and message-row handlers and by jumpPerson before
         * they act.
         */
        void clickPlayMedia();// 点击媒体视频

        /**
         * Fired once per autoVideo with the media and a map of the cover, container, button, tag,
         * duration and rounded-corner views, keyed by their field names.
         */
        void clickPlayMediaPosition(Media media, Map<Object, Object> map);// 传递播放的媒体和视图

    }

    /**
     * Must be set before the header row is created, since binding calls autoVideo, which uses this
     * listener.
     */
    public void setOnClickPlayMediaListener(OnClickPlayMediaListener onClickPlayMediaListener) {
        this.playMediaListener = onClickPlayMediaListener;
    }

    // 评论部分ViewHolder
    private class TextCommentViewHolder extends RecyclerView.ViewHolder{
        /**
         * Comment row, bound to the comment at list index adapter position - 1 (after the header).
         */
        private TextView reply,user_name;
        /**
         * reply_btn starts a reply; iv_check marks publishers whose isChecked is true.
         */
        private View reply_btn,iv_check;
        private TextView time;
        private RoundedImageView user_avatar;
        /**
         * Context from the adapter's activity, used for toasts, strings, dialogs and avatar
         * loading.
         */
        private Context context;

        public TextCommentViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            initView(itemView);
        }

        //设置控件
        private void initView(View convertView){
            user_avatar = (RoundedImageView) convertView.findViewById(R.id.user_avatar);
            user_name = (TextView) convertView.findViewById(R.id.user_name);
            reply = (TextView) convertView.findViewById(R.id.reply);
            time = (TextView) convertView.findViewById(R.id.time);
            reply_btn = convertView.findViewById(R.id.reply_btn);
            iv_check = convertView.findViewById(R.id.iv_check);
        }
        public void bindView(final TextComment comment){
            // Assumes every bound comment has a publisher; locally inserted comments get one in
            // onClickSendReply.
            AppUtils.showAvatar(context,user_avatar, comment.getPublisher().getAvatarThubmnail(),comment.getPublisher().getGender(),comment.getPublisher().getVerifiedStatus());
            user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jumpPerson finds this commenter's User by scanning the loaded comments for
                    // the id.
                    jumpPerson(comment.getPublisher().getuId());
                }
            });
            user_name.setText(comment.getPublisher().getNickName());
            time.setText(TimeUtils.getTimeTips4(comment.getCreated()));
            // A nonzero repliedUid makes the text include the replied user's nickname, so
            // getRepliedUser must be set for such comments.
            if(comment.getRepliedUid() != 0){
                reply.setText(FaceUtil.getCommentText(this.context,reply, comment.getContent().trim(), comment.getRepliedUser().getNickName()));
            }else{
                reply.setText(FaceUtil.getCommentText(this.context,reply, comment.getContent().trim(), null));
            }
            // Users cannot reply to their own comments, so the button is hidden for them.
            // Logged-out viewers still see it and are sent to login on tap.
            if(AccountManager.getInstance().getCurrentUser() != null &&
                    comment.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()){
                reply_btn.setVisibility(View.GONE);
            }else{
                reply_btn.setVisibility(View.VISIBLE);
            }
            if (comment.getPublisher().isChecked()) {
                iv_check.setVisibility(View.VISIBLE);
            }else {
                iv_check.setVisibility(View.GONE);
            }
            // 回复回复条目
            reply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out taps go to login. For another user's comment the reply target is
                    // set and the hint names that user; for the viewer's own comment, which can
                    // happen if the login changed after binding, it falls back to a top-level
                    // comment.
                    if (AccountManager.getInstance().getCurrentUser()==null) {
                        showLoginDialog(context.getString(R.string.report_nologin), context.getString(R.string.cancel), context.getString(R.string.go_login));
                        return;
                    }
                    if(comment.getPublisher().getuId() != AccountManager.getInstance().getCurrentUser().getuId()){
                        replyComment = comment;
                        bottomCommentBar.toggleKeyboard(1);
                        bottomCommentBar.setHint("回复:"+comment.getPublisher().getNickName());
                    }else {
                        replyComment = null;
                        bottomCommentBar.toggleKeyboard(1);
                        bottomCommentBar.setHint("发表评论");
                    }
                }
            });
            // 回复评论条目
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row body opens the keyboard for a top-level comment and clears
                    // any pending reply target.
                    if (AccountManager.getInstance().getCurrentUser()==null) {
                        showLoginDialog(context.getString(R.string.report_nologin), context.getString(R.string.cancel), context.getString(R.string.go_login));
                        return;
                    }
                    replyComment = null;
                    bottomCommentBar.toggleKeyboard(1);
                    bottomCommentBar.setHint("发表评论");
                }
            });

            // 删除评论
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the comment's author gets the delete dialog. Returning false marks the
                    // long press as not consumed.
                    if(AccountManager.getInstance().getCurrentUser() != null &&
                            comment.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()){
                        showConfirmDelDialog(comment.getCommentId());
                    }
                    return false;
                }
            });
        }

        /**
         * Fast repeated calls are dropped before any dialog is built. The dialog's title is
         * hidden, button 1 confirms and button 2 cancels.
         */
        public void showConfirmDelDialog(final long commentId){
            if (FastClickFilter.isFastClick(context)) {
                return;
            }
            final CenterDialog dialog = new CenterDialog(context, context.getString(R.string.tip),
                    "确认删除这条评论吗?", CenterDialog.MODE.NORMAL);
            dialog.getTitleText().setVisibility(View.GONE);
            dialog.setBtn1Text(context.getString(R.string.confirm));
            dialog.setBtn2Text(context.getString(R.string.cancel));
            dialog.setClickListener(new CenterDialog.ClickListener() {
                @Override
                public void onBtn1Click() {
                    Map<String,String> params =  new HashMap<>();
                    params.put("commentId",String.valueOf(commentId));
                    // The uId and comment id form the URL path; for example, uId 7 and comment 99
                    // give the base URL followed by "7/99", and the id is also sent as a
                    // parameter.
                    HttpUtils.doOkHttpDeleteRequest(UrlConstant.DELETE_TEXT_COMMENT_URL+AccountManager.getInstance().getCurrentUser().getuId()+"/"+commentId, params, new ResultCallback<AbsResponse<String>>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            ToastUtils.show(context,"删除评论失败");
                        }
                        @Override
                        public void onResponse(AbsResponse<String> response) {
                            // Success here depends only on isSuccess; a payload is not required.
                            if(response != null && response.isSuccess()){
                                ToastUtils.show(context,"删除评论成功");
                                // Removes by comment id.
                                for (int i = 0; i < getList().size(); i++) {
                                    // Only the first comment with a matching id is removed.
                                    if (getList().get(i).getCommentId() == commentId) {
                                        getList().remove(i);
                                        break;
                                    }
                                }
                                // The comment total drops by one and refreshHeadData shows the
                                // empty label again when it reaches 0.
                                mediaInfo.getAudiovisual().setCommentTotal(mediaInfo.getAudiovisual().getCommentTotal()-1);
                                refreshHeadData();
                                // A full refresh rebinds every row after the removal.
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

}
