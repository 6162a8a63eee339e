/*
 * Binds IssueList entries into item_issue_live rows that show the question, its tags, earnest
 * money, sender, location and time, followed by an answer section chosen by how many live entries
 * the issue carries. With one entry the row shows a cover registered with the shared
 * VideoDialogHelper plus the answerer's card. With several entries it fills a horizontal
 * MediaAdapter2 list and a reply summary. With none, the answer views are hidden. Each holder
 * keeps the issue, answerer and live list of its latest bind, and its click handlers read them to
 * open login, the call dialog, the answerer's profile, the group chat or the media detail screen;
 * long presses go to the ChildClickListener instead.
 */
package com.garritia.lvdou.ui.issue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.ChildClickListener;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.adapter.MediaAdapter2;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;

import java.util.ArrayList;
import java.util.List;

public class IssueListAdapter2 extends BaseLoadMoreAdapter<IssueList, RecyclerView.ViewHolder> {
    /**
     * Used for the nested layout manager, the coverImage view, image loading, resources and
     * starting activities from the holders.
     */
    public Activity activity;
    /**
     * Optional. Long presses are forwarded only when it is non-null and a session user exists.
     */
    public ChildClickListener longClickListener;
    /**
     * Each holder captures this when it is created, so it must be set before the RecyclerView
     * creates holders. A later call does not reach holders that already exist.
     */
    private VideoDialogHelper videoPlayerManager;
    /**
     * Notified before call, profile and media-detail actions. It is invoked without a null check,
     * so it must be set before those areas are tapped.
     */
    IssueActionListener actionListener;

    public IssueListAdapter2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Unlike IssueCardAdapter, this adapter inflates the row from the parent's context.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_issue_live, parent, false);

