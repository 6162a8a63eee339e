/*
 * Shows a paged list of questions (Issue). Each row carries the text, time, the asker's avatar and
 * name, specialty tags, a bounty label, an answer or live status and up to three answerer avatars.
 * The holder finds its views once in initView, and bindView sets each row state again on every
 * bind because holders are recycled. The type passed to the constructor decides whether the
 * earned-reward badge can appear. Most taps on a row open the question's group chat through
 * startToDetail; the asker's avatar opens their profile only when the sender's isChecked() is
 * true.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.specialtyTagUtil;
import com.garritia.lvdou.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends BaseLoadMoreRecyclerAdapter<Issue, RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Read only in bindView. Value 1 shows the earned-reward badge when there is a reward, and
     * value 2 hides it.
     */
    private int type;

    public MyQuestionAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateItemViewHolder returning a QuestionHolder for every item row.
        QuestionHolder questionHolder = (QuestionHolder) holder;
        questionHolder.bindView(position,getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_question,parent,false);
        QuestionHolder viewHolder = new QuestionHolder(view);
        return viewHolder;
    }

    private class QuestionHolder extends RecyclerView.ViewHolder{

        private LinearLayout content_ll;
        private TextView content;
        private TextView questionSolved;
        private TextView more_media_tv;
        private TextView time;
        private RoundedImageView userAvatar;
        private TextView userName;
        private com.garritia.baseframe.view.normalview.FlowLayout flSpecialty;
        private ImageView user_avatar_check;
        private TextView ask_same_tv;
        private RecyclerView recycler_view;
        /**
         * Replaced with a new QuestionReplyAvatarAdapter on each bind whose answerer list is
         * non-null.
         */
        private QuestionReplyAvatarAdapter adapter;
        private RelativeLayout answer_info_line;
        private TextView how_money_can_get_tv;
        private ImageView question_solved_iv;
        private LinearLayout root_view;

        public QuestionHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            content_ll = (LinearLayout) itemView.findViewById(R.id.content_ll);
            content = (TextView) itemView.findViewById(R.id.content);
            flSpecialty = (FlowLayout) itemView.findViewById(R.id.fl_specialty);
            time = (TextView) itemView.findViewById(R.id.time);
            userAvatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            questionSolved = (TextView) itemView.findViewById(R.id.question_solved);
            user_avatar_check = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            question_solved_iv = (ImageView) itemView.findViewById(R.id.question_solved_iv);
            ask_same_tv = (TextView) itemView.findViewById(R.id.ask_same_tv);
            answer_info_line = (RelativeLayout) itemView.findViewById(R.id.answer_info_line);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // The nested list scrolls horizontally and is set up once per holder; only its adapter
            // changes between binds.
            FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(mContext, LinearLayout.HORIZONTAL, false);
            recycler_view.setLayoutManager(fullyLinearLayoutManager);
            more_media_tv = (TextView) itemView.findViewById(R.id.more_media_tv);
            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            how_money_can_get_tv = (TextView) itemView.findViewById(R.id.how_money_can_get_tv);
        }

        private void bindView(int position, final Issue issue) {

            // Only a positive current reward shows the bounty label, and the text uses
            // getCurrentMoneyShow() rather than the raw amount.
            if(issue.getCurrentMoney()>0){
                how_money_can_get_tv.setVisibility(View.VISIBLE);
                how_money_can_get_tv.setText("抢答" + issue.getCurrentMoneyShow() + "元");
            }else {
                how_money_can_get_tv.setVisibility(View.GONE);
            }

            content.setText(issue.getContent());
            time.setText(TimeUtils.getTimeTips4(issue.getCreated()));

            // With type 1 the badge shows the user's earned share when it is nonzero, in white
            // text on the earned background; with type 2 the badge is hidden. Any other type
            // leaves the badge as an earlier bind set it.
            if(type == 1){
                if(issue.getMyEarnedReward() != 0){
                    ask_same_tv.setText("抢得" + issue.getMyEarnedRewardShow() + "元");
                    ask_same_tv.setVisibility(View.VISIBLE);
                    ask_same_tv.setBackgroundResource(R.drawable.bg_my_question_money_earned);
                    ask_same_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    ask_same_tv.setVisibility(View.GONE);
                }
            }else if(type == 2){

                ask_same_tv.setVisibility(View.GONE);
            }

            AppUtils.showAvatar(mContext, userAvatar, issue.getSender().getAvatarThubmnail(),
                    issue.getSender().getGender(), issue.getSender().getVerifiedStatus());
            // More than three answers shows an ellipsis next to the three avatars. Otherwise the
            // text is cleared and the view made INVISIBLE, so it keeps its space in the layout.
            if (issue.getLiveNum() > 3) {
                more_media_tv.setVisibility(View.VISIBLE);
                more_media_tv.setText("...");
            } else {
                more_media_tv.setText("");
                more_media_tv.setVisibility(View.INVISIBLE);
            }
            // A live count above zero takes precedence, and the label reads 直播中 with the live
            // icon. Otherwise the label counts answers: liveNum 5 gives 5个回答. Label and icon are
            // hidden when liveNum is 0.
            if (issue.getLiveCount() > 0) {
                questionSolved.setVisibility(View.VISIBLE);
                question_solved_iv.setVisibility(View.VISIBLE);
                questionSolved.setText("直播中");
                question_solved_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.question_live));
            } else {
                questionSolved.setVisibility(View.VISIBLE);
                if (issue.getLiveNum() == 0) {
                    questionSolved.setVisibility(View.GONE);
                    question_solved_iv.setVisibility(View.GONE);
                } else {
                    questionSolved.setVisibility(View.VISIBLE);
                    question_solved_iv.setVisibility(View.VISIBLE);
                }
                questionSolved.setText(issue.getLiveNum() + "个回答");
                question_solved_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.question_solved1));
            }
            userName.setText(issue.getSender().getNickName());
            setSpecialty(flSpecialty, issue.getLawTag());

            // Only verifiedStatus 2 shows the check badge; INVISIBLE keeps the avatar area's
            // layout the same for other values.
            if (issue.getSender().getVerifiedStatus() == 2) {
                user_avatar_check.setVisibility(View.VISIBLE);
            } else {
                user_avatar_check.setVisibility(View.INVISIBLE);
            }

            // Listeners are made anew on each bind so they capture this bind's issue. The content,
            // the status label, its icon and the whole row all open the detail screen.
            content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startToDetail(issue);
                }
            });

            questionSolved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startToDetail(issue);
                }
            });

            question_solved_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startToDetail(issue);
                }
            });

            // A checked sender's avatar opens their profile, with isSelf true only when a
            // logged-in user's uId equals the sender's. For an unchecked sender the avatar opens
            // the detail screen like the rest of the row.
            if (issue.getSender().isChecked()) {
                userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if(AccountManager.getInstance().getCurrentUser() == null){
                            intent = new Intent(mContext, UserInfoActy.class);
                            intent.putExtra("userInfo", issue.getSender());
                            intent.putExtra("isSelf", false);
                        }
                        else {
                            intent = new Intent(mContext, UserInfoActy.class);
                            intent.putExtra("userInfo", issue.getSender());
                            if (issue.getSender().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                                intent.putExtra("isSelf", true);
                            } else {
                                intent.putExtra("isSelf", false);
                            }
                        }
                        mContext.startActivity(intent);
                    }
                });
            } else {
                userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startToDetail(issue);
                    }
                });
            }

            root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startToDetail(issue);
                }
            });

            // show at most the first three answerers
            ArrayList<Media> userList = new ArrayList<>();
            // With more than three answerers, the first three go into a new list; otherwise the
            // issue's own list is used as is. A null list leaves the nested RecyclerView with
            // whatever adapter it already had.
            if(issue.getLiveList() != null && issue.getLiveList().size() > 3) {
                userList.add(issue.getLiveList().get(0));
                userList.add(issue.getLiveList().get(1));
                userList.add(issue.getLiveList().get(2));
            } else {
                userList = issue.getLiveList();
            }
            if (userList != null) {
                adapter = new QuestionReplyAvatarAdapter(mContext, userList);
                recycler_view.setAdapter(adapter);
            }

            // Must run after the live/answer block above because it reads questionSolved's
            // visibility. The answer bar shows when there are answerers or when the status label
            // is visible.
            if((issue.getLiveList() != null && issue.getLiveList().size() != 0) || questionSolved.getVisibility() == View.VISIBLE){
                answer_info_line.setVisibility(View.VISIBLE);
                answer_info_line.setBackgroundResource(R.color.white);
            }else {
                answer_info_line.setBackgroundResource(R.color.white);
                answer_info_line.setVisibility(View.GONE);
            }

        }

        /**
         * Tags come from a comma-separated string. Old tags are removed first so a recycled row
         * does not keep them. An empty or null string makes the flow layout INVISIBLE.
         */
        private void setSpecialty(com.garritia.baseframe.view.normalview.FlowLayout flSpecialty, String detail) {
            if(TextUtils.isEmpty(detail)){
                flSpecialty.setVisibility(View.INVISIBLE);
                return;
            }
            flSpecialty.setVisibility(View.VISIBLE);
            flSpecialty.removeAllViews();
            String[] specialtys = detail.split(",");
            // split drops trailing empty strings, so a string of only commas such as ",," gives
            // length 0 and is added whole as one tag with index 0. Every other piece gets its
            // position as its index.
            if (specialtys.length > 0) {
                for (int i = 0; i < specialtys.length; i++) {
                    flSpecialty.addView(specialtyTagUtil.setText(mContext, specialtys[i], i));
                }
            }else {
                flSpecialty.addView(specialtyTagUtil.setText(mContext, detail, 0));
            }
        }

        /**
         * Opens the group chat screen for the issue with isSelf 0 and from 1, with no login check.
         */
        private void startToDetail(Issue issue) {
            Intent intent = new Intent(mContext, MessageChatGroupActivity.class);
            intent.putExtra("issue", issue);
            intent.putExtra("isSelf", 0);
            intent.putExtra("from", 1);
            mContext.startActivity(intent);
        }
    }

}
