/*
 * Backs a search-results list, built on BaseLoadMoreAdapter, that mixes four row kinds: a lawyer
 * "more" header, a consult/content "more" header, user rows and issue rows. getItemViewType maps
 * each UserAndPlay's type to a view type (1, 2 and 3 as they are, anything else to 4).
 * onCreateItemViewHolder inflates a layout for each view type, and onBindItemViewHolder chooses
 * how to bind by holder class. User and issue rows highlight the keyword given to the constructor
 * and open detail screens on tap. Issue rows shorten paid text for users who are logged out or not
 * checked. The header rows swap a cached full-results fragment into R.id.fl_content_search of the
 * hosting activity.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.UserAndPlay;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.fragment.SearchIssueFragment;
import com.garritia.lvdou.ui.fragment.SearchUserFragment;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.MyChangeColorTextView;

public class UserAndPlayAdapter extends BaseLoadMoreAdapter<UserAndPlay,
        RecyclerView.ViewHolder> {

    /**
     * Fixed at construction and passed to every setSpecifiedTextsColor call, so the same keyword
     * is highlighted on every row.
     */
    private String keyword;
    private FragmentActivity activity;

    /**
     * Created lazily by getLawyerFragment and reused by each tap on the lawyer header.
     */
    private SearchUserFragment lawyerFragment;
    /**
     * Created lazily by getConsultFragment and reused by each tap on the consult/content header.
     */
    private SearchIssueFragment consultFragment;

    public UserAndPlayAdapter(FragmentActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
                                                          int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types 1 and 2 share the "more" layout but get different holders, which set
        // different labels and fragments. Any type other than 1 to 3 gets the issue layout.
        if(viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_search_user_and_issue_more, parent, false);
            holder = new LawyerMoreViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_search_user_and_issue_more, parent, false);
            holder = new AvMoreViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_search_user, parent, false);
            holder = new UserViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_search_issue, parent, false);
            holder = new IssueViewHolder(view);
        }
       return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
                                  int position) {
        // Dispatch is by holder class, so it stays consistent with the view type chosen in
        // onCreateItemViewHolder; the last branch covers the remaining class, AvMoreViewHolder.
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bind(position,
                    getItem(position).getUser());
        } else if (holder instanceof IssueViewHolder) {
            ((IssueViewHolder) holder).bind(position,
                    getItem(position).getIssue());
        } else if(holder instanceof LawyerMoreViewHolder) {
            ((LawyerMoreViewHolder) holder).bind(position,getItem(position).isUserMoreShow());
        } else {
            ((AvMoreViewHolder) holder).bind(position, getItem(position).isAVMoreShow());
        }
    }



    private class UserViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView avatar;
        private MyChangeColorTextView nickname;
        private FlowLayout lawyerTags;

        public UserViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            nickname = (MyChangeColorTextView) itemView.findViewById(R.id.nickname);
            lawyerTags = (FlowLayout) itemView.findViewById(R.id.tags);
        }

        public void bind(int position, final User user) {
            // The avatar call also passes gender and verification status alongside the thumbnail
            // URL.
            AppActions.loadAvatar(activity, avatar,user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
            nickname.setSpecifiedTextsColor(user.getNickName(), keyword, Color.parseColor("#35796e"));
            AppActions.showTags(lawyerTags, user.getLawyerTags(), activity);
            // A new listener is attached on each bind and replaces the old one, so a recycled row
            // opens the user it now shows, captured through the final parameter.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps arriving too quickly after a previous one are dropped before any Intent
                    // is built.
                    if(ClickThrottle.isRapidClickOffline(activity)){ return;}
                    Intent intent = new Intent(activity, UserInfoActy.class);
                    intent.putExtra("userInfo", user);
                    // isSelf is true only when a session user exists and its uId equals this row's
                    // uId; the null check comes first so a logged-out session never dereferences a
                    // null user.
                    if(SessionManager.getInstance().getUser() != null && user.getuId()== SessionManager.getInstance().getUser().getuId()) {
                        intent.putExtra("isSelf", true);
                    }else {
                        intent.putExtra("isSelf", false);
                    }
                    // The activity is started with FLAG_ACTIVITY_NEW_TASK added.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
        }
    }

    private class IssueViewHolder extends RecyclerView.ViewHolder {

        private MyChangeColorTextView title;
        private TextView tagView;
        private TextView timeView;
        private TextView replyCountView;
        private LinearLayout container;

        public IssueViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            container = (LinearLayout) itemView.findViewById(R.id.container);
            title = (MyChangeColorTextView) itemView.findViewById(R.id.title);
            tagView = (TextView) itemView.findViewById(R.id.tag);
            timeView = (TextView) itemView.findViewById(R.id.issue_time);
            replyCountView = (TextView) itemView.findViewById(R.id.reply_count);
        }

        public void bind(final int position, final Issue issue) {
            // Query type 0 takes its text from the content, its reply count from getLiveNum and
            // its time from getCreated. Any other type uses the AV title, a fixed count and
            // getAvCreate. Both branches apply the same masking rules.
            if(issue.getQueryType()==0){
                //如果是咨询类型

                // 付费问题对未审核用户只显示截断后的内容
                if (TextUtils.isEmpty(issue.getContent())) {
                    title.setText("");
                } else {
                    // A checked user always sees the full text. A user who is not checked, or not
                    // logged in, gets the shortened form only when getEarnestMoneyAmountSum is
                    // above 0.
                    if(SessionManager.getInstance().getUser() != null) {
                        if(SessionManager.getInstance().getUser().isChecked()) {
                            title.setSpecifiedTextsColor(issue.getContent(), keyword, Color.parseColor("#35796e"));
                        }else {
                            if(issue.getEarnestMoneyAmountSum() > 0) {
                                // Example: 40 characters of content become the first 25 plus
                                // "...(付费-保密)". Content of 10 characters keeps all 10 but still
                                // gets the same suffix.
                                if(issue.getContent().length() > 25) {
                                    title.setSpecifiedTextsColor(issue.getContent().substring(0, 25) + "..." + "(" + "付费-保密" + ")", keyword, Color.parseColor("#35796e"));
                                }else {
                                    title.setSpecifiedTextsColor(issue.getContent() + "..." + "(" + "付费-保密" + ")", keyword, Color.parseColor("#35796e"));
                                }
                            }else {
                                title.setSpecifiedTextsColor(issue.getContent(), keyword, Color.parseColor("#35796e"));
                            }
                        }
                    }else {
                        if(issue.getEarnestMoneyAmountSum() > 0) {
                            if(issue.getContent().length() > 25) {
                                title.setSpecifiedTextsColor(issue.getContent().substring(0, 25) + "..." + "(" + "付费-保密" + ")", keyword, Color.parseColor("#35796e"));
                            }else {
                                title.setSpecifiedTextsColor(issue.getContent() + "..." + "(" + "付费-保密" + ")", keyword, Color.parseColor("#35796e"));
                            }
                        }else {
                            title.setSpecifiedTextsColor(issue.getContent(), keyword, Color.parseColor("#35796e"));
                        }
                    }
                }

                // Counts of zero or below are shown as 0, so the text reads "有0个回复" rather than a
                // negative number.
                if (issue.getLiveNum() > 0) {
                    replyCountView.setText("有" + issue.getLiveNum() + "个回复");
                } else {
                    replyCountView.setText("有" + 0 + "个回复");
                }
                // formatTime is passed null as its second argument.
                timeView.setText(
                        TimeUtils.formatTime(issue.getCreated(), null));

            }else {
                //如果是内容类型
                if (TextUtils.isEmpty(issue.getAvTitle())) {
                    title.setText("");
                } else {
                    if(SessionManager.getInstance().getUser() != null) {
                        if(SessionManager.getInstance().getUser().isChecked()) {
                            title.setSpecifiedTextsColor(issue.getAvTitle(), keyword, Color.parseColor("#35796e"));
                        }else {
                            if(issue.getEarnestMoneyAmountSum() > 0) {
                                if(issue.getAvTitle().length() > 25) {
                                    title.setSpecifiedTextsColor(issue.getAvTitle().substring(0, 25) + "..." + "(" + "付费-保密" + ")", keyword, Color.parseColor("#35796e"));
                                }else {
                                    title.setSpecifiedTextsColor(issue.getAvTitle() + "..." + "(" + "付费-保密" + ")", keyword, Color.parseColor("#35796e"));
                                }
                            }else {
                                title.setSpecifiedTextsColor(issue.getAvTitle(), keyword, Color.parseColor("#35796e"));
                            }
                        }
                    }else {
                        if(issue.getEarnestMoneyAmountSum() > 0) {
                            if(issue.getAvTitle().length() > 25) {
                                title.setSpecifiedTextsColor(issue.getAvTitle().substring(0, 25) + "..." + "(" + "付费-保密" + ")", keyword, Color.parseColor("#35796e"));
                            }else {
                                title.setSpecifiedTextsColor(issue.getAvTitle() + "..." + "(" + "付费-保密" + ")", keyword, Color.parseColor("#35796e"));
                            }
                        }else {
                            title.setSpecifiedTextsColor(issue.getAvTitle(), keyword, Color.parseColor("#35796e"));
                        }
                    }
                }

                // Content-type rows always display a reply count of 1, whatever the item holds.
                replyCountView.setText("有" + 1 + "个回复");
                timeView.setText(
                        TimeUtils.formatTime(issue.getAvCreate(), null));
            }

            // An empty or null tag clears the text, so a recycled row does not keep the previous
            // item's "类型: " label.
            if (!TextUtils.isEmpty(issue.getLawTag())) {
                tagView.setText("类型: " + issue.getLawTag());
            } else {
                tagView.setText("");
            }

            // The tap target is the inner container, not the whole itemView.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap goes straight to login and skips the rapid-click check.
                    if(SessionManager.getInstance().getUser() == null) {
                        Intent intent = new Intent(activity, LoginActy.class);
                        activity.startActivity(intent);
                    }else {
                        if(ClickThrottle.isRapidClickOffline(activity)){ return;}
                        Intent intent;
                        if(issue.getQueryType() == 0) {
                            intent = new Intent(activity, MessageChatGroupActivity.class);
                            intent.putExtra("issue", issue);
                            // Here isSelf is an int (0 for the viewer's own issue, 1 otherwise),
                            // unlike the boolean isSelf sent by user rows. The comparison reads
                            // uId from getSender.
                            if(SessionManager.getInstance().getUser().getuId() == issue.getSender().getuId()) {
                                intent.putExtra("isSelf", 0);
                            }else {
                                intent.putExtra("isSelf", 1);
                            }
                            // Marks the chat screen as opened from this search list with the value
                            // 1.
                            intent.putExtra("from", 1);
                        }else{
                            intent = new Intent(activity, MediaDetailActy.class);
                            // The AV id is passed as a String under "string_data", and only this
                            // branch adds FLAG_ACTIVITY_NEW_TASK.
                            intent.putExtra("string_data",issue.getAvId() + "");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Created once and cached, so every tap on the lawyer "more" row swaps the same fragment
     * instance into R.id.fl_content_search.
     */
    public SearchUserFragment getLawyerFragment() {
        if(lawyerFragment == null) {
            lawyerFragment = new SearchUserFragment();
        }
        return lawyerFragment;
    }

    /**
     * Works the same way as getLawyerFragment: one SearchIssueFragment is created on first use and
     * returned on every later call.
     */
    public SearchIssueFragment getConsultFragment() {
        if(consultFragment == null) {
            consultFragment = new SearchIssueFragment();
        }
        return consultFragment;
    }

    private class LawyerMoreViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView labelView;
        private TextView arrowView;
        private LinearLayout container;
        public LawyerMoreViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            titleView = (TextView) itemView.findViewById(R.id.more_title);
            container = (LinearLayout) itemView.findViewById(R.id.more_lay);
            arrowView = (TextView) itemView.findViewById(R.id.arrow);
            labelView = (TextView) itemView.findViewById(R.id.name);
        }

        /**
         * The lawyer header never shows its title view; isMore decides only the arrow and whether
         * the row can be tapped.
         */
        public void bind(int position,boolean isMore) {

            titleView.setVisibility(View.GONE);
            labelView.setText("律师");
            // The listener is set before the isMore check because setOnClickListener makes the
            // view clickable again. That order lets setClickable(false) below win when isMore is
            // false, while a rebind with isMore true re-enables taps on a recycled row.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fManager = activity.getSupportFragmentManager();
                    // replace swaps the fragment in the search container, and the transaction is
                    // committed without being added to the back stack.
                    fManager.beginTransaction().replace(R.id.fl_content_search, getLawyerFragment()).commit();
                }
            });
            if(!isMore) {
                arrowView.setVisibility(View.GONE);
                container.setClickable(false);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class AvMoreViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView labelView;
        private TextView arrowView;
        private LinearLayout container;
        public AvMoreViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            titleView = (TextView) itemView.findViewById(R.id.more_title);
            container = (LinearLayout) itemView.findViewById(R.id.more_lay);
            arrowView = (TextView) itemView.findViewById(R.id.arrow);
            labelView = (TextView) itemView.findViewById(R.id.name);
        }

        public void bind(int position, boolean isMore) {

            // The title view is hidden only when this header is the first row of the list.
            if(position == 0)
                titleView.setVisibility(View.GONE);
            else
                titleView.setVisibility(View.VISIBLE);
            labelView.setText("咨询/内容");
            container.setClickable(false);
            // Setting the listener makes the container clickable again, so whether it can be
            // tapped is decided by the isMore check below.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fManager = activity.getSupportFragmentManager();
                    fManager.beginTransaction().replace(R.id.fl_content_search, getConsultFragment()).commit();
                }
            });
            if(!isMore) {
                arrowView.setVisibility(View.GONE);
                container.setClickable(false);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public int getItemViewType(int position) {
        // The footer check runs first, so the item list is never indexed at the footer position,
        // which equals the data count. Example: with 5 items and a footer shown, position 5
        // returns Integer.MIN_VALUE.
        if (position == getDataCount() && showFooter) {
            return Integer.MIN_VALUE;
        }

        // Types 1 to 3 map to themselves, and every other value (for example 0 or 7) maps to 4,
        // the issue row.
        if (getItems().get(position).getType() == 1){
            return 1;
        }else if(getItems().get(position).getType() == 2){
            return 2;
        } else if(getItems().get(position).getType() ==3){
            return 3;
        } else{
            return 4;
        }
    }
}
