/*
 * Renders each issue in a load-more list as a card showing the sender's avatar, name, birthday and
 * gender, an earnest money badge, a law tag, the location and the created time, followed by a
 * reply section. The reply section holds expert names, a reply count and a horizontal strip of
 * video replies. onBindItemViewHolder unwraps the Issue from each list entry and hands it to the
 * holder's bind, which stores it for later clicks. A tap on the header or chat area opens the
 * group chat for that issue, and a tap on a video reply opens its media detail screen behind a
 * click throttle.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.adapter.MediaAdapter2;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.MyChangeColorTextView;

import java.util.ArrayList;

public class IssueAdapter extends BaseLoadMoreAdapter<IssueList, RecyclerView.ViewHolder> {

    /**
     * Used by each holder to build its horizontal layout manager, to load images and to start
     * activities from clicks.
     */
    public Activity activity;

    public IssueAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_issues, parent, false);
        return new IssueViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        IssueViewHolder issueViewHolder = (IssueViewHolder) holder;
        // Each list entry wraps an Issue, and the holder receives the unwrapped Issue together
        // with the adapter's Activity.
        issueViewHolder.bind(position, getItem(position).getIssue(), activity);
    }

    /**
     * A non-static inner class, so initViews and onClick can read the adapter's activity field
     * directly.
     */
    public class IssueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView avatar;
        private TextView nickname;
        private TextView birthday;
        private ImageView genderIcon;
        private TextView lawTag;
        private TextView location;
        private TextView locationLabel;
        private TextView createdTime;
        private MyChangeColorTextView content;
        private TextView earnestMoney;//保证金
        private LinearLayout liveListLayout, billExpertLayout;
        private LinearLayout chatLayout;
        private LinearLayout headerLayout;
        private RecyclerView liveRecycler;
        private TextView expertName;
        private TextView liveCountText;// 2个回复>
        private TextView billExpertName;
        /**
         * Holds the live list from the most recent bind, so the strip's click callback indexes the
         * same data the strip is showing.
         */
        private ArrayList<Media> liveList;
        private MediaAdapter2 liveAdapter;
        /**
         * Set by bind and read by onClick to fill the chat intent.
         */
        private Issue issue;

        public IssueViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            avatar = (RoundedImageView) itemView.findViewById(R.id.roundedimageview_avator);
            nickname = (TextView) itemView.findViewById(R.id.textview_nick_name);
            birthday = (TextView) itemView.findViewById(R.id.textview_birthday);
            genderIcon = (ImageView) itemView.findViewById(R.id.imageview_sex);
            earnestMoney = (TextView) itemView.findViewById(R.id.textview_bzj);
            lawTag = (TextView) itemView.findViewById(R.id.text_issue_label_tag);
            content = (MyChangeColorTextView) itemView.findViewById(R.id.tv_issue_content);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_issue_header_layout);
            location = (TextView) itemView.findViewById(R.id.text_location);
            locationLabel = (TextView) itemView.findViewById(R.id.text_location_label);
            createdTime = (TextView) itemView.findViewById(R.id.text_time);
            liveListLayout = (LinearLayout) itemView.findViewById(R.id.ll_issue_live_list_layout);
            liveRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerview_live_list);
            // Each holder creates its layout manager once, here, so the reply strip scrolls
            // horizontally. It is not rebuilt on every bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            liveRecycler.setLayoutManager(layoutManager);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.ll_issue_chat_layout);
            expertName = (TextView) itemView.findViewById(R.id.text_issue_expert_name);
            liveCountText = (TextView) itemView.findViewById(R.id.text_issue_live_count);
            billExpertLayout = (LinearLayout) itemView.findViewById(R.id.ll_bill_expert_name_layout);
            billExpertName = (TextView) itemView.findViewById(R.id.textview_bill_name);
            // The chat area and the header share one listener, and onClick handles both in the
            // same way.
            chatLayout.setOnClickListener(this);
            headerLayout.setOnClickListener(this);
        }

        public void bind(final int position, Issue issue, final Activity activity) {
            this.issue = issue;

            // Empty content is written as "" so that a recycled row drops the previous issue's
            // text. The nickname, birthday and location blocks follow the same pattern.
            if (!TextUtils.isEmpty(issue.getContent())) {
                content.setText(issue.getContent());
            } else {
                content.setText("");
            }

            avatar.setTag(issue.getSender().getAvatarThubmnail());
            AppActions.loadAvatar(activity, avatar, issue.getSender().getAvatarThubmnail(),issue.getSender().getGender(),issue.getSender().getVerifiedStatus());

            if (!TextUtils.isEmpty(issue.getSender().getNickName())) {
                nickname.setText(issue.getSender().getNickName());
            } else {
                nickname.setText("");
            }

            if (!TextUtils.isEmpty(issue.getSender().getBirthday())) {
                birthday.setVisibility(View.VISIBLE);
                birthday.setText(TimeUtils.formatBirthday(0L, issue.getSender().getBirthday(), 0));
            } else {
                birthday.setVisibility(View.GONE);
                birthday.setText("");
            }
            // Any gender value other than 1, including an unset one, shows the female icon.
            if (issue.getSender().getGender() == 1) {
                genderIcon.setImageResource(R.drawable.icon_male);
            } else {
                genderIcon.setImageResource(R.drawable.icon_female);
            }
            // A sum of zero hides the badge. Otherwise, consulting states 1 and 3 get one
            // background and text colour and every other state gets the blue variant. The amount
            // follows a yuan sign, so a sum of 50 shows "¥ 50".
            if (issue.getEarnestMoneyAmountSum()==0){
                earnestMoney.setVisibility(View.GONE);
            }else {
                if (issue.getConsultingStates() == 1||issue.getConsultingStates() == 3) {
                    earnestMoney.setBackgroundResource(R.drawable.issue_earnestmoney_bg);
                    earnestMoney.setTextColor(activity.getResources().getColor(R.color.font30));
                } else {
                    earnestMoney.setBackgroundResource(R.drawable.issue_earnestmoney_bg2);
                    earnestMoney.setTextColor(activity.getResources().getColor(R.color.mn_system_bluecolor));
                }
                earnestMoney.setVisibility(View.VISIBLE);
                earnestMoney.setText("¥ "+issue.getEarnestMoneyAmountSum());
            }

            if (!TextUtils.isEmpty(issue.getLawTag())) {
                lawTag.setVisibility(View.VISIBLE);
                lawTag.setText(issue.getLawTag());
            } else {
                lawTag.setVisibility(View.GONE);
            }

            // The label and the value are shown or hidden together, so a row never has a location
            // label without a location.
            if (!TextUtils.isEmpty(issue.getLocation())) {
                locationLabel.setVisibility(View.VISIBLE);
                location.setVisibility(View.VISIBLE);
                location.setText(issue.getLocation());
            } else {
                location.setText("");
                locationLabel.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
            }

            createdTime.setText(TimeUtils.formatCreatedTime(issue.getCreated()));

            // With no live replies, both the chat area and the strip are hidden and nothing else
            // in the reply section is bound. Rows with replies go on to fill the expert name, the
            // reply count and the bill expert.
            if (issue.getLiveNum() == 0) {
                liveListLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.GONE);
            } else {
                chatLayout.setVisibility(View.VISIBLE);
                // A missing latest expert hides the name label. An empty real name also hides it,
                // in both unread branches.
                if(issue.getLatestExpertShort()!=null){
                    expertName.setVisibility(View.VISIBLE);
                    // With more than one unread reply the name gets "等" appended, so an expert
                    // named Li shows "Li等". With one or no unread replies the name is shown alone.
                    if(issue.getUnReadNum()>1){
                        if(TextUtils.isEmpty(issue.getLatestExpertShort().getRealName())){
                            expertName.setVisibility(View.GONE);
                        }else {
                            expertName.setText(issue.getLatestExpertShort().getRealName()+"等");
                            expertName.setVisibility(View.VISIBLE);

                        }
                    }else {
                        if(TextUtils.isEmpty(issue.getLatestExpertShort().getRealName())){
                            expertName.setVisibility(View.GONE);
                        }else {
                            expertName.setText(issue.getLatestExpertShort().getRealName());
                            expertName.setVisibility(View.VISIBLE);

                        }
                    }

                }else {
                    expertName.setVisibility(View.GONE);
                }

                // The count uses getLiveNum, so 3 replies read "3个回复>" when earnest money exists
                // and "3个视频回答>" otherwise.
                if (issue.getEarnestMoneyAmountSum() > 0) {
                    liveCountText.setText(issue.getLiveNum() + "个回复>");
                } else {
                    liveCountText.setText(issue.getLiveNum() + "个视频回答>");
                }
                // The bill expert row is shown only when a bill expert exists and has a non-empty
                // real name.
                if (issue.getBillExpertShort()!=null&&!TextUtils.isEmpty(issue.getBillExpertShort().getRealName())){
                    billExpertLayout.setVisibility(View.VISIBLE);
                    billExpertName.setText(issue.getBillExpertShort().getRealName());
                }else {
                    billExpertLayout.setVisibility(View.GONE);
                }
                // The early return skips only the strip. The chat area and labels set above stay
                // visible.
                if (issue.getLiveList() == null) {
                    liveListLayout.setVisibility(View.GONE);
                    return;
                }

                liveList = issue.getLiveList();
                if (liveList.size() > 0) {
                    liveListLayout.setVisibility(View.VISIBLE);
                    // A new MediaAdapter2 is built on every bind that has replies. The listener
                    // reads the liveList field, which this bind has just set, so the clicked
                    // position maps to the list the strip displays.
                    liveAdapter = new MediaAdapter2(activity, liveList, 1);
                    liveRecycler.setAdapter(liveAdapter);
                    liveAdapter.setOnMediaClickListener(new MediaAdapter2.OnMediaClickListener() {
                        @Override
                        public void onMediaClick(View view, int position) {
                            openMediaDetail(String.valueOf(liveList.get(position).getAvId()));
                        }
                    });
                } else {
                    liveListLayout.setVisibility(View.GONE);
                }
            }


        }

        public void openMediaDetail(String objId) {
            // Returns without navigating when ClickThrottle reports a rapid click, so repeated
            // taps do not stack several detail screens.
            if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                return;
            }
            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            // The detail screen receives the media id as a string under "string_data", with
            // "where_jump_mediadetail" set to 1.
            intent.putExtra("string_data", objId);
            intent.putExtra("where_jump_mediadetail", 1);
            itemView.getContext().startActivity(intent);
        }


        @Override
        public void onClick(View v) {
            // The session user decides the isSelf extra. It is 1 when there is no user or the
            // user's id differs from the sender's, and 0 only when the current user sent the
            // issue.
            User user = SessionManager.getInstance().getUser();
            switch (v.getId()) {
                case R.id.ll_issue_chat_layout:
                case R.id.ll_issue_header_layout:
                    Intent intent = new Intent(activity, MessageChatGroupActivity.class);
                    if (user == null || user.getuId() != issue.getSender().getuId()) {
                        intent.putExtra("isSelf", 1);
                    } else {
                        intent.putExtra("isSelf", 0);
                    }
                    // The whole Issue is passed as an extra, so Issue must be Parcelable or
                    // Serializable. The "from" extra is fixed at 1.
                    intent.putExtra("issue", issue);
                    intent.putExtra("from",1);
                    activity.startActivity(intent);
                    break;
                case R.id.text_issue_contact_or_live_content:
                    openMediaDetail(String.valueOf(liveList.get(0).getAvId()));
                    break;
            }
        }
    }

}
