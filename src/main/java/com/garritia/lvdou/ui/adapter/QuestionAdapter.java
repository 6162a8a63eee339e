/*
 * Feeds a load-more RecyclerView of IssueList entries: entries whose type123 is 2 become an
 * auto-rotating banner of issues, and every other entry becomes a single question card.
 * getItemViewType picks the type, onCreateItemViewHolder inflates the matching layout, and
 * onBindItemViewHolder hands the entry to QuestionHolder or to QuestionOfficalHolder, whose
 * BannerHolder fills each banner page. Both card kinds share setSpecialty for tag chips,
 * startToDetail for opening the detail screen, showAuthDialog for notices, and
 * requestSameQuestion, which posts a same-question vote and uses a static id set to drop repeat
 * taps while a request is in flight. A successful vote changes the bound Issue object itself, so
 * the new count is still there when the item is bound again.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.bannerview.ConvenientBanner;
import com.garritia.baseframe.view.bannerview.holder.CBViewHolderCreator;
import com.garritia.baseframe.view.bannerview.holder.Holder;
import com.garritia.baseframe.view.bannerview.listener.OnItemClickListener;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.QuestionDetailActy;
import com.garritia.lvdou.ui.acty.QuestionOfficalActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.FollowOrUnFollowListener;
import com.garritia.lvdou.utils.specialtyTagUtil;
import com.garritia.lvdou.view.FullyLinearLayoutManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class QuestionAdapter extends BaseLoadMoreRecyclerAdapter<IssueList, RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, build intents, start activities and show dialogs, so it must be a
     * context that can start activities and show dialogs.
     */
    private Context mContext;
    /**
     * Static, so it is shared by every adapter instance and both card kinds. An issue id is held
     * from the moment its vote request is sent until either callback runs, and any tap on the same
     * issue in that window is ignored.
     */
    private static final HashSet<Long> pendingSameIds = new HashSet<>();

    public QuestionAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last data item is the footer only while showFooter is set; every
        // other position indexes getList() directly.
        if(position == getBasicItemCount() && showFooter){
            // footer view type
            return Integer.MIN_VALUE;
        }else{
            IssueList issueList = getList().get(position);
            // Only type123 == 2 selects the banner layout. Any other value, such as 0, 1 or 3,
            // falls through to the ordinary question card, type 1.
            int type123 = issueList.getType123();
            if (type123 == 2){
                return 2;
            }else {
                return 1;
            }
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type. The ordinary card receives only
        // the Issue inside the entry, while the banner receives the whole IssueList with its issue
        // list and total count.
        if (holder instanceof QuestionOfficalHolder) {
            ((QuestionOfficalHolder) holder).bindView(getItem(position));
        } else {
            ((QuestionHolder)holder).bindView(position, getItem(position).getIssue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View type 2 inflates the banner layout. Every other value that reaches this method gets
        // the question card layout.
        if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_offical_banner, parent, false);
            return new QuestionOfficalHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_question, parent, false);
            return new QuestionHolder(view);
        }
    }

    /**
     * Sends one vote per issue at a time. If the id is already in pendingSameIds, the method
     * returns without a request and without calling the listener. Both callers in this adapter
     * check that a user is logged in before calling. The listener runs only for a non-null
     * response whose isSuccess is true, so a failed request or a rejected vote leaves the caller's
     * label and counts unchanged.
     */
    public static void requestSameQuestion(final long issueId, final FollowOrUnFollowListener listener) {
        if (!pendingSameIds.add(issueId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The server receives the issue id and the current user id, both sent as decimal strings.
        params.put("issueId", issueId + "");
        params.put("userId", AccountManager.getInstance().getCurrentUserId() + "");
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_SAME_QUESTION, params , new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                // The id is released on error as well. Because the set is static, an id left in it
                // would block votes on that issue until the process ends.
                pendingSameIds.remove(issueId);
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                // The id is released before success is checked, so a vote the server rejects can
                // be tried again at once.
                pendingSameIds.remove(issueId);
                if (response != null){
                    if (response.isSuccess()) {
                        listener.scuess();
                    }
                }
            }
        });
    }

    /**
     * An empty or null tag string hides the chip area with INVISIBLE, which keeps its space, and
     * leaves the old chips in place but unseen. Otherwise the old chips are removed first, because
     * holders are recycled and chips would pile up, and one chip is added per comma-separated
     * piece with its index passed in. For example, "a,b" gives two chips with indexes 0 and 1.
     */
    private void setSpecialty(FlowLayout flSpecialty, String lawTag) {
        if(TextUtils.isEmpty(lawTag)){
            flSpecialty.setVisibility(View.INVISIBLE);
        }else {
            flSpecialty.setVisibility(View.VISIBLE);
            flSpecialty.removeAllViews();
            String[] split = lawTag.split(",");
            int length = split.length;
            // String.split drops trailing empty strings. So "a,b," gives two chips, and "," gives
            // an empty array, which sends it to the else branch: the whole string becomes one chip
            // at index 0.
            if (length > 0) {
                for (int i = 0; i < split.length; i++) {
                    View view = specialtyTagUtil.setText(mContext, split[i], i);
                    flSpecialty.addView(view);
                }
            } else {
                View view = specialtyTagUtil.setText(mContext, lawTag, 0);
                flSpecialty.addView(view);
            }
        }
    }

    /**
     * Looks up its views once, at construction. bindView then resets all of them for whichever
     * issue the recycled holder now shows.
     */
    private class QuestionHolder extends RecyclerView.ViewHolder {
        private TextView userName;
        private LinearLayout content_ll;
        private TextView content;
        private TextView time;
        private TextView address;
        private RoundedImageView userAvatar;
        private TextView questionSolved;
        private TextView ask_same_tv;
        private TextView more_media_tv;
        private ImageView user_avatar_check;
        private ImageView question_solved_iv;
        private RelativeLayout answer_info_line;
        private RecyclerView recycler_view;
        private QuestionReplyAvatarAdapter adapter;
        private FlowLayout flSpecialty;
        private TextView how_money_can_get_tv;
        private LinearLayout root_view;
        private TextView heard_question;
        /**
         * The issue most recently bound. The asynchronous vote callback compares against it, so it
         * does not write a count into a holder that has since been recycled to a different issue.
         */
        private Issue boundIssue;

        public QuestionHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            content_ll = (LinearLayout) itemView.findViewById(R.id.content_ll);
            content = (TextView) itemView.findViewById(R.id.content);
            flSpecialty = (FlowLayout) itemView.findViewById(R.id.fl_specialty);
            time = (TextView) itemView.findViewById(R.id.time);
            address = (TextView) itemView.findViewById(R.id.address);
            userAvatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            questionSolved = (TextView) itemView.findViewById(R.id.question_solved);
            user_avatar_check = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            question_solved_iv = (ImageView) itemView.findViewById(R.id.question_solved_iv);
            ask_same_tv = (TextView) itemView.findViewById(R.id.ask_same_tv);
            answer_info_line = (RelativeLayout) itemView.findViewById(R.id.answer_info_line);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // The horizontal answer-avatar row gets its layout manager once per holder, while its
            // adapter is replaced on every bind.
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recycler_view.setLayoutManager(layoutManager);
            how_money_can_get_tv = (TextView) itemView.findViewById(R.id.how_money_can_get_tv);
            more_media_tv = (TextView) itemView.findViewById(R.id.more_media_tv);
            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            heard_question = (TextView) itemView.findViewById(R.id.heard_question);
        }

        /**
         * Every visibility, text and click listener is set on each call, in each branch, because a
         * recycled holder otherwise keeps the previous issue's state. issue.getSender() and
         * issue.getLiveList() are dereferenced without a check, so both must be non-null.
         */
        private void bindView(final int position, final Issue issue) {
            boundIssue = issue;
            content.setText(issue.getContent());
            time.setText(TimeUtils.getTimeTips4(issue.getCreated()));
            if(!TextUtils.isEmpty(issue.getLocation())){
                address.setVisibility(View.VISIBLE);
                address.setText(issue.getLocation());
            }else{
                address.setVisibility(View.GONE);
            }
            AppUtils.showAvatar(mContext,userAvatar,issue.getSender().getAvatarThubmnail(),issue.getSender().getGender(),issue.getSender().getVerifiedStatus());
            // Status 2 hides the reward label whatever the amount. For any other status, the label
            // is shown only when getCurrentMoney() is non-zero. INVISIBLE keeps the label's space,
            // so the card height does not change.
            if(issue.getStatus() != 2){
                if(issue.getCurrentMoney() != 0){
                    how_money_can_get_tv.setVisibility(View.VISIBLE);
                    how_money_can_get_tv.setText("抢答" +issue.getCurrentMoneyShow()+"元");
                }else {
                    how_money_can_get_tv.setText("抢答" +issue.getCurrentMoneyShow()+"元");
                    how_money_can_get_tv.setVisibility(View.INVISIBLE);
                }
            }else{
                how_money_can_get_tv.setVisibility(View.INVISIBLE);
            }
            // More than three answers, for example a liveNum of 5, shows the ellipsis. This
            // matches the avatar row below, which is cut to three entries.
            if(issue.getLiveNum() > 3){
                more_media_tv.setVisibility(View.VISIBLE);
                more_media_tv.setText("...");
            }else{
                more_media_tv.setText("");
                more_media_tv.setVisibility(View.INVISIBLE);
            }
            // Answers in progress (liveCount > 0) show the in-progress label with the live icon.
            // Otherwise the label shows the answer count with the solved icon, and both are hidden
            // when liveNum is 0. The text is still set while hidden.
            if(issue.getLiveCount()>0){
                questionSolved.setVisibility(View.VISIBLE);
                question_solved_iv.setVisibility(View.VISIBLE);
                questionSolved.setText("回答中");
                question_solved_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.question_live));
            }else{
                questionSolved.setVisibility(View.VISIBLE);
                if(issue.getLiveNum() == 0){
                    questionSolved.setVisibility(View.GONE);
                    question_solved_iv.setVisibility(View.GONE);
                }else{
                    questionSolved.setVisibility(View.VISIBLE);
                    question_solved_iv.setVisibility(View.VISIBLE);
                }
                questionSolved.setText(issue.getLiveNum() + "个回答");
                question_solved_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.question_solved1));
            }
            userName.setText(issue.getSender().getNickName());

            setSpecialty(flSpecialty, issue.getLawTag());

            // Only verifiedStatus 2 shows the check badge. INVISIBLE keeps the avatar layout
            // aligned.
            if(issue.getSender().getVerifiedStatus() == 2){
                user_avatar_check.setVisibility(View.VISIBLE);
            }else{
                user_avatar_check.setVisibility(View.INVISIBLE);
            }

            // Ordinary cards open the detail screen with isOffList 0, while banner pages pass 1.
            content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startToDetail(issue.getIssueId(), 0);
                }
            });
            questionSolved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startToDetail(issue.getIssueId(), 0);
                }
            });
            question_solved_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startToDetail(issue.getIssueId(), 0);
                }
            });
            // For a checked sender, the avatar, the name and the tag chips open the sender's
            // profile. isSelf is true only when a user is logged in and that user's uId equals the
            // sender's; when logged out it is false.
            if (issue.getSender().isChecked()) {
                userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if(AccountManager.getInstance().getCurrentUser() == null) {
                            intent = new Intent(mContext, UserInfoActy.class);
                            intent.putExtra("userInfo", issue.getSender());
                            intent.putExtra("isSelf", false);
                        }else{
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
                userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if(AccountManager.getInstance().getCurrentUser() == null) {
                            intent = new Intent(mContext, UserInfoActy.class);
                            intent.putExtra("userInfo", issue.getSender());
                            intent.putExtra("isSelf", false);
                        }else{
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
                flSpecialty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if(AccountManager.getInstance().getCurrentUser() == null) {
                            intent = new Intent(mContext, UserInfoActy.class);
                            intent.putExtra("userInfo", issue.getSender());
                            intent.putExtra("isSelf", false);
                        }else{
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
                // For an unchecked sender, the avatar opens the question detail instead of a
                // profile.
                userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startToDetail(issue.getIssueId(), 0);
                    }
                });
                // These empty listeners replace any listener left from an earlier bind, so a
                // recycled holder does not keep opening a previous sender's profile.
                userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                flSpecialty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            // A zero count shows the bare label; otherwise the count is appended, for example 4
            // becomes the label followed by 4.
            if (issue.getSameQuestion() == 0) {
                ask_same_tv.setText("同问");
            } else {
                ask_same_tv.setText("同问" + issue.getSameQuestion());
            }

            root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startToDetail(issue.getIssueId(), 0);
                }
            });

            // When logged out, a tap opens the login screen. When the user has already voted
            // (getIsSameQuestion() is 1), a notice is shown. Otherwise a request is sent, and on
            // success the Issue's count is raised by one and it is marked as voted. Because the
            // Issue is changed in place, a later rebind shows the new state even if this holder
            // has moved on.
            ask_same_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AccountManager.getInstance().getCurrentUser() == null){
                        mContext.startActivity(new Intent(mContext, LoginActy.class));
                    }else{
                        if(issue.getIsSameQuestion() == 1) {
                            showAuthDialog(mContext, "您已点击过同问了", "我知道了", "不再提示");
                        }else{
                            requestSameQuestion(issue.getIssueId(), new FollowOrUnFollowListener() {
                                @Override
                                public void scuess() {
                                    issue.setSameQuestion(issue.getSameQuestion() + 1);
                                    issue.setIsSameQuestion(1);
                                    // This is a reference comparison: the label is updated only if
                                    // this holder still shows the same Issue object when the
                                    // response arrives.
                                    if (boundIssue == issue) {
                                        ask_same_tv.setText("同问" + issue.getSameQuestion());
                                    }
                                    // The first-vote notice keeps appearing after each successful
                                    // vote until its second button records the choice through
                                    // setIsFirstAskSame.
                                    if (BaseApplication.getInstance().isFirstAskSame()) {
                                        showAuthDialog(mContext, "同问成功，律师解答时会第一时间通知您", "我知道了", "不再提示");
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // The vote button is hidden on the user's own questions. Logged-out users still see
            // it, and tapping it leads to login.
            if(AccountManager.getInstance().getCurrentUser() != null && issue.getSender().getuId() == AccountManager.getInstance().getCurrentUser().getuId()){
                ask_same_tv.setVisibility(View.GONE);
            }else{
                ask_same_tv.setVisibility(View.VISIBLE);
            }

            // At most the first three answers reach the avatar row. For example, with five
            // answers, items 0, 1 and 2 are shown. With three or fewer, the issue's own list
            // object is passed rather than a new list.
            ArrayList<Media> issueLiveList = new ArrayList<>();
            if(issue.getLiveList().size() > 3) {
                issueLiveList.add(issue.getLiveList().get(0));
                issueLiveList.add(issue.getLiveList().get(1));
                issueLiveList.add(issue.getLiveList().get(2));
            } else{
                issueLiveList = issue.getLiveList();
            }
            adapter = new QuestionReplyAvatarAdapter(mContext, issueLiveList);
            recycler_view.setAdapter(adapter);
            // The whole answer row is hidden when the issue has no answers, so no empty strip is
            // drawn.
            if(issueLiveList.size() == 0){
                answer_info_line.setVisibility(View.GONE);
            }else{
                answer_info_line.setVisibility(View.VISIBLE);
            }

            answer_info_line.setBackgroundResource(R.color.white);
        }
    }

    /**
     * An empty btn2 gives a single-button dialog; otherwise it has two buttons. The first button
     * only dismisses. The second records setIsFirstAskSame and dismisses, whichever message is
     * shown, so choosing it on the already-voted notice also stops the first-vote notice. Every
     * caller here passes a non-empty btn2. The parameter shadows the field, and callers pass the
     * field.
     */
    private void showAuthDialog(Context mContext, String text, String btn1, final String btn2) {
        final CenterDialog dialog;
        if (TextUtils.isEmpty(btn2)) {
            dialog = new CenterDialog(mContext, null, text, CenterDialog.MODE.SINGLE_OK);
            dialog.setBtn1Text(btn1);
        } else {
            dialog = new CenterDialog(mContext, null, text);
            dialog.setBtn1Text(btn1);
            dialog.setBtn2Text(btn2);
        }
        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                dialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                if (!TextUtils.isEmpty(btn2)) {
                    BaseApplication.getInstance().setIsFirstAskSame();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Both extras are ints. issueId selects the question, and isOffList tells the detail screen
     * which list the tap came from: 0 for ordinary cards and 1 for banner pages.
     */
    private void startToDetail(int issueId, int isOffList) {
        Intent intent = new Intent(mContext, QuestionDetailActy.class);
        intent.putExtra("issueId", issueId);
        intent.putExtra("isOffList", isOffList);
        mContext.startActivity(intent);
    }

    /**
     * Shows the issues of one type-2 entry as a looping banner. isHasOne starts true and becomes
     * false once an entry with more than one issue is bound; nothing in this class sets it back to
     * true.
     */
    private class QuestionOfficalHolder extends RecyclerView.ViewHolder implements OnItemClickListener {
        private ConvenientBanner banner;
        private boolean isHasOne = true;

        public QuestionOfficalHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            banner = (ConvenientBanner) itemView.findViewById(R.id.banner);
            // A deviceHight of 0 leaves the layout's own height. Otherwise the pager gets 1.2/3,
            // or 0.4, of it, rounded; for example, 1920 gives 768.
            if (MainActy.deviceHight != 0) {
                banner.setViewPagerHeight((int) Math.round(MainActy.deviceHight * 1.2 / 3));
            }
        }

        public void bindView(IssueList list) {
            final ArrayList<Issue> issues = list.getIssueList();
            if (issues != null) {
                // Turning starts, with an interval argument of 3000, only when the banner is not
                // already turning. This keeps a rebind from restarting it.
                if(issues.size() > 1) {
                    isHasOne = false;
                }
                if(!isHasOne && !banner.isTurning()) {
                    banner.startTurning(3000);
                }
            }

            final IssueList issueList = list;
            // The library calls createHolder for each page. Every BannerHolder gets the number of
            // issues, and a showMore flag that is true when the entry's total count is above 5.
            banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                        @Override
                        public BannerHolder createHolder() {
                            return new BannerHolder(issues.size(), issueList.getTotalCount() > 5);
                        }
                    }, issues)
                    .setPageIndicator(new int[]{R.drawable.banner_point_unaccept, R.drawable.banner_point_accept})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(this);
            // Looping is turned on and the banner is moved back to the first page on every bind,
            // so a recycled banner does not open on a page left from another entry.
            banner.setCanLoop(true);
            banner.setcurrentitem(0);
        }

        @Override
        public void onItemClick(int position) {
            if (FastClickFilter.isFastClick(itemView.getContext())) {
            }
        }

        /**
         * One instance serves one banner page. createView inflates the page and caches its views,
         * and UpdateUI binds an Issue to them and wires the page's click targets.
         */
        private class BannerHolder implements Holder<Issue> {
            private TextView userName;
            private RelativeLayout rlUserAvatar;
            private RoundedImageView userAvatar;
            private ImageView userAvatarCheck;
            private FlowLayout flSpecialty;
            private TextView timeTv;
            private TextView contentTv;
            private RecyclerView recyclerView;
            private QuestionMediaPreviewAdapter adapter;
            private TextView more;
            private LinearLayout left_view;
            private LinearLayout left_view_ll;

            private TextView ask_same_tv;
            private TextView location;
            private int size;
            private boolean showMore;

            public BannerHolder(int size, boolean showMore) {
                this.size = size;
                this.showMore = showMore;
            }

            @Override
            public View createView(Context context) {
                // The page is inflated with no parent, so the banner attaches it later.
                View view = View.inflate(context, R.layout.item_banner_question, null);
                rlUserAvatar = (RelativeLayout) view.findViewById(R.id.rl_user_avatar);
                userAvatar = (RoundedImageView) view.findViewById(R.id.user_avatar);
                userAvatarCheck = (ImageView) view.findViewById(R.id.user_avatar_check);
                userName = (TextView) view.findViewById(R.id.user_name);
                flSpecialty = (FlowLayout) view.findViewById(R.id.fl_specialty);
                timeTv = (TextView) view.findViewById(R.id.time_tv);
                contentTv = (TextView) view.findViewById(R.id.content_tv);
                recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                more = (TextView) view.findViewById(R.id.more);
                left_view = (LinearLayout) view.findViewById(R.id.left_view);
                ask_same_tv = (TextView) view.findViewById(R.id.ask_same_tv);
                location = (TextView) view.findViewById(R.id.location);
                left_view_ll = (LinearLayout)view.findViewById(R.id.left_view_ll);
                return view;
            }

            @Override
            public void UpdateUI(Context context, int position, final Issue issue) {
                // Both this link and left_view_ll open the full list screen, with no extras.
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(itemView.getContext(), QuestionOfficalActy.class);
                        itemView.getContext().startActivity(intent);
                    }
                });
                if(!TextUtils.isEmpty(issue.getLocation())){
                    location.setVisibility(View.VISIBLE);
                    location.setText(issue.getLocation());
                }else{
                    location.setVisibility(View.GONE);
                }
                contentTv.setText(issue.getContent());
                timeTv.setText(TimeUtils.getTimeTips4(issue.getCreated()));

                setSpecialty(flSpecialty, issue.getLawTag());

                // With no answers, one blank Media is added so the preview row has a placeholder
                // item. When the list exists but is empty, this adds to the Issue's own list, so a
                // later update finds one item and adds nothing more. A null list is replaced only
                // in this local variable.
                ArrayList<Media> medias = issue.getLiveList();
                if(medias == null || medias.size() == 0){
                    if (medias == null) {
                        medias = new ArrayList<>();
                    }
                    medias.add(new Media());
                }
                // A new adapter and layout manager are built on every update, so nothing from the
                // page's previous issue remains in the row.
                adapter = new QuestionMediaPreviewAdapter(mContext, medias);
                FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                if (issue.getSameQuestion() == 0) {
                    ask_same_tv.setText("同问");
                } else {
                    ask_same_tv.setText("同问" + issue.getSameQuestion());
                }
                // Follows the same login, already-voted and request steps as the ordinary card.
                // The label is updated without a bound-issue check, because these views belong to
                // this page's holder.
                ask_same_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AccountManager.getInstance().getCurrentUser() == null){
                            mContext.startActivity(new Intent(mContext, LoginActy.class));
                        }else{
                            if(issue.getIsSameQuestion() == 1) {
                                showAuthDialog(mContext, "您已点击过同问了", "我知道了", "不再提示");
                            }else{
                                requestSameQuestion(issue.getIssueId(), new FollowOrUnFollowListener() {
                                    @Override
                                    public void scuess() {
                                        issue.setSameQuestion(issue.getSameQuestion() + 1);
                                        issue.setIsSameQuestion(1);
                                        ask_same_tv.setText("同问" + issue.getSameQuestion());
                                        if (BaseApplication.getInstance().isFirstAskSame()) {
                                            showAuthDialog(mContext, "同问成功，律师解答时会第一时间通知您", "我知道了", "不再提示");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                // The left block, the content text and each media item all open the question
                // detail with isOffList 1, marking the tap as coming from the banner.
                left_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startToDetail(issue.getIssueId(), 1);
                    }
                });
                contentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startToDetail(issue.getIssueId(), 1);
                    }
                });
                left_view_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(itemView.getContext(), QuestionOfficalActy.class);
                        itemView.getContext().startActivity(intent);
                    }
                });
                adapter.setOnItemClickListener(new QuestionMediaPreviewAdapter.OnMediaItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        startToDetail(issue.getIssueId(), 1);
                    }
                });
            }
        }
    }
}