        return new IssueViewHolder(v, videoPlayerManager);
    }

    public void setVideoPlayerManager(VideoDialogHelper videoPlayerManager) {
        this.videoPlayerManager = videoPlayerManager;
    }

    public void setActionListener(IssueActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLongClickListener(ChildClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * The cast holds because onCreateItemViewHolder builds only IssueViewHolder. The outer
     * activity is passed along for image and avatar loading.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IssueViewHolder) holder).bindIssue(position, getItem(position).getIssue(), activity);
    }

    public class IssueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        private TextView contentText, tagText, locationText, locationLabel, senderText, timeText, moneyText;
        private RelativeLayout liveLayout;
        private ImageView coverImage, playButton, playIcon;
        private FrameLayout coverContainer;
        private TextView coverTagText;
        private TextView durationText;

        private RelativeLayout singleLiveLayout;
        private RoundedImageView avatarImage;
        private TextView nicknameText, professionText, callPriceText;

        private LinearLayout multiLiveLayout;
        private RecyclerView multiLiveList;
        private RelativeLayout userInfoLayout, userCardLayout, callLayout;
        private LinearLayout replyLayout, chatLayout;
        private FlowLayout tagFlowLayout;
        private TextView replyCountText, replyNamesText;
        private Issue issue;
        private MediaAdapter2 multiLiveAdapter;
        private VideoDialogHelper playerManager;
        /**
         * The answerer from the first live entry, set only by a single-answer bind. The call and
         * profile clicks read it as this.user.
         */
        private User user;
        /**
         * Kept from the latest bind, so the click handlers and the multi-answer media listener
         * index into the list currently shown.
         */
        private ArrayList<Media> liveList;

        public IssueViewHolder(View itemView, VideoDialogHelper videoPlayerManager) {
            super(itemView);
            bindViews();
            // Assigned after bindViews, which does not use it. bindIssue needs it for the
            // single-answer cover.
            this.playerManager = videoPlayerManager;
        }

        private void bindViews() {
            contentText = itemView.findViewById(R.id.item_issue_live_content);
            tagText = itemView.findViewById(R.id.item_issue_live_tag);
            senderText = itemView.findViewById(R.id.item_issue_live_sender);
            locationText = itemView.findViewById(R.id.item_issue_location_text);
            locationLabel = itemView.findViewById(R.id.item_issue_live_location_label);
            timeText = itemView.findViewById(R.id.item_issue_live_time);
            chatLayout = itemView.findViewById(R.id.item_issue_chat_layout);
            moneyText = itemView.findViewById(R.id.item_issue_live_money);

            liveLayout = itemView.findViewById(R.id.item_issue_live_layout);
            coverContainer = itemView.findViewById(R.id.item_issue_cover_container);
            playIcon = itemView.findViewById(R.id.item_issue_play_icon);
            coverTagText = itemView.findViewById(R.id.item_issue_live_cover_tag);
            playButton = itemView.findViewById(R.id.item_issue_over_play);
            // The cover is a view created in code, not one found in the layout. bindIssue hands
            // it, together with coverContainer, to addVideoPlayer.
            coverImage = new ImageView(activity);

            durationText = itemView.findViewById(R.id.item_issue_live_duration);
            multiLiveLayout = itemView.findViewById(R.id.item_issue_multi_layout);
            multiLiveList = itemView.findViewById(R.id.item_issue_multi_live_list);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Multiple answers scroll horizontally in this nested list.
            multiLiveList.setLayoutManager(manager);

            singleLiveLayout = itemView.findViewById(R.id.item_issue_single_layout);
            avatarImage = itemView.findViewById(R.id.item_fragment_condition_head_portrait);
            professionText = itemView.findViewById(R.id.item_fragment_condition_profession_type);
            userInfoLayout = itemView.findViewById(R.id.item_issue_live_user_info);
            userCardLayout = itemView.findViewById(R.id.item_issue_live_user_card);
            tagFlowLayout = itemView.findViewById(R.id.item_issue_live_tags);
            nicknameText = itemView.findViewById(R.id.item_fragment_condition_nickname);
            callLayout = itemView.findViewById(R.id.item_issue_live_call_layout);
            callPriceText = itemView.findViewById(R.id.item_issue_live_call_text);
            replyLayout = itemView.findViewById(R.id.item_issue_reply_layout);
            replyNamesText = itemView.findViewById(R.id.item_issue_reply_names_text);
            replyCountText = itemView.findViewById(R.id.item_issue_reply_count);

            // One holder handles clicks for all six areas and switches on the view id in onClick.
            callLayout.setOnClickListener(this);
            replyLayout.setOnClickListener(this);
            userInfoLayout.setOnClickListener(this);
            userCardLayout.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            liveLayout.setOnClickListener(this);

            //长按事件
            liveLayout.setOnLongClickListener(this);
            callLayout.setOnLongClickListener(this);
            replyLayout.setOnLongClickListener(this);
            userInfoLayout.setOnLongClickListener(this);
            userCardLayout.setOnLongClickListener(this);
            chatLayout.setOnLongClickListener(this);
        }

        /**
         * Every field is written on each bind because holders are reused. A null or empty live list
         * hides every answer view. The sender must be non-null.
         */
        public void bindIssue(int position, Issue issue, Activity activity) {
            this.issue = issue;
            if (!TextUtils.isEmpty(issue.getContent())) {
                contentText.setText(issue.getContent());
            } else {
                contentText.setText("");
            }

            if (!TextUtils.isEmpty(issue.getTag())) {
                tagText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(issue.getLawTag())) {
                    // The two parts are joined with a hyphen, so tag "A" with law tag "B" reads
                    // "A-B". A law tag without a tag is not shown at all.
                    tagText.setText(issue.getTag() + "-" + issue.getLawTag());
                } else {
                    tagText.setText(issue.getTag());
                }
            } else {
                tagText.setVisibility(View.GONE);
            }

            // Unlike the card adapter, a sum of zero or below removes the view with GONE.
            if (issue.getEarnestMoneyAmountSum() > 0) {
                moneyText.setVisibility(View.VISIBLE);
                moneyText.setText("¥" + issue.getEarnestMoneyAmountSum());
            } else {
                moneyText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(issue.getSender().getNickName())) {
                senderText.setText("来自:" + issue.getSender().getNickName());
            } else {
                senderText.setText("");
            }

            if (!TextUtils.isEmpty(issue.getLocation())) {
                locationLabel.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(issue.getLocation());
            } else {
                locationText.setText("");
                locationLabel.setVisibility(View.GONE);
                locationText.setVisibility(View.GONE);
            }
            timeText.setText(TimeUtils.formatTime(issue.getCreated()));

            liveList = issue.getLiveList();
            if (liveList == null || liveList.size() <= 0) {
                replyLayout.setVisibility(View.GONE);
                singleLiveLayout.setVisibility(View.GONE);
                multiLiveLayout.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
                return;
            }

            if (liveList.size() == 1) {
                // Single answer: the first entry's user fills the answerer card and is kept for
                // the call and profile clicks.
                user = liveList.get(0).getUser();
                liveLayout.setVisibility(View.VISIBLE);
                multiLiveLayout.setVisibility(View.GONE);

                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AppActions.loadImage(activity, coverImage,
                        liveList.get(0).getCoverUrl());
                // Registers this row's cover, container and overlay views with the player helper
                // under the adapter position.
                playerManager.addVideoPlayer(position, coverImage, "RecyclerView2List", coverContainer, playIcon,
                        coverTagText, durationText, playButton, false);

                if (!TextUtils.isEmpty(liveList.get(0).getTagName())) {
                    coverTagText.setVisibility(View.VISIBLE);
                    coverTagText.setText(liveList.get(0).getTagName());
                } else {
                    // INVISIBLE, unlike GONE, keeps the space of the cover tag.
                    coverTagText.setVisibility(View.INVISIBLE);
                }
                durationText.setText(TimeUtils.formatDuration(liveList.get(0).getAvDuration()));

                replyLayout.setVisibility(View.GONE);
                singleLiveLayout.setVisibility(View.VISIBLE);

                AppActions.loadAvatar(activity, avatarImage,
                        user.getAvatar(), user.getGender(), user.getVerifiedStatus());

                if (!TextUtils.isEmpty(user.getNickName())) {
                    nicknameText.setText(user.getNickName());
                } else {
                    nicknameText.setText("");
                }

                if (!TextUtils.isEmpty(user.getProfessionName())) {
                    professionText.setVisibility(View.VISIBLE);
                    professionText.setText(user.getProfessionName());
                } else {
                    professionText.setVisibility(View.GONE);
                }
                AppActions.showLimitedTags(tagFlowLayout, user.getLawyerTags(), activity);
                // The charge is printed as-is in front of the per-minute unit, so a charge of 5
                // gives "5元 / 分钟".
                callPriceText.setText(user.getCharge() + "元 / 分钟");
            } else {//多个回复
                liveLayout.setVisibility(View.GONE);
                multiLiveLayout.setVisibility(View.VISIBLE);
                // A new MediaAdapter2 is built on every bind and replaces the nested list's
                // previous adapter.
                multiLiveAdapter = new MediaAdapter2(activity, liveList, 1);
                multiLiveList.setAdapter(multiLiveAdapter);

                multiLiveAdapter.setOnMediaClickListener(new MediaAdapter2.OnMediaClickListener() {
                    @Override
                    public void onMediaClick(View view, int position) {
                        // Reads the holder's liveList when the click happens, which is the list
                        // from the latest bind.
                        openMediaDetail(String.valueOf(liveList.get(position).getAvId()));
                    }
                });

                String names = "";
                // Names come from the list that removeDuplicateUsers returns and are joined with
                // "、", so nicknames A and B give "A、B". Entries without a user are skipped.
                List<Media> liveMedias = CommonHelper.removeDuplicateUsers(liveList);
                for (int i = 0; i < liveMedias.size(); i++) {
                    if (liveMedias.get(i).getUser() != null) {
                        if (i == 0) {
                            names = liveMedias.get(i).getUser().getNickName();
                        } else {
                            names += "、" + liveMedias.get(i).getUser().getNickName();
                        }
                    }
                }

                replyLayout.setVisibility(View.VISIBLE);
                singleLiveLayout.setVisibility(View.GONE);
                replyNamesText.setText(names);
                // The count uses the full liveList size, not the size of the list used for the
                // names.
                replyCountText.setText(liveList.size() + "个回答>");
            }
        }

        /**
         * 直播详情
         */
        public void openMediaDetail(String avId) {
            // The action listener and the cover tag visibility run before the throttle check, so
            // they also happen on a click that is then dropped.
            actionListener.onIssueAction();
            coverTagText.setVisibility(View.VISIBLE);
            // A rapid repeat click returns here without starting the detail screen.
            if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                return;
            }

            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            // The answer id is sent as a string, together with a source marker of 1.
            intent.putExtra("string_data", avId);
            intent.putExtra("where_jump_mediadetail", 1);
            itemView.getContext().startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // The session user. This local shadows the answerer field, which the method reaches as
            // this.user.
            final User user = SessionManager.getInstance().getUser();
            switch (v.getId()) {
                case R.id.item_issue_live_call_layout:
                    actionListener.onIssueAction();
                    // The checks run in order: with no session the login screen opens, a checked
                    // session user gets a toast, and a session user who is the answerer is
                    // refused. Only otherwise does the call dialog open, with the answerer's id
                    // narrowed to int.
                    if (user == null) {
                        intent = new Intent(activity, LoginActy.class);
                        activity.startActivity(intent);
                    } else if (user.isChecked()) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.lawyer_cannot_do_call));
                    } else if (user.getuId() == this.user.getuId()) {
                        ToastUtils.showToast(activity, "不能与自己发起直连");
                    } else {
                        new CallLawyerDialog(activity, (int) this.user.getuId(), 1).show();
                    }
                    break;
                case R.id.item_issue_live_layout:
                    // This area is visible only after a single-answer bind, so entry 0 is the
                    // answer shown.
                    openMediaDetail(String.valueOf(liveList.get(0).getAvId()));
                    break;
                case R.id.item_issue_live_user_info:
                case R.id.item_issue_live_user_card:
                    actionListener.onIssueAction();
                    // All three branches open the answerer's profile with the same extras. isSelf
                    // is true only when the session user is the answerer.
                    if (user == null) {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) this.user.getuId());
                        intent.putExtra("nickname", this.user.getRealName());
                        intent.putExtra("isSelf", false);
                        activity.startActivity(intent);
                    } else if (this.user.getuId() == user.getuId()) {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) this.user.getuId());
                        intent.putExtra("nickname", this.user.getRealName());
                        intent.putExtra("isSelf", true);
                        activity.startActivity(intent);
                    } else {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) this.user.getuId());
                        intent.putExtra("nickname", this.user.getRealName());
                        intent.putExtra("isSelf", false);
                        activity.startActivity(intent);
                    }
                    break;
                case R.id.item_issue_chat_layout:
                case R.id.item_issue_reply_layout:
                    Intent intent1 = new Intent(activity, MessageChatGroupActivity.class);

                    // isSelf is an int here: 0 when the session user sent the issue, and 1 when
                    // logged out or for anyone else.
                    if (user == null) {
                        intent1.putExtra("isSelf", 1);
                    } else if (user.getuId() == issue.getSender().getuId()) {
                        intent1.putExtra("isSelf", 0);
                    } else {
                        intent1.putExtra("isSelf", 1);
                    }

                    // The whole issue is passed along with a source marker of 1.
                    intent1.putExtra("issue", issue);
                    intent1.putExtra("from", 1);
                    activity.startActivity(intent1);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.item_issue_live_call_layout:
                case R.id.item_issue_chat_layout:
                case R.id.item_issue_reply_layout:
                case R.id.item_issue_live_user_info:
                case R.id.item_issue_live_user_card:
                case R.id.item_issue_live_layout:
                    // A long press is forwarded only when there is a session user and a listener,
                    // and it carries the holder's current adapter position.
                    if (SessionManager.getInstance().getUser() != null) {
                        if (longClickListener != null) {
                            longClickListener.onItemChildClick(view, issue, getAdapterPosition());
                        }
                    }
                    break;
            }
            // Returning true consumes every long press on these views, even when nothing is
            // forwarded, so no click follows it.
            return true;
        }
    }

    /**
     * The host implements this to react just before a call, profile or media-detail action starts.
     */
    public interface IssueActionListener {
        void onIssueAction();
    }
}
