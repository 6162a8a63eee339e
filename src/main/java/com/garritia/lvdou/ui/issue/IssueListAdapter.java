/*
 * Renders a load-more RecyclerView list of issues, where each row shows the issue text, a price
 * tag, the sender, location, time and any reply media. onCreateItemViewHolder inflates item_issue
 * into an IssueViewHolder, and onBindItemViewHolder unwraps each IssueList item into its Issue
 * before calling bind. bind sets text and visibility from the issue's paid amount, the logged-in
 * user from SessionManager and the reply counts, and it stores the issue, sender and media list
 * that the click handlers read later. Clicks open chat, profile, login, media detail screens or a
 * call dialog, and several of these paths first notify the IssueActionListener set by the host.
 */
package com.garritia.lvdou.ui.issue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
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

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.MediaAdapter2;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;

import java.util.ArrayList;

public class IssueListAdapter extends BaseLoadMoreAdapter<IssueList, RecyclerView.ViewHolder> {


    /**
     * Passed to each holder as it is created, so only holders built after setVideoDialogHelper
     * receive a non-null value.
     */
    private VideoDialogHelper videoDialogHelper;
    /**
     * Host activity, used for the media layout managers, colours, toasts, dialogs and starting
     * screens; bindViews reads it through the outer adapter instance.
     */
    public Activity activity;
    /**
     * Host callback that the profile, payment and media paths call directly, so it must be set
     * before rows can be clicked.
     */
    IssueActionListener listener;


    public void setActionListener(IssueActionListener listener) {
        this.listener = listener;
    }

    /**
     * Argument-free notification raised just before a profile, payment or media action runs.
     */
    public interface IssueActionListener {
        void onAction();
    }

