/*
 * Shows one mixed search results list in which each row is a lawyer banner, a content banner, a
 * user, or a post or video, chosen by the row's type value. getItemViewType maps that value to a
 * view type, onCreateItemViewHolder inflates the matching holder, and onBindItemViewHolder
 * dispatches on the holder's class to hand it the part of the row it draws. The holders share the
 * adapter's activity and keyword. The keyword is highlighted in names and titles. The activity is
 * used to start detail screens or to swap the search fragment shown in fragment_container. The two
 * fragments used by the banners are built on first use and then kept.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.UserAndPlay;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.fragment.SearchMediaAndGroupFragment;
import com.garritia.lvdou.ui.fragment.SearchUserOnlyFragment;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.MyChangeColorTextView;

public class SearchAllAdapter extends BaseLoadMoreRecyclerAdapter<UserAndPlay,RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: the first three match the row type values 1, 2
     * and 3, and 4 stands for every other value.
     */
    private static final int ITEM_SEARCH_USER_BANNER = 1;
    private static final int ITEM_SEARCH_AV_BANNER = 2;
    private static final int ITEM_SEARCH_USER = 3;
    private static final int ITEM_SEARCH_GROUP = 4;

    private FragmentActivity activity;
    /**
     * Search term highlighted by every holder that draws a name or title; it is set only in the
     * constructor, so it stays fixed for the adapter's lifetime.
     */
    private String keyWord;
    private SearchMediaAndGroupFragment searchMediaAndGroupFragment;
    private SearchUserOnlyFragment searchUserOnlyFragment;

    public SearchAllAdapter(FragmentActivity activity, String keyWord){
        this.activity = activity;
        this.keyWord = keyWord;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer slot sits one past the last data row and is checked first, because
        // getList().get would be out of range at that position; Integer.MIN_VALUE keeps it apart
        // from the row codes 1 to 4.
        if (position == getBasicItemCount() && showFooter) {
            return Integer.MIN_VALUE;
        } else if (getList().get(position).getType() == 1) {
            return ITEM_SEARCH_USER_BANNER;
        }else if(getList().get(position).getType() == 2){
            return ITEM_SEARCH_AV_BANNER;
        }else if(getList().get(position).getType() == 3){
            return ITEM_SEARCH_USER;
        }else {
            return ITEM_SEARCH_GROUP;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type, so each holder gets only the field it
        // draws: the user, the issue, or the banner's show-more flag; any holder not matched above
        // is treated as the content banner.
        if (holder instanceof SearchUserViewHolder) {
            ((SearchUserViewHolder) holder).bindView(position, getItem(position).getUser());
        }else if(holder instanceof SearchGroupViewHolder){
            ((SearchGroupViewHolder) holder).bindView(position,getItem(position).getIssue());
        }else if(holder instanceof SearchBannerUserHolder){
            ((SearchBannerUserHolder) holder).bindView(position,getItem(position).isUserMoreShow());
        }else {
            ((SearchBannerMediaHolder) holder).bindView(position,getItem(position).isAVMoreShow());
        }
    }

    /**
     * The null check means only the first call creates the fragment; later calls, such as repeated
     * taps on the content banner, return the same instance.
     */
    public SearchMediaAndGroupFragment getSearchMediaAndGroupFragment() {
        if (searchMediaAndGroupFragment == null){
            searchMediaAndGroupFragment = new SearchMediaAndGroupFragment();
        }
        return searchMediaAndGroupFragment;
    }

    /**
     * Joins str and des and gives each part its own about_black foreground span; for example "ab"
     * + "cd" gets spans over 0-2 and 2-4 of the four-character text.
     */
    public SpannableStringBuilder getSpannableString(String str,String des){
        String conent = str + des;
        SpannableStringBuilder style = new SpannableStringBuilder();
        SpannableString content = new SpannableString(conent);
        content.setSpan(content, 0, conent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.about_black)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.about_black)), str.length(), conent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(content);
        return style;
    }

    /**
     * Same lazy creation as the content fragment, used by the lawyer banner's click handler.
     */
    public SearchUserOnlyFragment getSearchUserOnlyFragment() {
        if (searchUserOnlyFragment == null){
            searchUserOnlyFragment = new SearchUserOnlyFragment();
        }
        return searchUserOnlyFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Both banner kinds inflate the same search_show_more layout and differ only in how their
        // holders bind it.
        if (viewType == ITEM_SEARCH_USER_BANNER){
            return new SearchBannerUserHolder(LayoutInflater.from(activity).inflate(R.layout.search_show_more,parent,false));
        }else if(viewType == ITEM_SEARCH_AV_BANNER){
            return new SearchBannerMediaHolder(LayoutInflater.from(activity).inflate(R.layout.search_show_more,parent,false));
        }else if(viewType == ITEM_SEARCH_USER){
            return new SearchUserViewHolder(LayoutInflater.from(activity).inflate(R.layout.search_lawyer_item,parent,false));
        }else {
            return new SearchGroupViewHolder(LayoutInflater.from(activity).inflate(R.layout.search_group_item,parent,false));
        }
    }

    /**
     * Binds one user row (avatar, highlighted nickname, specialty tags) and opens that user's
     * profile when tapped.
     */
    private class SearchUserViewHolder extends RecyclerView.ViewHolder{

        private RoundedImageView userAvatar;
        private MyChangeColorTextView search_lawyer_name;
        private FlowLayout search_lawyer_tag;

        public SearchUserViewHolder(View itemView) {
            super(itemView);
            initView();
        }
        private void initView() {
            userAvatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
            search_lawyer_name = (MyChangeColorTextView) itemView.findViewById(R.id.search_lawyer_name);
            search_lawyer_tag = (FlowLayout)itemView.findViewById(R.id.search_lawyer_tag);
        }

        public void bindView(int position, final User user) {

            // Avatar drawing also takes gender and verification status, passed straight through to
            // AppUtils.
            AppUtils.showAvatar(activity, userAvatar, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());

            // Colors the parts of the nickname that match keyWord with the fixed highlight color;
            // the same color is used for post and video titles.
            search_lawyer_name.setSpecifiedTextsColor(user.getNickName(), keyWord, Color.parseColor("#35796e"));
            AppUtils.setSpecialty(search_lawyer_tag, user.getLawyerTags(),activity);
            // The listener is replaced on every bind, so a recycled row always opens the user it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops taps that FastClickFilter treats as too rapid, so a double tap does
                    // not open two profile screens.
                    if (FastClickFilter.isFastClick(activity))
                        return;
                    Intent intent = new Intent(activity, UserInfoActy.class);
                    intent.putExtra("userInfo",user);
                    // isSelf is true only when someone is logged in and their uId equals this
                    // user's; when logged out the null check short-circuits, so getCurrentUser is
                    // never dereferenced.
                    intent.putExtra("isSelf", AccountManager.getInstance().getCurrentUser() != null && user.getuId() == AccountManager.getInstance().getCurrentUser().getuId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds one post or video row (highlighted text, reply count, creation time, law tag) and
     * opens the matching detail screen on tap.
     */
    private class SearchGroupViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_content;
        private MyChangeColorTextView user_name;
        private TextView search_group_type,search_group_time,search_group_num;
        public SearchGroupViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            user_name = (MyChangeColorTextView) itemView.findViewById(R.id.user_name);
            search_group_type = (TextView) itemView.findViewById(R.id.search_group_type);
            search_group_time = (TextView) itemView.findViewById(R.id.search_group_time);
            search_group_num = (TextView) itemView.findViewById(R.id.search_group_num);
        }

        public void bindView(int position, final Issue issue) {

            // Query type 0 takes the post branch, which uses content and created; any other value
            // takes the video branch, which uses avTitle and avCreate.
            if(issue.getQueryType() == 0){
                //动态
                if (!TextUtils.isEmpty(issue.getContent())){
                    // The full text is shown when the logged-in viewer is checked or the issue's
                    // earnest money sum is 0 or less; for logged-out viewers only the money test
                    // applies.
                    if (AccountManager.getInstance().getCurrentUser() != null){
                        if (AccountManager.getInstance().getCurrentUser().isChecked() || issue.getEarnestMoneyAmountSum() <= 0){
                            user_name.setSpecifiedTextsColor(issue.getContent(),keyWord,Color.parseColor("#35796e"));
                        }else {
                            // Paid text is cut to at most 25 characters before the
                            // paid-confidential suffix: a 30-character text keeps characters 0-24,
                            // while a 10-character text is kept whole, and the length test keeps
                            // substring within range.
                            if (issue.getContent().length() <= 25){
                                user_name.setSpecifiedTextsColor(issue.getContent() + "...(付费-保密)",keyWord,Color.parseColor("#35796e"));
                            }else {
                                user_name.setSpecifiedTextsColor(issue.getContent().substring(0,25)+"...(付费-保密)",keyWord,Color.parseColor("#35796e"));
                            }
                        }
                    }else {
                        if (issue.getEarnestMoneyAmountSum() <= 0){
                            user_name.setSpecifiedTextsColor(issue.getContent(),keyWord,Color.parseColor("#35796e"));
                        }else {
                            if (issue.getContent().length() <= 25){
                                user_name.setSpecifiedTextsColor(issue.getContent() + "...(付费-保密)",keyWord,Color.parseColor("#35796e"));
                            }else {
                                user_name.setSpecifiedTextsColor(issue.getContent().substring(0,25)+"...(付费-保密)",keyWord,Color.parseColor("#35796e"));
                            }
                        }
                    }
                }else {
                    // Clearing matters because holders are recycled; without it a row with empty
                    // content would keep the previous row's text.
                    user_name.setText("");
                }

                // A count of 0 or less, including negative values, shows as zero replies.
                if(issue.getLiveNum() > 0){
                    search_group_num.setText("有" + issue.getLiveNum() + "个回复");
                }else{
                    search_group_num.setText("有0个回复");
                }
                search_group_time.setText(TimeUtils.getTime8(issue.getCreated(),null));
            }else{//视频
                // Same visibility and truncation rule as the post branch, applied to the video
                // title.
                if (!TextUtils.isEmpty(issue.getAvTitle())){
                    if (AccountManager.getInstance().getCurrentUser() != null){
                        if (AccountManager.getInstance().getCurrentUser().isChecked() || issue.getEarnestMoneyAmountSum() <= 0){
                            user_name.setSpecifiedTextsColor(issue.getAvTitle(),keyWord,Color.parseColor("#35796e"));
                        }else {
                            if (issue.getAvTitle().length() <= 25){
                                user_name.setSpecifiedTextsColor(issue.getAvTitle() + "...(付费-保密)",keyWord,Color.parseColor("#35796e"));
                            }else {
                                user_name.setSpecifiedTextsColor(issue.getAvTitle().substring(0,25)+"...(付费-保密)",keyWord,Color.parseColor("#35796e"));
                            }
                        }
                    }else {
                        if (issue.getEarnestMoneyAmountSum() <= 0){
                            user_name.setSpecifiedTextsColor(issue.getAvTitle(),keyWord,Color.parseColor("#35796e"));
                        }else {
                            if (issue.getAvTitle().length() <= 25){
                                user_name.setSpecifiedTextsColor(issue.getAvTitle() + "...(付费-保密)",keyWord,Color.parseColor("#35796e"));
                            }else {
                                user_name.setSpecifiedTextsColor(issue.getAvTitle().substring(0,25)+"...(付费-保密)",keyWord,Color.parseColor("#35796e"));
                            }
                        }
                    }
                }else {
                    user_name.setText("");
                }

                // Video rows always show one reply, whatever the issue data holds.
                search_group_num.setText("有1个回复");
                search_group_time.setText(TimeUtils.getTime8(issue.getAvCreate(),null));
            }

            // Shared by both branches; an empty tag clears the label so a recycled row shows no
            // stale type.
            if(!TextUtils.isEmpty(issue.getLawTag())){
                search_group_type.setText("类型: " + issue.getLawTag());
            }else{
                search_group_type.setText("");
            }

            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logged-out users are sent to login before the fast-click check runs, and no
                    // detail screen opens.
                    if(AccountManager.getInstance().getCurrentUser() == null) {
                        activity.startActivity(new Intent(activity, LoginActy.class));
                        return;
                    }
                    if (FastClickFilter.isFastClick(activity))
                        return;
                    Intent intent;
                    // Picks the screen by the same query type used in binding: posts open the chat
                    // group with the whole issue, and videos open media detail with avId passed as
                    // a string.
                    if(issue.getQueryType() == 0) {
                        intent = new Intent(activity, MessageChatGroupActivity.class);
                        intent.putExtra("issue",issue);
                        // Here isSelf is an int, 0 when the current user sent the issue and 1
                        // otherwise, unlike the boolean used for user rows; getSender must not be
                        // null for posts.
                        if(AccountManager.getInstance().getCurrentUser().getuId() == issue.getSender().getuId()){
                            intent.putExtra("isSelf",0);
                        }else {
                            intent.putExtra("isSelf",1);
                        }
                        intent.putExtra("from", 1);
                    }else{
                        intent = new Intent(activity, MediaDetailActy.class);
                        intent.putExtra("string_data","" + issue.getAvId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Header row for the lawyer section; its more link swaps the user-only fragment into
     * fragment_container.
     */
    private class SearchBannerUserHolder extends RecyclerView.ViewHolder{
        private LinearLayout more_user_ll;
        private TextView margin_if,more_tv1,tag_tv;
        public SearchBannerUserHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            margin_if = (TextView) itemView.findViewById(R.id.margin_if);
            more_user_ll = (LinearLayout) itemView.findViewById(R.id.more_user_ll);
            more_tv1 = (TextView) itemView.findViewById(R.id.more_tv1);
            tag_tv = (TextView) itemView.findViewById(R.id.tag_tv);
        }

        public void bindView(int position, boolean isShowMore) {
            // The top margin is always hidden for this banner.
            margin_if.setVisibility(View.GONE);
            tag_tv.setText("律师");
            // setOnClickListener also marks the view clickable, so it must run before the
            // setClickable(false) below; this order lets a recycled banner be disabled again, or
            // re-enabled when a later bind has more results.
            more_user_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, getSearchUserOnlyFragment()).commit();
                }
            });
            // Without more results the more label is hidden and taps on the row are ignored.
            if(!isShowMore){
                more_tv1.setVisibility(View.GONE);
                more_user_ll.setClickable(false);
            }else {
                more_tv1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Header row for the content section; its more link swaps the content-only fragment into
     * fragment_container.
     */
    private class SearchBannerMediaHolder extends RecyclerView.ViewHolder{
        private LinearLayout more_user_ll;
        private TextView margin_if,more_tv1,tag_tv;
        public SearchBannerMediaHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            margin_if = (TextView) itemView.findViewById(R.id.margin_if);
            more_user_ll = (LinearLayout) itemView.findViewById(R.id.more_user_ll);
            more_tv1 = (TextView) itemView.findViewById(R.id.more_tv1);
            tag_tv = (TextView) itemView.findViewById(R.id.tag_tv);
        }

        public void bindView(int position, boolean isShowMore) {
            // The top margin shows only when this banner is not the first row, so it adds spacing
            // after the lawyer section.
            if (position == 0){
                margin_if.setVisibility(View.GONE);
            }else {
                margin_if.setVisibility(View.VISIBLE);
            }
            tag_tv.setText("咨询/内容");
            // setOnClickListener just below marks the view clickable again, so whether taps work
            // is settled by the show-more check that follows.
            more_user_ll.setClickable(false);
            more_user_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, getSearchMediaAndGroupFragment()).commit();
                }
            });
            if(!isShowMore){
                more_tv1.setVisibility(View.GONE);
                more_user_ll.setClickable(false);
            }else {
                more_tv1.setVisibility(View.VISIBLE);
            }
        }
    }
}