    public IssueListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every row uses the same item_issue layout whatever the viewType; passing false to inflate
     * leaves attaching the view to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_issue, parent, false);
        return new IssueViewHolder(view, videoDialogHelper);
    }

    /**
     * Affects only holders created after this call, because the value is read in
     * onCreateItemViewHolder.
     */
    public void setVideoDialogHelper(VideoDialogHelper videoDialogHelper) {
        this.videoDialogHelper = videoDialogHelper;
    }

    /**
     * Each list item is an IssueList wrapper, and only its inner Issue is bound, together with the
     * position and the host activity.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IssueViewHolder) holder).bind(position, getItem(position).getIssue(), activity);
    }

    /**
     * Holds every view of one issue row and acts as the single click listener for its tappable
     * containers; the fields below are refreshed by each bind, because recycled holders are reused
     * for other issues.
     */
    public class IssueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Sender of the currently bound issue, cached so onClick can compare user ids and build
         * profile extras.
         */
        private User sender;
        private TextView contentView;
        private TextView lawTagView;
        private TextView senderView;
        private TextView timeView;
        private TextView locationView;
        private TextView locationLabel;
        private LinearLayout chatLayout;
        private RelativeLayout mediaLayout;
        private FrameLayout avatarFrame;
        private ImageView avatarImage;
        private TextView mediaView;
        private ImageView playIcon;
        private TextView tagView;
        private TextView priceView;
        private LinearLayout mediaListLayout;
        private RecyclerView mediaRecycler;
        /**
         * Replaced with a new instance on every bind that has a non-empty live list, so it always
         * reflects the current issue.
         */
        private MediaAdapter2 mediaAdapter;
        /**
         * The last live list assigned by bind; both the per-item click callback and the rl_media
         * click read this field at click time.
         */
        private ArrayList<Media> mediaList;
        private RelativeLayout expertLayout;
        private RoundedImageView avatarView;
        private RelativeLayout userInfoLayout;
        private RelativeLayout userAvatarLayout;
        private FlowLayout tagFlowLayout;
        private TextView statusView;
        private RelativeLayout payLayout;
        private TextView payButton;
        private LinearLayout replyLayout;
        private TextView expertNameView;
        private TextView replyCountView;
        private TextView callButton;
        /**
         * Issue currently shown, passed whole to the chat screen as an extra.
         */
        private Issue issue;

        public IssueViewHolder(View itemView, VideoDialogHelper videoDialogHelper) {
            super(itemView);
            bindViews();
            registerListeners();
        }
        /**
         * 初始化组件
         */
        private void bindViews() {
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            lawTagView = (TextView) itemView.findViewById(R.id.tv_law_tag);
            senderView = (TextView) itemView.findViewById(R.id.tv_sender);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            locationLabel = (TextView) itemView.findViewById(R.id.tv_location_label);
            timeView = (TextView) itemView.findViewById(R.id.tv_issue_time);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.rl_chat);
            mediaLayout = (RelativeLayout) itemView.findViewById(R.id.rl_media);
            avatarFrame = (FrameLayout) itemView.findViewById(R.id.fl_avatar);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mediaView = (TextView) itemView.findViewById(R.id.tv_mp4);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play_icon);
            ImageView imageView1 = new ImageView(activity);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            mediaListLayout = (LinearLayout) itemView.findViewById(R.id.ll_media_list);
            mediaRecycler = (RecyclerView) itemView.findViewById(R.id.rg_media_recycler);
            // Reply media scroll horizontally in one row; the layout manager is set once per
            // holder, while the adapter changes with each bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mediaRecycler.setLayoutManager(linearLayoutManager);
            expertLayout = (RelativeLayout) itemView.findViewById(R.id.rl_expert);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.iv_expert_image);
            userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_user_info);
            userAvatarLayout = (RelativeLayout) itemView.findViewById(R.id.rl_avatar);
            tagFlowLayout = (FlowLayout) itemView.findViewById(R.id.fl_tag);
            statusView = (TextView) itemView.findViewById(R.id.tv_state);
            payLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pay);
            payButton = (TextView) itemView.findViewById(R.id.tv_pay);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.rl_reply);
            expertNameView = (TextView) itemView.findViewById(R.id.tv_expert);
            replyCountView = (TextView) itemView.findViewById(R.id.tv_reply_count);
            callButton = (TextView) itemView.findViewById(R.id.tv_call);
        }


        /**
         * 注册监听事件
         */
        private void registerListeners() {
            // Only these six containers react to taps; onClick dispatches on their ids, so a new
            // clickable view needs both a registration here and a matching case there.
            payLayout.setOnClickListener(this);
            replyLayout.setOnClickListener(this);
            userInfoLayout.setOnClickListener(this);
            userAvatarLayout.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            mediaLayout.setOnClickListener(this);
        }


        /**
         * Overwrites every text and most visibilities of the row from the given issue, because a
         * recycled holder still carries the previous issue's state; the viewer's id from
         * SessionManager decides whether paid content and the sender's name are hidden.
         */
        public void bind(int postoion, Issue issue, Activity activity) {
            this.issue = issue;
            this.sender = issue.getSender();
            if (!TextUtils.isEmpty(issue.getContent())) {
                // The content is masked only when the issue is paid and the viewer is not its
                // sender; the sender sees their own text unchanged.
                if (issue.getEarnestMoneyAmountSum() > 0 && SessionManager.getInstance().getUserId() !=
                        issue.getSender().getuId()) {
                    SpannableStringBuilder builder;
                    // Example: a 30-character text keeps its first 25 characters plus the
                    // 10-character suffix, giving 35 characters; a text of exactly 25 characters
                    // takes the else branch and is not cut.
                    if (issue.getContent().length() > 25) {
                        String content = issue.getContent().substring(0, 25) + "...(付费-保密)";
                        builder = new SpannableStringBuilder(content);
                        ForegroundColorSpan grayColor = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                        // The suffix, from index 25 to the end, is gray, and the kept text, from 0
                        // to 25, is bold; exclusive flags stop both styles spreading to inserted
                        // text.
                        builder.setSpan(grayColor, 25, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(boldStyle, 0, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        String string = issue.getContent() + "...(付费-保密)";
                        builder = new SpannableStringBuilder(string);
                        ForegroundColorSpan grayColor = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                        // Same styling without truncation: for a 10-character text the bold span
                        // covers 0 to 10 and the gray suffix covers 10 to 20.
                        builder.setSpan(grayColor, issue.getContent().length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(boldStyle, 0, issue.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    contentView.setText(builder);
                } else {
                    contentView.setText(issue.getContent());
                }
            } else {
                contentView.setText("");
            }


            // The price tag shows for any positive paid amount; consulting states 1 and 3 get the
            // red style, and every other state gets gray.
            if (issue.getEarnestMoneyAmountSum() > 0) {
                //付费
                if (issue.getConsultingStates() == 1 || issue.getConsultingStates() == 3) {
                    priceView.setBackgroundResource(R.drawable.shape_tip_red);
                    priceView.setTextColor(activity.getResources().getColor(R.color.color_FE4668));
                } else {
                    priceView.setBackgroundResource(R.drawable.shape_tip_gray);
                    priceView.setTextColor(activity.getResources().getColor(R.color.color_666666));

                }
                priceView.setVisibility(View.VISIBLE);
                // The amount is shown as is, prefixed with the yen sign.
                priceView.setText("¥" + issue.getEarnestMoneyAmountSum());
            } else {
                priceView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(issue.getLawTag())) {
                lawTagView.setVisibility(View.VISIBLE);
                lawTagView.setText(issue.getLawTag());
            } else {
                lawTagView.setVisibility(View.GONE);
            }

            // An empty nickname leaves the sender line blank even for paid issues; otherwise, paid
            // issues viewed by anyone but the sender show a generic paid-user label in place of
            // the name.
            if (!TextUtils.isEmpty(issue.getSender().getNickName())) {
                if (issue.getEarnestMoneyAmountSum() > 0) {
                    if (SessionManager.getInstance().getUserId() != issue.getSender().getuId()) {
                        senderView.setText("来自：付费用户");
                    } else {
                        senderView.setText("来自：" + issue.getSender().getNickName());

                    }

                } else {
                    senderView.setText("来自：" + issue.getSender().getNickName());

                }

            } else {
                senderView.setText("");
            }

            // The label and the value are shown or hidden together, and the text is cleared so an
            // old location cannot remain in a recycled row.
            if (!TextUtils.isEmpty(issue.getLocation())) {
                locationLabel.setVisibility(View.VISIBLE);
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(issue.getLocation());

            } else {
                locationView.setText("");
                locationLabel.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
            }

            // The creation timestamp is formatted by TimeUtils for display.
            timeView.setText(TimeUtils.formatTime(issue.getCreated()));

            // The live count, not the list itself, decides whether the reply section appears at
            // all.
            if (issue.getLiveNum() == 0) {
                // 视频为空时
                mediaRecycler.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
            } else {
                // 视频不为空时
                replyLayout.setVisibility(View.VISIBLE);
                if (issue.getLatestExpertShort() != null) {
                    // 专家信息是否为空
                    if (issue.getUnReadNum() > 1) {
                        // 未读消息大于1
                        if (TextUtils.isEmpty(issue.getLatestExpertShort().getRealName())) {
                            expertNameView.setVisibility(View.GONE);
                        } else {
                            // With more than one unread message, the latest expert's name gets a
                            // trailing 等 suffix; with one or none, the name is shown alone, and a
                            // missing name hides the view.
                            String realName = issue.getLatestExpertShort().getRealName() + "等";
                            expertNameView.setText(realName);
                            expertNameView.setVisibility(View.VISIBLE);

                        }
                    } else {
                        if (TextUtils.isEmpty(issue.getLatestExpertShort().getRealName())) {
                            expertNameView.setVisibility(View.GONE);
                        } else {
                            String realName = issue.getLatestExpertShort().getRealName();
                            expertNameView.setText(realName);
                            expertNameView.setVisibility(View.VISIBLE);

                        }

                    }
                } else {
                    expertNameView.setVisibility(View.GONE);
                }

                // The same count gets different wording for paid and free issues, for example 3
                // becomes a reply label or a video-answer label.
                if (issue.getEarnestMoneyAmountSum() > 0) {
                    replyCountView.setText(issue.getLiveNum() + "个回复>");
                } else {
                    replyCountView.setText(issue.getLiveNum() + "个视频回答>");
                }
                // The single-media block is hidden whenever replies exist, so the horizontal list
                // or the reply line takes its place.
                mediaLayout.setVisibility(View.GONE);

                // A null list hides the expert area and the media row; an empty list does the same
                // but still shows the call button.
                if (issue.getLiveList() != null) {
                    this.mediaList = issue.getLiveList();
                    if (mediaList.size() > 0) {
                        mediaRecycler.setVisibility(View.VISIBLE);
                        expertLayout.setVisibility(View.VISIBLE);
                        // Type 1 selects the adapter's mode for this list; the click listener
                        // reads the holder's mediaList field, so it opens the item at the tapped
                        // position of the latest bound list.
                        mediaAdapter = new MediaAdapter2(activity, mediaList, 1);
                        mediaRecycler.setAdapter(mediaAdapter);
                        mediaAdapter.setOnMediaClickListener(new MediaAdapter2.OnMediaClickListener() {
                            @Override
                            public void onMediaClick(View view, int postion) {
                                openMedia(String.valueOf(mediaList.get(postion).getAvId()));
                            }
                        });
                        callButton.setVisibility(View.VISIBLE);
                    } else {
                        callButton.setVisibility(View.VISIBLE);
                        expertLayout.setVisibility(View.GONE);
                        mediaRecycler.setVisibility(View.GONE);
                    }
                } else {
                    expertLayout.setVisibility(View.GONE);
                    mediaRecycler.setVisibility(View.GONE);

                }
            }

        }

        /**
         * Notifies the host, shows the media text view, then stops if ClickThrottle reports a
         * rapid repeat; the notification and visibility change still happen for throttled taps.
         */
        public void openMedia(String id) {
            listener.onAction();
            mediaView.setVisibility(View.VISIBLE);
            if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                return;
            }
            Intent mediaDetailIntent = new Intent(itemView.getContext(), MediaDetailActy.class);
            // The detail screen receives the media id as a string, with origin code 1 under
            // where_jump_mediadetail.
            mediaDetailIntent.putExtra("string_data", id);
            mediaDetailIntent.putExtra("where_jump_mediadetail", 1);
            itemView.getContext().startActivity(mediaDetailIntent);
        }

        @Override
        public void onClick(View view) {
            // Read on every tap, so login or logout after binding is taken into account; null
            // means no user is logged in.
            User user = SessionManager.getInstance().getUser();

            Intent intent;
            switch (view.getId()) {
                case R.id.rl_chat:
                case R.id.rl_reply:
                    intent = new Intent(activity,
                            MessageChatGroupActivity.class);
                    // isSelf is 1 when nobody is logged in or the viewer is not the sender, and 0
                    // only when the viewer is the sender.
                    if (user == null || (user.getuId() != issue.getSender().getuId())) {
                        intent.putExtra("isSelf", 1);
                    } else {
                        intent.putExtra("isSelf", 0);
                    }
                    intent.putExtra("issue", issue);
                    intent.putExtra("from", 1);
                    activity.startActivity(intent);

                    break;
                // The avatar and the user-info area both open the sender's profile; isSelf is true
                // only when a logged-in user is the sender.
                case R.id.rl_avatar:
                case R.id.rl_user_info:
                    listener.onAction();

                    if (user == null) {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        // The sender id is narrowed to int for the lawyerId extra, so ids beyond
                        // the int range would not survive.
                        intent.putExtra("lawyerId", (int) sender.getuId());
                        intent.putExtra("nickname", sender.getRealName());
                        intent.putExtra("isSelf", false);
                        activity.startActivity(intent);
                    } else {
                        if (sender.getuId() == user.getuId()) {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("lawyerId", (int) sender.getuId());
                            intent.putExtra("nickname", sender.getRealName());
                            intent.putExtra("isSelf", true);
                        } else {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("lawyerId", (int) sender.getuId());
                            intent.putExtra("nickname", sender.getRealName());
                            intent.putExtra("isSelf", false);
                        }
                        activity.startActivity(intent);
                    }

                    break;
                case R.id.rl_pay:

                    listener.onAction();

                    // Guests are sent to login; logged-in users for whom isChecked is true get the
                    // lawyer_cannot_do toast; everyone else may open the call dialog, unless they
                    // are the sender.
                    if (user == null) {
                        intent = new Intent(activity, LoginActy.class);
                        activity.startActivity(intent);
                    } else {
                        if (user.isChecked()) {
                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.lawyer_cannot_do));
                        } else {
                            if (user.getuId() != sender.getuId()) {
                                // The dialog receives the sender's id narrowed to int and the mode
                                // value 1.
                                CallLawyerDialog dialog = new CallLawyerDialog(activity, (int) sender.getuId(), 1);
                                dialog.show();
                            } else {
                                ToastUtils.showToast(activity, "不能与自己发起直连");
                            }
                        }
                    }

                    break;
                case R.id.rl_media:
                    // Opens the first item of the list stored by the last bind that had a non-null
                    // live list.
                    openMedia(String.valueOf(mediaList.get(0).getAvId()));
                    break;

            }
        }
    }


}
